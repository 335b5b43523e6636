/*
 * Declares a Room database at schema version 1 with one ContentItem table, and exposes its
 * ContentDao.
 */
package dev.prateek.watchanyshow.data.db.offlinePlayer;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.data.content.ContentDao;
import app.data.content.ContentItem;

@Database(entities = {ContentItem.class}, version=1,exportSchema = false)
public abstract class ContentDatabase extends RoomDatabase {
    public abstract ContentDao contentDao();
}
