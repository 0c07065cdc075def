// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a small ORM on
// android.database.sqlite. A table per entity class (its simple name); every field that is not static
// nor @Transient is a column (@Column names it); the field "id" is the auto-increment key; @Unique
// columns are UNIQUE. Values are bound as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.annotation.Unique;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Each call opens a new helper, and a null listener leaves old tables in place on a version
     * change; xUtils reuses one DbUtils per database name and drops every table when no listener
     * is given.
     */
    public static DbUtils create(Context context, String dbName, int version, final DbUpgradeListener listener) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (listener != null) {
                    listener.onUpgrade(new DbUtils(db), oldVersion, newVersion);
                }
            }
        };
        return new DbUtils(helper.getWritableDatabase());
    }

    /** Each write here is a single statement, so there is no transaction to allow. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        return this;
    }

    public void createTableIfNotExist(Class<?> type) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table(type) + "\" (");
        for (Field field : columns(type)) {
            sql.append('"').append(column(field)).append('"');
            // typed columns, so the text-bound arguments of a Selector compare as numbers
            sql.append(field.getType() == String.class ? " TEXT" : field.getType() == double.class
                    || field.getType() == float.class ? " REAL" : " INTEGER");
            // Only a field named exactly id becomes the key here; xUtils also takes an @Id field
            // or one named _id.
            if (field.getName().equals("id")) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            } else if (field.isAnnotationPresent(Unique.class)) {
                sql.append(" UNIQUE");
            }
            sql.append(',');
        }
        sql.setCharAt(sql.length() - 1, ')');
        try {
            database.execSQL(sql.toString());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** The matching rows, or null when the entity's table does not exist yet. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        if (!tableExists(type)) {
            return null;
        }
        List<T> list = new ArrayList<T>();
        try (Cursor cursor = database.rawQuery(selector.toSql(table(type)), selector.getArgs())) {
            while (cursor.moveToNext()) {
                Object entity = type.getDeclaredConstructor().newInstance();
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndex(column(field));
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                list.add((T) entity);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
        return list;
    }

    public void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        insert(entity);
    }

    /** Updates the row with the entity's id, or inserts it when it has none yet. */
    public void saveOrUpdate(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        try {
            Field id = idField(entity.getClass());
            long value = id == null ? 0 : ((Number) id.get(entity)).longValue();
            if (value == 0) {
                insert(entity);
            } else {
                database.update("\"" + table(entity.getClass()) + "\"", values(entity), "\"id\" = ?",
                        new String[]{String.valueOf(value)});
            }
        } catch (IllegalAccessException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void insert(Object entity) throws DbException {
        try {
            long rowId = database.insertOrThrow("\"" + table(entity.getClass()) + "\"", null, values(entity));
            Field id = idField(entity.getClass());
            if (id != null) {
                id.set(entity, id.getType() == int.class || id.getType() == Integer.class ? (Object) (int) rowId : (Object) rowId);
            }
        } catch (IllegalAccessException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    private boolean tableExists(Class<?> type) {
        try (Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table(type)})) {
            return cursor.moveToFirst();
        }
    }

    private ContentValues values(Object entity) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            if (field.getName().equals("id")) {
                continue;
            }
            Object value = field.get(entity);
            if (value == null) {
                values.putNull(column(field));
            } else if (value instanceof Boolean) {
                values.put(column(field), (Boolean) value ? 1 : 0);
            } else if (value instanceof Number) {
                values.put(column(field), ((Number) value).longValue());
            } else {
                values.put(column(field), value.toString());
            }
        }
        return values;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getString(index);
    }

    private static String table(Class<?> type) {
        return type.getSimpleName();
    }

    private static String column(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null ? column.column() : field.getName();
    }

    private static Field idField(Class<?> type) {
        for (Field field : columns(type)) {
            if (field.getName().equals("id")) {
                return field;
            }
        }
        return null;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isAnnotationPresent(Transient.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
