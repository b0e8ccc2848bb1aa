/*
 * Declares the SQLite table category_new with its column names and three DDL routines: a full
 * createTable, a createLegacyTable that lacks the company and app columns, and
 * addCompanyAndAppColumns, which adds those four columns to a legacy table. Both create methods
 * finish by building the same three-column index, so only one of them may run per database.
 */
package com.bravano.vvportal.database.schema;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * Category表（图书分类的主要分类）
 */
public class CategorySchema {

    //col id
    public static final String col_id = "category_id";
    //col name（名称）
    public static final String col_name = "category_name";
    //col show size（书籍数量1）
    public static final String col_show_size = "category_open_book_count";
    //col size（书籍总量）
    public static final String col_size = "category_book_count";
    //col channel id
    public static final String col_channel_id = "category_channel_id";
    //col cover（封面）
    public static final String col_cover_url = "category_cover_url";
    //col order（排序）
    public static final String col_order = "category_order";
    /**
     * All statements and the index name tbl_category_new_id_ci_or are built from this name.
     */
    public static final String tbl_name = "category_new";
    public static final String col_company_id = "category_company_id";

    public static final String col_company_identifier = "category_company_identifier";
    // col app id
    public static final String col_app_id = "category_app_id";
    // col app identifier
    public static final String col_app_identifier = "category_app_identifier";

    /**
     * Both category_company_id and category_app_id default to 0 here, while
     * addCompanyAndAppColumns gives them a caller-supplied or literal default instead.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("" +
                "CREATE TABLE " +
                tbl_name +
                "(" +
                col_id + " INTEGER DEFAULT 0," +
                col_company_id + " INTEGER DEFAULT 0," +
                col_company_identifier + " TEXT DEFAULT ''," +
                col_app_id + " INTEGER DEFAULT 0," +
                col_app_identifier + " TEXT DEFAULT ''," +
                col_channel_id + " INTEGER DEFAULT 0," +
                col_name + " TEXT DEFAULT ''," +
                col_size + " INTEGER DEFAULT 0," +
                col_show_size + " INTEGER DEFAULT 0," +
                col_order + " INTEGER DEFAULT 0," +
                col_cover_url + " TEXT DEFAULT ''" +
                ")");
        // The index covers category_id, category_channel_id and category_order in that order, so a
        // lookup by id, or by id and channel, can use it.
        db.execSQL("" +
                "CREATE INDEX " +
                "tbl_" + tbl_name + "_" + "id" + "_" + "ci" + "_" + "or" +
                " " +
                "ON " + tbl_name + "(" +
                col_id + "," +
                col_channel_id + "," +
                col_order +
                ")");
    }

    /**
     * Each ALTER runs as its own statement, with no transaction in this method. If one fails, the
     * earlier columns stay added, and calling again fails on the first of them.
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase db, int companyId, String companyIdentifier, String appIdentifier) {
        // companyId goes in as bare digits; for example, 4 gives "INTEGER  DEFAULT 4".
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_company_id +
                        " INTEGER  DEFAULT " +
                        companyId
        );
        // Text defaults pass through sqlEscapeString, which quotes them so an apostrophe in the
        // identifier cannot end the SQL literal.
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_company_identifier +
                        " TEXT  DEFAULT " +
                        DatabaseUtils.sqlEscapeString(companyIdentifier)

        );
        // The default 1581319941 is fixed here, not taken from a parameter.
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_app_id +
                        " INTEGER  DEFAULT 1581319941"
        );
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_app_identifier +
                        " TEXT  DEFAULT " +
                        DatabaseUtils.sqlEscapeString(appIdentifier)

        );
    }

    /**
     * Omits the four company and app columns; addCompanyAndAppColumns later appends them after
     * category_cover_url.
     */
    public static void createLegacyTable(SQLiteDatabase db) {
        db.execSQL("" +
                "CREATE TABLE " +
                tbl_name +
                "(" +
                col_id + " INTEGER DEFAULT 0," +
                col_channel_id + " INTEGER DEFAULT 0," +
                col_name + " TEXT DEFAULT ''," +
                col_size + " INTEGER DEFAULT 0," +
                col_show_size + " INTEGER DEFAULT 0," +
                col_order + " INTEGER DEFAULT 0," +
                col_cover_url + " TEXT DEFAULT ''" +
                ")");
        db.execSQL("" +
                "CREATE INDEX " +
                "tbl_" + tbl_name + "_" + "id" + "_" + "ci" + "_" + "or" +
                " " +
                "ON " + tbl_name + "(" +
                col_id + "," +
                col_channel_id + "," +
                col_order +
                ")");
    }
}
