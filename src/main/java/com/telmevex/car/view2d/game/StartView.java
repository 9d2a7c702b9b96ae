/*
 * Plays the pre-race countdown (3, 2, 1, GO) as a transparent overlay above the race view, drawn
 * by a background thread that surfaceCreated starts. run advances elapsed in 30 ms steps and picks
 * the stage image from elapsed / stageDuration. It then calls drawStarFrame, which paints the
 * zooming stage image, two sliding lights and black border bars. Entering GO triggers sounds and
 * handler messages. When the loop ends, a StartViewFinisher is posted to the UI thread, and
 * fastMode shortens the stages and skips the lights and borders.
 */
package com.telmevex.car.view2d.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.telmevex.woo3d.math.RandomUtil;
import com.telmevex.car.main.ActivityLifecycleLogger;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.gui.customview.ScaleUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.ResourceMusicPlayer;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.log.DebugLog;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.util.ThreadUtil;

public class StartView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {

	/**
	 * Frame step in ms: each iteration sleeps this long and then adds it to elapsed, so draw time
	 * is not counted.
	 */
	private static final int ANIM_INTERVAL = 30;

	private SurfaceHolder surfaceHolder;
	/**
	 * When set, stages last 750 ms instead of 1000, and the lights and border bars are not drawn.
	 */
	public boolean fastMode;
	private float screenWidth;
	private float screenHeight;

	private Paint blackPaint;

	private Paint paint;

	private Bitmap[] starBitmaps;
	private Bitmap[] lightBitmaps;
	private boolean bordersMeasured;

	/**
	 * Index of the stage already handled in run; -1 means none, so the first frame of a stage
	 * triggers its one-time actions.
	 */
	private int currentStar;
	private Matrix matrix;

	/**
	 * True while a countdown thread runs, so surfaceCreated does not start a second one when the
	 * surface is recreated.
	 */
	boolean started;
	/**
	 * Milliseconds since the countdown began; for example 2100 / 1000 gives stage 2, the "1"
	 * image.
	 */
	private int elapsed;
	public long stageDuration;
	/**
	 * Border bar heights as fractions of screenHeight, 0.1 until measured from the layout.
	 */
	private float topBorderRatio, bottomBorderRatio;
	public boolean starVisible;

	public StartView(Activity activity) {
		super(activity);
		currentStar = -1;
		started = false;
		elapsed = 0;
		topBorderRatio = 0.1f;
		bottomBorderRatio = 0.1f;
		starVisible = false;
		stageDuration = 1000;
		initView(activity);
	}

