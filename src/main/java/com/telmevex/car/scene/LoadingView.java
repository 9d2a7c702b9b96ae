/*
 * Singleton that shows a full-screen loading dialog with a random tip, a progress bar and a
 * percentage text. showAsync and setProgress post work to the RaceActivity decor view, so
 * showDialog and each ProgressUpdater run on the UI thread in the order posted. showAsync must
 * therefore come before any setProgress, because ProgressUpdater uses the views that showDialog
 * looks up. dismiss closes the dialog and clears the singleton, so the next createSingleton builds
 * a fresh instance with a new tip.
 */
package com.telmevex.car.scene;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telmevex.woo3d.math.RandomUtil;
import com.telmevex.car.constants.GameConstants;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.view2d.dialog.BlockingDialog;
import com.telmevex.car.view2d.dialog.LoadingDialogHelper;
import com.telmevex.car.view2d.util.ProgressBarView;
import com.telmevex.gui.customview.TextView2;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.log.DebugLog;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.ResourceLocation;
import com.telmevex.woo3d.resource.XmlConfig;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.NodeList;

public class LoadingView {
	private static LoadingView instance;
	private BlockingDialog dialog;
	ProgressBarView progressBar;
	TextView2 loadingInfoText;

	/**
	 * Chosen once when the instance is built, which needs RaceActivity to exist at that moment.
	 */
	private String tipText = randomTip(); // 提示文本
	private LoadingView() {
	}

	public static void createSingleton() {
		if (instance == null) {
			instance = new LoadingView();
		}
	}

	public static LoadingView getInstance() {
		if (instance == null) {
			throw new RuntimeException("should call Loading.createSingleton() first!");
		}
		return instance;
	}

	/** 生成随机加载提示 */
	private String randomTip() {
		RaceActivity activity = GameManager.getInstance().getRaceActivity();
		ResourceLocation xmlLocation = Res.createRequest("record/loadingTips.xml");
		InputStream xmlInputStream = Res.openStream(activity, xmlLocation.path, xmlLocation.loadType);
		// Tips are the tip elements under the XML root; one index is drawn at random and its text
		// is returned after the stream is closed.
		NodeList tipNode = new XmlConfig(xmlInputStream).getRoot().getElementsByTagName("tip");
		
		int tips = RandomUtil.nextInt(tipNode.getLength() -1);
		try {
			xmlInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tipNode.item(tips).getTextContent();
	}

	/**
	 * 显示对话框
	 */
	final void showDialog() {
		int width = GameConstants.screenWidth;
		int height = GameConstants.screenHeight;
		WindowManager.LayoutParams attr = new WindowManager.LayoutParams();
		attr.width = width;
		attr.height = height;
		// The window covers the stored screen size, full-screen, and keeps the screen on while
		// loading.
		attr.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

		RaceActivity activity = GameManager.getInstance().getRaceActivity();
		LoadingDialogHelper helper = new LoadingDialogHelper(activity);
		dialog = helper.createDialog();
		Window window = dialog.getWindow();
		window.setAttributes(attr);

		TextView2 tipTextView = (TextView2) helper.getView().findViewById(R.id.loadingTipText);
		tipTextView.setText(tipText);
		
		// progressBar and loadingInfoText are looked up after show, and ProgressUpdater tasks
		// posted later depend on them being set.
		dialog.show();

		progressBar = (ProgressBarView) helper.getView().findViewById(R.id.progressBarView);
		loadingInfoText = (TextView2) helper.getView().findViewById(R.id.loadingInfo);

		DebugLog.log("view2d", "show loading view");
	}

	/**
	 * 设置加载进度
	 * 
	 * @param progress
	 *            加载的百分比
	 */
	public void setProgress(final int progress) {
		RaceActivity activity = GameManager.getInstance().getRaceActivity();
		View window = activity.getWindow().getDecorView();
		Runnable r = new ProgressUpdater(this, progress);
		// Posted rather than applied directly so that the view change runs on the UI thread; the
		// value reaches ProgressUpdater unchanged.
		window.post(r);
	}

	/**
	 * 关闭对话框
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
		progressBar = null;
		loadingInfoText = null;
		dialog = null;
		// Clearing instance makes getInstance throw until createSingleton is called again.
		instance = null;
		DebugLog.log("view2d", "close loading view");
	}

	/**
	 * 异步显示对话框
	 */
	public void showAsync() {
		RaceActivity activity = GameManager.getInstance().getRaceActivity();
		View window = activity.getWindow().getDecorView();
		Runnable action = new DialogShowTask(this);
		window.post(action);
	}
}
