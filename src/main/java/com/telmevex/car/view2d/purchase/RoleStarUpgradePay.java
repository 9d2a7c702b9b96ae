/*
 * Payment callback that lifts the selected skin's character straight to its top level. It looks up
 * the template and record, sets the level, refreshes the character select view, reports the jump
 * from the old level and saves player data.
 */
package com.telmevex.car.view2d.purchase;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.stats.CharacterStats;
import com.telmevex.car.stats.GameSession;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.CharacterTemplate;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.init2d.CarRecord;
import com.telmevex.thirdparty.pay.PayResult;

/**
 * 角色满级支付回调
 */
class RoleStarUpgradePay extends PayResult {
    final CharacterSelectView store;

	RoleStarUpgradePay(CharacterSelectView store) {
		this.store = store;
	}
	
	@Override
	public void onSuccess() {
		// 确定角色
		int id = PlayerInit.getInstance().selectedSkinId;
		CharacterTemplate template = (CharacterTemplate) BossRegistry.persons.get(id);
		CarRecord record = PlayerInit.getInstance().findCarData(template);
		
		// 等级满级
		int level = record.getLevel();
		// The top level is the last index of the rewards list, so 5 rewards give level 4; the old
		// level was read first so the report can show both.
		record.setLevel(template.getRewards().size()-1);
		
		// 更新角色选择页
		MainActivity a = GameManager.getInstance().getMainActivity();
		store.refreshAll();
		
    	// 添加记录
    	GameSession.sendReport(a, CharacterStats.levelUpStats(record.getId(), 
    			                                              level, record.getLevel()));
    	
    	BossRegistry.writePlayerData(a);
	}
	

}
