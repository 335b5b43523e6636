/*
 * Describes one selectable track choice for an ExoPlayer DefaultTrackSelector: a label, renderer
 * index, selection override and Integer type, with an optional subtitle URL and type. It is built
 * in code rather than by Gson, and no field is final, so setters can change any of them after
 * construction.
 */
package dev.prateek.watchanyshow.data.network.model.common;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class VideoQuality {

  public final String getTrackLabel() {
    return trackLabel;
  }

  public final void setTrackLabel(String trackLabel) {
    this.trackLabel = trackLabel;
  }

  public final int getRendererIndex() {
    return rendererIndex;
  }

  public final void setRendererIndex(int rendererIndex) {
    this.rendererIndex = rendererIndex;
  }

  public final DefaultTrackSelector.SelectionOverride getSelectionOverride() {
    return selectionOverride;
  }

  public final void setSelectionOverride(DefaultTrackSelector.SelectionOverride selectionOverride) {
    this.selectionOverride = selectionOverride;
  }

  public final Integer getType() {
    return type;
  }

  public final void setType(Integer type) {
    this.type = type;
  }

  public String trackLabel = "";
  /**
   * Stays -1 until a constructor or setter supplies an index.
   */
  public int rendererIndex = -1;
  public DefaultTrackSelector.SelectionOverride selectionOverride = null;
  public Integer type = null;

  public VideoQuality() {
  }

  /**
   * Delegates with srtUrl and srtType set to null, matching their field defaults.
   */
  public VideoQuality(String trackLabel, int rendererIndex, DefaultTrackSelector.SelectionOverride selectionOverride,
      Integer type) {
    this(trackLabel, rendererIndex, selectionOverride, type, null, null);
  }

  /**
   * Field initializers, including srtUrl = null declared below, run before this body, so the
   * arguments passed here are the values that remain.
   */
  public VideoQuality(String trackLabel, int rendererIndex, DefaultTrackSelector.SelectionOverride selectionOverride,
      Integer type, String srtUrl, String srtType) {
    this.trackLabel = trackLabel;
    this.rendererIndex = rendererIndex;
    this.selectionOverride = selectionOverride;
    this.type = type;
    this.srtUrl = srtUrl;
    this.srtType = srtType;
  }


  public final String getSrtUrl() {
    return srtUrl;
  }

  public final void setSrtUrl(String srtUrl) {
    this.srtUrl = srtUrl;
  }

  public final String getSrtType() {
    return srtType;
  }

  public final void setSrtType(String srtType) {
    this.srtType = srtType;
  }

  public String srtUrl = null;
  public String srtType = null;
}
