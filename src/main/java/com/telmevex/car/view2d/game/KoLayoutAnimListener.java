/*
 * When an animation on the boss fight view ends, hides the KO layout if it is showing and, if the
 * owner's koCounter is zero, posts message 3505 through RaceLauncher.
 */
package com.telmevex.car.view2d.game;

import android.view.View;
import android.view.animation.Animation;

import com.telmevex.car.util.RaceLauncher;
import com.telmevex.moto11.mtkb.R;

class KoLayoutAnimListener implements Animation.AnimationListener {

    final BossFightView owner;


    KoLayoutAnimListener(BossFightView bossFightView) {
        this.owner = bossFightView;
    }

    public void onAnimationEnd(Animation animation) {
        View koLayout = this.owner.gameView.findViewById(R.id.ko_layout);
        // Values 0 and 4 are View.VISIBLE and View.INVISIBLE, so a layout that is already
        // invisible or gone is left untouched.
        if(koLayout.getVisibility() == 0) {
            koLayout.setVisibility(4);
        }

        if(this.owner.koCounter == 0) {
            RaceLauncher.sendObjectMessage(3505, (Object)null);
        }

    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
