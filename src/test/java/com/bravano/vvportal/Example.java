/*
 * Seeds two channel rows through the shared DatabaseManager, runs the asynchronous channel-name
 * migration, waits for its rows and prints them. It then builds the channel table through
 * net.sqlcipher at a file and prints the column names read back from that file with Android's own
 * SQLite. Each openDatabase here is paired with a closeDatabase before the next step starts, so
 * the manager's count is back at zero between steps.
 */
package com.bravano.vvportal;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.access.core.DatabaseManager;
import com.bravano.vvportal.database.schema.ChannelSchema;
import com.bravano.vvportal.database.schema.SeriesChannelNameSchema;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * What the app does at its start, printed: run with mvn -B -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseManager.initializeInstance(app);
        // The first openDatabase creates every table through AppDatabase.onCreate. Both rows use
        // app id 1581319941, the app whose channels the migration copies.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase().getWritableDatabase();
        db.execSQL("INSERT INTO channel(channel_id,channel_name,channel_app_id) VALUES (?,?,?)",
                new Object[]{11, "News", 1581319941});
        db.execSQL("INSERT INTO channel(channel_id,channel_name,channel_app_id) VALUES (?,?,?)",
                new Object[]{12, "Sports", 1581319941});
        DatabaseManager.getInstance().closeDatabase();

        // The migration may finish after this call returns, so the rows are read through
        // waitForRows and not at once.
        SeriesChannelNameSchema.migrateChannelNamesAsync();
        db = DatabaseManager.getInstance().openDatabase().getWritableDatabase();
        try (Cursor rows = waitForRows(db)) {
            System.out.println("series_channel_name:");
            while (rows.moveToNext()) {
                System.out.println("  page_id=" + rows.getInt(0) + " target_app_id=" + rows.getInt(1)
                        + " name_text=" + rows.getString(2));
            }
        }
        DatabaseManager.getInstance().closeDatabase();

        File encrypted = new File(app.getFilesDir(), "encrypted.db");
        ChannelSchema.createTable(net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(encrypted.getPath(), "secret"));
        try (SQLiteDatabase plain = SQLiteDatabase.openOrCreateDatabase(encrypted, null);
             Cursor columns = plain.rawQuery("PRAGMA table_info(channel)", null)) {
            StringBuilder names = new StringBuilder();
            while (columns.moveToNext()) {
                names.append(names.length() == 0 ? "" : ",").append(columns.getString(1));
            }
            System.out.println("SQLCipher channel columns: " + names);
        }
    }

    /**
     * Re-queries series_channel_name every 100 ms until it has a row. It gives up at the 51st
     * query, after about five seconds of sleep, and then returns the empty cursor. The caller owns
     * the returned cursor and closes it.
     */
    private static Cursor waitForRows(SQLiteDatabase db) throws InterruptedException {
        for (int tries = 0; ; tries++) {
            Cursor rows = db.rawQuery("SELECT page_id,target_app_id,name_text FROM series_channel_name ORDER BY page_id", null);
            if (rows.getCount() > 0 || tries == 50) {
                return rows;
            }
            // Each empty cursor is closed before the next query, so only the returned cursor stays
            // open.
            rows.close();
            Thread.sleep(100);
        }
    }
}
