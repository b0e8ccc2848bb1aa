/*
 * Checks that each schema's legacy table, once put through its add-column methods, ends with the
 * same columns and indexes that createTable builds. It also checks that rows inserted before the
 * upgrade get the expected values in the new columns. Each upgrade test builds an old-style table
 * in the in-memory database upgraded and the current one in fresh, then compares the two with the
 * columns and indexes helpers, while row reads one value back. The last test runs each listed add
 * method against a fully created schema, where each must fail with SQLite's duplicate-column
 * error.
 */
package com.bravano.vvportal.database.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.bravano.vvportal.database.access.core.AppDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class SchemaUpgradeTest {
    /**
     * Two in-memory databases for each test, closed in tearDown. JUnit makes a new instance of the
     * class for each test, so tests share no tables.
     */
    private final SQLiteDatabase upgraded = SQLiteDatabase.create(null);
    private final SQLiteDatabase fresh = SQLiteDatabase.create(null);

    @After
    public void tearDown() {
        upgraded.close();
        fresh.close();
    }

    @Test
    public void categoryTablesTakeThePassedCompanyAndTheFixedAppId() {
        CategorySchema.createLegacyTable(upgraded);
        CategoryChildSchema.createLegacyTable(upgraded);
        // Rows inserted before the upgrade show what the new columns hold for data that was
        // already there.
        upgraded.execSQL("INSERT INTO category_new(category_id) VALUES (1)");
        upgraded.execSQL("INSERT INTO category_child_new(category_child_id) VALUES (2)");
        // The passed company id and identifiers are stored as given, while the app id column takes
        // 1581319941 whatever is passed. Here 7, com.acme and com.acme.reader become
        // 7|com.acme|1581319941|com.acme.reader.
        CategorySchema.addCompanyAndAppColumns(upgraded, 7, "com.acme", "com.acme.reader");
        CategoryChildSchema.addCompanyAndAppColumns(upgraded, 12, "com.globex", "com.globex.viewer");
        CategorySchema.createTable(fresh);
        CategoryChildSchema.createTable(fresh);

        assertEquals(columns(fresh, "category_new"), columns(upgraded, "category_new"));
        assertEquals(columns(fresh, "category_child_new"), columns(upgraded, "category_child_new"));
        assertEquals("7|com.acme|1581319941|com.acme.reader", row(upgraded, "SELECT category_company_id||'|'||"
                + "category_company_identifier||'|'||category_app_id||'|'||category_app_identifier FROM category_new"));
        assertEquals("12|com.globex|1581319941|com.globex.viewer", row(upgraded, "SELECT category_child_company_id||'|'||"
                + "category_child_company_identifier||'|'||category_child_app_id||'|'||category_child_app_identifier"
                + " FROM category_child_new"));
    }

    @Test
    public void channelAddMethodsBringAnOldTableToTheCreatedColumns() {
        upgraded.execSQL("CREATE TABLE channel(channel_id INTEGER,channel_name TEXT,"
                + "channel_show_type INTEGER,channel_show_in_client INTEGER,"
                + "channel_type INTEGER,channel_order INTEGER,channel_series_id TEXT,"
                + "channel_location INTEGER,channel_identifier TEXT)");
        upgraded.execSQL("INSERT INTO channel(channel_id) VALUES (1)");
        // The parameter order differs from the category methods: app identifier, then company
        // identifier, then company id. So 3 lands in channel_company and com.acme.reader lands in
        // channel_app_identifier.
        ChannelSchema.addCompanyAndAppColumns(upgraded, "com.acme.reader", "com.acme", 3);
        ChannelSchema.addPageLineCountColumn(upgraded);
        ChannelSchema.addPageLayoutColumns(upgraded);
        ChannelSchema.addPicturePositionColumn(upgraded);
        ChannelSchema.addSplitColumns(upgraded);
        ChannelSchema.addViewColumns(upgraded);
        ChannelSchema.createTable(fresh);

        // Only each column's name and type are compared, so the add methods may append columns in
        // any order.
        assertEquals(columns(fresh, "channel"), columns(upgraded, "channel"));
        assertEquals("3|com.acme|1581319941|com.acme.reader", row(upgraded, "SELECT channel_company||'|'||"
                + "channel_company_identifier||'|'||channel_app_id||'|'||channel_app_identifier FROM channel"));
    }

    @Test
    public void relWebUrlSeriesLegacyTableTakesTheAppColumns() {
        RelWebUrlSeriesSchema.createLegacyTable(upgraded);
        upgraded.execSQL("INSERT INTO rel_web_url_series(web_url_id) VALUES (1)");
        RelWebUrlSeriesSchema.addAppColumns(upgraded);
        RelWebUrlSeriesSchema.createTable(fresh);

        assertEquals(columns(fresh, "rel_web_url_series"), columns(upgraded, "rel_web_url_series"));
        // After addAppColumns, the row that already existed holds 1581319941 in app_id.
        assertEquals("1581319941", row(upgraded, "SELECT app_id FROM rel_web_url_series"));
    }

    @Test
    public void seriesAddMethodsBringAnOldTableToTheCreatedColumnsAndIndexes() {
        upgraded.execSQL("CREATE TABLE series(series_id INTEGER,series_identifier TEXT,"
                + "series_company_id INTEGER,series_company_identifier TEXT,"
                + "series_name TEXT,series_type INTEGER,series_cover TEXT,"
                + "series_book_id TEXT,series_sell_status INTEGER,"
                + "series_current_price REAL,series_original_price REAL,series_url TEXT,"
                + "series_channel_cover TEXT,series_thumb TEXT,update_time INTEGER)");
        // This index exists before the upgrade. Once createPageIdIndex has run, the upgraded
        // table's index names must equal fresh's, which are tbl_series_si and tbl_series_pi.
        upgraded.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");
        upgraded.execSQL("INSERT INTO series(series_id) VALUES (1)");
        SeriesSchema.addValidPeriodColumn(upgraded);
        SeriesSchema.addSecondaryStatusColumn(upgraded);
        SeriesSchema.addIntroAndPageIdColumns(upgraded);
        SeriesSchema.addShortNameColumn(upgraded);
        SeriesSchema.createPageIdIndex(upgraded);
        SeriesSchema.addAppIdColumn(upgraded);
        SeriesSchema.createTable(fresh);

        assertEquals(columns(fresh, "series"), columns(upgraded, "series"));
        // Only index names are compared, not the columns they cover.
        assertEquals(indexes(fresh, "series"), indexes(upgraded, "series"));
        assertEquals("1581319941", row(upgraded, "SELECT series_app_id FROM series"));
    }

    @Test
    public void encryptedChannelTableMatchesTheAndroidOne() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "encrypted.db");
        // The table is written through net.sqlcipher at a file path. The same file is then opened
        // with Android's SQLiteDatabase so that the two helpers can read its columns and indexes.
        ChannelSchema.createTable(net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(file.getPath(), "secret"));
        ChannelSchema.createTable(fresh);

        try (SQLiteDatabase encrypted = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            assertEquals(columns(fresh, "channel"), columns(encrypted, "channel"));
            assertEquals(indexes(fresh, "channel"), indexes(encrypted, "channel"));
        }
    }

    @Test
    public void everyAddMethodFailsOnAColumnThatIsThere() {
        // onCreate builds every current table in upgraded, so each column an add method tries to
        // add is already there.
        new AppDatabase(RuntimeEnvironment.getApplication()).onCreate(upgraded);
        // The position i of each entry in this list is reported by fail, so a failure shows which
        // entry added a column instead of throwing.
        List<Consumer<SQLiteDatabase>> upgrades = Arrays.asList(
                db -> CategorySchema.addCompanyAndAppColumns(db, 7, "acme", "reader"),
                db -> CategoryChildSchema.addCompanyAndAppColumns(db, 7, "acme", "reader"),
                db -> ChannelSchema.addCompanyAndAppColumns(db, "reader", "acme", 3),
                ChannelSchema::addPageLineCountColumn,
                ChannelSchema::addPageLayoutColumns,
                ChannelSchema::addPicturePositionColumn,
                ChannelSchema::addSplitColumns,
                ChannelSchema::addViewColumns,
                RelWebUrlSeriesSchema::addAppColumns,
                SeriesSchema::addValidPeriodColumn,
                SeriesSchema::addSecondaryStatusColumn,
                SeriesSchema::addIntroAndPageIdColumns,
                SeriesSchema::addShortNameColumn,
                SeriesSchema::addAppIdColumn);
        for (int i = 0; i < upgrades.size(); i++) {
            try {
                upgrades.get(i).accept(upgraded);
                // fail throws AssertionError, which the SQLiteException catch does not take, so an
                // add method that succeeds fails the test.
                fail("upgrade " + i + " added a column that was there");
            } catch (SQLiteException expected) {
                // Only SQLite's duplicate column error counts as expected. Any other
                // SQLiteException, such as one for a missing table, is rethrown.
                if (!expected.getMessage().contains("duplicate column name")) {
                    throw expected;
                }
            }
        }
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> columns = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(1) + " " + cursor.getString(2));
            }
        }
        return columns;
    }

    /**
     * Collects the names of the table's indexes from sqlite_master, binding the table name as a
     * parameter.
     */
    private static Set<String> indexes(SQLiteDatabase db, String table) {
        Set<String> indexes = new HashSet<>();
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='index' AND tbl_name=?",
                new String[]{table})) {
            while (cursor.moveToNext()) {
                indexes.add(cursor.getString(0));
            }
        }
        return indexes;
    }

    /**
     * Reads column 0 of the first row only. On an empty result moveToFirst returns false, and
     * getString then throws.
     */
    private static String row(SQLiteDatabase db, String sql) {
        try (Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }
}
