/*
 * Tutorial variant of the race HUD that draws step-by-step guide overlays on top of the 2D game
 * view. initViews inflates the tutorial layout and calls updateMissionTiming. That method binds
 * every guide view, records each view's starting visibility, loads the shared animations and
 * attaches click listeners that set flags on the NormalRaceData held in guideState. Game code then
 * drives the overlay through dispatchStep(step, state), which routes to one update method per
 * guide step. refreshAll clears the pointer animations and restores the recorded visibilities.
 */
package com.telmevex.car.view2d.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.play.data.CameraState;
import com.telmevex.car.play.tutorial.NormalRaceData;
import com.telmevex.car.view2d.dialog.GamePauseGuideDialog;
import com.telmevex.gui.customview.ImageView2;
import com.telmevex.gui.customview.LinearLayout2;
import com.telmevex.gui.customview.RelativeButton;
import com.telmevex.gui.customview.RelativeLayout2;
import com.telmevex.gui.customview.TextView2;
import com.telmevex.moto11.mtkb.R;

import java.util.ArrayList;

public class TutorialOverlay extends RaceHudView {

    protected RelativeLayout2 guideRoot;
    protected ImageView2 missionAnim;
    protected RelativeLayout2 destLayout;
    protected LinearLayout2 missionLayout2;
    protected LinearLayout2 itemLayout;
    protected RelativeLayout2 itemCenter;
    protected RelativeLayout2 itemLeft;
    protected RelativeLayout2 leftGuide;
    protected RelativeLayout2 rightGuide;
    protected ImageView2 controlAnim;
    protected RelativeLayout2 dialogLayout;
    protected TextView2 dialogText;
    protected RelativeLayout2 playerSkillLayout2;
    protected ImageView2 playerSkillImg;
    protected ImageView2 skillLight1;
    protected ImageView2 skillLight2;
    protected RelativeLayout2 itemRight;
    protected RelativeButton restartButton;
    protected RelativeButton quitButton;
    protected ImageView2 itemLeftAnim;
    protected ImageView2 itemCenterAnim;
    protected ImageView2 itemRightAnim;
    protected RelativeLayout2 pauseLayout;
    protected ImageView2 pauseAnim;
    protected RelativeLayout2 messageLayout;
    protected TextView2 messageText;
    protected Animation rotateLeftAnim;
    protected Animation rotateRightAnim;
    protected Animation guideTranAnim;

    /**
     * Race data shared with the tap listeners. initViews assigns it before updateMissionTiming
     * attaches the listeners that write its flags.
     */
    protected NormalRaceData guideState;
    protected Animation popupFastAnim;
    /**
     * Raw list of VisibilityState entries, filled in updateMissionTiming and replayed by
     * refreshAll; refreshAll checks it for null.
     */
    protected ArrayList visibilityStates;
    /**
     * Created once in updateMissionTiming; only updatePauseGuide shows or dismisses it.
     */
    protected GamePauseGuideDialog pauseDialog;

    public TutorialOverlay(CameraState cameraState) {
        super(cameraState);
    }

