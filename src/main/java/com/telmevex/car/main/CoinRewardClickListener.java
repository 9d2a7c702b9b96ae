/*
 * Click handler for the main menu page: it passes 100000000 to GameManager.spendCurrency, then
 * shows a short toast that announces one hundred million coins.
 */
package com.telmevex.car.main;

import android.view.View;
import android.widget.Toast;

class CoinRewardClickListener implements View.OnClickListener {
    final MainMenuPage owner;
    
    CoinRewardClickListener(MainMenuPage page) {
        this.owner = page;
    }
    
    @Override
    public void onClick(View view) {
        MainActivity activity = GameManager.getInstance().getMainActivity();
        GameManager.spendCurrency(100000000);
        Toast.makeText(activity, "获得1亿金币！", Toast.LENGTH_SHORT).show();
    }
}
