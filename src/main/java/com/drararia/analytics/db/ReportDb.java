/*
 * Queues analytics reports in SQLite until they are uploaded. ReportEvent and ErrorReport rows
 * live in tables named exactly after the bean classes, because findEventByState, deleteById and
 * updateById take the table name from getSimpleName; renaming a bean breaks them. Inserts write
 * the new row id back into the bean so it can later be updated or deleted. Every public method is
 * synchronized on the single instance, so calls from different threads run one at a time.
 */
package com.drararia.analytics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drararia.analytics.bean.ErrorReport;
import com.drararia.analytics.bean.Report;
import com.drararia.analytics.bean.ReportEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The stored reports waiting for upload: one table per bean, named after its class. */
public class ReportDb extends SQLiteOpenHelper {

    private static ReportDb instance;

    public static synchronized ReportDb getInstance(Context context) {
        if (instance == null) {
            // Built from the application context, so the singleton holds no activity.
            instance = new ReportDb(context.getApplicationContext());
        }
        return instance;
    }

    private ReportDb(Context context) {
        super(context, "drararia_report.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // state and errorCount default to 0, so a fresh row is found by findEventByState(0, ...)
        // with no failed uploads counted.
        db.execSQL("CREATE TABLE ReportEvent (id INTEGER PRIMARY KEY AUTOINCREMENT, state INTEGER DEFAULT 0,"
                + " errorCount INTEGER DEFAULT 0, type INTEGER, activityName TEXT, duration INTEGER, time INTEGER,"
                + " eventId TEXT, eventParams TEXT, eventDuration INTEGER)");
        db.execSQL("CREATE TABLE ErrorReport (id INTEGER PRIMARY KEY AUTOINCREMENT, state INTEGER DEFAULT 0,"
                + " errorCount INTEGER DEFAULT 0, errorMsg TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insertReport(ReportEvent event) {
        ContentValues values = new ContentValues();
        values.put("type", event.type);
        values.put("activityName", event.activityName);
        values.put("duration", event.duration);
        values.put("time", event.time);
        values.put("eventId", event.eventId);
        // eventParams must be a Map here, or the cast throws ClassCastException; when null, the
        // column stays NULL.
        if (event.eventParams != null) {
            values.put("eventParams", new JSONObject((Map) event.eventParams).toString());
        }
        values.put("eventDuration", event.eventDuration);
        // insert answers -1 on failure, and that value then becomes the event's id.
        event.id = getWritableDatabase().insert("ReportEvent", null, values);
    }

    public synchronized void insertReport(ErrorReport error) {
        ContentValues values = new ContentValues();
        values.put("errorMsg", error.errorMsg);
        values.put("time", error.time);
        error.id = getWritableDatabase().insert("ErrorReport", null, values);
    }

    /**
     * Rows come in id order, which is insertion order. Only ReportEvent and ErrorReport have
     * tables.
     */
    public synchronized <T extends Report> List<T> findEventByState(int state, Class<T> type) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = getReadableDatabase().query(type.getSimpleName(), null, "state = ?",
                new String[]{String.valueOf(state)}, null, null, "id");
        while (cursor.moveToNext()) {
            // Any type other than ReportEvent is read as an ErrorReport.
            Report report = type == ReportEvent.class ? readEvent(cursor) : readError(cursor);
            // The fields common to both kinds are filled here, whichever reader built the object.
            report.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            report.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
            report.errorCount = cursor.getInt(cursor.getColumnIndexOrThrow("errorCount"));
            list.add(type.cast(report));
        }
        cursor.close();
        return list;
    }

    public synchronized void deleteById(long id, Class<? extends Report> type) {
        // id is the row id given back by insertReport or read by findEventByState.
        getWritableDatabase().delete(type.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
    }

    public synchronized void updateById(Report report) {
        ContentValues values = new ContentValues();
        // Only errorCount is written; state and the other columns keep their stored values.
        values.put("errorCount", report.errorCount);
        // The table comes from the report's runtime class, so a ReportEvent updates the
        // ReportEvent table.
        getWritableDatabase().update(report.getClass().getSimpleName(), values, "id = ?",
                new String[]{String.valueOf(report.id)});
    }

    private static ReportEvent readEvent(Cursor cursor) {
        ReportEvent event = new ReportEvent();
        event.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        event.activityName = cursor.getString(cursor.getColumnIndexOrThrow("activityName"));
        event.duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
        event.eventId = cursor.getString(cursor.getColumnIndexOrThrow("eventId"));
        event.eventDuration = cursor.getInt(cursor.getColumnIndexOrThrow("eventDuration"));
        String params = cursor.getString(cursor.getColumnIndexOrThrow("eventParams"));
        try {
            // The stored JSON comes back as a JSONObject, not the Map that was inserted; a NULL or
            // unparsable value becomes null.
            event.eventParams = params == null ? null : new JSONObject(params);
        } catch (JSONException e) {
            event.eventParams = null;
        }
        return event;
    }

    private static ErrorReport readError(Cursor cursor) {
        ErrorReport error = new ErrorReport();
        error.errorMsg = cursor.getString(cursor.getColumnIndexOrThrow("errorMsg"));
        return error;
    }
}
