/*
 * Handles the confirm click of a reward hint dialog. Depending on the page the hint names, it
 * either moves the main activity to that page or updates it in place. It then opens another hint
 * dialog for any remaining rewards and dismisses this one. The hint's id goes to
 * PlayerInit.selectedCharacterId for the car page or to selectedSkinId for the character page.
 */
package com.telmevex.car.view2d.dialog;

import android.view.View;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.PageType;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.purchase.CharacterSelectView;
import com.telmevex.car.view2d.selectcar.SelectCarPage;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

class PageTransitionListener implements View.OnClickListener {
	final RewardHintDialog hintDialog;

	PageTransitionListener(RewardHintDialog rewardhintdialog) {
		super();
		hintDialog = rewardhintdialog;
	}

	@Override
	public void onClick(View view) {
		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
		// A null main activity skips page handling but still reaches the reward chain and dismiss.
		// A null active page returns at once, so the hint dialog stays open.
		if (GameManager.getInstance().getMainActivity() != null) {
			if (GameManager.getInstance().getMainActivity().activePage == null)
				return;
			if (hintDialog.page != PageType.PAGE_NONE) {
				// Another page is showing: the id is stored before switchPage. Any target other
				// than the two select pages throws.
				if (GameManager.getInstance().getMainActivity().currentPage != hintDialog.page) {
					if (hintDialog.page == PageType.PAGE_SELECT_CAR) {
						PlayerInit.getInstance().selectedCharacterId = hintDialog.selectedId;
					} else if (hintDialog.page == PageType.PAGE_SELECT_CHARACTER) {
						PlayerInit.getInstance().selectedSkinId = hintDialog.selectedId;
					} else {
						throw new RuntimeException((new StringBuilder("Wrong next Page:")).append(hintDialog.page.toString()).toString());
					}
					GameManager.getInstance().getMainActivity().switchPage(null, hintDialog.page);
				} else if (hintDialog.page == PageType.PAGE_SELECT_CAR) {
					if (PlayerInit.getInstance().selectedCharacterId != hintDialog.selectedId) {
						SelectCarPage selectcarpage = (SelectCarPage) GameManager.getInstance().getMainActivity().activePage;
						if (selectcarpage != null)
							selectcarpage.selectCar(hintDialog.selectedId);
					}
				} else if (hintDialog.page == PageType.PAGE_SELECT_CHARACTER) {
					if (PlayerInit.getInstance().selectedSkinId != hintDialog.selectedId)
						((CharacterSelectView) GameManager.getInstance().getMainActivity().activePage).refreshAll();
				} else {
					throw new RuntimeException((new StringBuilder("Wrong Page:")).append(hintDialog.page.toString()).toString());
				}
			}
		}
		// Remaining rewards open another RewardHintDialog on the current activity. With none left,
		// DialogManager is cleared unless this hint is marked isLast.
		if (!hintDialog.rewards.isEmpty()) {
			(new RewardHintDialog(GameManager.getInstance().getCurrentActivity(), hintDialog.rewards, false)).show();
		} else
		if (!hintDialog.isLast)
			DialogManager.getInstance().clear();
		hintDialog.dismiss();
		hintDialog.lightView.clearAnimation();
	}
}
