/*
 * Listener for the end of a hide animation. It marks the layout dirty and then calls the race
 * activity's refreshDirtyLayout, so the refresh sees the flag. After that it makes the given view
 * invisible, if there is one, and clears the layout's animation.
 */
package com.telmevex.car.main;

import android.view.View;
import android.view.animation.Animation;

import com.telmevex.gui.customview.LinearLayout2;

class ViewHideAnimationListener implements Animation.AnimationListener {
    private final LinearLayout2 layout;
    private final View view;
    final RaceActivity activity;
    
    ViewHideAnimationListener(RaceActivity activity, LinearLayout2 layout, View view) {
        this.activity = activity;
        this.layout = layout;
        this.view = view;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        layout.setDirty(true);
        activity.refreshDirtyLayout();
        // A null view is allowed; in that case only the layout is refreshed and its animation
        // cleared.
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        layout.clearAnimation();
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
        
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        
    }
}
