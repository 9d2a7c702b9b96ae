/*
 * Drives the boss model's animation channel from a state machine that keeps a current and a last
 * EAnimStats value, each state mapped to an AnimationTrack built on the boss model at init. When
 * playAnimation runs after the base class and the current state differs from the last one, it
 * starts that state's track once and, through a finish listener, follows it with another track,
 * looping in most cases. The last state is then recorded, so a state's one-shot animation starts
 * only on a change. It also holds a horizontal move value that stage code writes each frame.
 */
package com.telmevex.car.play.bossfight;

import android.util.Log;

import com.telmevex.woo3d.animation.AnimationFinishListener;
import com.telmevex.woo3d.animation.AnimationTrack;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class ThreeBoss extends BossAiBase {


    public enum EAnimStats
    {
        NONE,
        EIDIN,
        EHUDUN,
        EHUDUNSHIFANG,
        ETANHUAN,
        ESHENGBO,
        ETANHUANSTATS,
        EXIAODI,
    }

    private boolean mAction=false;

    public boolean isTanhuan=false;

    /**
     * Horizontal offset of the boss, written by stage code through setBossMoveOfX and read back
     * through the getter.
     */
    private float mBossMoveOfX;

    public float getBossMoveOfX() {
        return mBossMoveOfX;
    }

    /**
     * Raw map from EAnimStats to AnimationTrack, filled only by registerAnimMap, so lookups cast
     * the value back.
     */
    private Map mAnimMap=new HashMap();
    /**
     * Compared with mLastAnimAnimStats in playAnimation; setting this field requests a new
     * animation, which starts on the next playAnimation call.
     */
    public EAnimStats mCurrentAnimStates= EAnimStats.NONE;
    public EAnimStats mLastAnimAnimStats= EAnimStats.NONE;



    /**
     * Every state except NONE gets a track, all with index 1; NONE stays unmapped and no branch in
     * playAnimation asks for it.
     */
    protected void initAnimMap() {

        registerAnimMap(EAnimStats.EIDIN,"daiji",1);
        registerAnimMap(EAnimStats.EHUDUN,"hudun",1);
        registerAnimMap(EAnimStats.EHUDUNSHIFANG,"hudunshifang",1);
        registerAnimMap(EAnimStats.ESHENGBO,"shengbo",1);
        registerAnimMap(EAnimStats.ETANHUAN,"tanhuan",1);
        registerAnimMap(EAnimStats.ETANHUANSTATS,"tanhuan5s",1);
        registerAnimMap(EAnimStats.EXIAODI, "xiaodi", 1);

    }

    @Override
    protected void onInit() {
        super.onInit();
        // Tracks are built only after the base class has initialised.
        initAnimMap();
    }

    @Override
    protected void onUpdate(long offset) {
        super.onUpdate(offset);

    }


    @Override
    protected void playAnimation() {
        super.playAnimation();
        // Only a state change starts anything; while both states match, nothing runs beyond the
        // base call, so a looping track keeps playing.
        if(mCurrentAnimStates!=mLastAnimAnimStats)
        {
            if(mCurrentAnimStates== EAnimStats.EHUDUN)
            {
                // Example: with current EHUDUN and last EIDIN, the EHUDUN track plays once, then
                // EIDIN plays once without repeating.
                playAnimation(EAnimStats.EHUDUN,false,new AnimationFinishListener() {
                    @Override
                    public void OnAnimationFinish(AnimationTrack track) {
                        playAnimation(EAnimStats.EIDIN,false,null);
                    }
                });
            }else if(mCurrentAnimStates== EAnimStats.EHUDUNSHIFANG){
                playAnimation(EAnimStats.EHUDUNSHIFANG,false,new AnimationFinishListener() {
                    @Override
                    public void OnAnimationFinish(AnimationTrack track) {
                        playAnimation(EAnimStats.EIDIN,true,null);
                    }
                });
            }else if(mCurrentAnimStates == EAnimStats.ESHENGBO)
            {
                playAnimation(EAnimStats.ESHENGBO,false,new AnimationFinishListener() {
                    @Override
                    public void OnAnimationFinish(AnimationTrack track) {
                        playAnimation(EAnimStats.EIDIN,true,null);
                    }
                });
            }
            else if(mCurrentAnimStates == EAnimStats.ETANHUAN)
            {
                Log.i("BossDebug", "---EAnimState: " + mCurrentAnimStates);
                playAnimation(EAnimStats.ETANHUAN, false, new AnimationFinishListener() {
                    @Override
                    public void OnAnimationFinish(AnimationTrack track) {
                        playAnimation(EAnimStats.ETANHUANSTATS, true, null);
                    }
                });
            }
            else if(mCurrentAnimStates == EAnimStats.ETANHUANSTATS)
            {
                Log.i("BossDebug", "---EAnimState1: " + mCurrentAnimStates);
                // ETANHUANSTATS plays once and then loops through the listener; arriving from
                // ETANHUAN also ends in this loop, though mCurrentAnimStates stays ETANHUAN.
                playAnimation(EAnimStats.ETANHUANSTATS, false, new AnimationFinishListener() {
                    @Override
                    public void OnAnimationFinish(AnimationTrack track) {
                        playAnimation(EAnimStats.ETANHUANSTATS, true, null);
                    }
                });
            }
            else if (mCurrentAnimStates == EAnimStats.EXIAODI) {
                playAnimation(EAnimStats.EXIAODI, false, new AnimationFinishListener() {
                    @Override
                    public void OnAnimationFinish(AnimationTrack track) {
                        playAnimation(EAnimStats.EIDIN, true, null);
                    }
                });
            }
            else if(mCurrentAnimStates == EAnimStats.EIDIN)
            {
                playAnimation(EAnimStats.EIDIN,false,new AnimationFinishListener() {
                    @Override
                    public void OnAnimationFinish(AnimationTrack track) {
                        playAnimation(EAnimStats.EIDIN,true,null);
                    }
                });
            }
            // Recorded even when no branch matched, such as NONE, so that state is not rechecked
            // until the current state changes again.
            mLastAnimAnimStats=mCurrentAnimStates;
        }
    }
    /**
     * Swaps the looked-up track into the shared mChannel, restarts it from the start and sets
     * looping; a null listener leaves the channel's previous listener in place.
     */
    protected void playAnimation(EAnimStats key,boolean isRepeat,AnimationFinishListener listener)
    {
        AnimationTrack track= (AnimationTrack) mAnimMap.get(key);
        DebugUtils.checkNotNull(track);
        if(track!=null)
        {
            mChannel.setClip(track);
            mChannel.restart();
            mChannel.setInfinite(isRepeat);
            if(listener!=null)
                mChannel.setFinishListener(listener);
        }else
            Logger.info("Error: ComAnimationController. Not find Aniamtion for state"+key.toString());
    }

    protected void registerAnimMap(EAnimStats key,String path,int index)
    {
        // Registering the same key twice replaces the earlier track.
        AnimationTrack track = new AnimationTrack(path,mBossModel.getObject3d(),index);
        DebugUtils.checkNotNull(track);
        mAnimMap.put(key, track);
    }

    @Override
    public void reset() {
        super.reset();

        // The last state keeps its old value, so the next playAnimation restarts EIDIN unless the
        // last state was already EIDIN.
        mCurrentAnimStates= EAnimStats.EIDIN;
    }

    public void setBossMoveOfX(float mBossMoveOfX) {
        this.mBossMoveOfX = mBossMoveOfX;
    }
}
