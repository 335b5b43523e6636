/*
 * Null-checks its arguments and forwards each call to the ContentDao given at construction, with
 * no caching or threading of its own.
 */
package app.data.content;

import java.util.List;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

public final class ContentHelperImpl {
  public ContentDao contentDao;

  public ContentHelperImpl(ContentDao contentDao) {
    Intrinsics.checkParameterIsNotNull(contentDao, "contentDao");
    this.contentDao = contentDao;
  }

  /**
   * The insert runs synchronously on the caller's thread.
   */
  public final void insert(ContentItem contentItem) {
    Intrinsics.checkParameterIsNotNull(contentItem, "contentItem");
    contentDao.insert(contentItem);
  }

  public final void deleteById(String id) {
    Intrinsics.checkParameterIsNotNull(id, "id");
    contentDao.deleteById(id);
  }

  public final Single<List<ContentItem>> getAll() {
    return contentDao.getAll();
  }
}
