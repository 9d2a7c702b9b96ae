/*
 * Static helpers shared by the garage and race screens. They turn player progress from PlayerInit
 * and the BossRegistry tables into UI state: attribute text and colours, ownership and purchase
 * checks, random level picks, timed reward and enemy cooldowns, and digit-image rendering of
 * numbers. loadGarageAssets builds one AsyncLoading request for the selected car plus the fixed
 * garage models, and releaseGarageResources clears those caches. Much of the state is public or
 * private static and mutable, shared by every caller: the scratch vectors, digitIcons, and the two
 * text colours. getAttributeDescription sets those colours, and showAttributeInfo reads them and
 * then resets them.
 */
package com.telmevex.car.view2d.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.Object3D;
import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.RaceType;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.item.data.ItemState;
import com.telmevex.car.randomenemies.RandomEnemiesDialog;
import com.telmevex.car.scene.level.LevelManager;
import com.telmevex.car.scene.level.MapProgress;
import com.telmevex.car.scene.level.SubLevelProgress;
import com.telmevex.car.util.StringResLookup;
import com.telmevex.car.view2d.dialog.MapRewardDialog;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.init2d.DiscountType;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.init2d.TrackConfig;
import com.telmevex.car.view2d.init2d.UpgradeRecord;
import com.telmevex.car.view2d.init2d.CarRecord;
import com.telmevex.car.view2d.init2d.CharacterTemplate;
import com.telmevex.car.view2d.init2d.BoxConfig;
import com.telmevex.gui.customview.ImageView2;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.MusicPlayer;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.components.AsyncLoading;
import com.telmevex.woo3d.components.LoadEntry;
import com.telmevex.woo3d.components.LoadRequest;
import com.telmevex.woo3d.resource.Res;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class GameUtil {
	
	public static boolean garageReady = false;
	
	public static int loadedCount;
	
	public static int rotationIndex;
	
	/**
	 * Shared mutable scratch vectors and matrix. Any caller that writes into one changes it for
	 * every other user of GameUtil, so a value placed here holds only within a single computation.
	 */
	public static SimpleVector vectorOrigin = SimpleVector.a();
	public static SimpleVector vectorFront = SimpleVector.a();
	public static SimpleVector vectorRight = SimpleVector.a();
	public static SimpleVector vectorUp = SimpleVector.a();
	public static SimpleVector vectorBack = SimpleVector.a();
	public static SimpleVector vectorLeft = SimpleVector.a();
	public static SimpleVector vectorTarget = SimpleVector.a();
	public static SimpleVector vectorEye = SimpleVector.a();
	public static SimpleVector vectorScale = SimpleVector.a();
	public static SimpleVector vectorOffset = SimpleVector.a();
	public static SimpleVector vectorCenter = SimpleVector.a();
	public static SimpleVector vectorTemp = SimpleVector.a();
	public static SimpleVector tempVector = SimpleVector.a();
	public static SimpleVector tmpVector = SimpleVector.a();
	public static SimpleVector tmpVector2 = SimpleVector.a();
	public static Matrix tmpMatrix = new Matrix();
	
	/**
	 * Scratch list of drawable ids that showNumberInGroup clears and refills on every call. It
	 * holds one Integer per digit, least significant digit first.
	 */
	public static ArrayList digitIcons = new ArrayList();
	private static boolean paused = false;
	
	public static final SimpleVector defaultCameraPosition = SimpleVector.a(-25f, 0f, 25f);

	public static boolean hasSavedData = false;

    /**
     * Parallel to texturePaths: loadGarageAssets loads model i together with texture i and indexes
     * texturePaths by modelPaths.length. Both arrays must keep the same length and order.
     */
    public static String[] modelPaths = {
		"garage/models/cheku.ser",
		"garage/models/ditai.ser",
		"garage/models/fanLeft.ser",
		"garage/models/fanRight.ser",
		"garage/models/fanLeafLeft.ser",
		"garage/models/fanLeafRight.ser",
		"garage/models/ground.ser",
		"garage/models/guanka.ser",
		"garage/models/fanmaiji.ser",
		"garage/models/laohuji.ser"
    };
	
	/**
	 * One slot per entry of modelPaths; releaseGarageResources sets every slot back to null.
	 */
	public static Object3D[] loadedModels =  new Object3D[modelPaths.length];

	public static String[] texturePaths = {
		"garage/textures/cheku.jpg",
		"garage/textures/cheku.jpg",
		"garage/textures/paiqishan.jpg",
		"garage/textures/paiqishan.jpg",
		"garage/textures/paiqishan.jpg",
		"garage/textures/paiqishan.jpg",
		"garage/textures/ground.jpg",
        "garage/textures/guanka.jpg",
		"garage/textures/fanmaiji.jpg",
		"garage/textures/laohuji.jpg"
	};


	/**
	 * Indexed by attribute slot 0 to 7, the same slots that getAttributeDescription switches on.
	 * showAttributeInfo indexes it directly, so a slot outside 0..7 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final int[] attributeIcons = new int[] {
		R.drawable.attribute_collision, 
		R.drawable.attribute_combo, 
		R.drawable.attribute_gold, 
		R.drawable.attribute_defence, 
		R.drawable.attribute_iron, 
		R.drawable.attribute_cooldown, 
		R.drawable.attribute_escape, 
		R.drawable.attribute_supply, 
	};

	/**
	 * Read only when a description's second line is non-empty. Only slot 7 ever sets that line, so
	 * in practice only the last entry is displayed.
	 */
	private static final int[] attributeBadges = new int[] {
		R.drawable.attribute_collision, 
		R.drawable.attribute_collision, 
		R.drawable.attribute_collision, 
		R.drawable.attribute_collision, 
		R.drawable.attribute_collision, 
		R.drawable.attribute_collision, 
		R.drawable.attribute_collision, 
		R.drawable.attribute_vip, 
	};

	/**
	 * Written as a side effect of getAttributeDescription, then applied and reset to LTGRAY by
	 * showAttributeInfo. A colour therefore lasts for one displayed description only.
	 */
	private static int defaultTextColor = Color.LTGRAY;

	private static int highlightTextColor = Color.LTGRAY;

	/**
	 * Returns a two-element array: [0] is the next-level text and [1] a secondary line that only
	 * slot 7 fills. Entries stay null when no branch matches. For example, slot 0 at level 7, or
	 * slot 2 at level 6, gives [null, null] and leaves the colour gray. Trace for slot 1 at level
	 * 4: it takes the middle branch, shows the lv5 text, and sets the colour to white.
	 */
	private static String[] getAttributeDescription(int selectedIndex, int currentLevel){
		String[] despristions = new String[2];
		switch (selectedIndex) {
		case 0:
			// Above level 6 neither entry is set, so both stay null and defaultTextColor keeps its
			// current value.
			if(currentLevel > 6){
			}else{
				despristions[0] = "lv6 : 碰撞不会造成减速";
				defaultTextColor = Color.WHITE;
			}
			break;
		case 1:
			defaultTextColor = Color.WHITE;
			if(currentLevel < 3){
				despristions[0] = "lv3 : COMBO间隔时间增加20%";
			}else if(currentLevel >= 3 && currentLevel < 5){
				despristions[0] = "lv5 : COMBO间隔时间增加50%";
			}else if(currentLevel >= 5){
				despristions[0] = "lv6 : COMBO不会打断";
			}
			break;
		case 2:
			defaultTextColor = Color.WHITE;
			if(currentLevel < 2){
				despristions[0] = "lv2 : 普通比赛获得金币增加30%";
			}else if(currentLevel >= 2 && currentLevel < 4){
				despristions[0] = "lv4 : 普通比赛获得金币增加40%";
			}else if(currentLevel >= 4 && currentLevel <= 5){
				despristions[0] = "lv6 : 普通比赛获得金币增加100%";
			}
			break;
		case 3:
			defaultTextColor = Color.WHITE;
			// At level 0 the wording for slot 3 depends on the upgrade record's equipped flag,
			// through isItemPermanent. Slot 5 follows the same pattern below.
			if(currentLevel == 0){
				if(!isItemPermanent(selectedIndex)){
					despristions[0] = "所有负面状态持续时间缩短20%";
				}else{
					despristions[0] = "lv6 : 所有负面状态持续时间缩短50%";
				}
			}else if(currentLevel > 0 && currentLevel <= 5){
				despristions[0] = "lv6 : 所有负面状态持续时间缩短50%";
			}
			break;
		case 4:
			defaultTextColor = Color.WHITE;
			if(currentLevel < 2){
				despristions[0] = "lv3 : 5秒内不会连续被攻击2次";
			}else if(currentLevel >= 2){
				despristions[0] = "lv6 : 10秒内不会连续被攻击2次";
			}
			break;
		case 5:
			defaultTextColor = Color.WHITE;
			if(currentLevel == 0){
				if(!isItemPermanent(selectedIndex)){
					despristions[0] = "所有道具冷却时间缩短10%";
				}else{
					despristions[0] = "lv3 : 所有道具冷却时间缩短20%";
				}
			}else if(currentLevel >= 1 && currentLevel < 3){
				despristions[0] = "lv5 : 所有道具冷却时间缩短40%";
			}else if(currentLevel >= 3){
				despristions[0] = "lv6 : 所有道具冷却时间缩短50%";
			}
			break;
		case 6:
			defaultTextColor = Color.WHITE;
			if(currentLevel < 1){
				despristions[0] = "lv4 : 被攻击后获得5%急速效果，最高5层";
			}else if(currentLevel >= 1 && currentLevel <= 3){
				despristions[0] = "lv6 : 每次被攻击都会获得5%急速效果，最多叠加10层";

			}
			break;
		case 7:
			defaultTextColor = Color.WHITE;
			// Slot 7 is the only case that also sets highlightTextColor and fills descriptions[1],
			// which makes showAttributeInfo display the badge row.
			highlightTextColor = Color.WHITE;
			if(currentLevel < 1){
				despristions[0] = "lv4 : 通过加速点获得1个随机道具";
				despristions[1] = "lv6 : 人物等级永久+1";
			}else if(currentLevel >= 1 && currentLevel <= 3){
				despristions[0] = "lv6 : 通过加速点获得2个随机道具";
				despristions[1] = "lv6 : 人物等级永久+1";
			}
			break;
		default:
			break;
		}
		return despristions;
	}

	/**
	 * Hides the badge row first, then shows it again only when the second description line is
	 * non-empty. The level comes from getAttributeLevel, so a slot with no upgrade record is
	 * described as level 0. Always returns true.
	 */
	public static boolean showAttributeInfo(ImageView icon, TextView text, ImageView badge,
			TextView badgeText, int index) {
		icon.setVisibility(View.VISIBLE);
		text.setVisibility(View.VISIBLE);
		badge.setVisibility(View.INVISIBLE);
		badgeText.setVisibility(View.INVISIBLE);
		String[] descriptions = getAttributeDescription(index, getAttributeLevel(index));
		if (descriptions[1] != null && !descriptions[1].equals("")) {
			badge.setBackgroundResource(attributeBadges[index]);
			badgeText.setText(descriptions[1]);
			badgeText.setTextColor(highlightTextColor);
			badge.setVisibility(View.VISIBLE);
			badgeText.setVisibility(View.VISIBLE);
		}
		icon.setBackgroundResource(attributeIcons[index]);
		text.setText(descriptions[0]);
		text.setTextColor(defaultTextColor);
		// colors only apply to the description shown once
		defaultTextColor = Color.LTGRAY;
		highlightTextColor = Color.LTGRAY;
		return true;
	}
	
	/**
	 * Lazily creates the loader and Res, then submits a single request only when the loader has no
	 * pending requests. Returns true when it submitted a request and false when the loader was
	 * busy. Call releaseGarageResources to drop what this loads.
	 */
	public static boolean loadGarageAssets(Activity activity){
		if(AsyncLoading.getInstance() == null){
			AsyncLoading.create();
		}
		if(Res.animations == null){
			Res.init(activity);
		}
		if(!AsyncLoading.getInstance().hasRequests()){
			// allCars must be loaded before it is indexed by selectedCharacterId, which is used as
			// a list position.
			if(BossRegistry.allCars == null) {
				BossRegistry.loadCars(activity);
			}
			TrackConfig car = (TrackConfig) BossRegistry.allCars.get(PlayerInit.getInstance().selectedCharacterId);
			// The entry array has (level + 1 + 10) * 2 slots. The code fills 2 slots for the car
			// body, 2 per step and 20 for the garage, so the counts match exactly when car.steps
			// has car.level elements. For example, level 3 with 3 steps gives 28 = 2 + 6 + 20.
			int animationCount = (car.level + 1) + modelPaths.length;
			LoadRequest[] requests = new LoadRequest[1];
			requests[0] = new LoadRequest(Objects.requireNonNull(AsyncLoading.getInstance()));
			requests[0].entries = new LoadEntry[animationCount * 2];
			for(int i=0; i<requests[0].entries.length;i++){
				requests[0].entries[i] = new LoadEntry(Objects.requireNonNull(requests[0]));
			}
			int index = 0;
			LoadEntry[] entries = requests[0].entries;
			// A title ending in .bones is queued as an animated model; any other title is queued
			// as a static Object3D.
			if(car.title.endsWith(".bones")){
				entries[index].type = AsyncLoading.DATA_TYPE.ANIMATED3D;
			}else{
				entries[index].type = AsyncLoading.DATA_TYPE.OBJECT3D;	
			}
			entries[index].path = car.title;
			entries[index].name =  car.title;
			index++;
			entries[index].type = AsyncLoading.DATA_TYPE.TEXTURE;
			entries[index].path = car.description;
			entries[index].name =  car.description;
			index++;
			for(int j=0; j<car.steps.length; j++){
				entries[index].type = AsyncLoading.DATA_TYPE.OBJECT3D;
				entries[index].path = car.steps[j].name;
				// The step index is appended to each model's name, so two steps that share one
				// file still get distinct names. Texture names are not suffixed.
				entries[index].name =  car.steps[j].name+ j;
				index++;
				entries[index].type = AsyncLoading.DATA_TYPE.TEXTURE;
				entries[index].path = car.steps[j].description;
				entries[index].name = car.steps[j].description ;
				index++;
			}
			// Garage items are queued texture first, then model, which is the reverse of the car
			// parts above; index advances by 2 per item.
			for(int i=0; i<modelPaths.length; i++){
				entries[index].type = AsyncLoading.DATA_TYPE.TEXTURE;
				entries[index].path = texturePaths[i];
				entries[index].name = texturePaths[i];
				index++;
				entries[index].type = AsyncLoading.DATA_TYPE.OBJECT3D;
				entries[index].path = modelPaths[i];
				entries[index].name = modelPaths[i];
				index++;
			}
			requests[0].callback = new ModelShaderInitializer(); 		
			AsyncLoading.getInstance().submitRequests(requests);
			// The request must be submitted before startLoading, so the loader has work queued
			// when it starts.
			AsyncLoading.getInstance().startLoading();
			return true;
		}
	    return  false;
	}

	/**
	 * Ignores typeId and returns 0f.
	 */
	public static float getDefaultScale(int typeId){
		return 0f;
	}
	
	/**
	 * Nulls the model slots, empties the three Res caches and destroys the loader. The caches are
	 * cleared but stay non-null, so a later loadGarageAssets skips Res.init and reuses the same
	 * collections.
	 */
	public static void releaseGarageResources(Activity activity){
		if(loadedModels != null ){
			for(int i=0; i<loadedModels.length; i++){
				loadedModels[i] = null;
			}
		}
		if(Res.animations != null){
			Res.animations.clear();
		}
		if(Res.models != null){
			Res.models.clear();
		}
		if(Res.textures != null){
			Res.textures.clear();
		}
		if(AsyncLoading.getInstance() != null){
			AsyncLoading.destroy();
		}
	}
	
	/**
	 * True when PlayerInit reports the track as owned; otherwise falls back to the upgrade
	 * record's unlocked flag through isItemActive.
	 */
	public static boolean isItemOwned(int index) {
		if(PlayerInit.getInstance().isTrackOwned(index)){
			return true;
		}
		return isItemActive(index);
	}

	/**
	 * A missing car record counts the same as one that is not bought: both return false.
	 */
	public static boolean isItemEnabled(int itemId) {
		CarRecord hero = PlayerInit.getInstance().getCarRecord(itemId);
		if (hero == null || !hero.isBought()) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * A missing upgrade record yields false instead of throwing.
	 */
	public static boolean isItemPermanent(int index){
		UpgradeRecord record = PlayerInit.getInstance().getTrackRecord(index);
		return record==null ? false : record.isEquipped();
	}

	/**
	 * Scans the player's tags, cast to MapProgress, in order and stops at the first map id that
	 * matches.
	 */
	public static boolean containsLevelId(int id){
		boolean flag = false;
		for(int j=0; j<PlayerInit.getInstance().getTags().size(); j++){
			if(((MapProgress) PlayerInit.getInstance().getTags().get(j)).getMapId() == id){
				flag = true;
				break;
			}
		}
		return  flag;
	}
	
	public static boolean isItemActive(int index){
		UpgradeRecord upgrade = PlayerInit.getInstance().getTrackRecord(index);
		return upgrade==null ? false : upgrade.isUnlocked();
	}
	

	/**
	 * Walks every position in allCars and applies unlockTrack and then buyTrack to the upgrade
	 * record at that position.
	 */
	public static void saveAllItemStates(Context context) {
		for ( int i = 0; i < BossRegistry.allCars .size(); i++ ) {
			UpgradeRecord record = PlayerInit.getInstance().getTrackRecord(i);
			PlayerInit.getInstance().unlockTrack(context,record);
			PlayerInit.getInstance().buyTrack(context,record);
		}
	}

	public static void loadAllSlots(Context context) {
		for ( int i = 0; i < BossRegistry.persons .size(); i++ ) {
			PlayerInit.getInstance().buyCharacter(i, context);
		}

	}

	/**
	 * Unlike saveAllItemStates, this buys by each car's priority value, not by its list position.
	 */
	public static void reloadAllItems(Context context){
		PlayerData pers = PlayerInit.getInstance();
		for(int i=0;i < BossRegistry.allCars.size(); i++){
			pers.buyTrack(context, ((TrackConfig) BossRegistry.allCars.get(i)).getPriority());
		}

	}
	public static void setPaused(boolean paused) {
		GameUtil.paused = paused;
	}

	public static boolean getPaused() {
		return paused;
	}
	/**
	 * Unlocks only owned items of the three trap types that are currently locked. Every other item
	 * keeps its state.
	 */
	public static void resetTrapItems() {
		PlayerData pers = PlayerInit.getInstance();
		for (int i = 0; i < pers.ownedItemData.size(); i++) {
			ItemState data = (ItemState) pers.ownedItemData.get(i);
			ItemType type = data.getType();
			if ((type == ItemType.ECLAW || type == ItemType.ECROSSBOW
					|| type == ItemType.ECOBWEB) && data.locked) {
				data.setLocked(false);
			}
		}
	}
	
	/**
	 * A null flag counts as not ordinary, as do boss, gold and tutorial races.
	 */
	private static boolean isOrdinaryRace(RaceType flag) {
		return flag != null
				&& flag != RaceType.BOSS_FIGHT
				&& flag != RaceType.GOLD && flag != RaceType.TUTORIAL;
	}

	/**
	 * Builds copies of each map that hold only sub levels with a nonzero best rank and an ordinary
	 * race flag. It then picks one of them at random, stores it as currentLap and
	 * currentCheckpoint, and either shows the reward dialog or marks a boss run. Returns false,
	 * with lap and checkpoint unchanged, when no sub level qualifies.
	 */
	public static boolean prepareNextLevel(Context context) {
		boolean isFullLevel = false;
		PlayerData playerData = PlayerInit.getInstance();
		int currentLap = -1;
		int currentCheckpoint = -1;
		RaceType flag = RaceType.GOLD;
		// Cleared before the scan, so it stays false even when the method returns false.
		playerData.isNetworkReady = false;
		List<MapProgress> tags = new ArrayList<MapProgress>();
		List allTags = playerData.getTags();
		for (int j = 0; j < allTags.size(); j++) {
			List<SubLevelProgress> allLaps = null;
			List<SubLevelProgress> laps = ((MapProgress) allTags.get(j)).getSubLevels();
			for (int i = 0; i < laps.size(); i++) {
				SubLevelProgress check = laps.get(i);
				if (check != null && check.getBestRank() != 0 && isOrdinaryRace(LevelManager.getInstance()
						.getSubLevelFlag(((MapProgress) allTags.get(j)).getMapId(), check.getSubLevelId()))) {
					if (allLaps == null) {
						allLaps = new ArrayList<SubLevelProgress>();
					}
					allLaps.add(check);
				}
			}
			if (allLaps != null) {
				MapProgress mapPro = new MapProgress();
				mapPro.setMapId(((MapProgress) allTags.get(j)).getMapId());
				mapPro.setSubLevels(allLaps);
				tags.add(mapPro);
			}
		}
		if (tags.size() > 0) {
			isFullLevel = true;
		}
		if (isFullLevel) {
			int index = 0;
			boolean isNormalLevel = true;
			// pick random sub levels until one is an ordinary race
			while (isNormalLevel) {
				index = RandomUtil.randomInt(tags.size() - 1);
				currentLap = tags.get(index).getMapId();
				List<SubLevelProgress> laps = tags.get(index)
						.getSubLevels();
				if (laps == null) {
					continue;
				}
				index = RandomUtil.randomInt(laps.size() - 1);
				currentCheckpoint = laps.get(index).getSubLevelId();
				flag = LevelManager.getInstance()
						.getSubLevelFlag(currentLap, currentCheckpoint);
				if (isOrdinaryRace(flag)) {
					isNormalLevel = false;
				}
			}

			playerData.currentLap = currentLap;
			playerData.currentCheckpoint = currentCheckpoint;

			// Special players skip the dialog and get isBoss set instead. Both paths return true.
			if (!playerData.isSpecial) {
				showDialog(context);
			} else {
				playerData.isBoss = true;
			}
			return true;
		} else {
			return false;
		}

	}
	public static void showDialog(Context context) {
		MapRewardDialog dia = new MapRewardDialog(context);
		dia.show();
	}
	/**
	 * Once at least 3600000 ms (one hour) have passed since accumulatedCoins, re-rolls
	 * unlockPending with nextInt(10) < 3, meaning 3 of the 10 outcomes set it, and returns it.
	 * Before the hour it returns false and leaves the flag alone. showRandomEnemyDialog sets
	 * accumulatedCoins to 900000 ms in the future, which pushes this window to 75 minutes after
	 * that call.
	 */
	public static boolean rollRandomReward() {
		PlayerData playerData = PlayerInit.getInstance();
		long lastTime = playerData.accumulatedCoins;
		long now = (new Date()).getTime();
		if (now - lastTime >= 3600000) {
			if(RandomUtil.random.nextInt(10) < 3){
				playerData.unlockPending = true;
			}else{
				playerData.unlockPending = false;
			}
		 return playerData.unlockPending;
		}
		return false;
	}

	public static boolean isGoldLevel(int currentLap2, int currentCheckpoint2) {
		return LevelManager.getInstance().getSubLevelFlag(currentLap2, currentCheckpoint2) == RaceType.GOLD;
	}

	/**
	 * Uses maxSpeed and turboCount as 1-based positions of a map and one of its sub levels.
	 * Returns true when that sub level has zero stars and false when it has any.
	 */
	public static boolean isLevelCleared() {
		PlayerData playerData = PlayerInit.getInstance();
		return ((SubLevelProgress) ((MapProgress) playerData
				.getTags().get(playerData.maxSpeed - 1))
				.getSubLevels().get(playerData.turboCount - 1)).getStars() > 0 ? false
				: true;
	}

	/** 当前章节中已拿到星的关卡所占比例 */
	public static float getProgress() {
		// maxSpeed serves as the map id here. For example, 3 starred sub levels out of 8 returns
		// 0.375; a null or empty list returns 0.
		List levels = LevelManager.getInstance().getSubLevelList(PlayerInit.getInstance().maxSpeed);
		if (levels == null || levels.isEmpty()) {
			return 0f;
		}
		int done = 0;
		for (int i = 0; i < levels.size(); i++) {
			if (((SubLevelProgress) levels.get(i)).getStars() > 0) {
				done++;
			}
		}
		// The cast to float comes before the division; integer division would turn 3/8 into 0.
		return (float) done / levels.size();
	}

	/** 该章节的每一关都已拿到星 */
	public static boolean isWorldComplete(int mapId) {
		// An empty or missing list returns false, so a map with no sub levels never counts as
		// complete.
		List levels = LevelManager.getInstance().getSubLevelList(mapId);
		if (levels == null || levels.isEmpty()) {
			return false;
		}
		for (int i = 0; i < levels.size(); i++) {
			if (((SubLevelProgress) levels.get(i)).getStars() == 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True only when the chosen lap and checkpoint equal the player's maxSpeed and turboCount.
	 */
	public static boolean isAtCurrentLevel() {
		PlayerData playerData = PlayerInit.getInstance();
		if (playerData.currentLap == playerData.maxSpeed
				&& playerData.currentCheckpoint == playerData.turboCount) {
			return true;
		}else{
			return false;
		}
		
	}

	/**
	 * No record gives level 0, the same result as an unupgraded slot.
	 */
	public static int getAttributeLevel(int slotId) {
		UpgradeRecord attribute = PlayerInit.getInstance().getTrackRecord(slotId);
		return attribute != null ? attribute.getLevel() : 0;
	}

	/**
	 * Each perk's width is a level threshold and its height the value. The last perk in list order
	 * whose threshold is at most the car's level wins, and -1 means none qualify. For example,
	 * perks (1,10), (3,25), (5,40) at level 4 give 25. A null car record or an unknown category
	 * throws NullPointerException.
	 */
	public static int getUpgradeValue(int itemId){
		int value = -1;
		int level = PlayerInit.getInstance().getCarRecord(itemId).getLevel();
		CharacterTemplate category =  findCategoryById(itemId);
		for(int i=0; i<category.getPerks().size(); i++){
			BoxConfig model = (BoxConfig) category.getPerks().get(i);
			if(model.getWidth() <= level){
				value = model.getHeight();
			}
		}
		return value;
	}

	/**
	 * Returns the priority of the last owned car in list order, or 0 when none is owned.
	 */
	public static int getLastOwnedId() {
        int id = 0;
		for(int i=0; i<BossRegistry.allCars.size();i++){
			TrackConfig car = (TrackConfig) BossRegistry.allCars.get(i);
			if(GameUtil.isItemOwned(car.getPriority())){
				id = car.getPriority();
			}
		}
		return id;
	}
	
	/**
	 * Thirteen card types return true. A null type throws NullPointerException, because a switch
	 * on a null enum throws.
	 */
	public static boolean isCardItem(ItemType type){
		boolean res = false;
		switch (type) {
		case EGOLDEN_RACE_TICKET:
		case EITEM_KEEP_CARD:
		case E_A_RENT_CARD:
		case E_B_RENT_CARD:
		case E_C_RENT_CARD:
		case E_D_RENT_CARD:
		case E_A_MOD_CARD:
		case E_B_MOD_CARD:
		case E_C_MOD_CARD:
		case E_D_MOD_CARD:
		case E_F_UPGRADE_CARD :
		case E_W_UPGRADE_CARD:
		case E_V_UPGRADE_CARD:
			res = true;
			break;
		default:
			break;
		}
		return res;
	}
	/**
	 * Indexes 0, 1 and 2 play shine3, shine2 and shine1 and set the listener's paused flag. Any
	 * other index plays shine4 without setting it. A null symbol does nothing.
	 */
	public static void playPoliceShine(Activity activity, ImageView symbol,
			ImageView flag, int index) {
		if (symbol != null) {
			ViewFlipListener flipper = new ViewFlipListener(symbol, flag, activity);
			Animation anim = null;
			if (index == 0) {
				anim = AnimationUtils.loadAnimation(activity,
						R.anim.police_shine3);
				flipper.paused = true;
			} else if (index == 1) {
				anim = AnimationUtils.loadAnimation(activity,
						R.anim.police_shine2);
				flipper.paused = true;
			} else if (index == 2){
				anim = AnimationUtils.loadAnimation(activity,
						R.anim.police_shine1);
				flipper.paused = true;
			}else{
				anim = AnimationUtils.loadAnimation(activity,
						R.anim.police_shine4);
			}
			anim.setAnimationListener(flipper);
			flipper.setAnimation(anim, true);
			symbol.startAnimation(anim);
		}
	}
	/**
	 * Resolves filePath relative to the app's private files directory and returns false when that
	 * directory is null.
	 */
	public static boolean isFileExist(String filePath, Context context) {
		boolean isExists = false;
		
		com.telmevex.woo3d.log.Logger.info("isFileExist 1");
		File filesDirectory = context.getFilesDir();
		com.telmevex.woo3d.log.Logger.info("isFileExist 2");
		if (null == filesDirectory) {
			com.telmevex.woo3d.log.Logger.info("isFileExist 3");
			return isExists;
		}

		String name = filesDirectory.getAbsolutePath() + "/" + filePath;
		com.telmevex.woo3d.log.Logger.info("full path: " + name);
		File file = new File(name);
		if (file.exists())
			isExists = true;
		return isExists;
	}
	public static long getDaysSinceEpoch() {
		// 1000*60*60*24 = 86400000 ms per day, well within int range. The result counts whole UTC
		// days since 1970.
		return new Date().getTime() / (1000 * 60 * 60 * 24);
	}

	/**
	 * PNG is lossless, so the quality argument 100 has no effect. The recycle happens only after
	 * compress has written the bytes, and closing a ByteArrayOutputStream does nothing, so the
	 * catch only logs.
	 */
	public static byte[] bitmapToPng(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		if (recycle)
			bitmap.recycle();
		byte[] data = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public static void clearLevelData() {
		LevelManager.getInstance().unlockAll();
	}
	
	// car ids start at 101
	public static int toCarId(int index) {
		// Index 0 gives 101 and index 7 gives 108, which is the range that getCarName knows.
		return (index + 101);
	}
	public static boolean isNotAvailable(int index) {
        return false;
	}
	public static boolean isSpecialItem(int index) {
        return index == 7;
	}

	/**
	 * Known ids are 101 to 108 and 402; every other id returns an empty string.
	 */
	public static String getCarName(int index) {
		switch (index) {
		case 101:
			return "电瓶车";
			
		case 102:
			return "宝马";
			
		case 103:
			return "灵魂战车";
			
		case 104:
			return "巡航路霸";
			
		case 105:
			return "闪电极光";
			
		case 106:
			return "炫光飞轮";
			
		case 107:
			return "芬里尔狼";
			
		case 108:
			return "黑夜骑士";

		case 402:
			return "解锁地图";

		default:
			return "";
		}
	}

	/**
	 * For example, index 2 becomes id 103.
	 */
	public static String getCarNameByIndex(int index) {
		return getCarName(toCarId(index));
	}

	/**
	 * Pauses the music, plays refreshId once, and posts a pooled Message whose what is 29 to the
	 * GameViewManager handler.
	 */
	public static void sendRefreshMessage(int refreshId) {
		MusicPlayer.getInstance().pause();
		SoundPlayer.getInstance().playSoundOnce(
				refreshId);
		Message msg = Message.obtain();
		msg.what = 29;
		GameViewManager.getInstance().handler
				.sendMessage(msg);
	}
	
	/**
	 * Only star counts 1 to 4 select animations; any other value leaves both ids at 0. The
	 * listener is given the start animation and then the end animation, and the start animation is
	 * launched on starImg.
	 */
	public static void playGoldAnimation(Activity activity, ImageView starImg,
			int currentStar) {
		if (starImg != null) {
			
			int animStartId = 0;
			int animEndId = 0;
			switch (currentStar) {
			case 1:
				animStartId = R.anim.game_gold_1_start;
				animEndId = R.anim.game_gold_1_end;
				break;
				
			case 2:
				animStartId = R.anim.game_gold_2_start;
				animEndId = R.anim.game_gold_2_end;
				break;
				
			case 3:
				animStartId = R.anim.game_gold_3_start;
				animEndId = R.anim.game_gold_3_end;
				break;
				
			case 4:
				animStartId = R.anim.game_gold_4_start;
				animEndId = R.anim.game_gold_4_end;
				break;

			default:
				break;
			
			}
			
			// add listener
			Animation animSet = AnimationUtils.loadAnimation(activity, animStartId);
	        AnimationCycleListener listener = new AnimationCycleListener(starImg);
	        
	        animSet.setAnimationListener(listener);
	        
	        listener.addAnimation(animSet, true);
	        listener.addAnimation(AnimationUtils.loadAnimation(activity, animEndId), false);
		
		    // start at first
		    starImg.startAnimation(animSet);
		}
	}
	
	public static void playExploreVoice(){
		// RandomUtil.randomInt(1) returning 0 picks the first clip; any other result picks the
		// second.
		int voice = RandomUtil.randomInt(1) == 0 ? R.raw.voice_explore_1 : R.raw.voice_explore_2;
		SoundPlayer.getInstance().playSoundOnce(voice);
	}
	
	public static void playDefaultVoice(){
		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_explore_1);
	}
	
	/**
	 * Both views get the same animation resource with a 100 ms start offset, each with its own
	 * FlashLoopListener. The animation is attached with setAnimation, not started with
	 * startAnimation.
	 */
	public static void flashTwoViews(Activity activity, ImageView equip1,
			ImageView equip2) {
		
		Animation auraAnim1 = AnimationUtils.loadAnimation(activity, R.anim.task_instruction_flash_once);
		auraAnim1.setStartOffset(100);
		auraAnim1.setAnimationListener(new FlashLoopListener(equip1, activity));
		equip1.setAnimation(auraAnim1);
		
		Animation auraAnim2 = AnimationUtils.loadAnimation(activity, R.anim.task_instruction_flash_once);
		auraAnim2.setStartOffset(100);
		auraAnim2.setAnimationListener(new FlashLoopListener(equip2, activity));
		equip2.setAnimation(auraAnim2);
	}
	
	/**
	 * equip1 is shown and animated only when count exceeds 3; at 3 or below it is hidden. equip2
	 * is animated regardless of count.
	 */
	public static void flashViewsByCount(Activity activity, ImageView equip1,
			ImageView equip2, int count) {
		
		if (count > 3) {
			equip1.setVisibility(View.VISIBLE);
			Animation auraAnim1 = AnimationUtils.loadAnimation(activity, R.anim.task_instruction_flash_once);
			auraAnim1.setStartOffset(100);
			auraAnim1.setAnimationListener(new FlashRestartListener(equip1, activity));
			equip1.setAnimation(auraAnim1);
		} else {
			equip1.setVisibility(View.INVISIBLE);
		}
		Animation auraAnim2 = AnimationUtils.loadAnimation(activity, R.anim.task_instruction_flash_once);
		auraAnim2.setStartOffset(100);
		auraAnim2.setAnimationListener(new FlashRestartListener(equip2, activity));
		equip2.setAnimation(auraAnim2);
	}

	public static void refreshCurrencyViews(Activity activity) {
		View moneyView = activity.findViewById(R.id.money);
		if (moneyView != null) {
			// A negative money value is clamped to 0, so showNumberInGroup renders a single zero
			// digit.
			int money = PlayerInit.getInstance().getHealthValue() > 0 ? PlayerInit.getInstance().getHealthValue() : 0;
			showNumberInGroup((LinearLayout) moneyView, activity, money, 3, null);
		}
		View starView = activity.findViewById(R.id.star);
		if (starView != null) {
			showNumberInGroup((LinearLayout) starView, activity, LevelManager.getInstance().getTotalStars(), 3, null);
		}
	}

	/**
	 * Digits 1 to 9 map to their own drawable; 0 and any out-of-range value, negative or 10 and
	 * above, fall back to the zero image. All the digit mappers below follow this pattern. This
	 * one serves type 0 in showNumberInGroup and imgIndex 0 in showCountdownDigits.
	 */
	public static int getStoreDigitIcon(int i) {
		int numRes = R.drawable.store_num0;
		switch (i) {
		case 1:
			numRes = R.drawable.store_num1;
			break;

		case 2:
			numRes = R.drawable.store_num2;
			break;

		case 3:
			numRes = R.drawable.store_num3;
			break;

		case 4:
			numRes = R.drawable.store_num4;
			break;

		case 5:
			numRes = R.drawable.store_num5;
			break;

		case 6:
			numRes = R.drawable.store_num6;
			break;

		case 7:
			numRes = R.drawable.store_num7;
			break;

		case 8:
			numRes = R.drawable.store_num8;
			break;

		case 9:
			numRes = R.drawable.store_num9;
			break;
		}
		return numRes;
	}
	
	/**
	 * Serves type 50 in showNumberInGroup.
	 */
	public static int getGoldDigitIcon(int i) {
		int numRes = R.drawable.gold_num_0;
		switch (i) {
		case 1:
			numRes = R.drawable.gold_num_1;
			break;

		case 2:
			numRes = R.drawable.gold_num_2;
			break;

		case 3:
			numRes = R.drawable.gold_num_3;
			break;

		case 4:
			numRes = R.drawable.gold_num_4;
			break;

		case 5:
			numRes = R.drawable.gold_num_5;
			break;

		case 6:
			numRes = R.drawable.gold_num_6;
			break;

		case 7:
			numRes = R.drawable.gold_num_7;
			break;

		case 8:
			numRes = R.drawable.gold_num_8;
			break;

		case 9:
			numRes = R.drawable.gold_num_9;
			break;
		}
		return numRes;
	}
	
	/**
	 * Serves type 2 in showNumberInGroup and imgIndex 2 in showCountdownDigits.
	 */
	public static int getVipTitleIcon(int i) {
		int numRes = R.drawable.vip_level_title_0;
		switch (i) {
		case 1:
			numRes = R.drawable.vip_level_title_1;
			break;

		case 2:
			numRes = R.drawable.vip_level_title_2;
			break;

		case 3:
			numRes = R.drawable.vip_level_title_3;
			break;

		case 4:
			numRes = R.drawable.vip_level_title_4;
			break;

		case 5:
			numRes = R.drawable.vip_level_title_5;
			break;

		case 6:
			numRes = R.drawable.vip_level_title_6;
			break;

		case 7:
			numRes = R.drawable.vip_level_title_7;
			break;

		case 8:
			numRes = R.drawable.vip_level_title_8;
			break;

		case 9:
			numRes = R.drawable.vip_level_title_9;
			break;
		}
		return numRes;
	}
	
	/**
	 * Serves type 1 in showNumberInGroup and imgIndex 1 in showCountdownDigits.
	 */
	public static int getYellowDigitIcon(int i) {
		int numRes = R.drawable.num_yellow_0;
		switch (i) {
		case 1:
			numRes = R.drawable.num_yellow_1;
			break;

		case 2:
			numRes = R.drawable.num_yellow_2;
			break;

		case 3:
			numRes = R.drawable.num_yellow_3;
			break;

		case 4:
			numRes = R.drawable.num_yellow_4;
			break;

		case 5:
			numRes = R.drawable.num_yellow_5;
			break;

		case 6:
			numRes = R.drawable.num_yellow_6;
			break;

		case 7:
			numRes = R.drawable.num_yellow_7;
			break;

		case 8:
			numRes = R.drawable.num_yellow_8;
			break;

		case 9:
			numRes = R.drawable.num_yellow_9;
			break;
		}
		return numRes;
	}
	
	/**
	 * Serves type 3 in showNumberInGroup, which refreshCurrencyViews uses.
	 */
	public static int getMoneyDigitIcon(int i) {
		int numRes = R.drawable.money_num_0;
		switch (i) {
		case 1:
			numRes = R.drawable.money_num_1;
			break;

		case 2:
			numRes = R.drawable.money_num_2;
			break;

		case 3:
			numRes = R.drawable.money_num_3;
			break;

		case 4:
			numRes = R.drawable.money_num_4;
			break;

		case 5:
			numRes = R.drawable.money_num_5;
			break;

		case 6:
			numRes = R.drawable.money_num_6;
			break;

		case 7:
			numRes = R.drawable.money_num_7;
			break;

		case 8:
			numRes = R.drawable.money_num_8;
			break;

		case 9:
			numRes = R.drawable.money_num_9;
			break;
		}
		return numRes;
	}
	
	/**
	 * Serves imgIndex 8 in showCountdownDigits.
	 */
	public static int getBigDigitIcon(int i) {
		int numRes = R.drawable.num_big_0;
		switch (i) {
		case 1:
			numRes = R.drawable.num_big_1;
			break;

		case 2:
			numRes = R.drawable.num_big_2;
			break;

		case 3:
			numRes = R.drawable.num_big_3;
			break;

		case 4:
			numRes = R.drawable.num_big_4;
			break;

		case 5:
			numRes = R.drawable.num_big_5;
			break;

		case 6:
			numRes = R.drawable.num_big_6;
			break;

		case 7:
			numRes = R.drawable.num_big_7;
			break;

		case 8:
			numRes = R.drawable.num_big_8;
			break;

		case 9:
			numRes = R.drawable.num_big_9;
			break;
		}
		return numRes;
	}
	
	/**
	 * Serves imgIndex 9 in showCountdownDigits.
	 */
	public static int getRedBigDigitIcon(int i) {
		int numRes = R.drawable.num_red_big_0;
		switch (i) {
		case 1:
			numRes = R.drawable.num_red_big_1;
			break;

		case 2:
			numRes = R.drawable.num_red_big_2;
			break;

		case 3:
			numRes = R.drawable.num_red_big_3;
			break;

		case 4:
			numRes = R.drawable.num_red_big_4;
			break;

		case 5:
			numRes = R.drawable.num_red_big_5;
			break;

		case 6:
			numRes = R.drawable.num_red_big_6;
			break;

		case 7:
			numRes = R.drawable.num_red_big_7;
			break;

		case 8:
			numRes = R.drawable.num_red_big_8;
			break;

		case 9:
			numRes = R.drawable.num_red_big_9;
			break;
		}
		return numRes;
	}
	
	/**
	 * Serves imgIndex 3 and 7 in showCountdownDigits.
	 */
	public static int getRedDigitIcon(int i) {
		int numRes = R.drawable.num_red_0;
		switch (i) {
		case 1:
			numRes = R.drawable.num_red_1;
			break;

		case 2:
			numRes = R.drawable.num_red_2;
			break;

		case 3:
			numRes = R.drawable.num_red_3;
			break;

		case 4:
			numRes = R.drawable.num_red_4;
			break;

		case 5:
			numRes = R.drawable.num_red_5;
			break;

		case 6:
			numRes = R.drawable.num_red_6;
			break;

		case 7:
			numRes = R.drawable.num_red_7;
			break;

		case 8:
			numRes = R.drawable.num_red_8;
			break;

		case 9:
			numRes = R.drawable.num_red_9;
			break;
		}
		return numRes;
	}
	
	/**
	 * Serves type 4 in showNumberInGroup.
	 */
	public static int getComboDigitIcon(int i) {
		int numRes = R.drawable.combo_num_0;
		switch (i) {
		case 1:
			numRes = R.drawable.combo_num_1;
			break;
			
		case 2:
			numRes = R.drawable.combo_num_2;
			break;
			
		case 3:
			numRes = R.drawable.combo_num_3;
			break;

		case 4:
			numRes = R.drawable.combo_num_4;
			break;

		case 5:
			numRes = R.drawable.combo_num_5;
			break;

		case 6:
			numRes = R.drawable.combo_num_6;
			break;

		case 7:
			numRes = R.drawable.combo_num_7;
			break;

		case 8:
			numRes = R.drawable.combo_num_8;
			break;

		case 9:
			numRes = R.drawable.combo_num_9;
			break;
			
		}
		return numRes;
	}
	
	/**
	 * Maps a digit drawable to the id of a view that holds the same image inside a preloaded
	 * layout. Only combo, red-big, big and yellow drawables are mapped; store, gold, money, VIP
	 * and red drawables return 0. The case labels require the R fields to be compile-time
	 * constants.
	 */
	public static int getDigitViewId(int id) {
		int resId = 0;
		switch (id) {
		case R.drawable.combo_num_0:
			resId = R.id.combo_0;
			break;
		case R.drawable.combo_num_1:
			resId = R.id.combo_1;
			break;
		case R.drawable.combo_num_2:
			resId = R.id.combo_2;
			break;
		case R.drawable.combo_num_3:
			resId = R.id.combo_3;
			break;
		case R.drawable.combo_num_4:
			resId = R.id.combo_4;
			break;
		case R.drawable.combo_num_5:
			resId = R.id.combo_5;
			break;
		case R.drawable.combo_num_6:
			resId = R.id.combo_6;
			break;
		case R.drawable.combo_num_7:
			resId = R.id.combo_7;
			break;
		case R.drawable.combo_num_8:
			resId = R.id.combo_8;
			break;
		case R.drawable.combo_num_9:
			resId = R.id.combo_9;
			break;
		// red_big
		case R.drawable.num_red_big_0:
			resId = R.id.num_red_big_0;
			break;
		case R.drawable.num_red_big_1:
			resId = R.id.num_red_big_1;
			break;
		case R.drawable.num_red_big_2:
			resId = R.id.num_red_big_2;
			break;
		case R.drawable.num_red_big_3:
			resId = R.id.num_red_big_3;
			break;
		case R.drawable.num_red_big_4:
			resId = R.id.num_red_big_4;
			break;
		case R.drawable.num_red_big_5:
			resId = R.id.num_red_big_5;
			break;
		case R.drawable.num_red_big_6:
			resId = R.id.num_red_big_6;
			break;
		case R.drawable.num_red_big_7:
			resId = R.id.num_red_big_7;
			break;
		case R.drawable.num_red_big_8:
			resId = R.id.num_red_big_8;
			break;
		case R.drawable.num_red_big_9:
			resId = R.id.num_red_big_9;
			break;
		// big
		case R.drawable.num_big_0:
			resId = R.id.num_big_0;
			break;
		case R.drawable.num_big_1:
			resId = R.id.num_big_1;
			break;
		case R.drawable.num_big_2:
			resId = R.id.num_big_2;
			break;
		case R.drawable.num_big_3:
			resId = R.id.num_big_3;
			break;
		case R.drawable.num_big_4:
			resId = R.id.num_big_4;
			break;
		case R.drawable.num_big_5:
			resId = R.id.num_big_5;
			break;
		case R.drawable.num_big_6:
			resId = R.id.num_big_6;
			break;
		case R.drawable.num_big_7:
			resId = R.id.num_big_7;
			break;
		case R.drawable.num_big_8:
			resId = R.id.num_big_8;
			break;
		case R.drawable.num_big_9:
			resId = R.id.num_big_9;
			break;
		// Yellow digit drawables map to the views with the white_ ids.
		case R.drawable.num_yellow_0:
			resId = R.id.white_0;
			break;
		case R.drawable.num_yellow_1:
			resId = R.id.white_1;
			break;
		case R.drawable.num_yellow_2:
			resId = R.id.white_2;
			break;
		case R.drawable.num_yellow_3:
			resId = R.id.white_3;
			break;
		case R.drawable.num_yellow_4:
			resId = R.id.white_4;
			break;
		case R.drawable.num_yellow_5:
			resId = R.id.white_5;
			break;
		case R.drawable.num_yellow_6:
			resId = R.id.white_6;
			break;
		case R.drawable.num_yellow_7:
			resId = R.id.white_7;
			break;
		case R.drawable.num_yellow_8:
			resId = R.id.white_8;
			break;
		case R.drawable.num_yellow_9:
			resId = R.id.white_9;
			break;
		}
		return resId;
	}
	
	/**
	 * Truncates milliseconds to whole seconds and shows three, two or one digit views. For
	 * example, 125400 ms becomes 125 s and shows 1, 2 and 5; 47000 ms hides the hundreds view.
	 * Seconds of 1000 or more show only the last three digits, so 1234 shows 2, 3 and 4.
	 */
	public static void showCountdownDigits(View hundredView, View tenView,
										   View unitView, long milisec, int imgIndex, LinearLayout layout) {
		int bitHundred = 0;
		int bitTen = 0;
		int bitUnit = 0;
		int timeSec = (int) (milisec / 1000);
		// visible check
		if (timeSec < 100 && timeSec >= 10) {
			hundredView.setVisibility(View.GONE);
			tenView.setVisibility(View.VISIBLE);
			unitView.setVisibility(View.VISIBLE);
		} else if (timeSec < 10) {
			hundredView.setVisibility(View.GONE);
			tenView.setVisibility(View.GONE);
			unitView.setVisibility(View.VISIBLE);
		} else {
			hundredView.setVisibility(View.VISIBLE);
			tenView.setVisibility(View.VISIBLE);
			unitView.setVisibility(View.VISIBLE);
		}
		
		// Codes: 0 store, 1 yellow, 2 VIP, 3 and 7 red, 8 big, 9 red big. Any other code throws
		// after the visibility changes above have already been applied.
		switch(imgIndex) {
		case 0:	
			bitHundred = getStoreDigitIcon((timeSec / 100) % 10);
			bitTen = getStoreDigitIcon((timeSec / 10) % 10);
			bitUnit = getStoreDigitIcon(timeSec % 10);
			break;
		case 1:
			bitHundred = getYellowDigitIcon((timeSec / 100) % 10);
			bitTen = getYellowDigitIcon((timeSec / 10) % 10);
			bitUnit = getYellowDigitIcon(timeSec % 10);
			break;
		case 9:
			bitHundred = getRedBigDigitIcon((timeSec / 100) % 10);
			bitTen = getRedBigDigitIcon((timeSec / 10) % 10);
			bitUnit = getRedBigDigitIcon(timeSec % 10);
			break;
		case 3:
			bitHundred = getRedDigitIcon((timeSec / 100) % 10);
			bitTen = getRedDigitIcon((timeSec / 10) % 10);
			bitUnit = getRedDigitIcon(timeSec % 10);
			break;
		case 8:
			bitHundred = getBigDigitIcon((timeSec / 100) % 10);
			bitTen = getBigDigitIcon((timeSec / 10) % 10);
			bitUnit = getBigDigitIcon(timeSec % 10);
			break;
		case 7:
			bitHundred = getRedDigitIcon((timeSec / 100) % 10);
			bitTen = getRedDigitIcon((timeSec / 10) % 10);
			bitUnit = getRedDigitIcon(timeSec % 10);
			break;
		case 2:
			bitHundred = getVipTitleIcon((timeSec / 100) % 10);
			bitTen = getVipTitleIcon((timeSec / 10) % 10);
			bitUnit = getVipTitleIcon(timeSec % 10);
			break;
		default:
			throw new RuntimeException("imgIndex error ===" + imgIndex);
		}
		
		if (layout != null) {
			int id1 = getDigitViewId(bitHundred);
			int id2 = getDigitViewId(bitTen);
			int id3 = getDigitViewId(bitUnit);
			// The preloaded views are used only when all three drawables have an id; store, red
			// and VIP digits always fall back to loading the resource. layout must contain all
			// three ids, because the findViewById results are used without a null check.
			if (id1 != 0 && id2 != 0 && id3 != 0) {
				View v1 = layout.findViewById(id1);
				View v2 = layout.findViewById(id2);
				View v3 = layout.findViewById(id3);
				hundredView.setBackgroundDrawable(v1.getBackground());
				tenView.setBackgroundDrawable(v2.getBackground());
				unitView.setBackgroundDrawable(v3.getBackground());
			} else {
				hundredView.setBackgroundResource(bitHundred);
				tenView.setBackgroundResource(bitTen);
				unitView.setBackgroundResource(bitUnit);
			}
		} else {
			hundredView.setBackgroundResource(bitHundred);
			tenView.setBackgroundResource(bitTen);
			unitView.setBackgroundResource(bitUnit);
		}
	}
	
	/**
	 * Splits score into digits, least significant first, and then writes them into the group's
	 * children in reverse, so 507 becomes [7, 0, 5] and is displayed as 5, 0, 7. Existing children
	 * are reused and must be ImageViews; ImageView2 children are added when more are needed. A
	 * score of 0 or below shows a single zero, and an unknown type throws.
	 */
	public static void showNumberInGroup(ViewGroup group, Context context, long score, int type,
			LinearLayout layout) {
		digitIcons.clear();
		if (score <= 0) {
			switch (type) {
			case 0:
				digitIcons.add(getStoreDigitIcon(0));
				break;
			case 1:
				digitIcons.add(getYellowDigitIcon(0));
				break;
			case 4:
				digitIcons.add(getComboDigitIcon(0));
				break;
			case 3:
				digitIcons.add(getMoneyDigitIcon(0));
				break;
			case 2:
				digitIcons.add(getVipTitleIcon(0));
				break;
		    case 50:
			    digitIcons.add(getGoldDigitIcon(0));
			    break;
			default:
				throw new RuntimeException("没有该类型" + type);
			}

		}
		
		while (score > 0) {
			switch (type) {
			case 0:
				// The int cast applies before % 10, so each digit comes from the int-truncated
				// score. Scores up to Integer.MAX_VALUE are unaffected.
				digitIcons.add(getStoreDigitIcon((int) score % 10));
				break;
			case 1:
				digitIcons.add(getYellowDigitIcon((int) score % 10));
				break;
			case 4:
				digitIcons.add(getComboDigitIcon((int) score % 10));
				break;
			case 3:
				digitIcons.add(getMoneyDigitIcon((int) score % 10));
				break;
			case 2:
				digitIcons.add(getVipTitleIcon((int) score % 10));
				break;
		    case 50:
			    digitIcons.add(getGoldDigitIcon((int) score % 10));
			    break;
			default:
				throw new RuntimeException("没有该类型");
			}
			score = score / 10;
		}
		
		for (int i = 0; i < digitIcons.size(); i++) {
			ImageView image;
			if (group.getChildCount() > i) {
				image = (ImageView) group.getChildAt(i);
				image.setVisibility(View.VISIBLE);
			} else {
				image = new ImageView2(context);
				group.addView(image);
			}
			// Reading from the end of digitIcons puts the most significant digit in child 0.
			int digitIcon = (Integer) digitIcons.get(digitIcons.size() - 1 - i);
			if (layout != null) {
				// Unlike showCountdownDigits, a missing preloaded view falls back to
				// setBackgroundResource instead of being dereferenced.
				View v = layout.findViewById(getDigitViewId(digitIcon));
				if (v == null) {
					image.setBackgroundResource(digitIcon);
				} else {
					image.setBackgroundDrawable(v.getBackground());
				}
			} else {
				image.setBackgroundResource(digitIcon);
			}
		}
		// Children beyond the digit count are set to GONE, not removed, so a later call with a
		// longer number can reuse them.
		for (int i = digitIcons.size(); i < group.getChildCount(); i++) {
			View view = group.getChildAt(i);
			view.setVisibility(View.GONE);
		}
	}
	
	public static boolean isFirstChapter(){
		PlayerData playerData = PlayerInit.getInstance();
		return playerData.maxSpeed == 1 ? true : false;
	}
	
	/**
	 * When lastTime is 0, opens a full 900000 ms (15 minute) countdown and records now in
	 * accumulatedGems and now + 900000 in accumulatedCoins. Otherwise the remaining time is 900000
	 * minus the time elapsed since accumulatedGems. For example, lastTime 300000 ms after the
	 * start leaves 600000 ms.
	 */
	public static void showRandomEnemyDialog(long lastTime, Activity activity) {
		RandomEnemiesDialog dia = null;
		long remain = 0l;
		if (lastTime == 0) {
			remain = 900000L;
			dia = new RandomEnemiesDialog(activity, remain, true);
			dia.show();
			PlayerInit.getInstance().isDirty = false;
			PlayerInit.getInstance().accumulatedGems = new Date()
			.getTime();
			PlayerInit.getInstance().accumulatedCoins = new Date()
			.getTime() + 900000L;
		} else {
			remain = 900000L - (lastTime - PlayerInit.getInstance().accumulatedGems);
			dia = new RandomEnemiesDialog(activity, remain, false);
			dia.show();
		}
		
	}
	
	/**
	 * Returns true while fewer than 900000 ms have passed since accumulatedGems. Once they have,
	 * it zeroes accumulatedGems and stageCount and returns false. After that reset, later calls
	 * compare against 0 and keep returning false.
	 */
	public static boolean isRandomEnemyCooldownOver() {
		long lastTime = PlayerInit.getInstance().accumulatedGems;
		long now = (new Date()).getTime();
		if (now - lastTime >= 900000L) {
			PlayerInit.getInstance().accumulatedGems = 0l;
			PlayerInit.getInstance().stageCount = 0;
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Works in epoch seconds, and playTimeMs holds the last trigger time in seconds. A trigger
	 * fires on an exact hour second, or when the stored hour bucket differs from the current one;
	 * for example, stored 7199 is bucket 1 and now 7300 is bucket 2. With no stored value,
	 * totalDistance is read as a millisecond timestamp. Each trigger calls prepareNextLevel, and
	 * the now comparison blocks a second trigger within the same second.
	 */
	public static void checkHourlyRefresh(Context ctx) {
		long now = System.currentTimeMillis() / 1000;
		PlayerData pers = PlayerInit.getInstance();
		if( now % 3600 == 0 && pers.playTimeMs != now ) {
			// reach an even hour (xx:00:00)
			pers.playTimeMs = now;
			prepareNextLevel(ctx);
		} else if( pers.playTimeMs != 0 ) {
			long old = pers.playTimeMs;
			if( Math.abs(now/3600-old/3600) >= 1 && pers.playTimeMs != now ) {
				// passed an hour
				pers.playTimeMs = now;
				prepareNextLevel(ctx);
			}
		} else {
			long lastTime = pers.totalDistance;
			if ( lastTime != 0 ) {
				long startTime = lastTime / 3600000;
				if( Math.abs(now/3600-startTime) >= 1 && pers.playTimeMs != now ) {
					// passed an hour
					pers.playTimeMs = now;
					prepareNextLevel(ctx);
				}
			}
		}
	}
	
	public static boolean canAffordMotor(int motorId) {
		int total = PlayerInit.getInstance().getHealthValue();
		TrackConfig car = (TrackConfig) BossRegistry.allCars.get(motorId);
		int carPrice = car.getSpeed();
		// motorId is a position in allCars. The stat percentage scales the car's speed field and
		// the product is truncated; for example, 1000 at 80 gives 800.
		int price = (int) (carPrice * (GameManager.getStatValue(DiscountType.EDISCOUNT_BUY_MOTOR) / 100.0f));
		return total >= price;
	}

	/**
	 * The checks run in order. Owned items return ALREADY_HAVE; a positive speed-field price
	 * checks affordability; otherwise a positive delay gives YES_WITH_MONEY and everything else
	 * gives NEED_GOLD.
	 */
	public static UnlockResult getBuyState(int index) {
		if (isItemOwned(index)) {
			return UnlockResult.ALREADY_HAVE;
		}
		TrackConfig car = (TrackConfig) BossRegistry.allCars.get(index);
		if (car.getSpeed() > 0) {
			return canAffordMotor(index) ? UnlockResult.YES_WITH_GOLD : UnlockResult.NEED_GOLD;
		}
		return car.getDelay() > 0 ? UnlockResult.YES_WITH_MONEY : UnlockResult.NEED_GOLD;
	}
	
	/**
	 * Returns the first category whose type id matches, or null.
	 */
	public static CharacterTemplate findCategoryById (int id) {
		for(int i = 0; i < BossRegistry.persons.size(); i++) {
			CharacterTemplate category = (CharacterTemplate) BossRegistry.persons.get(i);
			if (id == category.getTypeId()) {
				return category;
			}
		}
		return null;
	}
	
	/**
	 * Does not stop at a match, so when several cars share a priority the last one in list order
	 * is returned. Returns null when none match.
	 */
	public static TrackConfig findCarById(int carId) {
		TrackConfig carModel = null;
		for (int i=0; i<BossRegistry.allCars.size(); i++) {
			TrackConfig model = (TrackConfig) BossRegistry.allCars.get(i);
			if (carId == model.getPriority()) {
				carModel = model;
			}
		}
		return carModel;
	}
	
	/**
	 * Returns -1 for null or empty input without calling StringResLookup; any other id is passed
	 * through to it.
	 */
	public static int parseIdOrDefault(String id) {
		 int res = -1;
		 if (id == null || "".equals(id))
			 return res;
		 res = StringResLookup.findStringResId(id);
		 return res;
	}
}
