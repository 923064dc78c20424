package com.evverel.android.doctegtherrun.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The local database (e.g. "YIQIPAOSTEP"). Each bean class is a table named after the class, with
 * one TEXT column per field; rows are read back into new beans field by field.
 */
public class DbUtils {
    /**
     * One connection shared by all calls. Every public method is synchronized on the class, and
     * createDb must run before any of them.
     */
    private static SQLiteDatabase db;

    /** Opens (creating if need be) the database of that name; the other calls then use it. */
    public static synchronized void createDb(Context context, String dbName) {
        if (db == null || !db.isOpen()) {
            db = context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        }
    }

    /** The rows of cls's table whose column field equals the first of values. */
    public static synchronized <T> List<T> getQueryByWhere(Class<T> cls, String field, String[] values) {
        List<T> list = new ArrayList<>();
        List<Field> fields = table(cls);
        // The class's simple name is the table name, so two bean classes with the same simple name
        // share a table. field goes into the SQL as written; only the value is bound.
        try (Cursor c = db.query(cls.getSimpleName(), null, field + " = ?", values, null, null, null)) {
            while (c.moveToNext()) {
                // The bean class needs a no-argument constructor that reflection can reach.
                T bean = cls.newInstance();
                for (Field f : fields) {
                    // This throws if the table has no column for a field. That happens when a
                    // field is added after the table exists, because table() never alters an
                    // existing table.
                    String v = c.getString(c.getColumnIndexOrThrow(f.getName()));
                    if (v != null) {
                        // Text is turned back into int or long. Any other field type is given the
                        // String as is, and f.set fails unless the field is a String.
                        f.set(bean, f.getType() == int.class ? Integer.valueOf(v)
                                : f.getType() == long.class ? Long.valueOf(v) : v);
                    }
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** Stores bean: updates the rows whose column key equals bean's value of it, else adds a row. */
    public static synchronized void save(Object bean, String key) {
        ContentValues values = new ContentValues();
        String keyValue = null;
        try {
            for (Field f : table(bean.getClass())) {
                Object v = f.get(bean);
                values.put(f.getName(), v == null ? null : v.toString());
                if (f.getName().equals(key)) {
                    keyValue = v == null ? null : v.toString();
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String name = bean.getClass().getSimpleName();
        // Update first and insert only when no row matched, so several rows with the same key are
        // all overwritten. A null key value, or a key naming no field, binds NULL; "= NULL"
        // matches nothing, so such a bean is always inserted.
        if (db.update(name, values, key + " = ?", new String[]{keyValue}) == 0) {
            db.insert(name, null, values);
        }
    }

    /** The stored fields of cls (non-static), after making sure its table exists. */
    private static List<Field> table(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + cls.getSimpleName()
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        // getDeclaredFields covers only this class's own fields; inherited fields are not stored.
        for (Field f : cls.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                f.setAccessible(true);
                fields.add(f);
                sql.append(", ").append(f.getName()).append(" TEXT");
            }
        }
        // Runs on every query and save. IF NOT EXISTS makes it do nothing once the table exists.
        db.execSQL(sql.append(")").toString());
        return fields;
    }
}
