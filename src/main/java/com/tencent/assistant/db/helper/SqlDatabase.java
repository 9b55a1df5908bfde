/*
 * Wraps the one SQLiteDatabase that DbConnection opens and forwards each call unchanged, so
 * results and exceptions are those of the Android API: insert gives the new row id or -1, and
 * update and delete give the number of rows affected.
 */
package com.tencent.assistant.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * The calls the tables make on the SDK's SQLiteDatabase.
 */
public final class SqlDatabase {
    private final SQLiteDatabase db;

    /**
     * Package-private, so only DbConnection in this package builds one, over its helper's writable
     * database.
     */
    SqlDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /**
     * limit is SQL LIMIT text, e.g. "10", or "20,10" for 10 rows after skipping 20.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /** A raw SQL query. */
    public Cursor query(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    /**
     * Pair this with endTransaction in a finally block; the changes commit only if
     * setTransactionSuccessful was called before endTransaction.
     */
    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public SQLiteStatement compileStatement(String sql) {
        return db.compileStatement(sql);
    }
}
