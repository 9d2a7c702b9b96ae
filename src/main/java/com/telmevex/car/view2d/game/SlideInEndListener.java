/*
 * Animation listener for the race-finish screen. It sets the owner's isClicked flag when its
 * animation ends; the start and repeat callbacks do nothing.
 */
package com.telmevex.car.view2d.game;

class SlideInEndListener implements android.view.animation.Animation.AnimationListener {
    final RaceFinishView owner;

    @Override
    public void onAnimationEnd(android.view.animation.Animation animation) {
        owner.isClicked = true;
    }

    @Override
    public void onAnimationRepeat(android.view.animation.Animation animation) {
    }

    @Override
    public void onAnimationStart(android.view.animation.Animation animation) {
    }

    SlideInEndListener(RaceFinishView raceFinishView) {
        super();
        owner = raceFinishView;
    }
}
