package app.data.content;

import java.util.List;

import io.reactivex.Single;

import p.r.d.i_2;

/**
 * Thin pass-through to the DAO. insert and deleteById run on the caller's thread, while getAll
 * waits until subscription.
 */
public final class ContentHelperImpl {
  public ContentDao contentDao;

  public ContentHelperImpl(ContentDao contentDao) {
    i_2.b(contentDao, "contentDao");
    this.contentDao = contentDao;
  }

  public final void insert(ContentItem contentItem) {
    i_2.b(contentItem, "contentItem");
    contentDao.insert(contentItem);
  }

  public final void deleteById(String id) {
    i_2.b(id, "id");
    contentDao.deleteById(id);
  }

  public final Single<List<ContentItem>> getAll() {
    return contentDao.getAll();
  }
}
