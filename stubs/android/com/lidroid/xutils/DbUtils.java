// Stand-in for xUtils 2's DbUtils (library not served): stores entities in SQLite, one table per class (name with '.' as '_'), one column per field, id = field "id"/"_id".
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Entities are stored with one column per field, but only String, int, long, boolean, float and
 * double fields (boxed or not) become columns here: fields of any other type, such as Date or
 * byte[], are skipped on save and left unset on read, unlike xUtils 2, which stores them through
 * its column converters.
 */
public class DbUtils {
    private static final HashMap<String, DbUtils> daoMap = new HashMap<String, DbUtils>();

    private final String dbName;
    private final SQLiteOpenHelper helper;

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext();
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }

    private DbUtils(DaoConfig config) {
        dbName = config.dbName;
        // A raised dbVersion leaves the existing tables and rows as they are in this stub, whereas
        // xUtils 2 with no upgrade listener set drops every table when the version changes.
        helper = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            /** The app's databases all stay at version 1: there is nothing to upgrade. */
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** One instance per database name until it is closed. */
    public static synchronized DbUtils create(DaoConfig daoConfig) {
        DbUtils dao = daoMap.get(daoConfig.dbName);
        if (dao == null) {
            dao = new DbUtils(daoConfig);
            daoMap.put(daoConfig.dbName, dao);
        }
        return dao;
    }

    public synchronized void close() {
        synchronized (DbUtils.class) {
            daoMap.remove(dbName, this);
        }
        helper.close();
    }

    public synchronized boolean tableIsExist(Class<?> entityType) throws DbException {
        try {
            return tableExists(helper.getWritableDatabase(), tableName(entityType));
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Creates the table if needed and inserts the entity; an int/long id is left to AUTOINCREMENT. */
    public synchronized void save(Object entity) throws DbException {
        try {
            String table = tableName(entity.getClass());
            StringBuilder ddl = new StringBuilder();
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            List<Object> values = new ArrayList<Object>();
            for (Field f : columns(entity.getClass())) {
                boolean autoId = isId(f) && isIntegral(f.getType());
                ddl.append(", ").append(quote(f.getName())).append(' ')
                        .append(autoId ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(f.getType()) + (isId(f) ? " PRIMARY KEY" : ""));
                if (!autoId) {
                    names.append(", ").append(quote(f.getName()));
                    marks.append(", ?");
                    values.add(value(f, entity));
                }
            }
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + ddl.substring(2) + ")");
            db.execSQL("INSERT INTO " + table + " (" + names.substring(2) + ") VALUES (" + marks.substring(2) + ")", values.toArray());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Writes the named columns (all, if none are named) of the row with the entity's id; no table, nothing to update. */
    public synchronized void update(Object entity, String... updateColumnNames) throws DbException {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            String table = tableName(entity.getClass());
            if (!tableExists(db, table)) {
                return;
            }
            List<String> wanted = Arrays.asList(updateColumnNames);
            Field id = null;
            StringBuilder set = new StringBuilder();
            List<Object> values = new ArrayList<Object>();
            for (Field f : columns(entity.getClass())) {
                if (isId(f)) {
                    id = f;
                } else if (wanted.isEmpty() || wanted.contains(f.getName())) {
                    set.append(", ").append(quote(f.getName())).append(" = ?");
                    values.add(value(f, entity));
                }
            }
            if (id == null) {
                throw new DbException("no id column in " + table);
            }
            values.add(value(id, entity));
            db.execSQL("UPDATE " + table + " SET " + set.substring(2) + " WHERE " + quote(id.getName()) + " = ?", values.toArray());
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** null while the entity's table does not exist yet, else the rows (maybe none). */
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, "");
    }

    /** null while the table does not exist yet or when no row matches. */
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<T> rows = query(selector, " LIMIT 1");
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, String limit) throws DbException {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            Class<?> type = selector.getEntityType();
            if (!tableExists(db, tableName(type))) {
                return null;
            }
            List<T> rows = new ArrayList<T>();
            Cursor c = db.rawQuery(selector + limit, selector.getArgs());
            try {
                while (c.moveToNext()) {
                    rows.add((T) read(type, c));
                }
            } finally {
                c.close();
            }
            return rows;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private static Object read(Class<?> type, Cursor c) throws Exception {
        Constructor<?> ctor = type.getDeclaredConstructor();
        ctor.setAccessible(true);
        Object entity = ctor.newInstance();
        for (Field f : columns(type)) {
            int i = c.getColumnIndex(f.getName());
            if (i < 0 || c.isNull(i)) {
                continue;
            }
            Class<?> t = f.getType();
            if (t == String.class) {
                f.set(entity, c.getString(i));
            } else if (t == int.class || t == Integer.class) {
                f.set(entity, c.getInt(i));
            } else if (t == long.class || t == Long.class) {
                f.set(entity, c.getLong(i));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(entity, c.getInt(i) == 1);
            } else if (t == float.class || t == Float.class) {
                f.set(entity, c.getFloat(i));
            } else {
                f.set(entity, c.getDouble(i));
            }
        }
        return entity;
    }

    private static boolean tableExists(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    private static String tableName(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    /** The non-static, non-transient fields of a column type, the class's own and its superclasses'. */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (isIntegral(t) || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static boolean isIntegral(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static boolean isId(Field f) {
        return "id".equals(f.getName()) || "_id".equals(f.getName());
    }

    /** Booleans are stored as 1/0. */
    private static Object value(Field f, Object entity) throws IllegalAccessException {
        Object v = f.get(entity);
        return v instanceof Boolean ? ((Boolean) v ? 1 : 0) : v;
    }
}
