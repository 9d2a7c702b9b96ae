/*
 * Drives a GLSurfaceView frame loop. onSurfaceChanged builds the FrameBuffer and timer once per GL
 * context and marks the game running. Each onDrawFrame then advances logic, either inline or on a
 * LogicThread when i.ag is set, renders through renderFrame and asks the view for another frame.
 * pause and resume run on the main thread: they queue a task on the viewport and wait on the
 * GameController class monitor, which resumeLogic and RenderTask notify. The renderRequested flag
 * ties these paths together, because while it is set no frame is rendered.
 */
package com.telmevex.woo3d.components;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;
import com.threed.jpct.TextureManager;
import com.threed.jpct.i;
import com.threed.jpct.util.LensFlare;
import com.telmevex.woo3d.config.GameSettings;
import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.context.GameContextAware;
import com.telmevex.woo3d.context.GameController;
import com.telmevex.woo3d.context.GameTask;
import com.telmevex.woo3d.egl.GlCapabilities;
import com.telmevex.woo3d.game.GameListener;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.sync.DoubleBufferSync;
import com.telmevex.woo3d.util.Engine;
import com.telmevex.woo3d.util.FpsCounter;
import com.telmevex.woo3d.util.TextDrawer;
import com.telmevex.woo3d.util.ThreadUtil;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * To render game world.
 */
