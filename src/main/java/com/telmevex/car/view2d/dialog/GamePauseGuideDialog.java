/*
 * Shows a two-step guide over the pause screen. The constructor sets the layout, loads a slide and
 * a fade animation and highlights the current control mode from PlayerInit. show starts the first
 * step, which animates the control hint; when that animation ends or the guide area is tapped,
 * showContinueGuide swaps to the continue step, whose button is handled by
 * GuideContinueClickListener.
 */
package com.telmevex.car.view2d.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.gui.customview.ImageButton2;
import com.telmevex.moto11.mtkb.R;

public class GamePauseGuideDialog extends BaseDialog {

    private Context context;

    private Animation slideAnimation;
    private Animation fadeAnimation;

    public GamePauseGuideDialog(Context context) {
        super(context);
        this.context = context;

        // Also sets the content view, so it must run before setControlIcons looks up the buttons.
        loadAnimations();
        onInit();
        if (PlayerInit.getInstance().cashTotal == PlayerInit
                .getInstance().CONTROL_GRAVITY) {
            setControlIcons(true);
        } else {
            setControlIcons(false);
        }

    }

    private void loadAnimations() {
        setContentView(R.layout.dialog_game_pause_guide);
        slideAnimation = AnimationUtils.loadAnimation(context,
                R.anim.guide_tran_anim_times_verticle);
        fadeAnimation = AnimationUtils.loadAnimation(context,
                R.anim.guide_tran_anim_anger);
    }

    /**
     * Runs from show, after the window exists. Tapping anywhere on the guide root skips the slide
     * animation; the continue parts start hidden so showContinueGuide can tell that its step has
     * not yet run.
     */
    private void startGuide() {
        // 如果当前对话框不为空。
        if (findViewById(R.id.dialog_game_pause_guide) != null) {
            findViewById(R.id.dialog_game_pause_guide).setOnClickListener(
                    new GuideControlClickListener(this));
            findViewById(R.id.game_guide_game_pause_gravity).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.game_guide_game_pause_touch).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.game_guide_dialog_center_text).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.game_guide_continue_guide).setVisibility(
                    View.INVISIBLE);
            findViewById(R.id.game_guide_dialog_game_continue).setVisibility(
                    View.INVISIBLE);
            findViewById(R.id.game_guide_control_guide).setVisibility(
                    View.VISIBLE);
            slideAnimation.setAnimationListener(new GuideAnimationListener(
                    this));
            findViewById(R.id.game_guide_control_guide).startAnimation(
                    slideAnimation);
        }
    }

    /**
     * Reached both from the end of the slide animation and from a tap on the guide root; the
     * visibility check makes the second call do nothing, so the swap and fade run once per guide.
     */
    final void showContinueGuide() {
        // 如果继续提示还未显示。
        if (findViewById(R.id.game_guide_continue_guide).getVisibility() != View.VISIBLE) {
            findViewById(R.id.game_guide_game_pause_gravity).setVisibility(
                    View.INVISIBLE);
            findViewById(R.id.game_guide_game_pause_touch).setVisibility(
                    View.INVISIBLE);
            findViewById(R.id.game_guide_dialog_center_text).setVisibility(
                    View.INVISIBLE);
            findViewById(R.id.game_guide_dialog_game_continue).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.game_guide_continue_guide).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.game_guide_continue_guide).startAnimation(
                    fadeAnimation);
            findViewById(R.id.game_guide_dialog_game_continue)
                    .setOnClickListener(new GuideContinueClickListener(this));
        }
    }

    @Override
    protected void inflateContent(LayoutInflater inflater) {

    }

    /**
     * Empty hook called from the constructor after the layout is set; subclasses can add setup
     * here.
     */
    protected void onInit() {
    }

    /**
     * Highlight drawable on the selected mode's button, resource 0 on the other.
     */
    protected void setControlIcons(boolean isGravity) {
        if (isGravity) {
            ((ImageButton2) findViewById(R.id.game_pause_gravity))
                    .setImageResource(R.drawable.game_pause_touch_gravity_bg);
            ((ImageButton2) findViewById(R.id.game_pause_touch))
                    .setImageResource(0);
        } else {
            ((ImageButton2) findViewById(R.id.game_pause_touch))
                    .setImageResource(R.drawable.game_pause_touch_gravity_bg);
            ((ImageButton2) findViewById(R.id.game_pause_gravity))
                    .setImageResource(0);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // context is read only in loadAnimations, so clearing it here drops the reference once the
        // dialog closes.
        context = null;
    }

    @Override
    public void show() {
        super.show();
        startGuide();
    }
}
