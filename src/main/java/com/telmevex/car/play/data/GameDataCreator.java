/*
 * Rebuilds a GameData from a Parcel written by GameData.writeToParcel, reading the enabled flag as
 * a one-element array and then the three serialized objects in the order they were written.
 */
package com.telmevex.car.play.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.telmevex.car.config.GameConfig;

class GameDataCreator implements Parcelable.Creator {
	
	public GameData createFromParcel(Parcel in) 
    {
		GameData gameData = new GameData();
		
		boolean[] vals = new boolean[1];
		in.readBooleanArray(vals);
		gameData.enabled = vals[0];
		gameData.scene = (SaveData)in.readSerializable();
		gameData.runInfo = (LevelInfo)in.readSerializable();
		gameData.config = (GameConfig)in.readSerializable();
		
        return gameData;
    }
 
    public GameData[] newArray(int size) 
    {
        return new GameData[size];
    }
}
