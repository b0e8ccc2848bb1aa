package com.bravano.vvportal.worker;

import com.bravano.vvportal.database.access.core.AppDatabase;

public class ChannelNameWorker {
    /**
     * Copies the names of one app's channels into series_channel_name, keyed by channel id. A
     * failure is passed on to the caller.
     */
    public static void migrateChannelNames(AppDatabase db, int appId) {
        db.getWritableDatabase().execSQL(
                "INSERT INTO series_channel_name(page_id,target_app_id,name_text) " +
                        "SELECT channel_id,?,channel_name FROM channel WHERE channel_app_id=?",
                new Object[]{appId, appId});
    }
}
