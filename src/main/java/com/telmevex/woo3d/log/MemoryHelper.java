/*
 * Lazily created singleton that reads memory figures from the ActivityManager into two public
 * fields. createSingleton must run before getInstance, which otherwise throws; later
 * createSingleton calls keep the first instance. The fields change only when refresh() is called.
 */
package com.telmevex.woo3d.log;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;

public class MemoryHelper {
    private static MemoryHelper instance;

    /**
     * The per-app memory class, in MB; stays 0 until the first refresh.
     */
    public float memoryClass;
    /**
     * Available system memory in whole MB, as of the last refresh.
     */
    public float availableMemMb;

    private ActivityManager activityManager;
    private MemoryInfo memoryInfo = new MemoryInfo();

    public static MemoryHelper getInstance() {
        if (instance == null) {
            throw new RuntimeException("先调用MemoryHelper.CreateSingleton进行初始化！");
        }
        return instance;
    }

    public static void createSingleton(Context context) {
        if (instance == null) {
            instance = new MemoryHelper(context);
        }
    }

    private MemoryHelper(Context context) {
        activityManager = (ActivityManager) 
                context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private void readMemoryClass() {
        // Read only while still 0, so the first successful read is cached for later refreshes.
        if (memoryClass == 0) {
            memoryClass = activityManager.getMemoryClass();
        }
    }

    private void readMemoryInfo() {
        activityManager.getMemoryInfo(memoryInfo);
        // Shifting right by 20 divides bytes by 1,048,576, dropping the remainder; 536,870,912
        // bytes gives 512.
        availableMemMb = memoryInfo.availMem >> 20;
    }
    
    public void refresh() {
        readMemoryClass();
        readMemoryInfo();
    }
}