	/**
	 * Blocks the drawing thread on the StartView.class monitor while RaceActivity is paused, until
	 * another thread notifies it; the flag is checked once, and an interrupt only logs.
	 */
	private void waitForRaceActivity() {
		if (RaceActivity.paused) {
			synchronized (StartView.class) {
				DebugLog.log("view2d", "wait RaceActivity");
				try {
					StartView.class.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void initView(Activity activity) {
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		paint = new Paint();
		screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
		blackPaint = new Paint();
		blackPaint.setColor(Color.BLACK);
		bordersMeasured = false;
		fastMode = false;
		float diff;
		// Swaps the values so screenWidth is always the longer side.
		if (screenWidth < screenHeight) {
			DebugLog.log("view2d", "start view width < height");
			diff = screenHeight;
			screenHeight = screenWidth;
			screenWidth = diff;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Keeps the raw pixel size; scaling is applied later through the ScaleUtil factors in the
		// matrix.
		options.inScaled = false;
		// Index equals stage, so stage 0 shows 3 and stage 3 shows GO.
		starBitmaps = new Bitmap[4];
		starBitmaps[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.game_star_3, options);
		starBitmaps[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.game_star_2, options);
		starBitmaps[2] = BitmapFactory.decodeResource(getResources(),
				R.drawable.game_star_1, options);
		starBitmaps[3] = BitmapFactory.decodeResource(getResources(),
				R.drawable.game_star_go, options);
		lightBitmaps = new Bitmap[2];
		lightBitmaps[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.game_start_light_2, options);
		lightBitmaps[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.game_start_light_1, options);
		// Transparent format plus on-top ordering lets the countdown show over the view below it.
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		setZOrderOnTop(true);
		matrix = new Matrix();
	}

	private void drawBorders(Canvas canvas, float ratio) {
		if (fastMode) {
			return;
		}
		// Reads the layout's border image heights once; a missing view keeps the 0.1 default.
		if (!bordersMeasured) {
			RaceActivity activity = GameManager.getInstance().getRaceActivity();
			ImageView imageView = (ImageView) activity
					.findViewById(R.id.top_border_image);
			if (imageView != null) {
				topBorderRatio = imageView.getHeight() / screenHeight;
			}
			imageView = (ImageView) activity
					.findViewById(R.id.bottom_border_image);
			if (imageView != null) {
				bottomBorderRatio = imageView.getHeight() / screenHeight;
			}
			bordersMeasured = true;
		}

		if (ratio < 0) {
			ratio = 0;
		}
		if (ratio >= 1) {
			ratio = 1;
		}
		// Example: topBorderRatio 0.1, screenHeight 720 and ratio 0.5 give a 36 px top bar; the
		// bottom bar mirrors it from the bottom edge.
		canvas.drawRect(0, 0, screenWidth, screenHeight * topBorderRatio
				* (1 - ratio), blackPaint);
		canvas.drawRect(0, screenHeight * (1 - bottomBorderRatio + bottomBorderRatio * ratio), screenWidth,
				screenHeight, blackPaint);
	}

	/**
	 * Returns false without drawing when lockCanvas gives null, so run can retry that frame.
	 */
	private boolean drawStarFrame(Bitmap starBitmap, float ratio) {
		boolean success = false;
		Canvas canvas = surfaceHolder.lockCanvas();
		if (canvas == null) {
			return success;
		}
		// Clears the whole surface to transparent, then switches to SRC so each bitmap replaces
		// pixels instead of blending.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPaint(paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

		matrix.reset();
		float w = ScaleUtil.getWidthScale(getContext());
		float h = ScaleUtil.getHeightScale(getContext());

		// Falls from 1 at the start of each stage toward 0 at its end.
		float fade = 1.0f - ((float) (elapsed % stageDuration) / (float) stageDuration);
		float freePercent = 0.1f;

		matrix.reset();
		if (!fastMode) {
			// With phase p = (elapsed % stageDuration) / stageDuration, a = (2p - 0.5) * PI/2;
			// wave, the sin/cos ratio squared with its sign kept, gives delta = 0.5 * (1 + wave),
			// so wave 0 centres the lights. Light 1 sits below the image and moves with delta;
			// light 0 sits above and moves the opposite way.
			float a = ((float) (elapsed % stageDuration) * 2 / (float) stageDuration - 0.5f)
					* (float) Math.PI * 0.5f;
			float wave = RandomUtil.sin(a) / RandomUtil.cos(a);
			wave = ((wave>0)?(wave*wave):(wave*wave*(-1f)));
			float delta = 0.5f * (1+wave);
			float x = screenWidth * delta;
			float x2 = screenWidth * delta;

			paint.setAlpha(255);

			matrix.postScale(w, h);
			matrix.postTranslate(x + screenWidth * -freePercent, (screenHeight+starBitmap.getHeight()*h)/2f);
			
			//绘制红绿灯
			canvas.drawBitmap(lightBitmaps[1], matrix, paint);

			matrix.reset();
			matrix.postScale(w, h);
			matrix.postTranslate(
					screenWidth * (1f - freePercent) - x2,
					(screenHeight - starBitmap.getHeight() * h)
							/ 2 - lightBitmaps[0].getHeight() * h);
			
			//绘制绿灯
			canvas.drawBitmap(lightBitmaps[0], matrix, paint);

			matrix.reset();
		}
		float scale = 1f;
		// In the first 10% of a stage the image fades in and shrinks: fade 1 gives alpha 0 and
		// scale 3, fade 0.95 gives alpha 127 and scale 2, and from fade 0.9 on it is opaque at
		// scale 1.
		if (fade > 0.9f) {
			paint.setAlpha((int) ((1f - fade) * 10 * 255f));
			scale += (fade - 0.9f) * 10 * 2;
		} else {
			paint.setAlpha(255);
		}

		matrix.postScale(w * scale, h * scale);
		matrix.postTranslate((screenWidth - w * starBitmap.getWidth()
				* scale) / 2,
				(screenHeight - scale * (h * starBitmap.getHeight())) / 2);
		
		//绘制星星
		canvas.drawBitmap(starBitmap, matrix, paint);
		//绘制边框，有显像管效果
		drawBorders(canvas, ratio);
		surfaceHolder.unlockCanvasAndPost(canvas);

		success = true;
		return success;
	}

	@Override
	public void run() {
		// fastMode must already be set when this thread starts.
		if(fastMode){
			stageDuration=750;
		}else{
			stageDuration=1000;
		}

		Message message = Message.obtain();
		message.what = 8;
		GameViewManager.getInstance().handler.sendMessage(message);

		//播放开始语音
		int voice;
		// Picks one of the two start voices from RandomUtil.randomInt(1).
		if (RandomUtil.randomInt(1) == 0) {
			voice = R.raw.voice_start_1;
		}else{
			voice = R.raw.voice_start_2;
		}
		SoundPlayer.getInstance().playSoundOnce(voice);

		elapsed = 0;
		// Runs through all four stages, 4000 ms at normal speed.
		while (elapsed < starBitmaps.length * stageDuration) {
			int star = (int) (elapsed / stageDuration);
			waitForRaceActivity();
			float ratio = (float) elapsed / (float) stageDuration;
			// Subtracting 2 keeps the border bars full for stages 0 and 1, shrinks them during
			// stage 2 and leaves them gone at GO.
			boolean success = drawStarFrame(starBitmaps[star], ratio - 2f);
			// Stage-entry actions run once per stage; only GO has any, after its first successful
			// frame.
			if (currentStar != star) {
				currentStar = star;
				starVisible = true;
				if (success) {
					switch (star) {
					case 3:
						starVisible = false;
						//播放go
						SoundPlayer.getInstance().playSound(R.raw.go, false);
						if (!ResourceMusicPlayer.getInstance().isPlaying()) {
							ActivityLifecycleLogger.playGameMusic();
						}
						// In this case StartViewFinisher skips resumeRace and checkStart.
						if (!fastMode
								&& GameViewManager.getInstance()
										.hasPassiveEquip()) {
							Message raceUiRefreshMessage = Message.obtain();
							raceUiRefreshMessage.what = 33;
							GameViewManager.getInstance().handler
									.sendMessage(raceUiRefreshMessage);
						}
						break;
					}
				} else {
					// On a failed draw, elapsed steps back one frame and the stage is forgotten,
					// so after the += below the same moment is retried and the GO actions are not
					// lost.
					elapsed -= ANIM_INTERVAL;
					currentStar = -1;
					if (elapsed < 0) {
						elapsed = 0;
					}
				}
			}
			ThreadUtil.sleep(ANIM_INTERVAL);
			elapsed += ANIM_INTERVAL;
		}
		// Clearing started lets a later surfaceCreated begin a new countdown.
		started = false;
		elapsed = 0;

		post(new StartViewFinisher(this));
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Logger.debug("startView surface changed!");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.debug("startView surface created!");

		Logger.debug("start startViewDrawingThread");
		// While a countdown runs, the recreated surface gets one frame of the current stage with
		// full bars, and the existing thread continues.
		if (started) {
			drawStarFrame(starBitmaps[(int)(elapsed/stageDuration)], 0);
		} else {
			started = true;
			new Thread(this).start();

		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.debug("startView surface destroyed!");
	}

}
