/*
 * Drives the end of a race for the player's car. While the race is in START, a subclass decides
 * through isFinishing when the finish begins. At that point the player's current maximum speed is
 * captured and then ramped down toward zero over FINISHING_TIME during FINISHING. The two phases
 * are signalled by posting messages 3502 and 3503 through RaceLauncher. onFinished posts further
 * messages, stops music and posts a refresh, and mFinishingTime is the state that update,
 * isFinished and reset share.
 */
package com.telmevex.car.play.normalrace;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceState;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.util.EventPoster;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.woo3d.audio.MusicPlayer;
import com.telmevex.woo3d.audio.ResourceMusicPlayer;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.util.Engine;

public abstract class AbstractRaceFinish extends RaceSystem {

    /**
     * Length of the slow-down phase, in the same units as the elapsed values passed to update.
     */
    public static final long FINISHING_TIME = 3000;
    protected AbstractRace mRace;
    public MoveComponent mPlayerMove;
    protected ScoreComponent mPlayerScore;
    /**
     * Maximum speed captured when isFinishing reports true; isFinished scales this value rather
     * than the current max speed, so the ramp stays linear.
     */
    private float mFinishSpeed;

    /**
     * Elapsed time accumulated in FINISHING; only reset sets it back to 0.
     */
    private long mFinishingTime;
    private int mObtainedFragmentID = -1;

    public AbstractRaceFinish(AbstractRace race) {
        super(race.getGameContext());

        mRace = race;
        mPlayerMove = (MoveComponent) race.getRaceData().playerCar.getComponentByType(ComponentType.MOVE);
        mPlayerScore = (ScoreComponent) race.getRaceData().playerCar.getComponentByType(ComponentType.SCORE);

        // GameManager's data is flushed once per construction, before any update runs.
        GameManager.flushData();
    }

    @Override
    protected final boolean canUpdate(RaceState state) {
        // The switch in update acts on exactly these two states as well.
        return (state == RaceState.START
                || state == RaceState.FINISHING);
    }

    /**
     * Subclasses answer here, on each START update, whether the finish phase begins.
     */
    protected abstract boolean isFinishing(long elapsed);

    protected final boolean isFinished(long elapsed) {
        mFinishingTime += elapsed;

        // slow the player down linearly over the finishing time
        float factor = (FINISHING_TIME - mFinishingTime) / (float) FINISHING_TIME;
        // Example: after 1500 of 3000 accumulated, factor is 0.5, so a captured speed of 40
        // becomes a max of 20; at 3000 it is 0, and past 3000 the factor turns negative.
        mPlayerMove.setMaxSpeed(factor * mFinishSpeed);

        return mFinishingTime >= FINISHING_TIME;
    }

    @Override
    protected void onFinished() {
        // Posts 3412 on the engine's main handler and 4300 through RaceLauncher before the music
        // is stopped.
        Engine.mainHandler.sendEmptyMessage(3412);
        RaceLauncher.sendObjectArrayMessage(4300, null);
        showFinishView();
    }

    @Override
    protected void onFinishing() {
    }

    private void showFinishView() {

        ResourceMusicPlayer.getInstance().stop();
        MusicPlayer.getInstance().stop();
        EventPoster.postRefresh();
    }


    @Override
    public void reset() {
        super.reset();
        // Beyond the base reset, the camera is cleared and the finishing timer and fragment ID
        // return to their initial values.
        Engine.camera.clear();

        mFinishingTime = 0;
        mObtainedFragmentID = -1;
    }

    @Override
    public void update(long elapsed) {
        switch (mRace.getCurrentState()) {
            case START: {
                if (isFinishing(elapsed)) {
                    // Captured before 3502 is posted, so isFinished ramps down from the speed the
                    // car had at this moment.
                    mFinishSpeed = mPlayerMove.getMaxSpeed();
                    RaceLauncher.sendObjectArrayMessage(
                            3502, null);
                }
            }
            break;

            case FINISHING: {
                // Once the timer reaches FINISHING_TIME, 3503 is posted on every update for as
                // long as the state stays FINISHING.
                if (isFinished(elapsed)) {
                    RaceLauncher.sendObjectArrayMessage(
                            3503, null);
                }
            }
            break;

            default:
                break;
        }
    }
}
