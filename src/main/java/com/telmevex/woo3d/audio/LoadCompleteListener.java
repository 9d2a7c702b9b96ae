/*
 * Marks the shared SoundPlayer as loaded whenever SoundPool reports a finished sample load,
 * whatever the sample id or status.
 */
package com.telmevex.woo3d.audio;

import android.media.SoundPool;

final class LoadCompleteListener implements SoundPool.OnLoadCompleteListener {
	final SoundPlayer soundPlayer;
	
	LoadCompleteListener(SoundPlayer soundPlayer) {
		this.soundPlayer = soundPlayer;
	}

	@Override
	public void onLoadComplete(SoundPool pool, int sampleId, int status) {
		soundPlayer.loaded = true;
	}

}
