/*
 * Payment callback for buying a character. On success it first passes on the amount read from the
 * entry queried with id 330 and saves. It then buys the selected skin's character only when its
 * rarity fits the health value, and saves again. The success toast shows whether or not the buy
 * happened.
 */
package com.telmevex.car.view2d.purchase;

import android.widget.Toast;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.play.item.data.PayManager;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.CharacterTemplate;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.init2d.CarRecord;
import com.telmevex.thirdparty.pay.PayResult;
import com.telmevex.thirdparty.report.Report;

/**
 * 角色购买支付回调
 */
class RoleBuyPay extends PayResult {
    final CharacterSelectView store;
	
	RoleBuyPay(CharacterSelectView store) {
		this.store = store;
	}
	
	@Override
	public void onSuccess() {
		MainActivity a = GameManager.getInstance().getMainActivity();
		
		// The first time, while the hidden score is 0, the amount is tripled (flags 10 becomes
		// 30), the score is set to 1 and the money badge is updated.
		int add = PayManager.getInstance().querySdk(330).flags;
		if (PlayerInit.getInstance().getHiddenScore() == 0) {
			add *= 3;
			PlayerInit.getInstance().setHiddenScore(1);
			a.updateMoneyBadge();
		}
		GameManager.spendCurrency(add);
		
		BossRegistry.writePlayerData(a);
		
		int id = PlayerInit.getInstance().selectedSkinId;
		final CharacterTemplate template = (CharacterTemplate) BossRegistry.persons.get(id);
		final CarRecord record = PlayerInit.getInstance().findCarData(template); 
		// At most, not less than: rarity 5 with health value 5 proceeds. It then grants minus the
		// rarity, reports, records the buy and refreshes the view.
		if (template.getRarity() <= PlayerInit.getInstance().getHealthValue()) {
			GameManager.grantCurrency(-template.getRarity(), null);
			
			Report.item.onPurchase(String.format("角色购买：%s", template.getDisplayName()),
					   1, template.getRarity());
			
			// 记录购买角色
			PlayerInit.getInstance().buyCharacter(record, a);
			
			// 更新角色选择页
			store.refreshAll();
			
			BossRegistry.writePlayerData(a);
		}
		
		Toast.makeText(a, "计费成功", Toast.LENGTH_SHORT).show();
	}
	

}
