/*
 * Click handler for the main menu page. Using the main activity, it first saves all item states,
 * then loads all slots and then resets the trap items through GameUtil. At the end it shows a
 * toast saying that characters, cars and weapons are unlocked.
 */
package com.telmevex.car.main;

import android.view.View;
import android.widget.Toast;

import com.telmevex.car.view2d.util.GameUtil;

class UnlockWeaponClickListener implements View.OnClickListener {
    final MainMenuPage owner;
    
    UnlockWeaponClickListener(MainMenuPage page) {
        this.owner = page;
    }
    
    @Override
    public void onClick(View view) {
        MainActivity activity = GameManager.getInstance().getMainActivity();
        GameUtil.saveAllItemStates(activity);
        GameUtil.loadAllSlots(activity);
        GameUtil.resetTrapItems();
        Toast.makeText(activity, "人物车辆武器已解锁！", Toast.LENGTH_SHORT).show();
    }
}
