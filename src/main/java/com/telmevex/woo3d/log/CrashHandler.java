/*
 * Uncaught-exception handler that walks the exception to its innermost cause and lets an optional
 * listener see that cause. It then builds a plain-text report of the cause's class name, message
 * and stack frames. The report is stored in a field that a CrashReportThread, started at the end,
 * reads for its dialog; since it is written before start(), the new thread sees the finished text.
 */
package com.telmevex.woo3d.log;

import java.lang.Thread.UncaughtExceptionHandler;

import android.content.Context;

/**
 * 捕获未处理的异常，并弹出崩溃报告对话框
 */
public class CrashHandler implements UncaughtExceptionHandler {
    Context context;
    String report;

    private CrashListener listener;

    public CrashHandler(Context context) {
        this.context = context;
    }

    public void setListener(CrashListener listener) {
        this.listener = listener;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        // Each step moves ex one cause deeper, so the loop ends with ex as the innermost cause;
        // the listener and the report both use it.
        for(Throwable cause = ex.getCause(); cause != null; cause= ex.getCause()) {
            ex = cause;
        }
        
        if(listener != null) {
            listener.onCrash(context, ex);
        }

        StackTraceElement[] stack = ex.getStackTrace();
        String cause = ex.getMessage();
        // Class.toString() yields "class java.lang.IllegalStateException", so dropping "class "
        // leaves the plain class name.
        String name = ex.getClass().toString().replace("class ", "");
        
        // Example: "java.lang.IllegalStateException: bad state\n" followed by one stack frame per
        // line; a null message gives "java.lang.IllegalStateException: \n".
        report = name + ": " + (cause == null ? "" : cause) + "\n";
        for(StackTraceElement ste:stack) {
            report += ste.toString() + "\n";
        }
        
        (new CrashReportThread(this)).start();
    }
}
