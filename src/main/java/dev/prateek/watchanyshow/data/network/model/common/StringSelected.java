/*
 * Pairs a string value with a selected flag and is Serializable; the no-argument constructor gives
 * false and "".
 */
package dev.prateek.watchanyshow.data.network.model.common;

import java.io.Serializable;

public final class StringSelected implements Serializable {
  public final boolean isSelected() {
    return isSelected;
  }

  public final void setSelected(boolean selected) {
    isSelected = selected;
  }

  public final String getValue() {
    return value;
  }

  public final void setValue(String value) {
    this.value = value;
  }

  public boolean isSelected = false;
  public String value = "";

  public StringSelected() {
  }

  /**
   * Sets both fields from the arguments; a null value is stored as is.
   */
  public StringSelected(boolean isSelected, String value) {
    this.isSelected = isSelected;
    this.value = value;
  }
}
