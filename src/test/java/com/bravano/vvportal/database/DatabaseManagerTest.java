/*
 * Robolectric tests of three things: DatabaseManager's open counting, the fresh-install schema
 * from AppDatabase.onCreate, and SeriesChannelNameSchema's channel-name migration on success and
 * on failure. setUp makes a new manager for each test, with its count at zero. It also swaps the
 * RxJava io scheduler for trampoline, so each test checks the migration's result right after the
 * call. Each test pairs its openDatabase calls with closeDatabase, because the failure test
 * depends on the count returning to zero.
 */
package com.bravano.vvportal.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bravano.vvportal.database.access.core.DatabaseManager;
import com.bravano.vvportal.database.schema.SeriesChannelNameSchema;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    private DatabaseManager manager;

    @Before
    public void setUp() {
        // Work scheduled on Schedulers.io() now runs on the calling thread. tearDown resets the
        // handler so later tests get the real scheduler.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        DatabaseManager.initializeInstance(RuntimeEnvironment.getApplication());
        manager = DatabaseManager.getInstance();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void freshInstallMakesEveryTableAndIndexAndClosesAfterTheLastUser() {
        SQLiteDatabase db = manager.openDatabase().getWritableDatabase();
        // The names are compared as sets because sqlite_master gives no fixed order.
        // android_metadata is left out because Android's open helper creates it, not onCreate.
        assertEquals(new HashSet<>(Arrays.asList("category_new", "category_child_new", "channel",
                        "rel_web_url_series", "series_channel_name", "series")),
                new HashSet<>(names(db, "SELECT name FROM sqlite_master WHERE type='table' AND name<>'android_metadata'")));
        assertEquals(new HashSet<>(Arrays.asList("tbl_category_new_id_ci_or", "tbl_category_child_new_id_ci_pi_or",
                        "tbl_channel_l_o_ci", "tbl_rel_web_url_series_id_ty_or_st_si", "tbl_series_channel_name_pi_tai",
                        "tbl_series_si", "tbl_series_pi")),
                new HashSet<>(names(db, "SELECT name FROM sqlite_master WHERE type='index'")));

        // The count goes from 1 to 2 and back to 1, so the database stays open. Only the last
        // close, which takes the count to 0, calls AppDatabase.close and closes db.
        manager.openDatabase();
        manager.closeDatabase();
        assertTrue(db.isOpen());
        manager.closeDatabase();
        assertFalse(db.isOpen());
    }

    @Test
    public void migrationCopiesTheChannelNamesOfTheAppOnly() {
        SQLiteDatabase db = manager.openDatabase().getWritableDatabase();
        // Channel 6 belongs to app 42, so the expected rows skip it. ORDER BY page_id fixes the
        // list order as 5 then 7.
        insertChannel(db, 5, "News", 1581319941);
        insertChannel(db, 6, "Other app", 42);
        insertChannel(db, 7, "Sports", 1581319941);
        manager.closeDatabase();

        SeriesChannelNameSchema.migrateChannelNamesAsync();

        db = manager.openDatabase().getWritableDatabase();
        assertEquals(Arrays.asList("5|1581319941|News", "7|1581319941|Sports"), names(db,
                "SELECT page_id||'|'||target_app_id||'|'||name_text FROM series_channel_name ORDER BY page_id"));
        manager.closeDatabase();
    }

    @Test
    public void failedMigrationIsLoggedAndStillClosesTheDatabase() {
        // Dropping the target table makes the migration's INSERT fail.
        manager.openDatabase().getWritableDatabase().execSQL("DROP TABLE series_channel_name");
        manager.closeDatabase();

        SeriesChannelNameSchema.migrateChannelNamesAsync();

        // The failure is expected as the last log entry, at ERROR level, with the throwable
        // attached and its message naming the missing table.
        ShadowLog.LogItem logged = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
        assertEquals(Log.ERROR, logged.type);
        assertNotNull(logged.throwable);
        assertTrue(logged.throwable.getMessage().contains("series_channel_name"));
        // One open and one close close the database only if the failed migration left the count at
        // zero. Had the migration kept an open, the count would end at 1 and db would stay open.
        SQLiteDatabase db = manager.openDatabase().getWritableDatabase();
        manager.closeDatabase();
        assertFalse(db.isOpen());
    }

    private static void insertChannel(SQLiteDatabase db, int id, String name, int appId) {
        db.execSQL("INSERT INTO channel(channel_id,channel_name,channel_app_id) VALUES (?,?,?)",
                new Object[]{id, name, appId});
    }

    /**
     * Returns column 0 of every row in cursor order. try-with-resources closes the cursor even if
     * a read throws.
     */
    private static List<String> names(SQLiteDatabase db, String sql) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }
}
