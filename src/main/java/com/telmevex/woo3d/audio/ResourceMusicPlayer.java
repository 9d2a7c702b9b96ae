/*
 * Plays raw-resource music one track at a time through a single process-wide MediaPlayer;
 * createSingleton must run before getInstance is used. playResource swaps in a new track and
 * starts it through resume, which respects the enabled flag and applies a 0.4 volume, while pause,
 * stop and release act on whichever player is current.
 */
package com.telmevex.woo3d.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.telmevex.woo3d.log.Logger;

public class ResourceMusicPlayer {
	
	private static ResourceMusicPlayer instance;
	
	private Context context;
	private MediaPlayer player;
	
	private boolean enabled = true;
	
	private ResourceMusicPlayer(Context context) {
		this.context = context;
	}
	
	public static void createSingleton(Context context) {
		if (instance == null) {
			instance = new ResourceMusicPlayer(context);
		}
	}
	
	public static ResourceMusicPlayer getInstance() {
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
	
    /**
     * Each call frees the previous player first, so only one track exists; MediaPlayer.create
     * returns null on failure, leaving no player and isLoaded false. When disabled nothing changes
     * and any earlier track keeps its state.
     */
    public void playResource(int resId, boolean loop) {
        if (enabled) {
            release();
            player = MediaPlayer.create(context, resId);
            if (player != null) {
                player.setLooping(loop);
                resume();
            }
        }
    }
	
    public boolean isLoaded() {
        return (player != null);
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
			setVolume(0.4f, 0.4f);
			player.start();
		}
	}
	
	public void stop() {
		if (isPlaying()) {
			player.stop();
		}
	}
	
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
