/*
 * Declares the Room operations on the ContentItem table: insert-or-replace, reading all rows as a
 * Single, and deleting by id.
 */
package app.data.content;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import io.reactivex.Single;

@Dao public interface ContentDao {

  @Insert(onConflict = 1) void insert(ContentItem contentItem);

  @Query("SELECT * FROM ContentItem")
  Single<List<ContentItem>> getAll();

  @Query("DELETE FROM ContentItem where id = (:id)") void deleteById(String id);
}
