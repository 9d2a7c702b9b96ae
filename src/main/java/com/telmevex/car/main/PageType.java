package com.telmevex.car.main;

/**
 * 页面类型定义
 * 
 */
public enum PageType {

	PAGE_NONE, 						/* 页面为空 */
	PAGE_MAIN, 						/* 主页，游戏开始界面 */
	PAGE_SELECT_CAR,				/* 车辆选择界面 */
	PAGE_SELECT_MAP, 				/* 逻辑地图选择界面 */
	PAGE_SELECT_CHARACTER, 			/* 人物选择界面 */
	PAGE_TASKS_AND_TOOLS, 			/* 任务和道具界面 */
	PAGE_STORE_BUY_GOLDE, 			/* 商店：金币购买界面 */
	PAGE_UPGRADE_SKILLS,			/* 技能等级提升界面 */
	PAGE_LUCK, 						/* 幸运界面 */
    PAGE_DUOBAO                     /* 夺宝界面 */
}
