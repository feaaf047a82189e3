/*
 * Stores placed orders in a local SQLite table keyed by order number, with the user id alongside.
 * insertPayOrder adds or replaces a row, queryPayOrders lists every stored order number, and
 * deletePayOrder removes one; MrPayOrderStatusHandler drives the last two. Each method closes the
 * helper after its single operation, so the next call opens the database again.
 */
package com.telbeno.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存已下单的订单，供 MrPayOrderStatusHandler 查询支付状态
 */
public class MrPayOrderDBHandler extends SQLiteOpenHelper {
    private static final String TABLE = "pay_order";

    public MrPayOrderDBHandler(Context context) {
        super(context, "telbeno_pay_order.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // cno is the primary key, so one order never has two rows.
        db.execSQL("CREATE TABLE " + TABLE + " (cno TEXT PRIMARY KEY, userid TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertPayOrder(PayOrderEntity order) {
        ContentValues values = new ContentValues();
        values.put("cno", order.cno);
        values.put("userid", order.userid);
        // Inserting an order number that already exists replaces its row, so the user id becomes
        // the new one.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        close();
    }

    /**
     * @return 所有未确认支付的订单号
     */
    public List<String> queryPayOrders() {
        List<String> cnos = new ArrayList<>();
        // No selection or ordering: every stored row comes back, in whatever order SQLite yields.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"cno"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            cnos.add(cursor.getString(0));
        }
        cursor.close();
        close();
        return cnos;
    }

    public void deletePayOrder(String cno) {
        getWritableDatabase().delete(TABLE, "cno=?", new String[]{cno});
        close();
    }

    /**
     * Holder for one row; the outer class reads its private fields directly.
     */
    public static class PayOrderEntity {
        private final String userid;
        private final String cno;

        public PayOrderEntity(String userid, String cno) {
            this.userid = userid;
            this.cno = cno;
        }
    }
}
