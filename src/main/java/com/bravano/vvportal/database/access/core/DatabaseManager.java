package com.bravano.vvportal.database.access.core;

import android.content.Context;

/**
 * Shares one AppDatabase between callers. Each openDatabase is matched by a closeDatabase, and the
 * database is closed when the last caller closes it.
 */
public class DatabaseManager {
    private static DatabaseManager instance;

    private final AppDatabase appDatabase;
    private int openCounter;

    private DatabaseManager(AppDatabase appDatabase) {
        this.appDatabase = appDatabase;
    }

    /**
     * Called once, at the app's start, with the application context.
     */
    public static synchronized void initializeInstance(Context context) {
        instance = new DatabaseManager(new AppDatabase(context));
    }

    public static synchronized DatabaseManager getInstance() {
        return instance;
    }

    public synchronized AppDatabase openDatabase() {
        if (openCounter == 0) {
            appDatabase.getWritableDatabase();
        }
        openCounter++;
        return appDatabase;
    }

    public synchronized void closeDatabase() {
        openCounter--;
        if (openCounter == 0) {
            appDatabase.close();
        }
    }
}
