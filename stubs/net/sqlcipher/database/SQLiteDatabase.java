/*
 * Stand-in for SQLCipher for Android's SQLiteDatabase, whose native SQLite cannot load on the JVM.
 * It runs the statements on Android's own SQLite at the given path and encrypts nothing: the
 * password is taken and not used.
 */
package net.sqlcipher.database;

public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, String password) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null));
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }
}
