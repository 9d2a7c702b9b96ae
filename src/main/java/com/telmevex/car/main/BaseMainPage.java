/*
 * Shared base for main-menu pages: it handles tagged button clicks, replays an idle animation on
 * the car model, and shows one queued gift dialog. The static fields pageVisible, currentAnimation
 * and animationDone are shared by every page, and reset() restores them. applyAnimState switches
 * between resetting the scene and playing a looping idle track, and updateTimers restarts that
 * track after each finished run. updateTimers also shows any dialog queued by loadPendingDialog,
 * then the entries.
 */
package com.telmevex.car.main;

import android.view.View;
import android.widget.Toast;

import com.threed.jpct.Object3D;
import com.telmevex.car.view2d.dialog.DialogManager;
import com.telmevex.car.view2d.dialog.GiftDialogBuilder;
import com.telmevex.car.view2d.dialog.GiftPackageDialog;
import com.telmevex.car.view2d.dialog.VipDialogBuilder;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.luck.LuckPage;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.animation.AnimationChannel;
import com.telmevex.woo3d.animation.AnimationTrack;
import com.telmevex.woo3d.audio.SoundPlayer;

public abstract class BaseMainPage implements View.OnClickListener {
    protected boolean timerEnabled = false;
    /**
     * Static, so every page sees the same value. It starts true, so the first
     * applyAnimState(false) starts the idle track.
     */
    protected static boolean pageVisible = true;//当前页面是否可见
    /**
     * Starts above the 5000 limit, so the first finished run restarts at once: 5000 + 16 = 5016 >
     * 5000. After that, over 5000 ms must build up between restarts.
     */
    protected long elapsedMs = 5000L;//累计时间
    protected static AnimationTrack currentAnimation = null;
    protected boolean unlockPending = false;
    /**
     * A value of -1 mutes the next click only, because onClick puts the default sound back after
     * every click.
     */
    protected int clickSound = R.raw.voice_btn_click;
    protected boolean showingPage;
    protected boolean clickLocked;
    protected long idleTime;
    public boolean hasPendingDialog;
    protected static boolean soundEnabled = true;
    /**
     * A value of -1 means no dialog is queued.
     */
    protected int pendingDialogType = -1;
    protected static boolean animationDone = false;//当前动画是否播放完
    protected boolean waitingAnim;
    protected PageType getPageType(){
        return null;
    }
    
    /**
     * Clears only the static animation state; elapsedMs and the other instance fields are left as
     * they are.
     */
    public static void reset() {
        currentAnimation = null;
        pageVisible = true;
        animationDone = false;
    }
    
    public void playClickSound() {
        SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
    }
    
    public void playBackSound() {
        SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
    }
    
    @Override
    public void onClick(View view) {
        // A locked page ignores clicks completely, with no sound.
        if(clickLocked){
            return;
        }
        String tag = (String)view.getTag();
        MainActivity activity = GameManager.getInstance().getMainActivity();
        // Views without a tag return here, before any sound plays.
        if(tag == null){
            return;
        }
        if (clickSound != -1) {
            SoundPlayer.getInstance().playSoundOnce(clickSound);
        }
        // Restores the default so a one-off override affects only this click.
        clickSound = R.raw.voice_btn_click;
        if(tag.equals("showVIP")){
            // The VIP dialog is built on first use and cached on the activity.
            if (activity.vipDialog == null) {
                activity.vipDialog = new VipDialogBuilder().create(activity);
            }
            activity.vipDialog.show();
        }else if(tag.equals("starGainTip")){
            Toast.makeText(activity, "星级通过闯关获得", Toast.LENGTH_SHORT).show();
        }
    }
    protected void loadPendingDialog(){
        // Only records the type; the next updateTimers call after the activity is initialized
        // shows it.
        pendingDialogType = GameManager.getInstance().dialogType.getValue();
    }
    
    protected long getDelay(){
        return 0;
    }
    
    protected long getDuration(){
        return 0;
    }
    
    protected void setMusicPlaying(boolean state){
        applyAnimState(state);
    }
    /**
     * A null target falls back to PAGE_MAIN.
     */
    protected void switchPage(PageType target){
        MainActivity activity = GameManager.getInstance().getMainActivity();
        if (target != null) {
            activity.switchPage(null, target);
        } else {
            activity.switchPage(null, PageType.PAGE_MAIN);
        }
    }
    
