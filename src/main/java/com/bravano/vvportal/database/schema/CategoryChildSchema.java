/*
 * Builds the SQLite table category_child_new and its four-column index, and exposes its column
 * names as static constants. createTable makes the full layout, and createLegacyTable makes the
 * same table without the company and app columns. addCompanyAndAppColumns then appends those four
 * columns with ALTER TABLE. No state is kept; each method only runs SQL on the database it is
 * given. addCompanyAndAppColumns fits only a table from createLegacyTable, since on a full table
 * the columns already exist and SQLite rejects the second ADD.
 */
package com.bravano.vvportal.database.schema;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * Category Child表（图书分类的详细分类）
 */
public class CategoryChildSchema {

    // col id
    public static final String col_id = "category_child_id";
    // col channel id
    public static final String col_channel_id = "category_channel_id";
    // col parent id（关联category父ID）
    public static final String col_parent_id = "category_parent_id";
    // col order（排序）
    public static final String col_order = "category_order";
    // col name（名称）
    public static final String col_child_name = "category_name";
    // col size（书籍总量）
    public static final String col_child_size = "category_book_count";
    // col show size（书籍数量1）
    public static final String col_child_show_size = "category_open_book_count";
    // col cover（封面）
    public static final String col_cover_url = "category_cover_url";
    /**
     * Every statement here and the index name tbl_category_child_new_id_ci_pi_or are built from
     * this value, so changing it renames both.
     */
    public static final String tbl_name = "category_child_new";
    // col company id
    public static final String col_company_id = "category_child_company_id";
    // col company identifier
    public static final String col_company_identifier = "category_child_company_identifier";
    // col app id
    public static final String col_app_id = "category_child_app_id";
    // col app identifier
    public static final String col_app_identifier = "category_child_app_identifier";

    /**
     * Neither statement uses IF NOT EXISTS, so a second call on the same database makes execSQL
     * throw. Each column defaults to 0 or '', so an insert that leaves a column out still stores a
     * value.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("" +
                "CREATE TABLE " +
                tbl_name +
                "(" +
                col_id + " INTEGER DEFAULT 0," +
                col_app_id + " INTEGER DEFAULT 0," +
                col_app_identifier + " TEXT DEFAULT ''," +
                col_company_id + " INTEGER DEFAULT 0," +
                col_company_identifier + " TEXT DEFAULT ''," +
                col_channel_id + " INTEGER DEFAULT 0," +
                col_parent_id + " INTEGER DEFAULT 0," +
                col_child_name + " TEXT DEFAULT ''," +
                col_child_size + " INTEGER DEFAULT 0," +
                col_child_show_size + " INTEGER DEFAULT 0," +
                col_order + " INTEGER DEFAULT 0," +
                col_cover_url + " TEXT DEFAULT ''" +
                ")");
        // The index serves lookups that constrain its leading columns, such as category_child_id
        // alone or with category_channel_id; a filter on category_parent_id alone cannot use it.
        db.execSQL("" +
                "CREATE INDEX " +
                "tbl_" + tbl_name + "_" + "id" + "_" + "ci" + "_" + "pi" + "_" + "or" +
                " " +
                "ON " + tbl_name + "(" +
                col_id + "," +
                col_channel_id + "," +
                col_parent_id + "," +
                col_order +
                ")");
    }

    /**
     * 加了新的字段
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase db, int companyId, String companyIdentifier, String appIdentifier) {
        // companyId is an int, so it is appended as bare digits: 12 gives "INTEGER  DEFAULT 12",
        // and every existing row then reads 12.
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_company_id +
                        " INTEGER  DEFAULT " +
                        companyId
        );
        // sqlEscapeString wraps the text in single quotes and doubles any inner quote, so a'b
        // becomes 'a''b'.
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_company_identifier +
                        " TEXT  DEFAULT " +
                        DatabaseUtils.sqlEscapeString(companyIdentifier)

        );
        // Unlike the other three, this default is a literal rather than a parameter, and it
        // differs from the 0 that createTable gives the same column.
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
     * Columns added later by addCompanyAndAppColumns land after category_cover_url, so column
     * positions differ from a table made by createTable even though the names match.
     */
    public static void createLegacyTable(SQLiteDatabase db) {
        db.execSQL("" +
                "CREATE TABLE " +
                tbl_name +
                "(" +
                col_id + " INTEGER DEFAULT 0," +
                col_channel_id + " INTEGER DEFAULT 0," +
                col_parent_id + " INTEGER DEFAULT 0," +
                col_child_name + " TEXT DEFAULT ''," +
                col_child_size + " INTEGER DEFAULT 0," +
                col_child_show_size + " INTEGER DEFAULT 0," +
                col_order + " INTEGER DEFAULT 0," +
                col_cover_url + " TEXT DEFAULT ''" +
                ")");
        // The index name is the same as in createTable, so only one of the two create methods can
        // succeed on a given database.
        db.execSQL("" +
                "CREATE INDEX " +
                "tbl_" + tbl_name + "_" + "id" + "_" + "ci" + "_" + "pi" + "_" + "or" +
                " " +
                "ON " + tbl_name + "(" +
                col_id + "," +
                col_channel_id + "," +
                col_parent_id + "," +
                col_order +
                ")");
    }
}
