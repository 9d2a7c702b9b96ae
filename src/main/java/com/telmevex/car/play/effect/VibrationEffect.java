/*
 * Triggers a short device vibration from the game loop. tick checks PlayerInit.isPaused and the
 * CollisionComponent flags, and startVibration hands a VibrationTask to a two-thread executor. The
 * vibrating flag, which the task clears when it finishes, stops tick from submitting again until
 * the task has run.
 */
package com.telmevex.car.play.effect;

import android.content.Context;
import android.os.Vibrator;

import com.telmevex.car.play.components.CollisionComponent;
import com.telmevex.car.view2d.init2d.PlayerInit;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VibrationEffect {
	private ThreadPoolExecutor executor;
	private Runnable stopTask;
	
	Vibrator vibrator;
	
	private CollisionComponent gameComponent;
	
	boolean vibrating;
	
	public VibrationEffect(CollisionComponent gameComponent, Context context) {
		this.gameComponent = gameComponent;
		
		this.vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		this.vibrating = false;
		
		ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(3);
		this.executor = new ThreadPoolExecutor(2, 2, 1, TimeUnit.SECONDS, queue);
		this.stopTask = new VibrationTask(this);
	}
	
	private void startVibration() {
		if (!this.vibrating) {
			this.vibrating = true;
			this.executor.execute(stopTask);
		}
	}
	
	/**
	 * After shutdown the executor rejects new tasks, throwing RejectedExecutionException by
	 * default, so no trigger should follow this call.
	 */
	public void shutdown() {
		this.executor.shutdown();
	}
	
	public void tick(long timeElapsed) {
		if (PlayerInit.getInstance().isPaused) {
			if (this.gameComponent.collided ||
				this.gameComponent.enabled) {
				this.startVibration();
			}
		}
	}
}
