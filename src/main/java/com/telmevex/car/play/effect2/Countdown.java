/*
 * A repeating timer: advance adds ticks, and once they pass duration it raises a flag and restarts
 * from zero, discarding any overshoot; consumeTrigger reports the flag once and clears it.
 */
package com.telmevex.car.play.effect2;

public class Countdown {
  private float elapsed;
  private float duration = 300.0F;

  private boolean triggered = false;

  public void setDuration(float duration) {
    this.duration = duration;
  }

  public void advance(long dt) {
    this.elapsed += (float)dt;
    if (this.duration < this.elapsed) {
      setTriggered(true);
      this.elapsed = 0.0F;
    }
  }

  public void setTriggered(boolean triggered) {
    this.triggered = triggered;
  }

  public boolean consumeTrigger() {
    boolean ret = false;
    if (this.triggered) {
      setTriggered(false);
      ret = true;
    }
    return ret;
  }
}
