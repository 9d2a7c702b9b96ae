/*
 * When an animation track finishes, marks the animation as done for all pages and sets the owning
 * page's elapsed time to 0, so updateTimers waits another 5000 ms before it restarts the clip.
 */
package com.telmevex.car.main;

import com.telmevex.woo3d.animation.AnimationTrack;

class AnimationFinishHandler implements com.telmevex.woo3d.animation.AnimationFinishListener {
    final BaseMainPage owner;
    
    AnimationFinishHandler(BaseMainPage page) {
        this.owner = page;
    }
    
    @Override
    public void OnAnimationFinish(AnimationTrack track) {
        BaseMainPage.animationDone = true;
        owner.elapsedMs = 0L;
    }
}
