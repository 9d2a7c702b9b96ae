/*
 * Bundles what a race needs into one Parcelable: a SaveData scene, a LevelInfo run description, an
 * enabled flag and the GameConfig singleton. create fills every field from the PlayerInit
 * singleton and GameConfig. writeToParcel and GameDataCreator.createFromParcel must keep the same
 * field order, because Parcel values are read back by position.
 */
package com.telmevex.car.play.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.telmevex.car.config.GameConfig;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;

public class GameData implements Parcelable {
	SaveData scene;
	LevelInfo runInfo;
	boolean enabled = true; 
	GameConfig config;
	
	GameData() {}
	
	/**
	 * Only the first variantIndex argument is used; with none given, variant keeps whatever
	 * LevelInfo's constructor set. Stage comes from PlayerInit's maxSpeed and track from
	 * turboCount, so maxSpeed 2 and turboCount 5 give stage 2, track 5.
	 */
	public static GameData create(LevelType levelType, int... variantIndex) {
		GameData gameData = new GameData();
		
		SaveData saveData = new SaveData();
		saveData.setGearbox( new Gearbox(PlayerInit.getInstance().selectedCharacterId, GameUtil.isNotAvailable(PlayerInit.getInstance().selectedCharacterId)) );
		saveData.setCoinCount( new CoinCount(PlayerInit.getInstance().selectedSkinId) );
		saveData.setRaceStats( PlayerInit.getInstance().raceData );
		gameData.setScene(saveData);
		
		int chapterId = PlayerInit.getInstance().maxSpeed;
		int levelId = PlayerInit.getInstance().turboCount;
		LevelInfo levelInfo = new LevelInfo();
		levelInfo.stage = chapterId;
		levelInfo.track = levelId;
		levelInfo.type = levelType;
		if (variantIndex != null && variantIndex.length > 0) {
			levelInfo.variant = variantIndex[0];
		}
		gameData.setRunInfo(levelInfo);
		gameData.setEnabled(PlayerInit.getInstance().hasNitro);
		
		GameConfig gameConfig = GameConfig.getInstance();
		gameData.setConfig(gameConfig);
		return gameData;
	}
	
	public GameConfig getConfig() {
		return config;
	}

	public void setConfig(GameConfig config) {
		this.config = config;
	}

	public void setScene(SaveData scene) {
		this.scene = scene;
	}

	public void setRunInfo(LevelInfo runInfo) {
		this.runInfo = runInfo;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public SaveData getScene() {
		return scene;
	}

	public LevelInfo getRunInfo() {
		return runInfo;
	}

	public boolean isEnabled() {
		return enabled;
	}
	
	@Override
	public int describeContents() 
	{
	    return 0;
	}
 
	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{ 
		// The order is enabled, scene, runInfo, config, and GameDataCreator reads in exactly this
		// order, so a new field must go at the same position in both.
		dest.writeBooleanArray(new boolean[]{this.enabled});
        dest.writeSerializable(this.scene);
        dest.writeSerializable(this.runInfo);
        dest.writeSerializable(this.config);
	}
 
	public static final Parcelable.Creator CREATOR = new GameDataCreator();
	
}
