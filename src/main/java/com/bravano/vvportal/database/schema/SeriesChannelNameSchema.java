/*
 * Creates the series_channel_name table and its index, and starts a one-off migration of channel
 * names on an RxJava io thread.
 */
package com.bravano.vvportal.database.schema;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.access.core.AppDatabase;
import com.bravano.vvportal.database.access.core.DatabaseManager;
import com.bravano.vvportal.logs.LogTool;
import com.bravano.vvportal.worker.ChannelNameWorker;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class SeriesChannelNameSchema {
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE series_channel_name(page_id INTEGER DEFAULT 0,target_app_id INTEGER DEFAULT 0,name_text TEXT DEFAULT '')");
        // The index on page_id then target_app_id serves lookups by page and app together, or by
        // page alone.
        db.execSQL("CREATE INDEX tbl_series_channel_name_pi_tai ON series_channel_name(page_id,target_app_id)");
    }

    // 在后台线程执行，结束后关闭数据库
    @SuppressLint("CheckResult")
    public static void migrateChannelNamesAsync() {
        Completable.create(emitter -> {
            // This open is paired with closeDatabase in finally, so the database is released
            // whether the migration returns or throws.
            AppDatabase db = DatabaseManager.getInstance().openDatabase();
            try {
                ChannelNameWorker.migrateChannelNames(db, 1581319941);
            } catch (Exception e) {
                // Errors are caught and logged inside the task, so they never reach the error
                // callback given to subscribe.
                LogTool.logError(e);
            } finally {
                DatabaseManager.getInstance().closeDatabase();
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {}, LogTool::logError);
    }
}
