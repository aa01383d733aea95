// Stand-in for LitePal (org.litepal.guolindev:core, not loadable here: see README): the LitePal entry point.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.DataHandler;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Opens the database that assets/litepal.xml describes (name, version, mapped classes) and queries it. */
public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
        database = null;
    }

    /** The key the {@code @Encrypt(algorithm = "AES")} fields are stored with. */
    public static void aesKey(String key) {
        DataHandler.aesKey = key;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database != null) {
            return database;
        }
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        String name = "litepal";
        int version = 1;
        final List<Class<?>> mappings = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("dbname".equals(tag)) {
                    name = parser.getAttributeValue(null, "value");
                } else if ("version".equals(tag)) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                } else if ("mapping".equals(tag)) {
                    mappings.add(Class.forName(parser.getAttributeValue(null, "class")));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml cannot be read", e);
        }
        String file = name.endsWith(".db") ? name : name + ".db";
        database = new SQLiteOpenHelper(context, file, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> mapping : mappings) {
                    db.execSQL(DataHandler.createTableSql(mapping));
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Only reruns CREATE TABLE IF NOT EXISTS, so existing tables keep their old
                // columns, unlike LitePal, which alters tables to match the mapped classes when
                // the version rises.
                onCreate(db);
            }
        }.getWritableDatabase();
        return database;
    }

    /** The row with the lowest id, or null when the table is empty. */
    public static <T> T findFirst(Class<T> modelClass) {
        return DataHandler.findFirst(modelClass);
    }

    /** Deletes the rows matching {@code conditions} (a where clause, then its arguments), or all rows. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return getDatabase().delete(DataHandler.tableName(modelClass), where, args);
    }
}
