package com.telmevex.woo3d.resource;

public class RandomCreateObjects{
	
	public enum PICKABLE_ITEM_TYPE{
		// Items
	    Gold, // item0
	    Thunder,
	    Accelerator,
	    Micro_Air_Vehicle,
	    Defense, 
	    Nitrogen_Intensity,
	    Gear,
	    Armor,
	    Magnet,	 
	    DoubleReward,
	    OverTime,
	    TicketToGoldenRace,
	    ItemKeepCard,
	    
	    // Building materials
	    ClawFragment,
	    BowFragment,
	    WebLauncherFragment,
	    
	    // Car usage rights
	    CarUpgrade_A,	CarUpgrade_B,	CarUpgrade_C,	CarUpgrade_D,
	    Fey_Upgrade,	Wong_Upgrade,	Vero_Upgrade,
	    
	    // Car rent cards, in the same order as the car upgrades
	    RentCard_A,		RentCard_B,		RentCard_C,		RentCard_D,
	}
}
