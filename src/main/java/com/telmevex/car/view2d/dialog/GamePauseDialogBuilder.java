/*
 * Builds the pause dialog for a race. Callers set the continue, again and exit listeners through
 * the chained setters, then call createDialog, which stores the CameraState, fills a PlainDialog
 * via initDialog, attaches whichever listeners were given and wires the two control buttons to a
 * GamePauseClickListener. The chosen control mode lives in PlayerInit.cashTotal, read when the
 * dialog is built and written by setGravityControl.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.telmevex.car.play.data.CameraState;
import com.telmevex.car.scene.level.LevelDef;
import com.telmevex.car.scene.level.MapDef;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.gui.customview.ImageButton2;
import com.telmevex.moto11.mtkb.R;

public class GamePauseDialogBuilder {
    /**
     * Decor view of the dialog window, set in initDialog; every later findViewById in this builder
     * goes through it, so initDialog must run first.
     */
    protected View rootView;
    protected CameraState gameData;

    private View.OnClickListener continueListener;
    private View.OnClickListener againListener;
    private View.OnClickListener exitListener;

    private boolean controlsSet = false;

    /**
     * The listener fields are read here, so the setters must be called before this; a null
     * listener leaves its button without a click handler.
     */
    public PlainDialog createDialog(CameraState gameData, Context context) {
        this.gameData = gameData;
        PlainDialog dialog = new PlainDialog(context);
        initDialog(dialog);
        if (continueListener != null) {
            rootView.findViewById(R.id.dialog_game_continue).setOnClickListener(
                    continueListener);
            dialog.dismiss();
        }
        if (againListener != null) {
            rootView.findViewById(R.id.dialog_game_again).setOnClickListener(
                    againListener);
            dialog.dismiss();
        }
        if (exitListener != null) {
            rootView.findViewById(R.id.dialog_game_exit).setOnClickListener(
                    exitListener);
        }

        View.OnClickListener clickListener = new GamePauseClickListener(this);
        rootView.findViewById(R.id.game_pause_gravity).setOnClickListener(
                clickListener);
        rootView.findViewById(R.id.game_pause_touch).setOnClickListener(
                clickListener);
        return dialog;
    }

    public GamePauseDialogBuilder setAgainListener(View.OnClickListener listener) {
        this.againListener = listener;
        return this;
    }

    protected void initDialog(Dialog dialog) {

        // Only the SINGLE camera type has a layout; any other type throws, leaving the dialog
        // without content.
        switch (this.gameData.getCamera().type) {
        case SINGLE: {
            dialog.setContentView(R.layout.dialog_game_pause);
            rootView = dialog.getWindow().getDecorView();
            updateCenterText();
            if (PlayerInit.getInstance().cashTotal == PlayerInit
                    .getInstance().CONTROL_GRAVITY) {
                setControlIcons(true);
            } else {
                setControlIcons(false);
            }
            break;
        }

        default:
            throw new RuntimeException("not find the kind of gameType");
        }
    }

    /**
     * Marks the selected mode by giving its button the highlight drawable and clearing the other
     * with resource 0, then records that icons were set.
     */
    protected void setControlIcons(boolean isGravity) {
        if (isGravity) {
            ((ImageButton2) rootView.findViewById(R.id.game_pause_gravity))
                    .setImageResource(R.drawable.game_pause_touch_gravity_bg);
            ((ImageButton2) rootView.findViewById(R.id.game_pause_touch))
                    .setImageResource(0);
        } else {
            ((ImageButton2) rootView.findViewById(R.id.game_pause_touch))
                    .setImageResource(R.drawable.game_pause_touch_gravity_bg);
            ((ImageButton2) rootView.findViewById(R.id.game_pause_gravity))
                    .setImageResource(0);
        }
        controlsSet = true;
    }

    /**
     * True once setControlIcons has run, which initDialog does for the SINGLE type.
     */
    public boolean isControlsSet() {
        return controlsSet;
    }

    public GamePauseDialogBuilder setContinueListener(View.OnClickListener listener) {
        this.continueListener = listener;
        return this;
    }

    /**
     * Picks the map config by PlayerInit.maxSpeed and the level by PlayerInit.turboCount; when
     * turboCount exceeds the number of levels the center text keeps its layout state. A level with
     * a task shows the task icon as background, otherwise the text is hidden.
     */
    protected void updateCenterText() {
        MapDef mapConfig = GameManager.getInstance().getLevelConfig(
                PlayerInit.getInstance().maxSpeed);
        if (PlayerInit.getInstance().turboCount > mapConfig.getLevelDefs()
                .size()) {
            return;
        }
        LevelDef levelDef = mapConfig.getLevelDef(PlayerInit.getInstance().turboCount);

        View centerText = rootView.findViewById(R.id.dialog_center_text);
        if (levelDef.getCarTask() != null) {
            centerText.setBackgroundResource(levelDef.getCarTask().getIconRes());
        } else {
            centerText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Writes the choice into PlayerInit.cashTotal, the same field initDialog compares with
     * CONTROL_GRAVITY, so the next pause dialog opens with this mode highlighted.
     */
    protected void setGravityControl(boolean isGravity) {
        if (isGravity) {
            setControlIcons(true);
            PlayerInit.getInstance().cashTotal = PlayerInit.getInstance().CONTROL_GRAVITY;
        } else {
            setControlIcons(false);
            PlayerInit.getInstance().cashTotal = PlayerInit.getInstance().CONTROL_TOUCH;
        }
    }

    public GamePauseDialogBuilder setExitListener(View.OnClickListener listener) {
        this.exitListener = listener;
        return this;
    }
}
