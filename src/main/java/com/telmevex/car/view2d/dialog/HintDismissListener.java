/*
 * Dismiss-button handler for reward hints. It plays the click sound, then lets the dialog chain to
 * the next reward or close.
 */
package com.telmevex.car.view2d.dialog;

import android.view.View;

import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

class HintDismissListener implements View.OnClickListener
{
  final RewardHintDialog dialog;
  
  HintDismissListener(RewardHintDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public void onClick(View v)
  {
    SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
    this.dialog.dismissAndNext();
  }
}
