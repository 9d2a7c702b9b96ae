/*
 * Click handler for the main menu page: it calls GameUtil.clearLevelData, then shows a short toast
 * saying that all standard race maps are unlocked.
 */
package com.telmevex.car.main;

import android.view.View;
import android.widget.Toast;

import com.telmevex.car.view2d.util.GameUtil;

class UnlockMapClickListener implements View.OnClickListener {
    final MainMenuPage owner;
    
    UnlockMapClickListener(MainMenuPage page) {
        this.owner = page;
    }
    
    @Override
    public void onClick(View view) {
        MainActivity activity = GameManager.getInstance().getMainActivity();
        GameUtil.clearLevelData();
        Toast.makeText(activity, "解锁所有标准赛地图！", Toast.LENGTH_SHORT).show();
    }
}
