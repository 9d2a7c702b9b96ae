/*
 * Background thread that shows the crash report from its CrashHandler in a dialog that cannot be
 * cancelled and whose only button exits the process. Because the thread is not the main thread, it
 * prepares its own Looper before building the dialog and then loops. The loop keeps the thread
 * running until exit. Any exception while doing so is logged and ends the process.
 */
package com.telmevex.woo3d.log;

import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.os.Looper;
import android.view.WindowManager;

class CrashReportThread extends Thread{
    final CrashHandler handler;
    
    CrashReportThread(CrashHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void run(){
        try{
            // Building and showing a dialog on this thread needs a Looper on it.
            Looper.prepare();
            
            Dialog dialog = 
                new Builder(handler.context).setTitle("很抱歉，游戏崩溃了:")
                .setCancelable(false).setMessage(handler.report)
                .setNeutralButton("灭了它！", new ExitClickListener(this))
                .create();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // 使用系统级窗口类型显示对话框
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            dialog.getWindow().setAttributes(lp);
            
            dialog.show();
            // Blocks here, serving the dialog, until the button calls System.exit.
            Looper.loop();
        }
        catch(Exception ex){
            Logger.error("异常捕捉器本身异常！");
            ex.printStackTrace();
            // Without this the crashed process could stay alive with no report shown.
            System.exit(0);
        }
    }
}