public final class GameRenderer implements GLSurfaceView.Renderer,
                                           GameController, GameContextAware{
	/**
	 * Set through setGameContext and cleared in destroyResources; surface callbacks and
	 * pause/resume reach it through getGameContext, so it must be set before the surface appears.
	 */
	GameContext gameContext;
	
    private GameListener frameListener;
	private final GLSurfaceView glView;
	/**
	 * Zero or less turns throttling off; frameIntervalMs is only read when this is positive.
	 */
	private int targetFps = 0;
	private FpsCounter frameTimer;
	/**
	 * stopLogicThread polls this every 10 ms and returns only once it is true.
	 */
	protected static boolean logicThreadStopped;
	boolean destroyed;
	/**
	 * Nanosecond time at which the last throttled frame ended; zero means no frame has been timed
	 * yet.
	 */
	private long lastFrameTime = 0;
	private boolean firstSurface = true;
	private LensFlare lensFlare;
	/**
	 * Milliseconds since the previous updateDeltaTime, passed to logic, world update and the FPS
	 * counter.
	 */
	private long deltaTimeMs;
	/**
	 * Zero makes the next updateDeltaTime start a new measurement; resetTimer zeroes it.
	 */
	private long lastTimeNs = 0L;
	private int frameIntervalMs;
	private GL10 gl;
    private GameLogic gameLogic;
	private FrameBuffer frameBuffer;
	private GameState gameState = GameState.STOPPED;
	/**
	 * While true, every rendered frame calls setupWorld before the world update.
	 */
	private boolean needsWorldSetup = true;
	/**
	 * Run-once callbacks are replaced by null instead of removed, so the list size stays stable
	 * and addRenderCallback can reuse the slot.
	 */
	private ArrayList beforeRenderList = new ArrayList(8);
	private boolean renderRequested;
	private LogicThread logicThread = null;
	/**
	 * Set by pauseLogic and cleared by resumeLogic; it suppresses inline logic updates and the
	 * frame listener.
	 */
	boolean paused;
	
	public GameRenderer(GLSurfaceView view, GameLogic gameLogic){
		this.gameLogic = gameLogic;
		this.glView = view;
		Logger.info("ZZH - Create game renderer");
	}

	/**
	 * If a render request was made earlier, flush it now to glView.
	 */
	final void flushRenderRequest() {
		if (renderRequested) {
			glView.requestRender();
			renderRequested = false;
		}
	}

	private void checkGlContext(GL10 newGl) {
		// A different GL10 object means a new context, so the old FrameBuffer is dropped and
		// onSurfaceChanged builds a new one.
		if (gl != newGl) {
			gl = newGl;
			if (frameBuffer != null) {
				Logger.info("GLContext changed, dispose framebuffer!");
				frameBuffer.c();
				frameBuffer = null;
			}
		}
	}	

	private void initFrameBuffer(GL10 gl, int width, int height) {
		Logger.info("initFrameBuffer: width: " + width + ", height: " + height);
		// Scaled sizes can reach zero, for example a width of 1 at renderScale 0.5 gives (int) 0.5
		// = 0.
		if(width <= 0 || height <= 0) {
			throw new RuntimeException("非法的viewPort参数：" + "width: " + width 
					+ ", height: " + height);
		} else {
			// On GLES 2 or higher the FrameBuffer is built without the GL10 object; below that the
			// passed gl is used.
			if (GlCapabilities.getGlEsVersion(getGameContext().getContext()) >= 2) {
				frameBuffer = new FrameBuffer(width, height);
				GlCapabilities.logGlInfo(getGameContext().getContext());
				GlCapabilities.logEnabledStates(getGameContext().getContext());
			}
			else {
				frameBuffer = new FrameBuffer(gl, width, height);
			}
		}
	}

	private void throttleFrame() {
		// Example: targetFps 30 gives frameIntervalMs 33; if 20 ms passed since lastFrameTime, the
		// thread sleeps 13 ms.
		if (targetFps > 0) { // frame rate throttling
			// The first throttled frame only records the time.
			if (lastFrameTime == 0) {
				lastFrameTime = System.nanoTime();
			} else {
				long now = System.nanoTime();
				long afterRender = (long)((now - lastFrameTime) * 1e-6);

				DebugUtils.checkTrue(afterRender > 0);
				if (afterRender < frameIntervalMs) {
					ThreadUtil.sleep(frameIntervalMs - afterRender);
				}
				// Taken after the sleep, so the next interval is measured from the end of this
				// frame.
				lastFrameTime = System.nanoTime();
			}
		}		
	}
	
	private void runBeforeRenderCallbacks() {
		// gameLogic.onRender always runs before the registered callbacks.
		gameLogic.onRender();
		int size = beforeRenderList.size();
		for (int i=0; i<size; i++) {
			RenderCallback cb = (RenderCallback) beforeRenderList.get(i);
			if (cb != null) {
				cb.beforeRender(getGameContext().getWorld(), frameBuffer);
				// Nulling keeps indexes stable during this loop and frees the slot.
				if (cb.isRunOnce()) {
					beforeRenderList.set(i, null);
				}
			}
		}
	}

	final void updateDeltaTime() {
		// Example: after resetTimer this makes the delta 0 ns, which truncates to 0 ms and is
		// replaced by 100 ms below.
		if(lastTimeNs == 0) {
			lastTimeNs = System.nanoTime();
		}		
		long now = System.nanoTime();
		deltaTimeMs = now - lastTimeNs;
		lastTimeNs = now;

		// A negative delta only throws in fullscreen mode; otherwise it also ends up as 100 ms.
		if(deltaTimeMs<0 && GameSettings.fullscreen) {
			Logger.info("current time: " + now);
			Logger.info("mLastTime: " + lastTimeNs);
			throw new RuntimeException("delta < 0: " + deltaTimeMs);
		}
		
		// Example: 16,700,000 ns becomes 16 ms; anything under 1 ms becomes 0 and then 100.
		deltaTimeMs = (long)(deltaTimeMs * 1e-6); //convert nanoseconds to milliseconds
		if(deltaTimeMs <= 0)
			deltaTimeMs = 100;
	}
	
	private void updateTimer() {
		frameTimer.tick(deltaTimeMs);
	}
	
	/**
	 * Tears down in a fixed order: the scene manager and world are reached through gameContext,
	 * then the frame buffer, the Res caches, Engine and TextDrawer are released. Only after that
	 * is gameContext nulled, so later calls to getGameContext return null.
	 */
	final void destroyResources() {
		Logger.info("--------------------------------------------");
        Logger.info("gamerender destroy!!!!");
		getGameContext().getSceneManager().update();		
		Logger.info("--------------------------------------------");
		Logger.info("dispose world!");
		getGameContext().getWorld().a();

		if (frameBuffer != null) {
		    Logger.info("--------------------------------------------");
		    Logger.info("dispose framebuffer!");
			frameBuffer.c();
			Logger.info("--------------------------------------------");
		}
		
		Logger.info("unload all textures form Res.texture!");
		Res.textures.clear();
		frameBuffer = null;
		Res.models.clear();
		Res.objects.clear();
		Res.animations.clear();
		Engine.reset();
		TextDrawer.release();
		gameContext = null;
		Res.release();
		
		System.gc();
	}

	private void swapBuffers() {
		frameBuffer.j();
	}

	private void drawTimerOverlay() {
		if (GameSettings.debugEnabled) {
			frameTimer.draw(frameBuffer);
		}
	}

	/**
	 * Uses the deltaTimeMs from the last updateDeltaTime, so that call must come first, as it does
	 * in onDrawFrame.
	 */
	final void updateLogicFrame() {
		gameLogic.updateLogic(deltaTimeMs);
	}	
	
	/**
	 * Order per frame: callbacks, optional world setup, gameLogic.updateWorld, debug overlay,
	 * buffer swap, throttling sleep, FPS tick and end of frame.
	 */
	private void renderFrame() {
		if (GameSettings.showFps) {
			frameBuffer.i();
		} else {
			frameBuffer.h();
		}

		runBeforeRenderCallbacks();
		
		if (needsWorldSetup) {
			setupWorld();
		}
		
		gameLogic.updateWorld(getGameContext().getWorld(), frameBuffer, deltaTimeMs);

		drawTimerOverlay();
		swapBuffers();
		throttleFrame();

		updateTimer();
		endFrame();		
	}
	
	private void endFrame() {
		getGameContext().getWorld().d();
	}
	
	/**
	 * TextDrawer is only created in debug mode, matching drawTimerOverlay, which only draws then.
	 */
	private void initTimer() {
		if (GameSettings.debugEnabled) {
			TextDrawer.create(frameBuffer);
		}
		frameTimer = new FpsCounter();
	}
	
	/**
	 * Setting renderRequested stops onDrawFrame from rendering until the request is flushed.
	 * Because resetTimer runs, the first delta after resume is 100 ms rather than the paused time.
	 */
	final void pauseGameLogic() {
        pauseLogic();
        requestRender();
        gameState = GameState.PAUSE;		
	}
    
    private void pauseLogic() {
        Logger.info("pause game logic");
        gameLogic.onPause();
        resetTimer();
        paused = true;
    }	

	private void requestRender() {
		renderRequested = true;
	}

	private final void setupWorld() {
		World world = getGameContext().getWorld();
		world.a(frameBuffer);
		world.b(frameBuffer);

		if (lensFlare != null) {
			lensFlare.a(frameBuffer, world);
			lensFlare.a(frameBuffer);
		}
	}

	final void resumeGame() {
        resumeLogic();
        // Flushing the pending request lets onDrawFrame render again.
        flushRenderRequest();		
	}
	
	/**
	 * Resumes the paused game logic in the GL thread and wakes the waiting main thread.
	 */
	private void resumeLogic() {
        Logger.info("GLThread: resuming game from pause");
        // Only acts when paused, so repeated resumes do not call onResume twice.
        if (paused) {
            paused = false;
            DoubleBufferSync.copyPending = false;
            gameLogic.onResume();
            gameState = GameState.RUNNING;
            Logger.info("GLThread: game resumed");
            synchronized (GameController.class) {
                // Wakes the main thread blocked in resume().
                GameController.class.notifyAll();
            }
        }
    }
	
	//停止逻辑线程
    public void stopLogicThread() {
        // Only when i.ag is set, the same condition under which onDrawFrame starts a LogicThread.
        if (i.ag) {
            Logger.info("ZZH - onLogicQuit thread.");
            DoubleBufferSync.getInstance().disable();

            DoubleBufferSync.getInstance().syncFrame(DoubleBufferSync.getWriteIndex());
            
            // The caller blocks here until the logic thread sets logicThreadStopped, with no
            // timeout.
            this.logicThread.quitRequested = true;
            while(!logicThreadStopped) {
            	ThreadUtil.sleep(10);
            }
            logicThread = null;
        }
    }	

	/**
	 * 控制游戏帧率
	 * @param fps
	 */
	public void setTargetFps(int fps) {
		this.targetFps = fps;
		if (targetFps > 0) {
			// Integer division: 60 fps gives 16 ms, so the actual cap is about 62 fps. An fps of
			// zero or less keeps the old interval and turns throttling off.
			frameIntervalMs = 1000 / fps;
		}
	}

	public void setLensFlare(LensFlare lf) {
		this.lensFlare = lf;
	}

	/**
	 * 增加3d渲染回调
	 * @param cb
	 */
	public void addRenderCallback(RenderCallback cb) {
		// insert at the first empty spot in the ArrayList if available,
		// otherwise append to end
		int size = beforeRenderList.size();
		for (int i=0; i<size; i++) {
			if (beforeRenderList.get(i) == null) {
				beforeRenderList.add(i, cb);
				return;
			}
		}
		beforeRenderList.add(cb);
	}

	/**
	 * Destroy game resources in the GL thread, using the specified callback.
	 * Wait for completion, and return.
	 */
	@Override
	public void destroyInMainThread2(final GameTask callback) {      
        Logger.info("destroy in main thread");
        // Waits on this renderer's monitor; an interrupt does not end the wait but is set again on
        // the thread after it returns.
        synchronized (this) {
            gameContext.getViewport().queueEvent(new DestroyTask(this, callback));
            boolean interrupted = false;
            while (true) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                    continue;
                }
                break;
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
        Logger.info("return from destroyInMainThread()");
    }

	/**
	 * Use this to listen to game frame events.
	 */
	public void setFrameListener(GameListener listener) {
		DebugUtils.checkNotNull(listener);
		frameListener = listener;		
	}
	
	@Override
	public int getTimerValue() {
		// frameTimer exists only after the first onSurfaceChanged.
		return frameTimer.getFps();
	}

	/**
	 * 游戏资源统一管理类
	 */
	public GameContext getGameContext() {
		return gameContext;
	}
    
    //------------------GameController-----------------
    @Override
    public GameState getGameState() {
    	return gameState;
    }
    
    @Override
    public void pause() {
        Logger.info("MainThread: pause game");

        // Only a RUNNING game can pause, so calls before the first surface (STOPPED) are ignored.
        if (gameState != GameState.RUNNING) {
            Logger.info("The game isn't running, ignore pause");
            return;
        }

        synchronized (GameController.class) {
        	DebugUtils.checkNotNull(gameContext);
            // Because the task is queued while the monitor is held, a GL-side notifyAll on the
            // same class cannot fire before this thread is waiting.
            gameContext.getViewport().queueEvent(new PauseTask(this));
            try {
                GameController.class.wait();
                Logger.info("after pause game");
            } catch (InterruptedException e) {
                // On interrupt the wait simply ends and pause returns.
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void resetTimer() {
        lastTimeNs = 0L;
        deltaTimeMs = 0L;
    }

    @Override
    public final void resume() {
        Logger.info("MainThread: resume game");

        // Only a PAUSE state can be resumed.
        if (getGameState() != GameState.PAUSE) {
            Logger.info("The game isn't pause, ignore resume");
            return;
        }

        synchronized (GameController.class) {
            gameContext.getViewport().queueEvent(new ResumeTask(this));
            try {
                GameController.class.wait();
                Logger.info("after resume game");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 渲染被挂起时，在GL线程中提交一次渲染请求
     */
    @Override
    public void requestRenderIfNeeded() {
    	// Queues a task only when a request is pending.
    	if(renderRequested)
    		gameContext.getViewport().queueEvent(new RenderTask(this));
    }
    
    //---------------------------------------------
    
	public com.threed.jpct.GLSLShader getRenderTarget() {
		// Returns null before a frame buffer exists.
		if (frameBuffer != null && frameBuffer.k() != null) {
			return frameBuffer.k().f();
		} else {
			return null;
		}
	}

	@Override
	public void onDrawFrame(GL10 unusedGl) {
		if(destroyed)
			return;
		
		// On the first frame with i.ag set, a LogicThread is created, registered with
		// DoubleBufferSync together with the GL thread id and started. Logic then no longer runs
		// inline here.
		if(i.ag) {
			if(logicThread == null) {
				Logger.info("ZZH -Create logic thread!");
				logicThread = new LogicThread(this);
				DoubleBufferSync.getInstance().enable(logicThread.getId(), Thread.currentThread().getId());
				logicThread.start();
				gameContext.getWorld().f();
			}
		}
		else if (!paused)
        {
			updateDeltaTime();
			updateLogicFrame();
        }
		
		// A pending render request skips rendering. In logic-thread mode the frame then syncs on
		// the read index.
		if (!renderRequested) {
			renderFrame();
			if (i.ag) {
				DoubleBufferSync.getInstance().syncFrame(DoubleBufferSync.getReadIndex());
			}
		}
		
		if (frameListener != null && !paused) {
			TextureManager.a().a(frameBuffer);
			// Any GL error is thrown with its numeric code.
			int error = GLES20.glGetError();
			if (error != GLES20.GL_NO_ERROR) {
				throw new RuntimeException("" + error);
			}
	        frameListener.onReady();
		}
		// Rendering keeps going except when paused with a pending request. This is how a pause
		// stops the loop until flushRenderRequest runs.
		if( ( renderRequested && paused ) == false ) {
		    glView.requestRender();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 unusedGl, int width, int height) {
		Logger.info("3d Renderer Surface Changed: " + width + ", " + height);
		// Example: 1080x1920 at renderScale 0.5 gives a 540x960 viewport.
		width = (int)(width * GameSettings.renderScale);
		height = (int)(height * GameSettings.renderScale);
		Logger.info("view port: " + width + ", " + height);
		
		checkGlContext(unusedGl);
		// Only on the first surface or after a context change is the frame buffer built, published
		// and onSurfaceReady called; later calls only resize.
		if (frameBuffer == null) {
			initFrameBuffer(unusedGl, width, height);
			initTimer();
			getGameContext().setFrameBuffer(frameBuffer);
			
	        gameLogic.onSurfaceReady();
		}
		
		/*
		 * Handle new surface width and height
		 */
		DebugUtils.checkNotNull(frameBuffer);
		Logger.info("gameState: " + gameState);
		Logger.info("resize frameBuffer, width: " + width + ", height: " + height);
		frameBuffer.a(width, height);
        gameLogic.onSurfaceResize(width, height);
		
		// Only the first surface moves the state to RUNNING.
		if (firstSurface) {
			gameState = GameState.RUNNING;
			firstSurface = false;
		}
	}

	@Override
	public void onSurfaceCreated(GL10 unusedGl, EGLConfig unused) {
		Logger.info("3d Renderer Surface Created");
	}

	@Override
	public void setGameContext(GameContext gameContext) {
		this.gameContext = gameContext;
	}
}
