/*
 * Keeps one PlayerData for the whole process in a static field. The first init fills it from the
 * save file, or, if that file is missing or fails to load, from the player XML through
 * BossRegistry, and then merges in the current item definitions. The other methods read and change
 * that object: applyItem grants by numeric id and writes the save, isUnlocked and findItemData
 * look up owned items, and a per-type counter array collects picked-up items so flushPicked can
 * grant them all at once. init must run before getInstance, applyItem, findItemData or
 * flushPicked, since they use the instance directly.
 */
package com.telmevex.car.view2d.init2d;

import android.content.Context;
import android.util.Log;

import com.telmevex.car.play.data.Grade;
import com.telmevex.car.play.item.ItemManager;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.item.data.ItemState;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.woo3d.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class PlayerInit {
	
	/**
	 * Null until init runs, and null again after reset; getInstance throws while it is null.
	 */
	private static PlayerData instance = null;
	
	/**
	 * Holds one running total per pickable type, indexed by ordinal, so its length always matches
	 * the enum.
	 */
	private static transient int[] pickedCounts = new int[PICKABLE_ITEM_TYPE.values().length];
	
	/**
	 * XOR with a fixed constant: applying it twice gives back the input, so the same call both
	 * masks and unmasks.
	 */
	public static int mask(int n){
		return n^0x93e0cd1f;
	}
	
	/**
	 * After this, the next init reloads from storage instead of reusing the old object.
	 */
	public static void reset () {
		instance = null;
	}
	
	/**
	 * Loads only once; later calls do nothing until reset clears the instance.
	 */
	public static void init(Context context){
		if(instance == null){
			load(context);
		}
	}
	
	
	/**
	 * Throws through getInstance if init has not run.
	 */
	public static void applyItem(Context context, int id, int num){
		PlayerData data = PlayerInit.getInstance();
		switch(id){
		case 0:
		case 303:
		case 304:
		case 305:
		case 306:
		case 307:
		case 308:
			// Ids 0 and 303–308 raise health by num, and num is added as given, so a negative num
			// lowers it.
			data.setHealthValue(data.getHealthValue()+num);
			break;
		case 328:
		case 329:
		case 330:
			data.setHealthValue(data.getHealthValue()+num);
			break;
		case 331:
		case 332:
		// Ids 331–333 change nothing, but the save below is still written.
		case 333:
			// 不做处理
			break;
		case 102:
		case 103:
		case 104:
		case 105:
		case 106:
		case 107:
		case 108:
			// Car unlock ids 102–108 always throw, so nothing is granted or saved.
			throw new RuntimeException("解锁车辆，此行为未定义!!!");
		default:
			// Any other id is resolved through the game item table; an id that maps to ENONE
			// throws before anything is granted.
			ItemType at = GameManager.getItemTypeByIndex(id);
			if(ItemType.ENONE == at){
				throw new RuntimeException("道具错误: "+id);
			}
			GameManager.grantItem(at, num, 0);
			break;
		}		
		// Runs only when the switch finishes without throwing, and writes the updated data through
		// the application context.
		BossRegistry.writePlayerData(context.getApplicationContext());
	}
	
	public static void addPicked(PICKABLE_ITEM_TYPE type, int count){
		// Adds to the total rather than setting it, so totals keep growing until clearPicked.
		pickedCounts[type.ordinal()]+=count;
	}

	/**
	 * Returns true when no data is loaded, no owned list exists, or no entry has this type.
	 * Otherwise the first matching entry's locked flag decides.
	 */
	public static boolean isUnlocked(ItemType itemType){
		PlayerData info = instance;
		if(info!=null && info.ownedItemData!=null){
			Iterator<ItemState> it = info.ownedItemData.iterator();
			while (it.hasNext()) {
				ItemState item = it.next();
				if((item.getType() == itemType)){
					return !item.locked;
				}
			}
		}
		return true;
	}
	
	
	public static ItemState findItemData(int id){
		// An id that matches no ordinal falls back to Gold. Gold has no case below, so it reaches
		// the default and throws; Gold's own ordinal throws the same way.
		PICKABLE_ITEM_TYPE type = PICKABLE_ITEM_TYPE.Gold;
		for(PICKABLE_ITEM_TYPE i: PICKABLE_ITEM_TYPE.values()){
			if(i.ordinal() == id){
				type = i;
				break;
			}
		}
		
		ItemState ret = null;
		switch(type){
		case Thunder:
			ret = instance.findItemData(ItemType.ETHUNDER);
			break;
		case Accelerator:
			ret = instance.findItemData(ItemType.EACCELERATOR);
			break;
		case Micro_Air_Vehicle:
			ret = instance.findItemData(ItemType.EMICRO_AIR_VEHICLE);
			break;
		case Defense:
			ret = instance.findItemData(ItemType.EDEFENSE);
			break;
		case Nitrogen_Intensity:
			ret = instance.findItemData(ItemType.ENITROGEN_INTENSIFY);
			break;
		case Gear:
			ret = instance.findItemData(ItemType.EGEAR);
			break;
		case Armor:
			ret = instance.findItemData(ItemType.EARMOR);
			break;
		case Magnet:
			ret = instance.findItemData(ItemType.EMAGNET);
			break;			
		case DoubleReward:
			ret = instance.findItemData(ItemType.EDOUBLE_REWARD);
			break;
		case OverTime:
			ret = instance.findItemData(ItemType.EOVERTIME);
			break;
		case TicketToGoldenRace:
			ret = instance.findItemData(ItemType.EGOLDEN_RACE_TICKET);
			break;
		case ItemKeepCard:
			ret = instance.findItemData(ItemType.EITEM_KEEP_CARD);
			break;
		case ClawFragment:
			ret = instance.findItemData(ItemType.ECLAW_FRAGMENT);
			break;
		case BowFragment:
			ret = instance.findItemData(ItemType.EBOW_FRAGMENT);
			break;
		case WebLauncherFragment:
			ret = instance.findItemData(ItemType.EWEB_FRAGMENT);
			break;
		case CarUpgrade_A:
			ret = instance.findItemData(ItemType.E_A_MOD_CARD);
			break;
		case CarUpgrade_B:
			ret = instance.findItemData(ItemType.E_B_MOD_CARD);
			break;
		case CarUpgrade_C:
			ret = instance.findItemData(ItemType.E_C_MOD_CARD);
			break;
		case CarUpgrade_D:
			ret = instance.findItemData(ItemType.E_D_MOD_CARD);
			break;
		case Fey_Upgrade:
			ret = instance.findItemData(ItemType.E_F_UPGRADE_CARD);
			break;
		case Wong_Upgrade:
			ret = instance.findItemData(ItemType.E_W_UPGRADE_CARD);
			break;
		case Vero_Upgrade:
			ret = instance.findItemData(ItemType.E_V_UPGRADE_CARD);
			break;
		case RentCard_A:
			ret = instance.findItemData(ItemType.E_A_RENT_CARD);
			break;
		case RentCard_B:
			ret = instance.findItemData(ItemType.E_B_RENT_CARD);
			break;
		case RentCard_C:
			ret = instance.findItemData(ItemType.E_C_RENT_CARD);
			break;
		case RentCard_D:
			ret = instance.findItemData(ItemType.E_D_RENT_CARD);
			break;
		default:
			throw new RuntimeException("Unhandle pickable item find: "+type);
		}
		return ret;
	}
	
	public static PlayerData getInstance(){
		if(instance == null){
			throw new RuntimeException("you should create the instance first!");
		}
		return instance;
	}
	
	/**
	 * There are three paths. With no save file, the data is built from XML, synced and saved. If
	 * the file exists but deserializes to null, it is rebuilt the same way. On success the data is
	 * only synced and is not written back here.
	 */
	private static void load(Context context){
		boolean exist = GameUtil.isFileExist("playerData", context);
		if (!exist) {
			// 新玩家，从assetsFile创建存盘文件
			Log.i("msg", "新玩家，从assetsFile创建存盘文件！");
			instance = BossRegistry.loadPlayerXml(context);
			syncItemList();
			BossRegistry.savePlayerData(context, instance);
		} else {
			Log.i("msg", "读取存盘");
			instance = BossRegistry.loadPlayerData(context);
			if (instance == null) {
				Log.i("msg", "存盘文件损坏，反序列化失败，创建新存盘文件");
				instance = BossRegistry.loadPlayerXml(context);
				syncItemList();
				BossRegistry.savePlayerData(context, instance);
			} else {
				Log.i("msg", "反序列化成功");
				Log.i("msg", "车的个数=" + instance.stageRecords.size());
				//从文件中读取出数据后把新定义的道具再添加进去
				syncItemList();
			}
		}
	}
	/**
	 * Gold goes to currency. Item types add count and report a purchase at price 0.0. Car and
	 * character upgrade cards add one entry per call, and rent cards grant count by grade.
	 */
	private static void grantReward(PICKABLE_ITEM_TYPE id, int count){
		
		switch(id){
		case Gold:
			GameManager.grantCurrency(count, null);
			break;
		case Thunder:
		{
			ItemState item = instance.findItemData(ItemType.ETHUNDER);
			item.setCount(item.getCount()+count);
			Report.item.onPurchase(item.getLabel(), count, 0.0);			
		}
		break;
		case Accelerator:
		{
			ItemState item = instance.findItemData(ItemType.EACCELERATOR);
			item.setCount(item.getCount()+count);
			Report.item.onPurchase(item.getLabel(), count, 0.0);	
		}
		break;
		case Micro_Air_Vehicle:
		{
			ItemState item = instance.findItemData(ItemType.EMICRO_AIR_VEHICLE);
			item.setCount(item.getCount()+count);
			Report.item.onPurchase(item.getLabel(), count, 0.0);	
		}
		break;
		case Defense:
		{
			ItemState item = instance.findItemData(ItemType.EDEFENSE);
			item.setCount(item.getCount()+count);
			Report.item.onPurchase(item.getLabel(), count, 0.0);	
		}
		break;
		case Nitrogen_Intensity:
		{
			ItemState item = instance.findItemData(ItemType.ENITROGEN_INTENSIFY);
			item.setCount(item.getCount()+count);
			Report.item.onPurchase(item.getLabel(), count, 0.0);	
		}
		break;
		case Gear:
		{
			ItemState item = instance.findItemData(ItemType.EGEAR);
			item.setCount(item.getCount()+count);
			Report.item.onPurchase(item.getLabel(), count, 0.0);	
		}
		break;
		case Armor:
		{
			ItemState item = instance.findItemData(ItemType.EARMOR);
			item.setCount(item.getCount()+count);
			Report.item.onPurchase(item.getLabel(), count, 0.0);	
		}
		break;
		case Magnet:
		{
			ItemState item = instance.findItemData(ItemType.EMAGNET);
			item.setCount(item.getCount()+count);
			Report.item.onPurchase(item.getLabel(), count, 0.0);	
		}
		break;			
		case DoubleReward:
		{
			ItemState item = instance.findItemData(ItemType.EDOUBLE_REWARD);
			item.setCount(item.getCount()+count);
			Report.item.onPurchase(item.getLabel(), count, 0.0);	
		}
		break;
		case OverTime:
		{
			ItemState item = instance.findItemData(ItemType.EOVERTIME);
			item.setCount(item.getCount()+count);
			Report.item.onPurchase(item.getLabel(), count, 0.0);	
		}
		break;
		case TicketToGoldenRace:
		{
			ItemState item = instance.findItemData(ItemType.EGOLDEN_RACE_TICKET);
			item.setCount(item.getCount()+count);
			Report.item.onPurchase(item.getLabel(), count, 0.0);	
		}
		break;
		case ItemKeepCard:
		{
			ItemState item = instance.findItemData(ItemType.EITEM_KEEP_CARD);
			item.setCount(item.getCount()+count);
			Report.item.onPurchase(item.getLabel(), count, 0.0);	
		}
		break;
		case ClawFragment:
		{
			ItemState item = instance.findItemData(ItemType.ECLAW_FRAGMENT);
			item.setCount(item.getCount()+count);
			Report.item.onPurchase(item.getLabel(), count, 0.0);	
		}
		break;
		case BowFragment:
		{
			ItemState item = instance.findItemData(ItemType.EBOW_FRAGMENT);
			item.setCount(item.getCount()+count);
			Report.item.onPurchase(item.getLabel(), count, 0.0);	
		}
		break;
		case WebLauncherFragment:
		{
			ItemState item = instance.findItemData(ItemType.EWEB_FRAGMENT);
			item.setCount(item.getCount()+count);
			Report.item.onPurchase(item.getLabel(), count, 0.0);	
		}
		break;
		case CarUpgrade_A:
			instance.addRewardEntry(Grade.A);
			break;
		case CarUpgrade_B:
			instance.addRewardEntry(Grade.B);
			break;
		case CarUpgrade_C:
			instance.addRewardEntry(Grade.C);
			break;
		case CarUpgrade_D:
			instance.addRewardEntry(Grade.D);
			break;
		case Fey_Upgrade:
			instance.addUpgradeEntry(0);
			break;
		case Wong_Upgrade:
			instance.addUpgradeEntry(1);
			break;
		case Vero_Upgrade:
			instance.addUpgradeEntry(2);
			break;
		case RentCard_A:
		case RentCard_B:
		case RentCard_C:
		case RentCard_D:
		{
			// Assumes RentCard_A to RentCard_D are declared one after another; for example,
			// RentCard_C gives offset 2 and selects Grade.values()[2].
			int offset = id.ordinal() - PICKABLE_ITEM_TYPE.RentCard_A.ordinal();
			instance.grantItemByGrade(Grade.values()[offset], count);
		}
		break;
		default:
			throw new RuntimeException("Unhandle pickable item find.");
		}
		
	}
	
	public static void clearPicked(){
		for(int i = 0; i< pickedCounts.length; i++){
			pickedCounts[i] = 0;
		}
	}

	/**
	 * Returns the live array, so writes by the caller change the stored totals.
	 */
	public static int[] getPicked(){
		return pickedCounts;
	}
	/**
	 * Does not reset the counts, so call clearPicked afterwards or a second flush grants the same
	 * items again. Negative totals are granted too, because only zero is skipped.
	 */
	public static void flushPicked(){
		for(PICKABLE_ITEM_TYPE pt: PICKABLE_ITEM_TYPE.values()){
			if(pickedCounts[pt.ordinal()] != 0){
				grantReward(pt, pickedCounts[pt.ordinal()]);
			}
		}
	}
	/**
	 * 将道具列表同步定义文件
	 */
	private static void syncItemList(){
		// The definitions come from ItemManager; this method needs instance to be set already.
		Collection<ItemState> items = ItemManager.getInstance().getItemDefinitions().values();
		if(items != null){
			//老的道具列表为空，直接数据添加
			if(instance.ownedItemData == null){
				// With no saved list, every non-null definition object is added as it is.
				instance.ownedItemData = new ArrayList<ItemState>();
				for(ItemState it : items){
					if(it!= null){
						instance.ownedItemData.add(it);
					}
				}
			}else {
				for(ItemState it : items){
					//在老道具列表按照道具类型查找，找到更新标签和价格
					ItemState its = null;
					// Scans linearly for the first owned entry of the same type, so the whole
					// merge costs owned × definitions comparisons.
					Iterator<ItemState> it2 = instance.ownedItemData.iterator();
					while(it2.hasNext()){
						ItemState it3 = it2.next();
						if(it3.getType() == it.getType()){
							its = it3;
							break;
						}
						
					}
					//找到则更新标签和价格
					if(its != null){
						// Only label and price are refreshed, so count and locked keep their saved
						// values; owned entries with no matching definition stay in the list.
						its.label = it.label;
						its.setPrice(it.getPrice());
					}
					
					else{
						//找不到则添加
						instance.ownedItemData.add(it);
					}
				}
			}
		}
	}
	
}
