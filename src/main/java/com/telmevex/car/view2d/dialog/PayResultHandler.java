/*
 * Payment callback for the new-player offer. On success it grants five each of three item types
 * and one each of three rent cards, then sets PlayerInit.isLocked. It saves player data, refreshes
 * the currency views on the main activity and dismisses the offer dialog. Only onSuccess is
 * overridden here.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.thirdparty.pay.PayResult;

class PayResultHandler extends PayResult {
	final NewPlayerDialogBuilder builder;

	public PayResultHandler(NewPlayerDialogBuilder builder, Dialog dialog) {
		super();
		this.builder = builder;
		this.dialog = dialog;
	}

	private final Dialog dialog;
	@Override
	public void onSuccess() {
		GameManager.grantItem(ItemType.ETHUNDER, 5, 0);
		GameManager.grantItem(ItemType.EDEFENSE, 5, 0);
		GameManager.grantItem(ItemType.EMICRO_AIR_VEHICLE, 5, 0);
		GameManager.grantItem(ItemType.E_A_RENT_CARD, 1, 0);
		GameManager.grantItem(ItemType.E_B_RENT_CARD, 1, 0);
		GameManager.grantItem(ItemType.E_C_RENT_CARD, 1, 0);
		PlayerInit.getInstance().isLocked = true;
		MainActivity ma = GameManager.getInstance()
				.getMainActivity();
		// The save uses the builder's context and runs before the views refresh and before the
		// dialog closes.
		BossRegistry.writePlayerData(builder.context);
		GameUtil.refreshCurrencyViews(ma);
		dialog.dismiss();
	}
}
