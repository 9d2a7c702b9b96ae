/*
 * Runs one game scene's lifecycle over the World and FrameBuffer taken from a GameContext.
 * onSurfaceReady builds the animation pool and resource tracker, then calls the subclass hooks in
 * a fixed order: attachContext, texture prewarm, world, animations, lights, camera, animation
 * setup, then everything else. Each frame, updateLogic first drains the posted events, then calls
 * render, then ticks the animation pool (when autoClear is set) and the shared ShaderPool. The
 * touch picking path sets a selected object and a touch-down point, which handleClick later uses
 * or clears. destroy resets the camera, tears down the world, and releases animation channels and
 * registered resources before calling onRelease.
 */
package com.telmevex.woo3d.scene;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.threed.jpct.Interact2D;
import com.threed.jpct.Light;
import com.threed.jpct.TextureManager;
import com.telmevex.woo3d.animation.AnimationChannelPool;
import com.telmevex.woo3d.components.GameLogic;
import com.telmevex.woo3d.components.TouchHandler;
import com.telmevex.woo3d.config.GameSettings;
import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.message.BlockingMessageQueue;
import com.telmevex.woo3d.message.MessageQueue;
import com.telmevex.woo3d.resource.ShaderPool;
import com.telmevex.woo3d.util.Engine;

/**
 * 游戏场景必须继承的类，这里抽象了一个游戏场景的基本流程。<br />
 * onSurfaceReady()中依次初始化纹理、世界、动画、灯光、摄像机和其他内容；<br />
 * 切换或销毁场景时调用destroy()做清理工作。<br />
 * 场景的ID可以通过getSceneId()获取。
 */
public abstract class Scene implements TouchHandler, GameLogic {

	private int sceneId = -1;
	/**
	 * Events posted here run only inside updateLogic, so their handlers run on the logic thread
	 * rather than on the thread that posted them.
	 */
	private MessageQueue eventQueue = new BlockingMessageQueue();
	/**
	 * When false, updateLogic skips the per-frame updateChannels call; only setAutoClear changes
	 * it.
	 */
	private boolean autoClear = true;
	
	// 将会在updateTextures方法中被处理
	private AnimationChannelPool animationPool;
	/**
	 * Like animationPool, this is null until onSurfaceReady creates it, so pause, resume, destroy
	 * and the add methods need onSurfaceReady to have run first.
	 */
	private ResourceTracker resources;
	private World world;
	/**
	 * Unlike world, this can be replaced later through setBufferSize.
	 */
	private FrameBuffer buffer;
	protected GameContext gameContext;
	/**
	 * Set only on the first onSurfaceReady, because of the zero check there; isReady does not read
	 * it.
	 */
	private long readyTime;
	
	/**
	 * Set together with selectedObject in pickObject and cleared together in deselect, so
	 * handleClick reads it only while a selection exists.
	 */
	private Point touchDownPoint;
	private Object3D selectedObject;
	
    protected Scene(int id, GameContext gameContext) {
    	DebugUtils.checkNotNull(id);
    	DebugUtils.checkNotNull(gameContext);
    	this.setGameContext(gameContext);
        this.gameContext = gameContext;
    	this.sceneId = id;
        world = gameContext.getWorld();
        buffer = gameContext.getFrameBuffer();
    }
	
	/**
	 * 判断是否点击了已选中的物体，移动或多点触摸时取消选中
	 */
	private boolean handleClick(MotionEvent event, World world, FrameBuffer buffer) {
		// The move check comes first. For example, a press at (100,100) moved to (105,112) has a y
		// offset of 12, which is over 10, so the selection is dropped before the release can count
		// as a click.
		boolean consumed = false;
		if (selectedObject != null) {
			if (event.getAction() == MotionEvent.ACTION_MOVE && 
					(Math.abs(event.getX() - touchDownPoint.x) > 10
				   || Math.abs(event.getY() - touchDownPoint.y) > 10)) {
				this.deselect();
			} else if (event.getPointerCount() > 1) {
				this.deselect();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				Logger.info("onclick obj");
				consumed = this.onObjectTouch(this.selectedObject, event, world, buffer);
				// The selection is cleared after a release whether or not onObjectTouch consumed
				// it.
				this.deselect();
			} 
		}
		return consumed;
	}
	
	/**
	 * 每帧更新动画通道
	 */
	private final void updateTextures() {
		animationPool.updateChannels();
	}
	
	/**
	 * 每帧调用，由子类实现场景的更新与渲染。
	 *
	 * @param world
	 * @param buffer
	 */
	protected abstract void render(World world, FrameBuffer buffer, long fullTime);
	
