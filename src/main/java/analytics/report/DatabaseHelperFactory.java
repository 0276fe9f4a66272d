package analytics.report;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Makes the helper for the report database, which DatabaseManager shares; its callers make the
 * tables they use.
 */
public class DatabaseHelperFactory {

    private static final String DATABASE_NAME = "report.db";

    public static SQLiteOpenHelper getHelper(Context context) {
        return new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }
}
