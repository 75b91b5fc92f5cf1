/*
 * Stand-in for LitePal (org.litepal), an ORM that is not served: only the members the app calls,
 * over Android's SQLite. Each LitePalSupport subclass gets a table of its own, named after the
 * class, with a column per instance field and "id" as the key; values go in as parameters.
 */
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> tables = new HashSet<>();

    public static synchronized void initialize(Context appContext) {
        context = appContext.getApplicationContext();
        if (database != null) {
            database.close();
        }
        database = null;
        tables.clear();
    }

    /** The database, with the table of the given class created on first use. */
    public static synchronized SQLiteDatabase database(Class<?> type) {
        if (database == null) {
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        if (tables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(type)
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                Class<?> t = field.getType();
                sql.append(", ").append(field.getName()).append(t == String.class ? " TEXT"
                        : t == float.class || t == double.class ? " REAL" : " INTEGER");
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    public static String table(Class<?> type) {
        return type.getSimpleName().toLowerCase();
    }

    /** The stored fields of a model: every instance field but its id. */
    public static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic() && !field.getName().equals("id")) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    public static <T> List<T> findAll(Class<T> type) {
        return find(type, null, new String[0], 0);
    }

    /** conditions[0] is the where clause, the rest its arguments; no condition deletes every row. */
    public static int deleteAll(Class<?> type, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        return database(type).delete(table(type), where, args(conditions));
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    private static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : new String[0];
    }

    private static <T> List<T> find(Class<T> type, String where, String[] args, int limit) {
        List<T> found = new ArrayList<>();
        try (Cursor cursor = database(type).query(table(type), null, where, args, null, null, "id",
                limit > 0 ? String.valueOf(limit) : null)) {
            while (cursor.moveToNext()) {
                T model = type.getDeclaredConstructor().newInstance();
                ((LitePalSupport) model).readFrom(cursor);
                found.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    public static class FluentQuery {
        private final String[] conditions;

        FluentQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> T findFirst(Class<T> type) {
            List<T> found = find(type, conditions.length > 0 ? conditions[0] : null, args(conditions), 1);
            return found.isEmpty() ? null : found.get(0);
        }
    }
}
