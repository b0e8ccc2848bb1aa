/*
 * Describes the SQLite table channel with column-name constants and a CREATE TABLE statement and
 * index. Two createTable overloads share these, and a set of upgrade methods each append a group
 * of columns with ALTER TABLE. The create overloads take the Android database and the SQLCipher
 * database and run the same two strings, so both get one layout. Every add method needs a table
 * that lacks its columns; a table from createTable already has all of them, so any add method
 * throws there. Methods keep no state and only run SQL on the database passed in.
 */
package com.bravano.vvportal.database.schema;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * The constants cover only the columns that the upgrade methods touch; other columns, such as
 * channel_id and channel_location, appear only as literals in the SQL strings.
 */
public class ChannelSchema {
    // col second name
    public static final String col_second_name = "channel_second_name";
    // channel page line count
    public static final String col_page_line = "channel_page_line_count";
    // col inside split
    public static final String col_inside_split = "channel_inside_split";
    // col top split phone
    public static final String col_top_split_phone = "channel_top_split_phone";
    // col top split pad
    public static final String col_top_split_pad = "channel_top_split_pad";
    // col top split pad land
    public static final String col_top_split_pad_land = "channel_top_split_pad_land";
    // col inside split phone
    public static final String col_inside_split_phone = "channel_inside_split_phone";
    // col inside split pad
    public static final String col_inside_split_pad = "channel_inside_split_pad";
    // col inside split pad land
    public static final String col_inside_split_pad_land = "channel_inside_split_pad_land";
    // col view count
    public static final String col_view_count = "view_count";
    // col view count status
    public static final String col_view_count_status = "view_count_status";
    // col show style
    public static final String col_show_style = "channel_show_style";
    // in_page
    public static final String col_in_page = "in_page";
    // top_split
    public static final String col_top_split = "top_split";
    // model_pc
    public static final String col_model_pc = "model_pc";
    // model_phone
    public static final String col_model_phone = "model_phone";
    // color_phone
    public static final String col_color_phone = "color_phone";
    // col picture position
    public static final String col_picture_position = "picture_position";
    // col logo phone
    public static final String col_logo_phone = "logo_phone";
    /**
     * channelTableSql and channelIndexSql spell out "channel" directly rather than using this
     * constant, so renaming the table means editing both places.
     */
    public static final String tbl_name = "channel";
    /**
     * Holds the company id; unlike the category tables, this column name has no _id suffix.
     */
    public static final String col_company = "channel_company";
    public static final String col_company_identifier = "channel_company_identifier";
    public static final String col_app_id = "channel_app_id";
    public static final String col_app_identifier = "channel_app_identifier";

    /**
     * The index leads with channel_location, then channel_order, then channel_id, so a query that
     * filters by location and sorts by order can use it.
     */
    private static String channelIndexSql() {
        return "CREATE INDEX tbl_channel_l_o_ci ON channel(channel_location,channel_order,channel_id)";
    }

    /**
     * The statement holds every column the add methods append, so a table made here needs no
     * upgrade.
     */
    private static String channelTableSql() {
        // All defaults are 0 or '', including channel_company and channel_app_id, which
        // addCompanyAndAppColumns defaults differently. channel_series_id is stored as TEXT while
        // the other id columns are INTEGER.
        return "CREATE TABLE channel(" +
                "channel_id INTEGER DEFAULT 0," +
                "channel_company INTEGER DEFAULT 0," +
                "channel_app_id INTEGER DEFAULT 0," +
                "channel_app_identifier TEXT DEFAULT ''," +
                "channel_company_identifier TEXT DEFAULT ''," +
                "channel_name TEXT DEFAULT ''," +
                "channel_show_type INTEGER DEFAULT 0," +
                "channel_show_in_client INTEGER DEFAULT 0," +
                "channel_type INTEGER DEFAULT 0," +
                "channel_order INTEGER DEFAULT 0," +
                "channel_series_id TEXT DEFAULT ''," +
                "channel_location INTEGER DEFAULT 0," +
                "channel_identifier TEXT DEFAULT ''," +
                "channel_page_line_count INTEGER DEFAULT 0," +
                "channel_second_name TEXT DEFAULT ''," +
                "channel_inside_split INTEGER DEFAULT 0," +
                "channel_top_split_phone INTEGER DEFAULT 0," +
                "channel_top_split_pad INTEGER DEFAULT 0," +
                "channel_top_split_pad_land INTEGER DEFAULT 0," +
                "channel_inside_split_phone INTEGER DEFAULT 0," +
                "channel_inside_split_pad INTEGER DEFAULT 0," +
                "channel_inside_split_pad_land INTEGER DEFAULT 0," +
                "view_count INTEGER DEFAULT 0," +
                "view_count_status INTEGER DEFAULT 0," +
                "channel_show_style INTEGER DEFAULT 0," +
                "in_page INTEGER DEFAULT 0," +
                "top_split INTEGER DEFAULT 0," +
                "model_pc INTEGER DEFAULT 0," +
                "model_phone INTEGER DEFAULT 0," +
                "color_phone INTEGER DEFAULT 0," +
                "picture_position INTEGER DEFAULT 0," +
                "logo_phone TEXT DEFAULT ''" +
                ")";
    }

