/*
 * Persists two records in a SQLite table keyed by record id. Each store instance reloads both into
 * the static fields, resetting them to defaults first. Callers change the statics and then call
 * save with a record id, which serializes that record from the statics and replaces its row. The
 * mobile account list is stored as rows joined by ";", with the number and key of each row joined
 * by ",".
 */
package com.android.dazhihui.trade;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The records the app keeps across restarts, in a small database: the registered mobile accounts
 * (record 10) and the timeout protection minutes (record 20). A new store loads them into the
 * static fields; save writes one record back.
 */
public class MobileAccountStore {
    public static final int MOBILE_ACCOUNTS = 10;
    public static final int PROTECTOR = 20;
    /** One row per registered mobile account: the number and the key the sign-in service gave. */
    public static String[][] mobileAccounts = new String[0][];
    /** Idle minutes after which the trade session ends; 0 never. */
    public static int protectorSetting = 0;

    private final SQLiteDatabase database;

    public MobileAccountStore(Context context) {
        // The table is created on first open. Version 1 has no upgrade step.
        this.database = new SQLiteOpenHelper(context, "records.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE records (id INTEGER PRIMARY KEY, data TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        // Resetting before the loop leaves the defaults in place when a record is absent.
        mobileAccounts = new String[0][];
        protectorSetting = 0;
        Cursor cursor = this.database.rawQuery("SELECT id, data FROM records", null);
        while (cursor.moveToNext()) {
            if (cursor.getInt(0) == MOBILE_ACCOUNTS) {
                // Example: "a,k1;b,k2" loads as {{"a","k1"},{"b","k2"}}.
                String[] rows = cursor.getString(1).split(";");
                mobileAccounts = new String[rows.length][];
                for (int i = 0; i < rows.length; i++) {
                    mobileAccounts[i] = rows[i].split(",");
                }
            } else if (cursor.getInt(0) == PROTECTOR) {
                // Stored by save as a decimal string.
                protectorSetting = Integer.parseInt(cursor.getString(1));
            }
        }
        cursor.close();
    }

    /** Keeps a newly registered mobile account as the first one. */
    public static void addAccount(Context context, String mobile, String key) {
        // Opening the store reloads mobileAccounts from the database. The new account is therefore
        // prepended to the saved list, and unsaved in-memory changes are replaced.
        MobileAccountStore store = new MobileAccountStore(context);
        String[][] accounts = new String[mobileAccounts.length + 1][];
        accounts[0] = new String[] { mobile, key };
        System.arraycopy(mobileAccounts, 0, accounts, 1, mobileAccounts.length);
        mobileAccounts = accounts;
        store.save(MOBILE_ACCOUNTS);
        store.close();
    }

    /**
     * Any record id other than PROTECTOR writes the account list.
     */
    public void save(int record) {
        StringBuilder data = new StringBuilder();
        if (record == PROTECTOR) {
            data.append(protectorSetting);
        } else {
            for (String[] account : mobileAccounts) {
                // The separator goes only between rows, so two accounts give "a,k1;b,k2".
                data.append(data.length() > 0 ? ";" : "").append(account[0]).append(',').append(account[1]);
            }
        }
        // INSERT OR REPLACE on the primary key keeps one row per record.
        this.database.execSQL("INSERT OR REPLACE INTO records (id, data) VALUES (?, ?)",
                new Object[] { record, data.toString() });
    }

    public void close() {
        this.database.close();
    }
}
