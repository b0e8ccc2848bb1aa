/*
 * Creates the link table rel_web_url_series in a current form and a legacy form. The table pairs
 * web url ids with series ids, along with order and service fields, and addAppColumns upgrades the
 * legacy form.
 */
package com.bravano.vvportal.database.schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * web url和series的对应表
 */
public class RelWebUrlSeriesSchema {
    /**
     * app_id here defaults to the same literal 1581319941 that addAppColumns gives it, so both
     * paths yield the same value for rows that omit it.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("" +
                "CREATE TABLE rel_web_url_series(" +
                "web_url_id INTEGER DEFAULT 0," +
                "series_id INTEGER DEFAULT 0," +
                "web_order INTEGER DEFAULT 0," +
                "service_type INTEGER DEFAULT 0," +
                "service_id INTEGER DEFAULT 0," +
                "series_secondary_status INTEGER DEFAULT 0," +
                "app_id INTEGER  DEFAULT 1581319941" +
                ")");
        // The index covers web_url_id, series_id, service_id and service_type; web_order is not in
        // it.
        db.execSQL("" +
                "CREATE INDEX " +
                "tbl_rel_web_url_series_id_ty_or_st_si" +
                " " +
                "ON rel_web_url_series(" +
                "web_url_id,series_id,service_id,service_type" +
                ")");
    }

    public static void createLegacyTable(SQLiteDatabase db) {
        db.execSQL("" +
                "CREATE TABLE rel_web_url_series(" +
                "web_url_id INTEGER DEFAULT 0," +
                "series_id INTEGER DEFAULT 0," +
                "web_order INTEGER DEFAULT 0," +
                "service_type INTEGER DEFAULT 0," +
                "service_id INTEGER DEFAULT 0" +
                ")");
        db.execSQL("" +
                "CREATE INDEX " +
                "tbl_rel_web_url_series_id_ty_or_st_si" +
                " " +
                "ON rel_web_url_series(" +
                "web_url_id,series_id,service_id,service_type" +
                ")");
    }

    /**
     * Both columns must be absent, so this suits only a table from createLegacyTable.
     */
    public static void addAppColumns(SQLiteDatabase db) {
        db.execSQL(
                "ALTER TABLE rel_web_url_series " +
                        "ADD app_id INTEGER DEFAULT 1581319941");
        db.execSQL(
                "ALTER TABLE rel_web_url_series " +
                        "ADD series_secondary_status INTEGER DEFAULT 0");
    }
}
