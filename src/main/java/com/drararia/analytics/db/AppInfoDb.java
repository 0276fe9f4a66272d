/*
 * Keeps AppInfo records in one SQLite table through a single shared helper. Reads and writes map
 * columns to public fields by reflection, following COLUMNS, so adding a column means changing
 * COLUMNS, the CREATE statement and the AppInfo field together. saveAppInfo stores each value as
 * its string form and relies on SQLite column affinity to turn numbers back into integers;
 * findAppInfo sets each field according to its Java type. The schema is version 1 and onUpgrade
 * does nothing.
 */
package com.drararia.analytics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drararia.push.bean.AppInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded and downloading apps, one row per app id. Each column is the AppInfo field of
 * the same name.
 */
public class AppInfoDb extends SQLiteOpenHelper {
    private static final String TABLE = "app_info";
    /**
     * The order matters: findAppInfo passes this array as the projection and reads cursor column i
     * into the field named COLUMNS[i].
     */
    private static final String[] COLUMNS = {"appId", "title", "packageName", "versionName",
            "versionCode", "appIcon", "size", "downloadUrl", "state", "pushId", "taskId",
            "downSize", "filePath"};

    private static AppInfoDb instance;

    private AppInfoDb(Context context) {
        super(context, "drararia_apps.db", null, 1);
    }

    public static synchronized AppInfoDb getInstance(Context context) {
        if (instance == null) {
            // Built from the application context, so the singleton holds no activity.
            instance = new AppInfoDb(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (appId TEXT PRIMARY KEY, title TEXT, packageName TEXT,"
                + " versionName TEXT, versionCode INTEGER, appIcon TEXT, size INTEGER, downloadUrl TEXT,"
                + " state INTEGER, pushId INTEGER, taskId INTEGER, downSize INTEGER, filePath TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Rows matching the where clause, each read into a new instance of type. */
    public <T> List<T> findAppInfo(String selection, String[] args, Class<T> type) {
        List<T> list = new ArrayList<T>();
        // A null selection returns every row; the rows come in no set order.
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, selection, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // type needs a public no-argument constructor and a public field for every column;
                // any reflective failure is rethrown as IllegalArgumentException.
                T item = type.newInstance();
                for (int i = 0; i < COLUMNS.length; i++) {
                    Field field = type.getField(COLUMNS[i]);
                    if (field.getType() == String.class) {
                        field.set(item, cursor.getString(i));
                    } else if (field.getType() == long.class) {
                        field.setLong(item, cursor.getLong(i));
                    } else {
                        field.setInt(item, cursor.getInt(i));
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Inserts the app's row, or replaces the row with its app id. */
    public void saveAppInfo(AppInfo appInfo) {
        ContentValues values = new ContentValues();
        try {
            for (String column : COLUMNS) {
                Object value = AppInfo.class.getField(column).get(appInfo);
                // A null field becomes SQL NULL. For example, versionCode 3 is put as "3", and the
                // INTEGER column's affinity stores it as the integer 3.
                values.put(column, value == null ? null : value.toString());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        // CONFLICT_REPLACE removes any row with the same appId and inserts this one, so saving
        // again overwrites every column.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