    /**
     * Looks up every guide view in gameView, so gameView must already be inflated; initViews does
     * this just before calling it. The method then snapshots visibilities, loads animations,
     * creates the pause dialog and wires the tap listeners.
     */
    protected void updateMissionTiming() {
        RaceActivity activity = GameManager.getInstance().getRaceActivity();

        guideRoot = (RelativeLayout2) gameView.findViewById(R.id.guide_root);
        missionAnim = (ImageView2) gameView.findViewById(R.id.guide_mission_anim);
        destLayout = (RelativeLayout2) gameView.findViewById(R.id.guide_dest);
        missionLayout2 = (LinearLayout2) gameView.findViewById(R.id.guide_mission);
        itemLayout = (LinearLayout2) gameView.findViewById(R.id.guide_item_layout);
        itemLeft = (RelativeLayout2) gameView.findViewById(R.id.guide_item_left);
        itemCenter = (RelativeLayout2) gameView.findViewById(R.id.guide_item_center);
        itemRight = (RelativeLayout2) gameView.findViewById(R.id.guide_item_right);
        leftGuide = (RelativeLayout2) gameView.findViewById(R.id.guide_left);
        rightGuide = (RelativeLayout2) gameView.findViewById(R.id.guide_right);
        controlAnim = (ImageView2) gameView.findViewById(R.id.guide_control_anim);
        dialogLayout = (RelativeLayout2) gameView.findViewById(R.id.guide_dialog_layout);
        dialogText = (TextView2) gameView.findViewById(R.id.guide_dialog_text);
        playerSkillLayout2 = (RelativeLayout2) gameView.findViewById(R.id.guide_player_skill);
        playerSkillImg = (ImageView2) gameView.findViewById(R.id.guide_player_skill_img);
        skillLight1 = (ImageView2) gameView.findViewById(R.id.guide_player_skill_light_1);
        skillLight2 = (ImageView2) gameView.findViewById(R.id.guide_player_skill_light_2);
        restartButton = (RelativeButton) gameView.findViewById(R.id.guide_button_restart);
        quitButton = (RelativeButton) gameView.findViewById(R.id.guide_button_quit);
        itemLeftAnim = (ImageView2) gameView.findViewById(R.id.guide_item_left_anim);
        itemCenterAnim = (ImageView2) gameView.findViewById(R.id.guide_item_center_anim);
        itemRightAnim = (ImageView2) gameView.findViewById(R.id.guide_item_right_anim);
        pauseLayout = (RelativeLayout2) gameView.findViewById(R.id.guide_pause);
        pauseAnim = (ImageView2) gameView.findViewById(R.id.guide_pause_anim);
        messageLayout = (RelativeLayout2) gameView.findViewById(R.id.guide_message_layout);
        messageText = (TextView2) gameView.findViewById(R.id.guide_message_text);

        // An initial capacity of 32 covers the 26 entries added through addVisibilityState plus
        // the two added directly below, 28 in all, so the list never grows.
        visibilityStates = new ArrayList(32);
        addVisibilityState(guideRoot);
        addVisibilityState(missionAnim);
        addVisibilityState(destLayout);
        addVisibilityState(missionLayout2);
        addVisibilityState(itemLayout);
        addVisibilityState(itemLeft);
        addVisibilityState(itemCenter);
        addVisibilityState(itemRight);
        addVisibilityState(leftGuide);
        addVisibilityState(rightGuide);
        addVisibilityState(controlAnim);
        addVisibilityState(dialogLayout);
        addVisibilityState(dialogText);
        addVisibilityState(playerSkillLayout2);
        addVisibilityState(playerSkillImg);
        addVisibilityState(skillLight1);
        addVisibilityState(skillLight2);
        addVisibilityState(restartButton);
        addVisibilityState(quitButton);
        addVisibilityState(itemLeftAnim);
        addVisibilityState(itemCenterAnim);
        addVisibilityState(itemRightAnim);
        addVisibilityState(pauseLayout);
        addVisibilityState(pauseAnim);
        addVisibilityState(messageLayout);
        addVisibilityState(messageText);

        // These two entries repeat the pause layout and pause pointer recorded above with the same
        // starting values, so refreshAll sets each of them twice.
        visibilityStates.add(new VisibilityState(this, pauseLayout, pauseLayout.getVisibility()));
        visibilityStates.add(new VisibilityState(this, pauseAnim, pauseAnim.getVisibility()));

        // Animations are loaded once and shared across steps: popupFastAnim for message and dialog
        // pop-ins, guideTranAnim for the pointers, and the rotate pair for the skill lights.
        popupFastAnim = AnimationUtils.loadAnimation(activity, R.anim.popup_fast);
        rotateLeftAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate_left);
        rotateRightAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate_right);
        guideTranAnim = AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim);
        pauseDialog = new GamePauseGuideDialog(GameManager.getInstance().getRaceActivity());

        // listeners
        guideRoot.setOnClickListener(new ScreenTapListener(this));
        // Each tap listener here raises one boolean on guideState, except restart and quit, which
        // post engine messages. The left and right guides both set raceStarted. A tap on a child
        // view that has its own listener goes to that child rather than to guideRoot.
        itemCenter.setOnClickListener(new CenterItemTapListener(this));
        itemRight.setOnClickListener(new RightItemTapListener(this));
        leftGuide.setOnClickListener(new LeftGuideTapListener(this));
        itemLeft.setOnClickListener(new LeftItemTapListener(this));
        rightGuide.setOnClickListener(new RightGuideTapListener(this));
        playerSkillImg.setOnClickListener(new SkillTapListener(this));
        pauseLayout.setOnClickListener(new PauseTapListener(this));
        restartButton.setOnClickListener(new RestartClickListener(this));
        quitButton.setOnClickListener(new QuitClickListener(this));
    }

    /**
     * Routes a guide step to its update method and passes state through unchanged. Steps 1, 10,
     * 11, 12, 13, 20, 30, 31 and 100 are handled, and any other step is ignored. Each update
     * method ignores state values it has no branch for. The exceptions are updateStartGuide, which
     * hides on any value other than 1, and showEndGuide, which ignores state entirely.
     */
    public void dispatchStep(int step, int state) {
        switch(step) {
            case 1: {
                updateStartGuide(state);
            } break;
            case 10: {
                updateRightItemGuide(state);
            } break;
            case 11: {
                updateRankMission(state);
            } break;
            case 12: {
                updateCenterItemGuide(state);
            } break;
            case 13: {
                updateSkillGuide(state);
            } break;
            case 20: {
                updateControlGuide(state);
            } break;
            case 30: {
                updatePauseGuide(state);
            } break;
            case 31: {
                updateMissionGuide(state);
            } break;
            case 100: {
                showEndGuide(state);
            } break;
        }
    }

    /**
     * Stores the view's visibility as it is at the moment of the call; later changes to the view
     * do not alter the stored value.
     */
    void addVisibilityState(View view) {
        visibilityStates.add(new VisibilityState(this, view, view.getVisibility()));
    }

    @Override
    public void initViews() {
        // guideState is fetched and gameView inflated before updateMissionTiming, because that
        // method looks up every guide view in gameView and its listeners write to guideState when
        // tapped.
        RaceActivity activity = GameManager.getInstance().getRaceActivity();
        // The cast requires the play manager's race data to be a NormalRaceData; any other type
        // throws ClassCastException here.
        guideState = (NormalRaceData) GameManager.getInstance().getPlayManager().getRaceData();
        LayoutInflater inflater =
                (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gameView = (RelativeLayout2) inflater.inflate(R.layout.game_view_2d_tutorial, null);

        initRankViews();
        initTopViews();
        initPauseController();
        initStars();
        initExtra();

        updateMissionTiming();

        initRankBar();
        initTimerView();

        setHudVisible(false);
        hudPanel.setActive(false);
    }

    /**
     * Step 11, the left item slot, with states 2 to 5. State 2 shows the message and the item
     * strip with only the left slot, hides that slot's count and starts guideTranAnim on its
     * pointer. State 3 hides the slot, shows its count again and pops up a follow-up message.
     * State 4 hides guideRoot and the strip but leaves the pointer running. State 5 does the same
     * and also stops and hides the pointer.
     */
    protected void updateRankMission(int state) {
        switch(state) {
            case 2: {
                guideRoot.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.VISIBLE);
                messageText.setText("现在反击，使用机械拦截，自动攻击敌人。");
                guideRoot.setVisibility(View.VISIBLE);
                itemLayout.setVisibility(View.VISIBLE);
                itemLeft.setVisibility(View.VISIBLE);
                gameView.findViewById(R.id.item_left_count).setVisibility(View.INVISIBLE);
                itemCenter.setVisibility(View.INVISIBLE);
                itemRight.setVisibility(View.INVISIBLE);
                itemLeftAnim.setVisibility(View.VISIBLE);
                itemLeftAnim.startAnimation(guideTranAnim);

            } break;
            case 3: {
                itemLeft.setVisibility(View.INVISIBLE);
                gameView.findViewById(R.id.item_left_count).setVisibility(View.VISIBLE);
                guideRoot.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.VISIBLE);
                messageText.setText("干得漂亮。机械拦截会自动追踪目标，被警车追击时会优先攻击警车，一定要多买点哦。");
                messageLayout.startAnimation(popupFastAnim);
            } break;
            case 4: {
                guideRoot.setVisibility(View.INVISIBLE);
                itemLayout.setVisibility(View.INVISIBLE);
            } break;
            case 5: {
                guideRoot.setVisibility(View.INVISIBLE);
                itemLayout.setVisibility(View.INVISIBLE);
                itemLeftAnim.clearAnimation();
                itemLeftAnim.setVisibility(View.INVISIBLE);
            } break;
        }
    }

    /**
     * Step 1, the opening message. State 1 shows guideRoot and the message and hides the restart
     * and quit buttons. Any other state hides guideRoot and sets the message layout to GONE rather
     * than INVISIBLE, so it takes no layout space.
     */
    protected void updateStartGuide(int state) {
        if (state == 1) {
            guideRoot.setVisibility(View.VISIBLE);
            restartButton.setVisibility(View.INVISIBLE);
            quitButton.setVisibility(View.INVISIBLE);
            messageLayout.setVisibility(View.VISIBLE);
            messageText.setText("让我们开始学习驾驶摩托吧。点击屏幕继续。");
            messageLayout.startAnimation(popupFastAnim);
            guideRoot.setDirty(true);
        } else {
            guideRoot.setVisibility(View.INVISIBLE);
            messageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the base refresh, then clears the six pointer animations. It then replays each recorded
     * VisibilityState, so every tracked view returns to the visibility it had when
     * updateMissionTiming ran. Null entries and null views are skipped.
     */
    @Override
    public void refreshAll() {
        super.refreshAll();
        // Only the pointer animations are cleared; the message and dialog pop-ins and the skill
        // light rotations are left as they are.
        missionAnim.clearAnimation();
        controlAnim.clearAnimation();
        pauseAnim.clearAnimation();
        itemLeftAnim.clearAnimation();
        itemRightAnim.clearAnimation();
        itemCenterAnim.clearAnimation();

        if (visibilityStates != null) {
            for (int i = 0; i < visibilityStates.size(); i++) {
                VisibilityState state = (VisibilityState) visibilityStates.get(i);
                if (state != null && state.view != null) {
                    state.view.setVisibility(state.visibility);
                }
            }
        }
    }

    /**
     * Step 10, the right item slot. State 1 shows the message and the strip with only the right
     * slot, starts the pointer and hides the slot's count. State 0 hides all of these, stops the
     * pointer and shows the count again, so the two branches together keep the count label
     * restored.
     */
    protected void updateRightItemGuide(int state) {

        if (state == 1) {
            guideRoot.setVisibility(View.VISIBLE);
            messageLayout.setVisibility(View.VISIBLE);
            messageText.setText("前方出现大量敌人，使用霹雳冲锋解决他们。");
            messageLayout.startAnimation(popupFastAnim);
            itemLayout.setVisibility(View.VISIBLE);
            itemRight.setVisibility(View.VISIBLE);
            itemLeft.setVisibility(View.INVISIBLE);
            itemCenter.setVisibility(View.INVISIBLE);
            itemRightAnim.setVisibility(View.VISIBLE);
            itemRightAnim.startAnimation(guideTranAnim);
            gameView.findViewById(R.id.item_right_count).setVisibility(View.INVISIBLE);
        } else if (state == 0) {
            guideRoot.setVisibility(View.INVISIBLE);
            messageLayout.setVisibility(View.INVISIBLE);
            itemLayout.setVisibility(View.INVISIBLE);
            itemRight.setVisibility(View.INVISIBLE);
            itemRightAnim.clearAnimation();
            itemRightAnim.setVisibility(View.INVISIBLE);
            gameView.findViewById(R.id.item_right_count).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Step 12, the centre item slot. States 1 and 2 show the same views and differ only in the
     * message text. State 0 hides guideRoot, the strip, the slot and the pointer and shows the
     * slot's count again, but leaves messageLayout as it is.
     */
    protected void updateCenterItemGuide(int state) {
        if (state == 1) {
            guideRoot.setVisibility(View.VISIBLE);
            messageLayout.setVisibility(View.VISIBLE);
            messageText.setText("小心撞车！快使用隐身道具穿过障碍车。");
            messageLayout.startAnimation(popupFastAnim);
            itemLayout.setVisibility(View.VISIBLE);
            itemCenter.setVisibility(View.VISIBLE);
            itemCenterAnim.setVisibility(View.VISIBLE);
            itemCenterAnim.setAnimation(guideTranAnim);
            gameView.findViewById(R.id.item_center_count).setVisibility(View.INVISIBLE);
            itemLeft.setVisibility(View.INVISIBLE);
            itemRight.setVisibility(View.INVISIBLE);
        } else if (state == 2) {
            guideRoot.setVisibility(View.VISIBLE);
            messageLayout.setVisibility(View.VISIBLE);
            messageText.setText("小心！对手出现了。当头顶出现感叹号时，就使用隐身道具躲避攻击。");
            messageLayout.startAnimation(popupFastAnim);
            itemLayout.setVisibility(View.VISIBLE);
            itemCenter.setVisibility(View.VISIBLE);
            itemCenterAnim.setVisibility(View.VISIBLE);
            itemCenterAnim.setAnimation(guideTranAnim);
            gameView.findViewById(R.id.item_center_count).setVisibility(View.INVISIBLE);
            itemLeft.setVisibility(View.INVISIBLE);
            itemRight.setVisibility(View.INVISIBLE);
        } else if (state == 0) {
            guideRoot.setVisibility(View.INVISIBLE);
            itemLayout.setVisibility(View.INVISIBLE);
            itemCenter.setVisibility(View.INVISIBLE);
            itemCenterAnim.clearAnimation();
            itemCenterAnim.setVisibility(View.INVISIBLE);
            gameView.findViewById(R.id.item_center_count).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Step 20, the steering guide. State 1 shows the left and right tap zones and guideRoot and
     * starts the control pointer. State 0 tells the RaceActivity it may resume, then hides
     * guideRoot and the zones and stops the pointer.
     */
    protected void updateControlGuide(int state) {
        if (state == 1) {
            leftGuide.setVisibility(View.VISIBLE);
            rightGuide.setVisibility(View.VISIBLE);
            controlAnim.setVisibility(View.VISIBLE);
            controlAnim.startAnimation(guideTranAnim);
            guideRoot.setVisibility(View.VISIBLE);
        } else if (state == 0) {
            guideRoot.setVisibility(View.INVISIBLE);
            GameManager.getInstance().getRaceActivity().setCanResume(true);
            leftGuide.setVisibility(View.INVISIBLE);
            rightGuide.setVisibility(View.INVISIBLE);
            controlAnim.clearAnimation();
            controlAnim.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Step 13, the special skill. State 1 shows the message and the skill button and starts
     * rotateLeftAnim and rotateRightAnim on the two lights. State 0 hides these views and stops
     * both lights.
     */
    protected void updateSkillGuide(int state) {
        if (state == 1) {
            guideRoot.setVisibility(View.VISIBLE);
            messageLayout.setVisibility(View.VISIBLE);
            messageText.setText("敌人源源不断地出现，使用必杀技一口气消灭干净。");
            messageLayout.startAnimation(popupFastAnim);
            playerSkillLayout2.setVisibility(View.VISIBLE);
            skillLight1.startAnimation(rotateLeftAnim);
            skillLight2.startAnimation(rotateRightAnim);
        } else if (state == 0) {
            guideRoot.setVisibility(View.INVISIBLE);
            messageLayout.setVisibility(View.INVISIBLE);
            playerSkillLayout2.setVisibility(View.INVISIBLE);
            skillLight1.clearAnimation();
            skillLight2.clearAnimation();
        }
    }

    /**
     * Step 100, the end of the tutorial: whatever the state, shows the dialog with its closing
     * text and the restart and quit buttons. Within this class, only refreshAll hides these views
     * again.
     */
    protected void showEndGuide(int state) {
        guideRoot.setVisibility(View.VISIBLE);
        dialogLayout.setVisibility(View.VISIBLE);
        dialogText.setText("游戏内指引到此结束。你真是聪明啊，这么快就全部学会了。");
        dialogLayout.startAnimation(popupFastAnim);
        restartButton.setVisibility(View.VISIBLE);
        quitButton.setVisibility(View.VISIBLE);
    }

    /**
     * Step 30, the pause button guide. State 1 shows the pause zone and its pointer and hides
     * dialogLayout. State 2 hides the zone, stops the pointer and opens pauseDialog. State 0
     * dismisses the dialog and hides guideRoot.
     */
    protected void updatePauseGuide(int state) {
        if (state == 1) {
            guideRoot.setVisibility(View.VISIBLE);
            dialogLayout.setVisibility(View.INVISIBLE);
            pauseLayout.setVisibility(View.VISIBLE);
            pauseAnim.setVisibility(View.VISIBLE);
            pauseAnim.startAnimation(guideTranAnim);
        } else if (state == 2) {
            pauseLayout.setVisibility(View.INVISIBLE);
            pauseAnim.clearAnimation();
            pauseAnim.setVisibility(View.INVISIBLE);
            pauseDialog.show();
        } else if (state == 0) {
            // The isShowing check lets state 0 run whether or not state 2 came before it.
            if (pauseDialog.isShowing()) {
                pauseDialog.dismiss();
            }
            guideRoot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Step 31, the mission panel. State 1 shows the panel and starts its pointer while hiding
     * dialogLayout. State 0 hides the panel, stops the pointer and hides guideRoot. No tap
     * listener is attached to these views.
     */
    protected void updateMissionGuide(int state) {
        if (state == 1) {
            guideRoot.setVisibility(View.VISIBLE);
            dialogLayout.setVisibility(View.INVISIBLE);
            missionLayout2.setVisibility(View.VISIBLE);
            missionAnim.setVisibility(View.VISIBLE);
            missionAnim.startAnimation(guideTranAnim);
        } else if (state == 0) {
            missionLayout2.setVisibility(View.INVISIBLE);
            missionAnim.clearAnimation();
            missionAnim.setVisibility(View.INVISIBLE);
            guideRoot.setVisibility(View.INVISIBLE);
        }
    }
}
