/*
 * Payment callback for a one-level character upgrade whose cost is fixed at construction. On
 * success it passes on the amount from entry 330, refreshes currency views and saves. Then, if the
 * health value exceeds the cost, it grants minus the cost, raises the selected character's level
 * by one, reports, refreshes the view and saves again. The success toast shows in both cases.
 */
package com.telmevex.car.view2d.purchase;

import android.widget.Toast;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.play.item.data.PayManager;
import com.telmevex.car.stats.CharacterStats;
import com.telmevex.car.stats.GameSession;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.CharacterTemplate;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.init2d.CarRecord;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.thirdparty.pay.PayResult;
import com.telmevex.thirdparty.report.Report;

/**
 * 角色升级支付回调
 */
class RoleUpgradePay extends PayResult {
    final CharacterSelectView store;
	private final int cost;
	
	RoleUpgradePay(CharacterSelectView store, int cost) {
		this.store = store;
		this.cost  = cost;
	}
	
	@Override
	public void onSuccess() {
		MainActivity a = GameManager.getInstance().getMainActivity();
		int add = PayManager.getInstance().querySdk(330).flags;
		// The amount is tripled only while the hidden score is 0 (flags 10 becomes 30), after
		// which the score is set to 1 and the money badge updated.
		if (PlayerInit.getInstance().getHiddenScore() == 0) {
			add *= 3;
			PlayerInit.getInstance().setHiddenScore(1);
			a.updateMoneyBadge();
		}
		GameManager.spendCurrency(add);
		
		// 更新金币和奖杯
		GameUtil.refreshCurrencyViews(a);
		
		BossRegistry.writePlayerData(a);
		
		int needed = this.cost;
		
		int level = PlayerInit.getInstance().getHealthValue();
		// The check is strictly greater: health value 50 against cost 50 skips the upgrade, while
		// 51 proceeds.
		if (level > needed) {
			// The store is flagged for a pending refresh before the record or currency changes.
			store.pendingRefresh = true;
			// 确定角色
			int id = PlayerInit.getInstance().selectedSkinId;
			CharacterTemplate template = (CharacterTemplate) BossRegistry.persons.get(id);
			CarRecord record = PlayerInit.getInstance().findCarData(template);
			
			GameUtil.refreshCurrencyViews(a);
			
			// 扣除费用
			GameManager.grantCurrency(-needed, null);
			
			// 更新角色等级
			level = record.getLevel();
			// level is reused here for the record's level, so the report below logs, for example,
			// 3 to 4.
			record.setLevel(level+1);
			
			Report.item.onPurchase(String.format("角色升级：%s", template.getDisplayName()),
					   1, needed);
			
			// 添加记录
			GameSession.sendReport(a, CharacterStats.levelUpStats(record.getId(), 
					                                              level, level+1));
			
			// 更新角色选择页
			store.refreshAll();
			
			BossRegistry.writePlayerData(a);
		}
		
		Toast.makeText(a, "计费成功", Toast.LENGTH_SHORT).show();
	}
	

}
