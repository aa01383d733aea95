// Stand-in for LitePal (org.litepal.guolindev:core, not loadable here: see README): its mapping of fields to columns.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Base64;

import org.litepal.LitePal;
import org.litepal.annotation.Encrypt;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Columns are a model's own fields (String, int, long, boolean, double); "id" is the primary key. */
public final class DataHandler {
    public static String aesKey = "LitePalKey";

    private DataHandler() {
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    public static String createTableSql(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(modelClass))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            if (!"id".equals(field.getName())) {
                Class<?> type = field.getType();
                String sqlType = type == String.class ? "TEXT"
                        : type == double.class || type == float.class ? "REAL" : "INTEGER";
                sql.append(", ").append(field.getName()).append(' ').append(sqlType);
            }
        }
        return sql.append(')').toString();
    }

    static long getId(Object model) {
        for (Field field : columns(model.getClass())) {
            // Only a field named exactly "id" is the key here. LitePal also takes "_id", in any
            // letter case.
            if ("id".equals(field.getName())) {
                try {
                    return ((Number) field.get(model)).longValue();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return 0;
    }

    static void setId(Object model, long id) {
        for (Field field : columns(model.getClass())) {
            if ("id".equals(field.getName())) {
                set(field, model, id);
            }
        }
    }

    /** The model's non-null fields, encrypted where marked, as column values. */
    static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                if ("id".equals(field.getName()) || value == null) {
                    continue;
                }
                if (value instanceof String) {
                    values.put(field.getName(), isAes(field) ? cipher(Cipher.ENCRYPT_MODE, (String) value) : (String) value);
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else {
                    values.put(field.getName(), ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    public static <T> T findFirst(Class<T> modelClass) {
        try (Cursor cursor = LitePal.getDatabase().query(tableName(modelClass), null, null, null, null, null,
                "id ASC", "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = modelClass.getDeclaredConstructor().newInstance();
            for (Field field : columns(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    String value = cursor.getString(index);
                    field.set(model, isAes(field) ? cipher(Cipher.DECRYPT_MODE, value) : value);
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
                    set(field, model, cursor.getDouble(index));
                } else {
                    set(field, model, cursor.getLong(index));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object model, Number value) {
        Class<?> type = field.getType();
        try {
            if (type == int.class || type == Integer.class) {
                field.set(model, value.intValue());
            } else if (type == long.class || type == Long.class) {
                field.set(model, value.longValue());
            } else if (type == float.class || type == Float.class) {
                field.set(model, value.floatValue());
            } else {
                field.set(model, value.doubleValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isAes(Field field) {
        Encrypt encrypt = field.getAnnotation(Encrypt.class);
        // Only AES is handled, so a field marked for MD5 is stored as plain text in this stub,
        // where LitePal stores its MD5 digest.
        return encrypt != null && "AES".equalsIgnoreCase(encrypt.algorithm());
    }

    /** AES/CBC with a key derived from aesKey by SHA-256; the random IV leads the Base64 text. */
    private static String cipher(int mode, String text) {
        try {
            // Cutting the SHA-256 digest to 16 bytes gives AES-128, and each value gets a random
            // IV. LitePal uses the full 32-byte digest (AES-256) with a fixed IV, so values
            // written by either one cannot be read by the other.
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest(aesKey.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            if (mode == Cipher.ENCRYPT_MODE) {
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
                byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
                byte[] out = Arrays.copyOf(iv, 16 + sealed.length);
                System.arraycopy(sealed, 0, out, 16, sealed.length);
                return Base64.encodeToString(out, Base64.NO_WRAP);
            }
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("AES " + (mode == Cipher.ENCRYPT_MODE ? "encryption" : "decryption") + " failed", e);
        }
    }
}
