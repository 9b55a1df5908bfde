package com.tencent.assistant.db.helper;

import android.content.Context;

/**
 * Gives the SDK's one database connection, opened with the application context.
 */
public final class DbHelperFactory {
    private static DbConnection connection;

    public static synchronized DbConnection getConnection(Context context) {
        if (connection == null) {
            connection = new DbConnection(context.getApplicationContext());
        }
        return connection;
    }
}
