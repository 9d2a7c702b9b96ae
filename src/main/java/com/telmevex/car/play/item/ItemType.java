package com.telmevex.car.play.item;

/**
 * Item type list
 * 
 * @see PlayItem
 * 
 */
public enum ItemType {
    /** 无 */
    ENONE,
    /** 闪电 */
    ETHUNDER,
    /** 氮气 */
    EACCELERATOR,
	EDECELERATOR,
	EMICRO_AIR_VEHICLE,
	EDEFENSE,
	ECROSSBOW,
	ECLAW,
	ECOBWEB,
	EGEAR,
	EARMOR,
	ENITROGEN_INTENSIFY,

	EMAGNET,
	EDOUBLE_REWARD,
	EOVERTIME,

	/** 金牌比赛券 */
	EGOLDEN_RACE_TICKET,
    /** 保存卡牌道具 */
    EITEM_KEEP_CARD,
    /** 爪碎片 */
    ECLAW_FRAGMENT,
    /** 弩碎片 */
    EBOW_FRAGMENT,
    /** 蜘蛛网碎片 */
    EWEB_FRAGMENT,
    
    
    /** A租卡 */
    E_A_RENT_CARD,
    /** B租卡 */
    E_B_RENT_CARD,
    /** C租卡 */
    E_C_RENT_CARD,
    /** D租卡 */
    E_D_RENT_CARD,
    
    /** A级改装卡 */
    E_A_MOD_CARD,
    /** B级改装卡 */
    E_B_MOD_CARD,
    /** C级改装卡 */
    E_C_MOD_CARD,
    /** D级改装卡 */
    E_D_MOD_CARD,
    
    /** F升级卡 */ 
    E_F_UPGRADE_CARD,
    /** W升级卡 */
    E_W_UPGRADE_CARD,
    /** V升级卡*/
    E_V_UPGRADE_CARD,
}
