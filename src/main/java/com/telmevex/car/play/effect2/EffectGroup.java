/*
 * Builds one EffectPart for each emitter parameter set in a ParticleConfig, tied to an Object3D,
 * and drives those parts as one effect. Most setters simply forward the same value to every part.
 * update advances a clock in seconds, runs parts that are still going, and restarts or resets the
 * ones that are done. The group ends either when the configured duration passes or, with zero
 * duration, when every part is done. Construction clears and then sets the static
 * EffectPart.useGlobalFrame flag, so it shares state with EffectPart.
 */
package com.telmevex.car.play.effect2;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.particle.EffectParams;
import com.telmevex.car.play.particle.ParticleConfig;

import java.util.ArrayList;

import raft.jpct.bones.SkeletonPose;

public class EffectGroup {
  AbstractRace context;
  ArrayList partConfigs;
  ParticleConfig groupConfig;
  /**
   * Seconds, read from the config; zero means the group ends only when all parts are done.
   */
  private float duration;
  /**
   * Seconds since the last stop; it wraps by one duration while looping.
   */
  private float elapsed;
  private Object3D object3d;
  /**
   * Set by update when the group ends and by restart; stop clears it.
   */
  boolean finished = false;
  ArrayList parts = new ArrayList();

  private boolean looping = false;
  private boolean started = false;
  /**
   * A nonzero value makes build use the five-argument EffectPart constructor.
   */
  private int variant = 0;

  public EffectGroup(AbstractRace context, Object3D object3d, ParticleConfig cfg)
  {
    build(context, object3d, cfg, 0);
  }

  public EffectGroup(AbstractRace context, Object3D object3d, ParticleConfig cfg, int direction)
  {
    build(context, object3d, cfg, direction);
  }

  public EffectGroup(AbstractRace context, Object3D object3d, ParticleConfig cfg, int direction, int yOffset) {
    // Assigned before build because build reads variant to pick the part constructor.
    this.variant = yOffset;
    build(context, object3d, cfg, direction);
  }

  private void init(AbstractRace context, Object3D object3d, ParticleConfig cfg)
  {
    this.duration = cfg.getParticleDuration();
    this.groupConfig = cfg;
    this.partConfigs = cfg.getEmitters();
    this.context = context;
    this.object3d = object3d;
  }

  private void build(AbstractRace context, Object3D object3d, ParticleConfig cfg, int direction)
  {
    init(context, object3d, cfg);

    // Parts created below take the owner's transform captured here
    if (object3d != null) {
      object3d.h(EffectPart.globalOffset);
      object3d.c(EffectPart.globalRotation);
      EffectPart.useGlobalFrame = false;
    }

    for (int i = 0; i < this.partConfigs.size(); i++) {
      EffectPart part;
      if (this.variant != 0) {
        part = new EffectPart(context, object3d, (EffectParams)this.partConfigs.get(i), direction, this.variant);
      }
      else
        part = new EffectPart(context, object3d, (EffectParams)this.partConfigs.get(i), direction);

      this.parts.add(part);
    }
    // Set to true after every build, even when object3d was null and the flag was never cleared.
    EffectPart.useGlobalFrame = true;
  }

  public void restart() {
    stop();
    // stop has just cleared finished, so this leaves isFinished reporting true.
    this.finished = true;
  }

  public void setDirection(int direction) {
    for (int i = 0; i < this.parts.size(); i++) {
      EffectPart p = (EffectPart)this.parts.get(i);
      p.setDirection(direction);
    }
  }

  public void update(long dt) {
    // dt is in milliseconds, so dt = 16 adds 0.016 seconds.
    this.elapsed += (float)dt * 0.001F;
    boolean allFinished = true;
    for (int i = 0; i < this.parts.size(); i++) {
      EffectPart p = (EffectPart)this.parts.get(i);
      if (!p.finished) {
        p.update(dt);
        // Only parts still running on this pass clear allFinished; a part restarted here still
        // counts as done.
        allFinished = false;
      } else if (this.looping) {
        // A looping part restarts with the frame's dt, while a non-looping one gets restart(-1)
        // and is marked uninitialized.
        p.restart(dt);
      } else {
        ParticleManager.getInstance(); p.restart(-1L);
        p.setInitialized(false);
      }

    }

    if (this.duration != 0.0F) {
      // With a duration of 2.0 and elapsed at 2.05, looping leaves 0.05 so the overshoot carries
      // over, while non-looping stops and marks the group finished.
      if (this.elapsed > this.duration) {
        if (this.looping)
          this.elapsed -= this.duration;
        else {
          stop();
          this.finished = true;
        }

      }

    }
    else if (allFinished) {
      stop();
      this.finished = true;
    }
  }

  public void setObject3d(Object3D object3d)
  {
    // Stored for the group and forwarded to each existing part.
    this.object3d = object3d;
    for (int i = 0; i < this.parts.size(); i++) {
      EffectPart p = (EffectPart)this.parts.get(i);
      p.setObject3d(object3d);
    }
  }

  public void addOffset(SimpleVector offset) {
    for (int i = 0; i < this.parts.size(); i++) {
      EffectPart p = (EffectPart)this.parts.get(i);
      p.addOffset(offset);
    }
  }

  public void bindJoint(String boneName) {
    for (int i = 0; i < this.parts.size(); i++) {
      EffectPart p = (EffectPart)this.parts.get(i);
      p.bindJoint(boneName);
    }
  }

  public void setSkeleton(SkeletonPose skeleton, int jointIndex) {
    for (int i = 0; i < this.parts.size(); i++) {
      EffectPart p = (EffectPart)this.parts.get(i);
      p.setSkeleton(skeleton, jointIndex);
    }
  }

  public void setLooping(boolean looping) {
    this.looping = looping;
  }

  public void setYOffset(int offset) {
    for (int i = 0; i < this.parts.size(); i++) {
      EffectPart part = (EffectPart)this.parts.get(i);
      part.setYOffset(offset);
    }
  }

  public void setOffsetVector(SimpleVector offset) {
    for (int i = 0; i < this.parts.size(); i++) {
      EffectPart part = (EffectPart)this.parts.get(i);
      part.setOffsetVector(offset);
    }
  }

  public void setPaused(boolean paused) {
    for (int i = 0; i < this.parts.size(); i++) {
      EffectPart part = (EffectPart)this.parts.get(i);
      part.setPaused(paused);
    }
  }

  public boolean isFinished()
  {
    return this.finished;
  }

  public void stop() {
    for (int i = 0; i < this.parts.size(); i++) {
      EffectPart part = (EffectPart)this.parts.get(i);
      part.restart(-1L);
    }
    // Resetting elapsed and finished lets the same group be updated again from the start.
    this.elapsed = 0.0F;
    this.finished = false;
  }

  public void setUseSkeleton(boolean useSkeleton) {
    for (int i = 0; i < this.parts.size(); i++) {
      EffectPart part = (EffectPart)this.parts.get(i);
      part.setUseSkeleton(useSkeleton);
    }
  }
  
  public ParticleConfig getGroupConfig() {
    return this.groupConfig;
  }
  
  public float getDuration() {
    return this.duration;
  }
}
