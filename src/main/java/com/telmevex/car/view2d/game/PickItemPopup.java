/*
 * Shows a short popup for each picked-up item, using three stacked slots so that up to three
 * pickups can be on screen at once. bindViews hides every slot. showPickedItem fills the first
 * free slot with the item's label, count and image, starts a fade animation and plays the collect
 * sound. HidePickItemListener then hides the slot when the fade ends, reading the slot from
 * currentLayout.
 */
package com.telmevex.car.view2d.game;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.play.item.data.ItemState;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

public class PickItemPopup {

    private RelativeLayout layout0;
    private RelativeLayout layout1;
    private RelativeLayout layout2;
    /**
     * Slot used by the latest showPickedItem call; it is package-visible so that
     * HidePickItemListener can hide it.
     */
    RelativeLayout currentLayout;
    private ImageView itemImage;
    private TextView itemText;

    /*Constructor*/
    public PickItemPopup(View view) {
        bindViews(view);
    }

    /*Bind View*/
    private void bindViews(View view) {
        this.layout0 = (RelativeLayout) view.findViewById(R.id.PickItemLayout);
        this.layout1 = (RelativeLayout) view.findViewById(R.id.PickItemLayout01);
        this.layout2 = (RelativeLayout) view.findViewById(R.id.PickItemLayout02);
        this.layout0.setVisibility(View.INVISIBLE);
        this.layout1.setVisibility(View.INVISIBLE);
        this.layout2.setVisibility(View.INVISIBLE);
    }

    public void showPickedItem(int index, int count) {
        RaceActivity activity = GameManager.getInstance().getRaceActivity();

        // A fresh Animation is loaded on each call, so every popup gets its own instance and its
        // own listener.
        Animation popFadeInOut = AnimationUtils.loadAnimation(activity, R.anim.pick_item_fade_out);

        ItemState itemData = GameManager.getItemDataByIndex(index);

        // Free slots are searched from layout2 down to layout0: a first pickup uses layout2, and a
        // second pickup during its fade uses layout1. If all three slots are visible,
        // currentLayout keeps its previous slot, which is then refilled and its animation
        // restarted.
        if (layout2.getVisibility() == View.INVISIBLE) {
            this.currentLayout = layout2;
        } else if (layout1.getVisibility() == View.INVISIBLE) {
            this.currentLayout = layout1;
        } else if (layout0.getVisibility() == View.INVISIBLE) {
            this.currentLayout = layout0;
        }

        itemImage = (ImageView) currentLayout.findViewById(R.id.pickItemImage);
        itemText = (TextView) currentLayout.findViewById(R.id.pickItemText);

        // For example, a count of 3 gives the item label followed by " x3".
        itemText.setText(itemData.getLabel() + " x" + count);

        // The item's getValue result is used as the drawable resource id for the slot image.
        itemImage.setImageDrawable(activity.getResources().getDrawable(itemData.getValue()));

        currentLayout.setVisibility(View.VISIBLE);

        popFadeInOut.setAnimationListener(new HidePickItemListener(this));
        currentLayout.startAnimation(popFadeInOut);

        SoundPlayer.getInstance().playSoundOnce(R.raw.voice_collect_item);
    }
}
