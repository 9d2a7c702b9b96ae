/*
 * Gives each car in the race an item-user slot and drives those slots. The constructor copies the
 * NPC cars, then the player car, into parallel arrays with the player always last. It then
 * registers for race messages and queries. An item-use message (4000) is routed to the ItemUser
 * component of the event's source car. The update, reset and onDestroy calls are forwarded to
 * every non-null ItemUser. The static equipItem attaches items to any entity, independently of an
 * instance.
 */
package com.telmevex.car.play;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.components.AiComponent;
import com.telmevex.car.play.components.ItemUser;
import com.telmevex.car.play.components.WeaponComponent;
import com.telmevex.car.play.item.AcceleratorItem;
import com.telmevex.car.play.item.ArmorItem;
import com.telmevex.car.play.item.ClawItem;
import com.telmevex.car.play.item.CobwebItem;
import com.telmevex.car.play.item.CrossbowItem;
import com.telmevex.car.play.item.DecelerateItem;
import com.telmevex.car.play.item.GearItem;
import com.telmevex.car.play.item.InvisibleItem;
import com.telmevex.car.play.item.ItemManager;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.item.ItemUseEvent;
import com.telmevex.car.play.item.MicroAirItem;
import com.telmevex.car.play.item.NitrogenIntensifyItem;
import com.telmevex.car.play.item.ThunderItem;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.log.DebugLog;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.Logger;

public class ItemSystem extends RaceSystem implements EventListener, ValueProvider{
	
	protected ItemUser[] itemComponents;
	protected GameEntity playerCar;
	protected GameEntity[] npcCars;
	private AbstractRace race;
	protected int carCount;
	protected AiComponent[] npcAiComponents; 
	protected GameEntity[] allCars; //player car is at the end of this array
	protected SimpleVector positions = new SimpleVector();
	
	public ItemSystem(AbstractRace base) {
		super(base.getGameContext());
		RaceScene raceData = base.getRaceData();
		race = base;
		playerCar = raceData.playerCar;
		if (raceData.npcCars != null) {
			// With n NPCs, carCount is n + 1. For example, 3 NPCs give carCount 4, with the NPCs
			// at allCars indices 0 to 2 and the player at index 3.
			carCount = base.getRaceData().npcCars.length + 1;
			npcCars = new GameEntity[carCount - 1];
			npcAiComponents = new AiComponent[carCount - 1];
		}
		else {
			// With no NPC array, only the player is counted, so the copy loop below runs zero
			// times and npcCars stays null.
			carCount = 1;
			npcCars = null;
			npcAiComponents = null;
		}
		allCars = new GameEntity[carCount];
		for(int i = 0; i < carCount - 1; i ++) {
			npcCars[i] = base.getRaceData().npcCars[i];
			// Each NPC entity is expected to carry an AI component; the cast fails if the stored
			// component has another type.
			npcAiComponents[i] = (AiComponent) npcCars[i].getComponentByType(ComponentType.AI);
			allCars[i] = npcCars[i];
		}
		allCars[carCount - 1] = playerCar;
		// initComponents reads npcCars and playerCar, so it must run after the loop above has
		// filled them.
		initComponents();
		race.registerMessageListener(4000, this); // item used
		race.registerMessageListener(4200, this);
	
		race.registerQueryListener(131, this);
		race.registerQueryListener(130, this);
		race.registerQueryListener(141, this);
		ItemManager.updateLockedCount();
	}
	
	public static SystemType getSystemType() {
		return SystemType.EItemSystem;
	}

	private void useItem(ItemUseEvent data, AbstractRace base){
		// An event with no source is treated as a use by the player car, and the event object
		// itself is updated to say so.
		if(data.source == null)
			data.source = playerCar;
		// The lookup uses the same WeaponComponent.getType5() type as initComponents. checkNotNull
		// rejects a source car that has no item user.
		ItemUser temp = (ItemUser)data.source.getComponentByType(WeaponComponent.getType5());
		DebugUtils.checkNotNull(temp);
		temp.onUse(data, base);
	}

	@Override
	public Object provide(int queryType, Object data[]) {
		return null;
	}

	@Override
	public SystemType getType() {
		return ItemSystem.getSystemType();
	}

	/**
	 * 添加一件武器
	 * @param se		装备武器的拥有者
	 * @param type		武器类型
	 */
	public static void equipItem(GameEntity se, ItemType type){
		// Reuses the entity's existing WeaponComponent or creates and attaches one, so repeated
		// calls add items to a single component.
		WeaponComponent wc = (WeaponComponent) se.getComponentByType(ComponentType.WEAPON);
		if(wc == null){
			wc = WeaponComponent.create();
			se.addComponent(wc);
		}
		DebugLog.log("Dev", "Log.on.ItemEquiped" + type);
		switch (type ){
		case ETHUNDER:
			wc.addItem(new ThunderItem(se));
			break;
		case EACCELERATOR:
			wc.addItem(new AcceleratorItem(se));
			break;
		case EDECELERATOR:
			wc.addItem(new DecelerateItem(se));
			break;
		case EMICRO_AIR_VEHICLE:
			wc.addItem(new MicroAirItem(se));
			break;
		case EDEFENSE:
			wc.addItem(new InvisibleItem(se));
			break;
		case ECROSSBOW:
			wc.addItem(new CrossbowItem(se));
			break;
		case ECLAW:
			wc.addItem(new ClawItem(se));
			break;
		case ECOBWEB:
			wc.addItem(new CobwebItem(se));
			break;
		case EGEAR:
			wc.addItem(new GearItem(se));
			break;
		case EARMOR:
			wc.addItem(new ArmorItem(se));
			break;
		case ENITROGEN_INTENSIFY:
			wc.addItem(new NitrogenIntensifyItem(se));
			break;
		// ENONE and any type not listed add no item, though a missing WeaponComponent has still
		// been created and attached above.
		case ENONE:
		default:
			break;
		}
	}
	
	private void initComponents(){
		// Uses the same index layout as allCars, with NPC item users first and the player's last.
		// An entry is null when a car lacks the component, and update, reset and onDestroy skip
		// such entries.
		itemComponents = new ItemUser[carCount];
		for(int i = 0; i < carCount - 1; i ++)
			itemComponents[i] =  (ItemUser) npcCars[i].getComponentByType(WeaponComponent.getType5());
		itemComponents[carCount - 1] = (ItemUser) playerCar.getComponentByType(WeaponComponent.getType5());
	}

	@Override
	public void onEvent(int eventType, Object... data) {
		switch (eventType) {
		case 4000:
			// data[0] must be an ItemUseEvent; the cast fails on any other type.
			ItemUseEvent useData = (ItemUseEvent) data[0];
			DebugUtils.checkNotNull(useData);
			useItem(useData, race);
			break;

		// Every other event type is only logged and has no effect.
		default:
			Logger.info("###Error?? ItemSystemBase.handleMessage Type:" + eventType);
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		for(int i = 0; i < itemComponents.length; i ++) {
			if(itemComponents[i] != null )
				itemComponents[i].destroy();
		}
		// Each item user is destroyed before the base class teardown runs.
		super.onDestroy();
	}
	
	@Override
	public void reset() {
		super.reset();
		for(int i = 0; i < itemComponents.length; i ++) {
			if(itemComponents[i] != null)  {
				itemComponents[i].reset();
			}
		}
	}
	
	
	@Override
	public void update(long timeElapsed) {
		if(itemComponents != null)
			for(int i = 0 ; i < itemComponents.length; i ++ ) {
				if(itemComponents[i] != null )
					itemComponents[i].update(timeElapsed);
			}
		else
			return;
	}
}
