/*
 * Saves logged-in accounts to a local SQLite table, one row per uid with username, phone and
 * password. insertAccountInfo writes a row from an AccountInfoEntity, an immutable holder, and
 * closes the helper afterward.
 */
package com.telbeno.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;


/**
 * 本地保存登录过的账号
 */
public class MrUserInfoDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "telbeno_user.db";
    private static final String TABLE = "account_info";

    public MrUserInfoDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // uid is the primary key, so saving the same account twice leaves one row.
        db.execSQL("CREATE TABLE " + TABLE + " (uid TEXT PRIMARY KEY, username TEXT, phone TEXT, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 按 uid 插入或更新
     */
    public void insertAccountInfo(AccountInfoEntity entity) {
        ContentValues values = new ContentValues();
        values.put("uid", entity.getUid());
        values.put("username", entity.getUsername());
        values.put("phone", entity.getPhone());
        values.put("password", entity.getPassword());
        // finally closes the helper even when opening or inserting throws.
        try {
            // REPLACE removes the old row for this uid and writes a new one, so every column comes
            // from entity, nulls included.
            getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            close();
        }
    }

    /**
     * Immutable holder whose four values map one to one onto the table's columns.
     */
    public static class AccountInfoEntity {
        private final String uid;
        private final String username;
        private final String phone;
        private final String password;

        public AccountInfoEntity(String uid, String username, String phone, String password) {
            this.uid = uid;
            this.username = username;
            this.phone = phone;
            this.password = password;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getPassword() {
            return password;
        }
    }
}
