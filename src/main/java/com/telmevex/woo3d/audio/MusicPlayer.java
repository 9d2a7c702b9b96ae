/*
 * Wraps one process-wide MediaPlayer holder: createSingleton must run before getInstance, which
 * otherwise throws, and later createSingleton calls keep the first Context. Playback calls first
 * check for a current player, so they do nothing when none is held; resume also respects the
 * enabled flag and sets volume to 0.8 before starting.
 */
package com.telmevex.woo3d.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.telmevex.woo3d.log.Logger;

public class MusicPlayer {
	
	private static MusicPlayer instance;
	
	private Context context;
	private MediaPlayer player;
	
	private boolean enabled = true;
	
	private MusicPlayer(Context context) {
		this.context = context;
	}
	
	public static void createSingleton(Context context) {
		if (instance == null) {
			instance = new MusicPlayer(context);
		}
	}
	
	public static MusicPlayer getInstance() {
		if (instance == null) {
			throw new RuntimeException("Should call AudioPlayer.createSingleton first!");
		}
		return instance;
	}
	
	public void disable() {
		enabled = false;
	}
	
	public void enable() {
		enabled = true;
	}
	
	public void pause() {
		if (isPlaying()) {
			player.pause();
		}
	}
	
	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}
	
	public void resume() {
		if (player == null) {
			return;
		}
		if (!enabled) {
			return;
		}
		if (!player.isPlaying()) {
			setVolume(0.8f, 0.8f);
			player.start();
		}
	}
	
	public void stop() {
		if (isPlaying()) {
			player.stop();
		}
	}
	
	/**
	 * Stops before releasing and nulls the field, so later isPlaying and resume calls see no
	 * player.
	 */
	public void release() {
		if (player != null) {
			Logger.info("switch music");
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
	}
	
	public void setVolume(float left, float right) {
		player.setVolume(left, right);
	}
}
