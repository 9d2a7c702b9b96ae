/*
 * Handles a tap on a gift's buy button. It plays the click sound and refuses a gift whose one-time
 * flag is already set; otherwise it hands the gift id to the owning LuckPage to start payment.
 */
package com.telmevex.car.view2d.luck;

import android.view.View;
import android.widget.Toast;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

class BuyClickListener implements View.OnClickListener {
	final LuckPage owner;

	BuyClickListener(LuckPage owner) {
		this.owner = owner;
	}
	
    @Override
    public void onClick(View v) {
        MainActivity activity = GameManager.getInstance().getMainActivity();
        // Parsing the tag's string form accepts the Integer tag that createLuckItemView puts on
        // each buy button, so the button must carry a tag.
        int id = Integer.parseInt(v.getTag().toString());

        SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
        // these gifts can only be bought once
        if( (id == 1 && PlayerInit.getInstance().isRaceFinished) 
        		|| (id == 4 && PlayerInit.getInstance().isVibrating) 
        		|| (id ==5 && PlayerInit.getInstance().isTutorialShown) 
        		|| (id==9 && PlayerInit.getInstance().isGuideVisible)
        		|| (id ==10 && PlayerInit.getInstance().isTrainingMode)){
        	// The flags tested here are the ones applyLuckReward sets after a successful purchase.
        	// A set flag ends the tap with a toast, and buyItem is never reached.
        	Toast.makeText(activity,"只能购买一次!",Toast.LENGTH_SHORT).show();
        }else{
        	owner.buyItem(id);
        }
    }
}
