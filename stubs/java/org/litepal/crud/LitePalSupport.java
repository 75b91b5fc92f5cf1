/*
 * Stand-in for LitePal's LitePalSupport (see org.litepal.LitePal): a model saves and deletes its
 * own row; a subclass with a long field "id" gets the row's id there.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {

    /** Inserts the model, or updates its row once it has one. */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(getClass())) {
                Object value = field.get(this);
                if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value == null ? null : value.toString());
                }
            }
            long id = getId();
            if (id > 0) {
                return LitePal.database(getClass()).update(LitePal.table(getClass()), values, "id = ?",
                        new String[]{String.valueOf(id)}) > 0;
            }
            id = LitePal.database(getClass()).insert(LitePal.table(getClass()), null, values);
            idField().setLong(this, id);
            return id > 0;
        } catch (IllegalAccessException e) {
            // Reflection failures surface here as an IllegalStateException; LitePal's save()
            // catches errors and returns false, leaving saveThrows() to throw.
            throw new IllegalStateException(e);
        }
    }

    /** Deletes the model's row; 0 when it has none. */
    public int delete() {
        long id = getId();
        if (id <= 0) {
            return 0;
        }
        return LitePal.database(getClass()).delete(LitePal.table(getClass()), "id = ?", new String[]{String.valueOf(id)});
    }

    /** Fills the fields from the cursor's current row. */
    public void readFrom(Cursor cursor) throws IllegalAccessException {
        idField().setLong(this, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        for (Field field : LitePal.columns(getClass())) {
            int column = cursor.getColumnIndexOrThrow(field.getName());
            Class<?> type = field.getType();
            if (cursor.isNull(column) && !type.isPrimitive()) {
                field.set(this, null);
            } else if (type == String.class) {
                field.set(this, cursor.getString(column));
            } else if (type == long.class) {
                field.setLong(this, cursor.getLong(column));
            } else if (type == int.class) {
                field.setInt(this, cursor.getInt(column));
            } else if (type == boolean.class) {
                field.setBoolean(this, cursor.getInt(column) != 0);
            } else if (type == float.class) {
                field.setFloat(this, cursor.getFloat(column));
            } else if (type == double.class) {
                field.setDouble(this, cursor.getDouble(column));
            }
        }
    }

    private long getId() {
        try {
            return idField().getLong(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private Field idField() {
        try {
            Field field = getClass().getDeclaredField("id");
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            // A model without an id field fails here; LitePal keeps the row id in its own base
            // field and needs none declared in the model.
            throw new IllegalStateException(getClass() + " has no id field", e);
        }
    }
}
