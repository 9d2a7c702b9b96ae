/*
 * Wraps an Android SoundPool as one shared instance that maps raw resource ids to sound ids and to
 * their latest playing stream ids. Callers must call createSingleton before getInstance, then
 * loadSound each resource before playing it. The public loaded flag starts false, and all play
 * calls are ignored until it becomes true. Playback volume is the fixed volume field scaled by the
 * music stream's current level.
 */
package com.telmevex.woo3d.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SoundPlayer {

	private Context context;
	private SoundPool soundPool;
	private boolean soundEnabled = true;
	
	private HashMap soundIdsByResId;
	/**
	 * Keeps only the newest stream per resource, so replaying a resource overwrites the earlier id
	 * and stopSound or stopAll can no longer reach that earlier stream.
	 */
	private HashMap streamIdsByResId;
	
	public boolean loaded;
	
	private float volume = 0.6f;

	private static SoundPlayer instance;

	public static SoundPlayer getInstance() {
		if (instance == null) {
			throw new RuntimeException("should call SoundPlayer.createSingleton(Context) first!");
		}
		return instance;
	}
	
	public static void createSingleton(Context context) {
		if (instance == null) {
			instance = new SoundPlayer(context);
		}
	}

	@SuppressLint("UseSparseArrays")
	public SoundPlayer(Context context) {
		this.context = context;
		// At most 5 streams play at once, all on the music stream.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
		soundIdsByResId = new HashMap<Integer, Integer>(10);
		streamIdsByResId = new HashMap<Integer, Integer>(10);
		loaded = false;
		
		soundPool.setOnLoadCompleteListener(new LoadCompleteListener(this));
	}
	
	private int getSoundId(int resId) {
		if (!soundIdsByResId.containsKey(resId)) {
			throw new RuntimeException("未找到resId " + resId + "所对应的sound id");
		}
		return (Integer) soundIdsByResId.get(resId);
	}

	public void playSoundWithPriority(int resId, int priority, boolean loop) {
		if (!soundEnabled || !loaded) {
			Log.d("audio", "try to play sound but sound is disable");
			return;
		}
		Integer soundId = getSoundId(resId);
		if (soundId == null) {
			return;
		}
		
		AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		// Fraction of the device's music volume, e.g. level 6 of max 15 gives 0.4, so the final
		// gain is 0.6 * 0.4 = 0.24.
		float streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// In SoundPool, -1 repeats forever and 0 plays once.
		int loopTime = loop ? -1 : 0;

		int streamId = soundPool.play(soundId, volume * streamVolume, volume * streamVolume, priority, loopTime, 1.0f);
		streamIdsByResId.put(resId, streamId);
	}
	
	public void playSound(int resId, boolean loop) {
		if (loaded) {
			playSoundWithPriority(resId, 1, loop);
		}
	}
	
	public void playSoundOnce(int resId) {
		if (loaded) {
			playSoundWithPriority(resId, 1, false);
		}
	}
	
	public void stopSound(int resId) {
		Integer streamId = (Integer) streamIdsByResId.get(resId);
		if (streamId != null) {
			soundPool.stop(streamId);
		}
	}
	
	public void loadSound(int resId) {
		if (soundIdsByResId.containsKey(resId)) {
			throw new RuntimeException("该音频已经添加，resId: " + resId);
		}
		// SoundPool returns 0 when loading fails. The id is stored right away, so isLoaded reports
		// a registered resource, not a finished decode.
		int soundId = soundPool.load(context, resId, 1);
		if (soundId == 0) {
			throw new RuntimeException("load sound res error, resId: " + resId);
		}
		soundIdsByResId.put(resId, soundId);
	}
	
	public boolean isLoaded(int resId) {
		return soundIdsByResId.containsKey(resId);
	}
	
	public void enable() {
		soundEnabled = true;
	}

	public void disable() {
		soundEnabled = false;
	}
	
	public void stopAll() {
		for (Map.Entry<Integer, Integer> stream : (Set<Map.Entry<Integer, Integer>>) streamIdsByResId
				.entrySet()) {
			soundPool.stop(stream.getValue());
		}
	}
	
	public void resumeAll() {
		soundPool.autoResume();
	}
	
	/**
	 * autoPause pauses every active stream, and autoResume resumes the streams it paused.
	 */
	public void pauseAll() {
		soundPool.autoPause();
	}
}
