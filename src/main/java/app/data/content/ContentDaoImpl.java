/*
 * Implements ContentDao on Room by supplying the SQL and the column mapping itself. Writes run
 * synchronously inside a transaction that is committed only if no exception is thrown. Reads are
 * wrapped in an RxRoom Single, so the query runs on subscription. The insert and delete statements
 * are built once in the constructor and reused on every call; each read acquires a pooled query
 * object.
 */
package app.data.content;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;

import androidx.room.util.CursorUtil;

public final class ContentDaoImpl implements ContentDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<ContentItem> __insertionAdapterOfContentItem;
    public final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public ContentDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Columns are bound in the order id, content_name, content_url, matching the three
        // placeholders. OR REPLACE makes a conflicting row be overwritten instead of failing the
        // insert.
        this.__insertionAdapterOfContentItem = new EntityInsertionAdapter<ContentItem>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ContentItem` (`id`,`content_name`,`content_url`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ContentItem value) {
                // A null field is bound as SQL NULL, because bindString does not accept null.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getContentName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getContentName());
                }
                if (value.getContentUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getContentUrl());
                }
            }
        };
        // The shared statement hands out one compiled DELETE via acquire, and release must follow
        // so the statement can be reused.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM ContentItem where id = (?)";
                return _query;
            }
        };
    }

    @Override
    public void insert(ContentItem contentItem) {
        // Fails fast if called inside a coroutine-based Room transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfContentItem.insert(contentItem);
            // The transaction is marked successful only after the insert returns. If the insert
            // throws, endTransaction rolls the transaction back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteById(String id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        // A null id binds NULL, and in SQL "id = NULL" matches no row, so the delete removes
        // nothing.
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released in finally, after the transaction ends, so the statement is returned even
            // when the delete throws.
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public Single<List<ContentItem>> getAll() {
        final String _sql = "SELECT * FROM ContentItem";
        // The 0 means the query takes no bound arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<ContentItem>>() {
            @Override
            public List<ContentItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // getColumnIndexOrThrow throws when a column is missing, so a schema mismatch
                    // fails loudly instead of reading the wrong column.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfContentName = CursorUtil.getColumnIndexOrThrow(_cursor, "content_name");
                    final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "content_url");
                    // The list is presized to the row count. An empty table yields an empty list,
                    // not null.
                    final List<ContentItem> _result = new ArrayList<ContentItem>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ContentItem _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpContentName;
                        _tmpContentName = _cursor.getString(_cursorIndexOfContentName);
                        final String _tmpContentUrl;
                        _tmpContentUrl = _cursor.getString(_cursorIndexOfContentUrl);
                        _item = new ContentItem(_tmpId,_tmpContentName,_tmpContentUrl);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even if the mapping throws.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }
}