    /**
     * The table must exist before the index, so the two statements run in this order. Calling this
     * twice throws, because neither statement uses IF NOT EXISTS.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(channelTableSql());
        db.execSQL(channelIndexSql());
    }

    /**
     * The parameter order differs from the category schemas. appIdentifier sets
     * channel_app_identifier, companyIdentifier sets channel_company_identifier, and companyId sets
     * the channel_company default, e.g. 3 gives "INTEGER  DEFAULT 3".
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase db, String appIdentifier, String companyIdentifier, int companyId) {
        // The four ALTER statements run one by one, with no transaction in this method. If the
        // third fails, channel_company and channel_company_identifier stay added, and calling
        // again fails on the first statement.
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_company +
                        " INTEGER  DEFAULT " +
                        companyId
        );
        // sqlEscapeString quotes the identifier and doubles inner single quotes; for example, o'k
        // becomes 'o''k'.
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_company_identifier +
                        " TEXT  DEFAULT " +
                        DatabaseUtils.sqlEscapeString(companyIdentifier)

        );
        // Existing rows get the literal 1581319941, while channelTableSql gives the same column a
        // default of 0.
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
     * Runs the same two statements as the Android overload. Only table creation has a SQLCipher
     * variant; every add method takes the Android SQLiteDatabase.
     */
    public static void createTable(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL(channelTableSql());
        db.execSQL(channelIndexSql());
    }

    /**
     * Adds channel_page_line_count with default 0, so existing rows read 0 until they are
     * rewritten.
     */
    public static void addPageLineCountColumn(SQLiteDatabase db) {
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_page_line +
                        " INTEGER DEFAULT 0");
    }

    /**
     * Runs six independent ALTER statements; a failure partway leaves the earlier columns in
     * place, and a repeat call then fails on in_page.
     */
    public static void addPageLayoutColumns(SQLiteDatabase db) {
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_in_page +
                        " INTEGER DEFAULT 0");
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_top_split +
                        " INTEGER DEFAULT 0");
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_model_pc +
                        " INTEGER DEFAULT 0");
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_model_phone +
                        " INTEGER DEFAULT 0");
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_color_phone +
                        " INTEGER DEFAULT 0");
        // logo_phone is the only text column in this group, so its default is '' instead of 0.
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_logo_phone +
                        " TEXT DEFAULT ''");
    }

    /**
     * A single-column upgrade; on a table that already has picture_position, execSQL throws.
     */
    public static void addPicturePositionColumn(SQLiteDatabase db) {
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_picture_position +
                        " INTEGER DEFAULT 0");
    }

    /**
     * Adds the second name and the top-split columns. channel_inside_split belongs to this group,
     * while its phone, pad and pad-land variants come from addViewColumns.
     */
    public static void addSplitColumns(SQLiteDatabase db) {
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_second_name +
                        " TEXT DEFAULT ''");
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_inside_split +
                        " INTEGER DEFAULT 0");
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_top_split_phone +
                        " INTEGER DEFAULT 0");
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_top_split_pad +
                        " INTEGER DEFAULT 0");
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_top_split_pad_land +
                        " INTEGER DEFAULT 0");
    }

    /**
     * Despite the name, the first three statements add the inside-split variants; the view count,
     * its status and the show style follow. Order matters only in that each column must not exist
     * yet.
     */
    public static void addViewColumns(SQLiteDatabase db) {
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_inside_split_phone +
                        " INTEGER DEFAULT 0");
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_inside_split_pad +
                        " INTEGER DEFAULT 0");
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_inside_split_pad_land +
                        " INTEGER DEFAULT 0");

        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_view_count +
                        " INTEGER DEFAULT 0");
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_view_count_status +
                        " INTEGER DEFAULT 0");
        db.execSQL(
                "ALTER TABLE " +
                        tbl_name +
                        " ADD " +
                        col_show_style +
                        " INTEGER DEFAULT 0");
    }
}
