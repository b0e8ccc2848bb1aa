package com.bravano.vvportal.database.access.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravano.vvportal.database.schema.CategoryChildSchema;
import com.bravano.vvportal.database.schema.CategorySchema;
import com.bravano.vvportal.database.schema.ChannelSchema;
import com.bravano.vvportal.database.schema.RelWebUrlSeriesSchema;
import com.bravano.vvportal.database.schema.SeriesChannelNameSchema;
import com.bravano.vvportal.database.schema.SeriesSchema;

/**
 * The app's database file. A fresh install gets every table from the schema classes' createTable.
 */
public class AppDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "vvportal.db";
    public static final int DATABASE_VERSION = 1;

    public AppDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CategorySchema.createTable(db);
        CategoryChildSchema.createTable(db);
        ChannelSchema.createTable(db);
        RelWebUrlSeriesSchema.createTable(db);
        SeriesChannelNameSchema.createTable(db);
        SeriesSchema.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the first; there is nothing to upgrade from yet.
    }
}