	/**
	 * 按下时拾取触点下的物体
	 */
	private boolean pickObject(MotionEvent event, World world, FrameBuffer buffer) {
		DebugUtils.checkNotNull(world);
		DebugUtils.checkNotNull(buffer);
		
		// Only a press picks. Other actions return false, so onTouchEvent2 passes them on to
		// handleClick.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float x = event.getX();
			float y = event.getY();
			SimpleVector dir = Interact2D.a(world.c(), buffer, (int) x, (int) y).b();
			Object[] res = world.a(world.c().a(), dir, 10000);
			// A non-null second element is cast to the hit Object3D. It becomes the selection, and
			// the press point is saved for the drag test.
			if (res[1] != null) {
				selectedObject = (Object3D) res[1];
				touchDownPoint = new Point((int) x, (int) y);
				return this.onObjectClick((Object3D) res[1], event, world, buffer);
			}
		}
		return false;
	}
	
	private void clearWorld() {
		world.j();
	}
	
	private void deselect() {
		// The subclass hook receives the object before the field is cleared.
		this.onObjectDeselected(this.selectedObject);
		this.selectedObject = null;
		this.touchDownPoint = null;
	}
	
	private void processEvents() {
		// hasMessages is checked on every pass, so events that handlers post during the drain also
		// run in this same frame.
		while (eventQueue.hasMessages()) {
			int what = eventQueue.peekWhat();
			Object[] args = eventQueue.peekArgs();
			// The what code and the arguments are read before the dequeue, so the message is
			// already off the queue when its handler runs.
			eventQueue.dequeue();
			// 923766：回调事件，第一个参数为Runnable
			if (what == 923766) {
				((Runnable) args[0]).run();
			} else {
				this.onEvent(what, args, this.getGameContext().getWorld(), this.getGameContext().getFrameBuffer());
			}
		}
	}
	
	@Override
	public void onSurfaceReady() {
		// Each surface-ready call replaces the pool and tracker, dropping anything registered in
		// earlier ones.
		animationPool = new AnimationChannelPool();
		resources = new ResourceTracker(this.getGameContext());
		long readyStartTime = System.currentTimeMillis();
		long startTime;
		
        startTime = System.currentTimeMillis();
        Log.d("scene", "init textures");
		// attachContext runs before the prewarm and every other init hook.
		this.attachContext(this.getGameContext().getContext());
        // 预热纹理
		TextureManager.a().a(buffer);
		System.gc();
		Log.d("texture", "after preWarm, texture in vm is: " + TextureManager.a().b() / 1024 + "K bytes");
		Log.d("scene", "init textures time: " + (System.currentTimeMillis() - startTime));
		
		startTime = System.currentTimeMillis();
		Log.d("scene", "init world");
		this.initWorld(world);
		Log.d("scene", "init world time: " + (System.currentTimeMillis() - startTime));
		
		startTime = System.currentTimeMillis();
		Log.d("scene", "init animations");
		this.initAnimations();
		Log.d("scene", "init animations time: " + (System.currentTimeMillis() - startTime));

		startTime = System.currentTimeMillis();
		Log.d("scene", "init lights");
		this.initLights(world);
		Log.d("scene", "init lights time: " + (System.currentTimeMillis() - startTime));
		
		startTime = System.currentTimeMillis();
		Log.d("scene", "init camera");
		this.initCamera(world);
		Log.d("scene", "init caera time: " + (System.currentTimeMillis() - startTime));
		
		startTime = System.currentTimeMillis();
		Log.d("scene", "setup animations");
		this.setupAnimations();
		Log.d("scene", "setup animations time: " + (System.currentTimeMillis() - startTime));
		
		startTime = System.currentTimeMillis();
		Log.d("scene", "init others");
		this.initOthers(world, buffer);
		Log.d("scene", "init others time: " + (System.currentTimeMillis() - startTime));
		
		// Later calls keep the first value.
		if (readyTime == 0) {
			readyTime = System.currentTimeMillis() + 10;
		}
	}
	
	/**
	 * 子类需要重载本方法来抽象游戏世界的创建。
	 * 场景销毁时由destroy()统一清理。
	 * @param world
	 */
	protected abstract void initWorld(World world);
	
	protected void initLights(World world) {
		// This default lighting adds two Light objects on either side of the scene, at x -70 and x
		// 70 (both y 80), each with its own colour values. Subclasses override this method to
		// replace it.
		world.a(155, 155, 155);
		Light lightLeft = new Light(world);
		lightLeft.a(420);
        SimpleVector vec = new SimpleVector();
        vec.x = -70.0f;
        vec.y = 80f;
        vec.z = 100.0f;
        lightLeft.a(vec);
        lightLeft.a(245, 227, 192);
        lightLeft.a();
		Light lightRight = new Light(world);
		lightRight.a(350);
        vec = new SimpleVector();
        vec.x = 70.0f;
        vec.y = 80f;
        vec.z = 30.0f;
        lightRight.a(vec);
        lightRight.a(23, 13, 22);
        lightRight.a();
	}
	
	protected abstract void initCamera(World world);

	protected void initOthers(World world, FrameBuffer buffer) {}
	
	protected void initAnimations() {}
	
	protected void setupAnimations() {}
	
	@Override
	public void onRender() {}
	
	@Override
	public void onPause() {
		this.animationPool.pauseAll();
	}
	
	@Override
	public void onResume() {
		this.animationPool.resumeAll();
	}
	
	@Override
	public void onSurfaceResize(int width, int height) {}
	
	@Override
	public final void updateLogic(long fullTime) {
		// Events are handled first, so render sees their effects in the same frame. Animation
		// channels advance after the render.
		this.processEvents();
		this.render(this.world, this.buffer, fullTime);
		if (autoClear) {
			this.updateTextures();
		}
		ShaderPool.getInstance().update(fullTime);
	}
	
	@Override
	public void updateWorld(World world, FrameBuffer buffer, long fullTime) {}
	
	/**
	 * If this scene is ready.
	 * default to true
	 */
	public boolean isReady() {
		// Always true here; subclasses can override it to delay readiness.
		return true;
	}
	
	public final void postEvent(int id, Object arg) {
		eventQueue.enqueue(id, (Object) arg);
	}
	
	public final void postEvent(int id, Object[] args) {
		eventQueue.enqueue(id, args);
	}
	
	public void onEvent(int id, Object[] args, World world, FrameBuffer buffer) {}
	
	/**
	 * 当场景销毁的时候调用
	 */
	public void destroy() {
		// The camera is reset through world.c() before the world is cleared and disposed.
		// Animation channels are reset before the tracked textures, objects and models are
		// released.
		this.resetCamera();
		this.clearWorld();
		this.disposeWorld();
		this.releaseTextureStore();
		this.releaseTextures();
		this.clearResources();
		this.onRelease();
	}
	
	/**
	 * 重置动画通道池
	 */
	protected void releaseTextureStore() {
		this.animationPool.resetAll();
	}
	
	protected void onRelease() {}
	
	/**
	 * 清理注册的物体并释放注册的模型
	 */
	protected void clearResources() {
		resources.clearObjects();
		resources.releaseModels();
	}
	
	// 释放注册的纹理
	protected void releaseTextures() {
		resources.releaseTextures();
	}
	
	protected void resetCamera() {
		// Engine.camera is static and shared across scenes. It is cleared here so the next scene
		// does not inherit its handler.
		if (Engine.camera != null) {
			Engine.camera.clear();
			Engine.camera = null;
		}
		Camera camera = world.c();
		camera.a(0, 0, 1);
		camera.c(new SimpleVector(0, 0, 0));
		camera.b((float) Math.PI);
		camera.f();
	}

    /**
     * 释放游戏世界
     */
	protected void disposeWorld() {
		world.i();
	}
	
	protected void attachContext(Context ctx) {}
	
	/**
	 * You should enqueue all events(especially for event related to onTouchEvent)
	 * if you are not sure about the thread safe issue temporarily
	 * @param event
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Goes straight to the subclass's processTouch. The picking path in onTouchEvent2 runs
		// only if a subclass calls it.
		return this.processTouch(event, this.world, buffer);
	}

	public final void setBufferSize(FrameBuffer buffer, int width, int height) {
		this.buffer = buffer;
		// The new buffer is stored before onSurfaceResize, so the hook and later frames use it.
		this.onSurfaceResize(width, height);
	}
	
	/**
	 * 处理touch事件
	 * @param event
	 */
	public boolean onTouchEvent2(MotionEvent event) {
		// Picking runs only when this setting is true. For a press that hits an object whose
		// onObjectClick returns false, handleClick sees an ACTION_DOWN with a single pointer and
		// does nothing, so the event still reaches the camera.
		if (GameSettings.textureFiltering) {
			if (this.pickObject(event, world, buffer)) {
				Logger.info("selected obj, return");
				return true;
			} else if (this.handleClick(event, world, buffer)) {
				Logger.info("click obj, return");
				return true;
			}
		}
		// The camera handler gets every event that picking and clicking did not consume.
		if (Engine.camera != null) {
			Engine.camera.handleTouch(event, this.getGameContext().getTouchData());
		}
		return false;
	}
	
	public final void addObject(Object3D object) {
		resources.addObject(object);
	}

	/**
	 * 设置每帧是否更新动画通道
	 * @param autoClear
	 */
	protected final void setAutoClear(boolean autoClear) {
		this.autoClear = autoClear;
	}
	
	public void addModel(Object3D model) {
		resources.addModel(model);
	}
	
	public void addModels(Object3D[] models) {
		// Each model is registered in turn through addModel, so a subclass override of addModel
		// also applies here.
		for (Object3D model : models) {
			this.addModel(model);
		}
	}
	
	public final void addTexture(String textureName) {
		resources.addTexture(textureName);
	}
	
	public final int getSceneId() {
		return sceneId;
	}

	protected abstract boolean processTouch(MotionEvent event, World world, FrameBuffer buffer);

	protected boolean onObjectClick(Object3D object3d, MotionEvent event,
			World world, FrameBuffer buffer) {
		return false;
	}

	protected boolean onObjectTouch(Object3D object3d, MotionEvent event,
			World world, FrameBuffer buffer) {
		return false;
	}

	protected void onObjectDeselected(Object3D object3d) {
	}

	/**
	 * Returns the animation channel pool, which is null before onSurfaceReady.
	 */
	public final AnimationChannelPool getTextures() {
		return animationPool;
	}
	
	public final GameContext getGameContext() {
		return gameContext;
	}

	@Override
	public final void setGameContext(GameContext gameContext) {
		this.gameContext = gameContext;
	}
}
