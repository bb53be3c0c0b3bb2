// Stand-in for LitePal (not served here): models stored on Android's SQLite in "litepal.db".
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** One table per model class: id plus a column per field (int/long/boolean as INTEGER, String as TEXT). */
public class LitePal {
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> created = new HashSet<>();

    public static void initialize(Context context) {
        created.clear();
        // Unlike LitePal, which reads the database name, version and model list from litepal.xml
        // and creates those tables together, this stub reads no such file, uses version 1 with
        // empty onCreate and onUpgrade, and builds each table on its first use.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The database, with the model's table created if missing. */
    public static SQLiteDatabase getDatabase(Class<?> model) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!created.add(model)) return db;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(model))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(model))
            sql.append(", \"").append(f.getName()).append('"').append(f.getType() == String.class ? " TEXT" : " INTEGER");
        db.execSQL(sql.append(')').toString());
        return db;
    }

    /** The quoted table name: the class's simple name in lower case. */
    public static String tableName(Class<?> model) {
        return '"' + model.getSimpleName().toLowerCase(Locale.ROOT) + '"';
    }

    /** The model's own stored fields, made accessible. */
    public static List<Field> columns(Class<?> model) {
        List<Field> fields = new ArrayList<>();
        for (Field f : model.getDeclaredFields()) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
            f.setAccessible(true);
            fields.add(f);
        }
        return fields;
    }

    public static <T> T findFirst(Class<T> model) {
        Cursor c = getDatabase(model).rawQuery("SELECT * FROM " + tableName(model) + " ORDER BY id LIMIT 1", null);
        try {
            if (!c.moveToFirst()) return null;
            T row = model.getDeclaredConstructor().newInstance();
            for (Field f : columns(model)) {
                int i = c.getColumnIndexOrThrow(f.getName());
                Class<?> type = f.getType();
                if (c.isNull(i)) continue;
                if (type == String.class) f.set(row, c.getString(i));
                else if (type == boolean.class || type == Boolean.class) f.set(row, c.getInt(i) != 0);
                else if (type == long.class || type == Long.class) f.set(row, c.getLong(i));
                else f.set(row, c.getInt(i));
            }
            Field id = LitePalSupport.class.getDeclaredField("baseObjId");
            id.setAccessible(true);
            id.setLong(row, c.getLong(c.getColumnIndexOrThrow("id")));
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + model.getName(), e);
        } finally {
            c.close();
        }
    }
}
