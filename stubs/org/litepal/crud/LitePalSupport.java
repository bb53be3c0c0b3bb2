// Stand-in for LitePal's LitePalSupport (not served here): the model base class with save().
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

/** Models extend this and need a no-arg constructor. */
public class LitePalSupport {
    private long baseObjId;

    /** Inserts the row, or updates it once saved; false when that fails. */
    public boolean save() {
        // Only access errors give false here; LitePal's save() returns false on any exception.
        try {
            ContentValues values = new ContentValues();
            for (Field f : LitePal.columns(getClass())) {
                Object v = f.get(this);
                String column = '"' + f.getName() + '"';
                if (v == null) values.putNull(column);
                else if (v instanceof String) values.put(column, (String) v);
                else if (v instanceof Boolean) values.put(column, (Boolean) v ? 1 : 0);
                else values.put(column, ((Number) v).longValue());
            }
            SQLiteDatabase db = LitePal.getDatabase(getClass());
            String table = LitePal.tableName(getClass());
            if (baseObjId > 0
                    && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) return true;
            baseObjId = db.insert(table, null, values);
            return baseObjId != -1;
        } catch (IllegalAccessException e) {
            return false;
        }
    }
}
