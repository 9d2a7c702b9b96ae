/*
 * Maps item types to numeric ids and back through a static table. It also classifies types
 * (defense, catch, rent card, buff category), counts catch items still locked, and loads per-type
 * item settings from an XML asset into a map. The static id lookups need initTable to have run,
 * which creating the singleton does; getInstance throws until createInstance has been called.
 * loadItemDefinitions fills the instance map that getItemDefinitions hands out.
 */
package com.telmevex.car.play.item;

import android.content.Context;
import android.util.Xml;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.buff.BuffType;
import com.telmevex.car.play.buff.BuffCategory;
import com.telmevex.car.play.data.Grade;
import com.telmevex.car.play.item.data.ItemState;
import com.telmevex.woo3d.log.DebugLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ItemManager {
    private static ItemManager instance;
    /**
     * List of ItemEntry pairs searched front to back by getItemId and getItemType; null until
     * initTable runs.
     */
    private static ArrayList itemEntries;	// EItemType <=> Item id
    
    // number of locked catch items (claw, crossbow, cobweb)
    private static int lockedCount = -1;	// -1 - not set
    
    /**
     * Null until loadItemDefinitions runs; later loads add to and overwrite entries in the same
     * map.
     */
    private Map itemDefinitions;		// EItemType <=> ItemState

    private ItemManager() {
        initTable();
    }

    /**
     * Throws instead of creating lazily, so createInstance must be called first.
     */
    public static ItemManager getInstance() {
        if (instance == null)
            throw new RuntimeException("Should create ItemManager before getInstance.");
        else
            return instance;
    }
    
    public static void createInstance() {
        if (instance == null)
            instance = new ItemManager();
    }

    /**
     * Fills the table only once, and later calls do nothing. Ids do not follow the order of the
     * adds: ECROSSBOW is 40 while ECLAW is 41.
     */
    public static void initTable() {
        if (itemEntries == null) {
            itemEntries = new ArrayList(17);
            itemEntries.add(new ItemEntry(ItemType.ETHUNDER, 	20));
            itemEntries.add(new ItemEntry(ItemType.EDEFENSE, 	21));
            itemEntries.add(new ItemEntry(ItemType.EMICRO_AIR_VEHICLE, 22));
            itemEntries.add(new ItemEntry(ItemType.EARMOR,		30));
            itemEntries.add(new ItemEntry(ItemType.EGEAR, 		32));
            itemEntries.add(new ItemEntry(ItemType.ENITROGEN_INTENSIFY, 	31));
            itemEntries.add(new ItemEntry(ItemType.ECLAW, 		41));
            itemEntries.add(new ItemEntry(ItemType.ECOBWEB, 	42));
            itemEntries.add(new ItemEntry(ItemType.ECROSSBOW,		40));
            itemEntries.add(new ItemEntry(ItemType.EACCELERATOR, 	4));
            itemEntries.add(new ItemEntry(ItemType.EDECELERATOR, 	11));
            itemEntries.add(new ItemEntry(ItemType.EMAGNET, 	50));
            itemEntries.add(new ItemEntry(ItemType.EDOUBLE_REWARD, 	51));
            itemEntries.add(new ItemEntry(ItemType.EOVERTIME, 	52));
            itemEntries.add(new ItemEntry(ItemType.EGOLDEN_RACE_TICKET, 	60));
            itemEntries.add(new ItemEntry(ItemType.EITEM_KEEP_CARD, 	61));
            
            itemEntries.add(new ItemEntry(ItemType.ECLAW_FRAGMENT, 	62));
            itemEntries.add(new ItemEntry(ItemType.EBOW_FRAGMENT, 	63));
            itemEntries.add(new ItemEntry(ItemType.EWEB_FRAGMENT, 	64));
            
            itemEntries.add(new ItemEntry(ItemType.E_A_RENT_CARD, 119));
            itemEntries.add(new ItemEntry(ItemType.E_B_RENT_CARD, 120));
            itemEntries.add(new ItemEntry(ItemType.E_C_RENT_CARD, 121));
            itemEntries.add(new ItemEntry(ItemType.E_D_RENT_CARD, 122));
    		
            itemEntries.add(new ItemEntry(ItemType.E_A_MOD_CARD, 	123));
            itemEntries.add(new ItemEntry(ItemType.E_B_MOD_CARD, 	124));
            itemEntries.add(new ItemEntry(ItemType.E_C_MOD_CARD, 	125));
            itemEntries.add(new ItemEntry(ItemType.E_D_MOD_CARD, 	126));	
            
            itemEntries.add(new ItemEntry(ItemType.E_F_UPGRADE_CARD, 127));
            itemEntries.add(new ItemEntry(ItemType.E_W_UPGRADE_CARD, 128));
            itemEntries.add(new ItemEntry(ItemType.E_V_UPGRADE_CARD, 129));
        }
    }

    /**
     * Returns the id of the first entry with this type, or -1 when the type has no entry: ECLAW
     * gives 41, ENONE gives -1. Throws NullPointerException if initTable has never run.
     */
    public static int getItemId(ItemType itemType) {
        for (int i = 0; i < itemEntries.size(); i++)
            if (((ItemEntry) itemEntries.get(i)).type == itemType)
                return ((ItemEntry) itemEntries.get(i)).id;
        return -1;
    }
    
    /**
     * Reverse lookup: 41 gives ECLAW, while an id with no entry, such as 0, gives ENONE.
     */
    public static ItemType getItemType(int id) {
        for (int i = 0; i < itemEntries.size(); i++)
            if (((ItemEntry) itemEntries.get(i)).id == id)
                return ((ItemEntry) itemEntries.get(i)).type;
        return ItemType.ENONE;
    }
    
    /**
     * Grades other than A to D map to ENONE; a null grade throws NullPointerException in the
     * switch.
     */
    public static ItemType getRentCardType(Grade g) {
    	ItemType itemType = ItemType.ENONE;
    	switch(g){
    	case A:
    		itemType = ItemType.E_A_RENT_CARD;
    		break;
    	case B:
    		itemType = ItemType.E_B_RENT_CARD;
    		break;
    	case C:
    		itemType = ItemType.E_C_RENT_CARD;
    		break;
    	case D:
    		itemType = ItemType.E_D_RENT_CARD;
    		break;
    	}
    	return itemType;
    }
    
    public static boolean isDefenseItem(ItemType type) {
    	return type == ItemType.EDEFENSE || 
    			type == ItemType.ETHUNDER ||
    			type == ItemType.EMICRO_AIR_VEHICLE;
	}
    
    public static boolean isCatchItem(ItemType type) {
    	return type == ItemType.ECLAW || 
    			type == ItemType.ECROSSBOW ||
    			type == ItemType.ECOBWEB;
	}
    
    /**
     * Only SPEED and DEFENSE have buff types; every other category gives ENONE.
     */
    public static BuffType getBuffType(BuffCategory category) {
    	BuffType type = BuffType.ENONE;
    	switch(category){
    	case SPEED:
    		type = BuffType.EACCELERATOR;
    		break;
    	case DEFENSE:
    		type = BuffType.EDEFENSIVE_ALL;
    		break;
    	}
    	return type;
	}

	/**
	 * Counts from zero each time, so the result is 0 to 3 and replaces the -1 unset marker.
	 */
	public static void updateLockedCount() {
		lockedCount = 0;
		if (!com.telmevex.car.view2d.init2d.PlayerInit.isUnlocked(ItemType.ECLAW))
			++lockedCount;
		if (!com.telmevex.car.view2d.init2d.PlayerInit.isUnlocked(ItemType.ECROSSBOW))
			++lockedCount;
		if (!com.telmevex.car.view2d.init2d.PlayerInit.isUnlocked(ItemType.ECOBWEB))
			++lockedCount;
	}
    
    public static int getLockedCount() {
    	return lockedCount;
    }

    /**
     * Parses define/item_def.xml from the app assets with a pull parser, reading only start tags
     * named item and passing over every other event. Each item becomes an ItemState whose lock,
     * number and price attributes go through GameManager's parse helpers with false, 0 and 0 as
     * fallbacks. It is stored under its type, so a later entry with the same type replaces an
     * earlier one.
     */
    public void loadItemDefinitions(Context context)
    {
    	if(this.itemDefinitions == null){
    		this.itemDefinitions = new HashMap();
    	}
    	try{
        
	        InputStream is = context.getAssets().open("define/item_def.xml");
	        DebugLog.log("DevLog", "Log.read.ItemDefine");
	        XmlPullParser parser = Xml.newPullParser();
	        parser.setInput(is,"utf-8");
	        int event = parser.getEventType();
	        
	        while (event != XmlPullParser.END_DOCUMENT){
	        	
	        	switch (event)
	        	{
	        		case XmlPullParser.START_DOCUMENT:
	        		{
	        			break;
	        		}
	        		case XmlPullParser.START_TAG:
	        		{
	        			String lName = parser.getName();
	        			if("item".equals(lName))
	        			{
	        				String type = parser.getAttributeValue(null, "type");
	        				String name = parser.getAttributeValue(null, "name");
	        				String locked = parser.getAttributeValue(null, "lock");
	        				String count = parser.getAttributeValue(null, "number");
	        				String price = parser.getAttributeValue(null, "price");
	        				DebugLog.log("DevLog","type:" + type + ", lName:" + lName +
	        									", lock:" + locked + ", number" + count + ",price" + price);
	        				ItemState is2 = new ItemState();
	        				is2.label = name;
	        				is2.locked = GameManager.parseBoolOr(locked, false);
	        				is2.setCount(GameManager.parseIntOr(count, 0));
	        				is2.setPrice(GameManager.parseIntOr(price, 0));
	        				
	        				// ItemType.valueOf throws for an unknown name and for a missing type
	        				// attribute, so that single entry is logged and skipped without
	        				// stopping the parse.
	        				try{
		        				is2.setType(ItemType.valueOf(type));
		        				itemDefinitions.put(is2.getType(), is2);
	        				}	catch (Exception e){
	        					DebugLog.log("Error",
	      		                      "DevLog.ItemManager.Parse.EItemType. Invalid value " + type);
	        				}
	            			break;
	        			}
	        			break;
	        		}
	        		case XmlPullParser.END_TAG:
	        		{
	        			break;
	        		}
	        		default:
	        			break;
	        	}
	        	event = parser.next();

	        }
	        
	        is.close();
    	}	catch(Exception e)	{
    		throw new RuntimeException(e);
    	}
    }
    
    /**
     * Returns the live map itself, which is null before the first load.
     */
    public Map getItemDefinitions() {
    	return this.itemDefinitions;
    }
}
