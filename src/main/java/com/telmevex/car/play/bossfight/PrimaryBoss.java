/*
 * Drives the boss car's animation from animation states. onInit builds a map from each state to a
 * clip track bound to the boss model, and every update spins the front and rear wheel bones.
 * playAnimation reacts only when mCurrentAnimState differs from mLastAnimState. A turn plays an
 * entry clip and then a looping hold clip, and going back to idle after a turn plays a recovery
 * clip before the looping idle clip. The stage code writes mCurrentAnimState, and all playback
 * shares one mChannel, so each new clip replaces the one playing.
 */
package com.telmevex.car.play.bossfight;

import com.telmevex.car.util.WheelAnimator;
import com.telmevex.woo3d.animation.AnimationFinishListener;
import com.telmevex.woo3d.animation.AnimationTrack;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class PrimaryBoss extends BossAiBase {
    protected String[] mBoneNames = new String[] { "Before_tire_jt", "After_tire_jt" }; // 车前后两个轮子
	/**
	 * Raw map from EAnimState to AnimationTrack, filled by registerAnimMap during onInit; lookups
	 * made before that return null.
	 */
	protected Map mAnimMap = new HashMap();
	
	/**
	 * Clamps a playback fraction into 0..1, for example -0.3 becomes 0, 1.4 becomes 1 and 0.6
	 * stays 0.6.
	 */
	protected float checkPercent(float value) {
        float f = value;
        if(value < 0.0F)
            f = 0.0F;
        else
        if(value > 1.0F)
            f = 1.0F;
        return f;
    }
	
	/**
	 * Every clip is registered with loop count 1, and whether it repeats is decided per play
	 * through setInfinite; registering a state again replaces its earlier track.
	 */
	protected void initAnimMap() {
        registerAnimMap(BossAiBase.EAnimState.ELEFT_0, "turnleft01", 1); // boss left turning
        registerAnimMap(BossAiBase.EAnimState.ELEFT_1, "turnleft02", 1); // boss turn left idle
        registerAnimMap(BossAiBase.EAnimState.ELEFT_2, "turnleft03", 1); // boss left turn recovering
        registerAnimMap(BossAiBase.EAnimState.ERIGHT_0, "turnright01", 1); // boss turn right
        registerAnimMap(BossAiBase.EAnimState.ERIGHT_1, "turnright02", 1); // boss turn right idle
        registerAnimMap(BossAiBase.EAnimState.ERIGHT_2, "turnright03", 1); // boss right turn recovering
        registerAnimMap(BossAiBase.EAnimState.EIDLE, "jitter", 1); // boss shake
        registerAnimMap(BossAiBase.EAnimState.ESTRAFE, "gatlinggun", 1); // boss shoot: gatling gun
        registerAnimMap(BossAiBase.EAnimState.EMAGAZINE_UP, "rise", 1);
        registerAnimMap(BossAiBase.EAnimState.EMAGAZINE_DOWN, "down", 1);
        registerAnimMap(BossAiBase.EAnimState.EMAGAZINE_RECOIL, "recoil", 1);
    }

    @Override
	protected void onInit() {
	    super.onInit();
	    // The map is built after the base initialisation because registerAnimMap dereferences
	    // mBossModel, so the model must exist by this point.
	    initAnimMap();
	}

	@Override
	protected void onUpdate(long deltaMillis) {
	    super.onUpdate(deltaMillis);
        // Wheels are advanced on every update whatever clip is playing, with null passed as the
        // third argument.
        WheelAnimator.updateWheels(deltaMillis, mBossModel, null, mBoneNames);
	}
	
	// 标准化的播放动画
	protected void playAnimNormalize(final EAnimState state, float weight, float percent) {
        // The clip is swapped only when it differs, so the channel is not reset needlessly; it is
        // then paused and seeked to the clamped fraction, so a percent of 1.2 shows the position
        // for 1.0.
        if(mChannel.getClip() != (AnimationTrack)mAnimMap.get(state)) {
            mChannel.setClip((AnimationTrack)mAnimMap.get(state));
        }
        percent = checkPercent(percent);
        mChannel.pause();
        mChannel.seek(percent);
    }
	
	// 标准化的播放动画
	protected void playAnimNormalize(final EAnimState state, AnimationFinishListener listener) {
	    AnimationTrack track = (AnimationTrack)mAnimMap.get(state);
	    // Unlike playAnimation, which only logs a missing track, this overload hands it to
	    // DebugUtils.checkNotNull.
	    DebugUtils.checkNotNull(track);
	    mChannel.setClip(track);
	    if (state == EAnimState.ESTRAFE) {
	        // Only the gatling clip has its speed changed, to 0.8; other states keep whatever
	        // speed the channel already has.
	        mChannel.setSpeed(0.8f);
	    }
	    mChannel.restart();
	    mChannel.setFinishListener(listener);
	}
	
	@Override
	protected void playAnimation() {
	    super.playAnimation();
	    // Calling this every frame restarts nothing while the state is unchanged; clips are chosen
	    // only on a transition.
	    if (mCurrentAnimState != mLastAnimState) {
	        if(mCurrentAnimState == EAnimState.ELEFT) {
                // Left turn: the entry clip plays once, and its listener starts the looping hold
                // clip only if the state is still ELEFT, so a state that has already moved on
                // keeps its newer clip.
                playAnimation(EAnimState.ELEFT_0, false, new AnimationFinishListener() {
                    @Override
                    public void OnAnimationFinish(AnimationTrack track) {
                        if(mCurrentAnimState == EAnimState.ELEFT) {
                            playAnimation(EAnimState.ELEFT_1, true, null);
                        }
                    }
                });
            } else if(mCurrentAnimState == EAnimState.ERIGHT) {
                playAnimation(EAnimState.ERIGHT_0, false, new AnimationFinishListener() {
                    @Override
                    public void OnAnimationFinish(AnimationTrack track) {
                        if(mCurrentAnimState == EAnimState.ERIGHT) {
                            playAnimation(EAnimState.ERIGHT_1, true, null);
                        }
                    }
                });
            } else if(mCurrentAnimState == EAnimState.EIDLE) {
                // Returning to idle from a turn plays that side's recovery clip first, for example
                // ELEFT then EIDLE plays ELEFT_2 and then loops EIDLE.
                if(mLastAnimState == EAnimState.ELEFT) {
                    playAnimation(EAnimState.ELEFT_2, false, new AnimationFinishListener() {
                        @Override
                        public void OnAnimationFinish(AnimationTrack track) {
                            if(mCurrentAnimState == EAnimState.EIDLE) {
                                playAnimation(EAnimState.EIDLE, true, null);
                            }
                        }
                    });
                } else if(mLastAnimState == EAnimState.ERIGHT) {
                    playAnimation(EAnimState.ERIGHT_2, false, new AnimationFinishListener() {
                        @Override
                        public void OnAnimationFinish(AnimationTrack track) {
                            if(mCurrentAnimState == EAnimState.EIDLE) {
                                playAnimation(EAnimState.EIDLE, true, null);
                            }
                        }
                    });
                } else {
                    playAnimation(EAnimState.EIDLE, true, null);
                }
            } else if(mLastAnimState == EAnimState.ELEFT || mLastAnimState == EAnimState.ERIGHT) {
                playAnimation(EAnimState.EIDLE, true, null);
            } else {
                // Any other transition loops the new state's own clip, for example EIDLE then
                // ESTRAFE loops the gatling clip.
                playAnimation(mCurrentAnimState, true, null);
            }
	    }
	    // Recording the state here is what makes the next call see no change.
	    mLastAnimState = mCurrentAnimState;
	}
	
	// 播放动画
	protected void playAnimation(EAnimState state, boolean looping, AnimationFinishListener listener) {
		AnimationTrack track = (AnimationTrack)mAnimMap.get(state);
		if (track != null) {
    		mChannel.setClip(track);
     		mChannel.restart();
    		mChannel.setInfinite(looping);
    		// A null listener leaves the channel's listener untouched, which is why the turn
    		// listeners check mCurrentAnimState again before acting.
    		if (listener != null) {
    		    mChannel.setFinishListener(listener);
    		}
		} else {
		    Logger.info("Error: ComAnimationController. Not find Aniamtion for state" + state.toString());
		}
	}
	
	// 注册动画映射
	protected void registerAnimMap(EAnimState state, String clipName, int loopCount) {
        // Each call builds a new track from the named clip on the boss's Object3D.
        AnimationTrack track = new AnimationTrack(clipName, mBossModel.getObject3d(), loopCount);
        DebugUtils.checkNotNull(track);
        mAnimMap.put(state, track);
    }
}
