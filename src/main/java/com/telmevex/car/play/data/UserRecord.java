/*
 * Singleton over the private "UserRecord" SharedPreferences file. Creating it reads the stored
 * "totalPay" integer into a static field, which is 0 when the key is absent.
 */
package com.telmevex.car.play.data;

import android.content.Context;
import android.content.SharedPreferences;

public class UserRecord {
    private SharedPreferences prefs;
    private static UserRecord instance;

    private static int totalPay;

    private UserRecord(Context ctx) {
        prefs = ctx.getSharedPreferences("UserRecord", Context.MODE_PRIVATE);
        loadTotalPay();
    }

    /**
     * The Context is used only on the first call. Later calls return the same instance, whatever
     * context they pass.
     */
    public static UserRecord getInstance(Context ctx) {
        if (instance == null) {
            instance = new UserRecord(ctx);
        }
        return instance;
    }

    private void loadTotalPay() {
        totalPay = prefs.getInt("totalPay", 0);
    }
}
