/*
 * Abstract Service that shows a floating overlay view and refreshes it from a background thread. A
 * start intent with no action builds the layout, adds the view, loads strings, creates the handler
 * and starts a DebugLoopTask. A "close" intent clears running and stops the service, after which
 * the loop posts the view's removal to the handler. Subclasses supply the layout, position, size,
 * gravity, interval, labels and per-tick update.
 */
package com.telmevex.car.debug;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.telmevex.woo3d.log.Logger;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public abstract class DebugService extends Service {

    /**
     * Overlay inflated in initLayout, added in addView2 and removed by RemoveViewTask.
     */
    protected View view;
    /**
     * Created on the thread that runs onStartCommand; the loop thread posts UI work here.
     */
    protected Handler handler;
    /**
     * Two fixed decimals with half-up rounding, e.g. 7 gives "7.00" and 0.5 gives "0.50".
     */
    protected DecimalFormat format;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Set by the first start, cleared by close, and polled by the loop thread.
     */
    boolean running;

    /**
     * If the service isn't running, startService creates it, and the close branch then stops it at
     * once.
     */
    public static void stop(Context context, Class xClass) {
        Logger.info("disable debug window");
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), xClass);
        intent.setAction("close");
        context.startService(intent);
        Logger.info("send msg to stop service");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("debug window on create");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("debug window onStartCommand");
        // 启动服务会先进入
        if (intent == null || intent.getAction() == null) {
            // The guard keeps a repeated start from adding a second view or loop thread.
            if (!running) {
                running = true;
                // initLayout must run before addView2, which adds the view with the layoutParams
                // built there.
                initLayout();
                addView2();
                loadStrings();
                // The handler must exist before the thread starts, because the first update may
                // already post to it.
                handler = new Handler();
                startThread();
            }
        } else if (intent.getAction().equals("close")) {
            running = false;
            Logger.info("stop service");
            stopSelf();
        }

        // The system won't recreate the service on its own after killing it.
        return Service.START_NOT_STICKY;
    }

    abstract int getGravity();

    protected abstract int getLayoutId();

    protected abstract int getX();

    protected abstract int getY();

    protected abstract int getWidth();

    protected abstract int getHeight();

    /**
     * Runs on the loop thread, so view changes must be posted to the handler.
     */
    protected abstract void update();

    /**
     * Called once per start, after the view is added and before the loop begins.
     */
    protected abstract void loadStrings();

    /**
     * Value passed to ThreadUtil.sleep between two updates.
     */
    abstract long getInterval();

    /**
     * Sends an action-less intent, which takes the start branch of onStartCommand.
     */
    public static void start2(Context context, Class xClass) {
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), xClass);
        context.startService(intent);
    }

    // 供更新线程结束时移除窗口
    static void requestRemoveView(DebugService service) {
        service.removeView();
    }

    /**
     * Called from the loop thread, so the window-manager removal is handed to the handler's
     * thread.
     */
    private void removeView() {
        // 在handler中执行
        handler.post(new RemoveViewTask(this));
    }

    private void addView2() {
        // "window" is the value of Context.WINDOW_SERVICE.
        WindowManager wm = (WindowManager) (getApplicationContext().getSystemService("window"));
        wm.addView(view, layoutParams);
        // 格式化
        format = new DecimalFormat("####0.00");
        format.setRoundingMode(RoundingMode.HALF_UP);
    }

    private void initLayout() {
        // Inflated without a parent; its size comes from layoutParams instead.
        view = LayoutInflater.from(getApplicationContext()).inflate(getLayoutId(), null);
        // view响应事件开关
        view.setEnabled(false);
        /** 窗口属性 **/
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // A system window type places the overlay above application windows.
        layoutParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
        // 位置
        layoutParams.gravity = getGravity();
        // 可触摸 不获取焦点的属性设置
        layoutParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE; // Window flag: this
        // window can never
        // receive keys.
        layoutParams.flags |= LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // 横屏
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;// Specified
        // orientation
        // value
        // of
        // landscape.
        layoutParams.x = getX();
        // x and y are offsets from the edge chosen by the gravity.
        layoutParams.y = getY();
        layoutParams.width = getWidth();
        layoutParams.height = getHeight();
    }

    private void startThread() {
        Thread t = new Thread(new DebugLoopTask(this));
        t.start();
    }

}
