/*
 * Creates the series table with two indexes. Single-purpose upgrade methods add missing columns or
 * the page-id index to a table that lacks them. createTable already has every column those
 * upgrades add, so the upgrades only suit tables built without them.
 */
package com.bravano.vvportal.database.schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * series表
 */
public class SeriesSchema {
    /**
     * series_current_price and series_original_price are REAL, the only non-integer numeric
     * columns, and series_book_id is text.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("" +
                "CREATE TABLE series(" +
                "series_id INTEGER DEFAULT 0," + // series id
                "series_app_id INTEGER DEFAULT 0," + // app id
                "series_identifier TEXT DEFAULT ''," + // 识别码
                "series_company_id INTEGER DEFAULT 0," + // company id
                "series_company_identifier TEXT DEFAULT ''," + // company 识别码
                "series_name TEXT DEFAULT ''," + //名称
                "series_short_name TEXT DEFAULT ''," +  //缩写
                "series_type INTEGER DEFAULT 0," +  //类型
                "series_cover TEXT DEFAULT ''," +   // cover
                "series_book_id TEXT DEFAULT ''," +  //书籍id
                "series_sell_status INTEGER DEFAULT 0," + //销售状态
                "series_current_price REAL DEFAULT 0," +  // 现价
                "series_original_price REAL DEFAULT 0," +  // 原价
                "series_url TEXT DEFAULT ''," +   //详情url
                "series_channel_cover TEXT DEFAULT ''," + // 频道封面
                "series_thumb TEXT DEFAULT ''," + //缩略图
                "update_time INTEGER DEFAULT 0," + //更新时间
                "series_valid_period INTEGER DEFAULT 0," +  //有效期
                "series_intro TEXT DEFAULT ''," +  //合集摘要
                "series_page_id INTEGER DEFAULT 0," + //合集所属pageid
                "secondary_status INTEGER DEFAULT 0" + //series secondary status
                ")");
        // series_id gets its own index. The second index, on series_page_id, comes from
        // createPageIdIndex, which upgrades can also call on its own.
        db.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");
        createPageIdIndex(db);
    }

    public static void addValidPeriodColumn(SQLiteDatabase db) {
        db.execSQL(
                "ALTER TABLE series " +
                        "ADD series_valid_period INTEGER DEFAULT 0");
    }

    public static void addSecondaryStatusColumn(SQLiteDatabase db) {
        db.execSQL(
                "ALTER TABLE series " +
                        "ADD secondary_status INTEGER DEFAULT 0");
    }

    /**
     * Adds series_intro and series_page_id. createPageIdIndex depends on series_page_id, so on an
     * older table it must run after this.
     */
    public static void addIntroAndPageIdColumns(SQLiteDatabase db) {
        db.execSQL(
                "ALTER TABLE series " +
                        "ADD series_intro TEXT DEFAULT ''");
        db.execSQL(
                "ALTER TABLE series " +
                        "ADD series_page_id INTEGER DEFAULT 0");
    }

    public static void addShortNameColumn(SQLiteDatabase db) {
        db.execSQL(
                "ALTER TABLE series " +
                        "ADD series_short_name TEXT DEFAULT ''");
    }

    /**
     * Throws if tbl_series_pi already exists, which is the case after createTable.
     */
    public static void createPageIdIndex(SQLiteDatabase db) {
        db.execSQL("" +
                "CREATE INDEX " +
                "tbl_series_pi " +
                "ON series(" +
                "series_page_id" +
                ")");
    }

    /**
     * Existing rows receive the literal 1581319941 as series_app_id, whereas createTable gives
     * that column a default of 0.
     */
    public static void addAppIdColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_app_id INTEGER  DEFAULT 1581319941");
    }
}
