package app.data.content;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One offline download: its id, the name shown in the offline list and the URL its media is kept
 * under.
 */
@Entity
public final class ContentItem {
  @PrimaryKey
  @NonNull
  private final String id;
  @ColumnInfo(name = "content_name")
  private final String contentName;
  @ColumnInfo(name = "content_url")
  private final String contentUrl;

  public ContentItem(@NonNull String id, String contentName, String contentUrl) {
    this.id = id;
    this.contentName = contentName;
    this.contentUrl = contentUrl;
  }

  @NonNull
  public String getId() {
    return id;
  }

  public String getContentName() {
    return contentName;
  }

  public String getContentUrl() {
    return contentUrl;
  }

  public String getTitle() {
    return contentName;
  }
}
