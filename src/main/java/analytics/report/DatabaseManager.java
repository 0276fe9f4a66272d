/*
 * Shares one SQLite connection across callers by reference counting. getInstance creates the
 * singleton and its helper on first use. Each open call bumps a shared counter, and only the first
 * opener asks the helper for a database. closeDatabase lowers the counter and closes the
 * connection when it falls back to zero, so every open must be paired with one close.
 */
package analytics.report;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {

    private static DatabaseManager instance;
    private static SQLiteOpenHelper dbHelper;

    private AtomicInteger openCount = new AtomicInteger();
    private AtomicInteger writeCount = new AtomicInteger();

    private SQLiteDatabase database;

    private static synchronized void initInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager();
            dbHelper = DatabaseHelperFactory.getHelper(context);
        }
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            initInstance(context);
        }
        return instance;
    }

    public synchronized SQLiteDatabase openReadableDatabase() {
        // Only the call that takes the count from 0 to 1 opens. Later callers get the same object
        // whether they asked for readable or writable access.
        if (openCount.incrementAndGet() == 1) {
            database = dbHelper.getReadableDatabase();
        }
        return database;
    }

    public synchronized SQLiteDatabase openWritableDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
        if (writeCount.decrementAndGet() == 0) {
            database.close();
        }
    }

}
