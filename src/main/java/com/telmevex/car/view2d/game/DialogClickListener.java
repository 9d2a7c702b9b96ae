/*
 * Opens the share dialog from the race-finish screen. The dialog is created on the first click and
 * kept on the owner, so later clicks reuse it. Clicks are ignored while a payment started by
 * PayClickListener is pending, and an already-showing dialog is not shown again.
 */
package com.telmevex.car.view2d.game;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.view2d.dialog.ShareDialog;

class DialogClickListener implements android.view.View.OnClickListener {
    final RaceFinishView owner;

    @Override
    public void onClick(android.view.View view) {
        if(!owner.payInProgress) {
            if(owner.shareDialog == null) {
                RaceActivity raceActivity = GameManager.getInstance().getRaceActivity();
                owner.shareDialog = new ShareDialog(raceActivity);
            }
            if(owner.shareDialog != null && !owner.shareDialog.isShowing())
                owner.shareDialog.show();
        }
    }

    DialogClickListener(RaceFinishView raceFinishView) {
        super();
        owner = raceFinishView;
    }
}