    protected void updateTimers(long param){
        MainActivity activity = GameManager.getInstance().getMainActivity();
        // The clip restarts only while the timer is enabled, pageVisible is false and
        // animationDone is true.
        if (timerEnabled && !pageVisible && animationDone && activity.getScene().getClip() != null) {
            elapsedMs += param;
            if (elapsedMs > 5000L) {
                activity.getScene().restart();
                elapsedMs = 0L;
            }
        }
        if (activity.initialized && pendingDialogType != -1) {
            GameUtil.garageReady = true;
            // Type 100 shows the gift package. Types 1–5, 9 and 10 show a discounted gift dialog
            // only while their PlayerInit flag is false. Any other type, such as 6, always shows
            // one.
            if (pendingDialogType == 100) {
                new GiftPackageDialog(GameManager.getInstance().getMainActivity(), null).show();
            } else if (!(pendingDialogType == 1 && PlayerInit.getInstance().isRaceFinished
                    || pendingDialogType == 2 && PlayerInit.getInstance().isBoosting
                    || pendingDialogType == 3 && PlayerInit.getInstance().isSoundOn
                    || pendingDialogType == 4 && PlayerInit.getInstance().isVibrating
                    || pendingDialogType == 5 && PlayerInit.getInstance().isTutorialShown
                    || pendingDialogType == 9 && PlayerInit.getInstance().isGuideVisible
                    || pendingDialogType == 10 && PlayerInit.getInstance().isTrainingMode)) {
                GiftDialogBuilder builder = new GiftDialogBuilder(GameManager.getInstance().getMainActivity(), LuckPage.buildPrizeList(LuckPage.getPrizeList(pendingDialogType)), pendingDialogType);
                builder.setDiscounted(true);
                builder.buildDialog().show();
            }
            // Clearing both the manager's type and the local copy keeps the dialog from
            // reappearing on the next frame.
            GameManager.getInstance().dialogType = DialogType.NONE;
            pendingDialogType = -1;
        }
        if(unlockPending && PlayerInit.getInstance().entriesPending && !GameUtil.garageReady){
            PlayerInit.getInstance().entriesPending = false;
            DialogManager.getInstance().showEntries(activity);
        }
    }
    protected void onPageChanged(PageType page){}
    protected void applyAnimState(boolean musicEnabled){
        MainActivity activity = GameManager.getInstance().getMainActivity();
        Object3D renderer = activity.getCarModel();
        // Acts only when the value changes, so repeated calls with the same state do nothing.
        if (BaseMainPage.pageVisible != musicEnabled) {
            BaseMainPage.pageVisible = musicEnabled;
            
            // Turning true clears the track, resets elapsedMs to 5000 and animationDone, then
            // resets the scene while the renderer is locked.
            if (BaseMainPage.pageVisible) {
                BaseMainPage.currentAnimation = null;
                this.elapsedMs = 5000L;
                BaseMainPage.animationDone = false;
                activity.renderer.lock();
                activity.getScene().reset();
                activity.renderer.unlock();
            } else {
                AnimationChannel scene = activity.getScene();
                // Without a car model or scene, no track starts and currentAnimation is not
                // changed.
                if (renderer != null && scene != null) {
                    activity.renderer.lock();
                    BaseMainPage.currentAnimation = new AnimationTrack("daiji", renderer, 1);//播放当前模型的动画
                    scene.setClip(BaseMainPage.currentAnimation);
                    scene.play();
                    scene.setFinishListener(new AnimationFinishHandler(this));
                    activity.renderer.unlock();
                }
            }
        }
    }
    
    protected void onEnter(){}
    protected void onExit(){}
    /**
     * Skips the currency refresh when there is no activity.
     */
    public void refreshOverlay(){
        MainActivity activity = GameManager.getInstance().getMainActivity();
        if (activity != null) {
            GameUtil.refreshCurrencyViews(activity);
        }

    }
    /**
     * Clears only this page's flags and idle time; the static animation state is untouched.
     */
    protected void resetState(){
        showingPage = false;
        waitingAnim = false;
        idleTime = 0L;
    }
}
