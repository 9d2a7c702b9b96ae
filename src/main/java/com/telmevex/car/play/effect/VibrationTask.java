/*
 * Restarts a 100 ms vibration, then clears owner.vibrating so VibrationEffect can submit again.
 */
package com.telmevex.car.play.effect;

class VibrationTask implements Runnable {
	final VibrationEffect owner;
	
	VibrationTask(VibrationEffect owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.vibrator.cancel();
		owner.vibrator.vibrate(100);
		owner.vibrating = false;
	}
}
