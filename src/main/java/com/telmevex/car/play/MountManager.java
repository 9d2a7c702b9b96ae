/*
 * Loads mount definitions from XML assets and attaches mount models to a player car's animated
 * models at named bones. parseMounts builds ItemInfo entries keyed by mount key, reusing
 * ItemInfo's fields for mount data. attachMounts resolves the mounts for a car and inventory,
 * clones each model, attaches it through attachObject, and registers it on the car's model
 * component. One lazily created instance is shared, and clearObjects and release empty its state.
 */
package com.telmevex.car.play;

import android.content.Context;
import android.util.Xml;

import com.threed.jpct.Object3D;
import com.threed.jpct.World;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.components.AnimationController;
import com.telmevex.car.play.data.CarConfig;
import com.telmevex.car.play.data.ItemInventory;
import com.telmevex.car.play.data.NpcCarData;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.init2d.ItemInfo;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.components.UI3DRenderer;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.log.DebugLog;
import com.telmevex.woo3d.resource.Res;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;

public class MountManager {

	private Map mounts = new HashMap();
	private Object3D rootObject;
	private static MountManager instance = null;

	private MountManager() {

	}

	/**
	 * The instance is created on the first call, and every later call returns that same object.
	 */
	public static MountManager getInstance() {
		if (instance == null)
			instance = new MountManager();
		return instance;
	}

	/**
	 * Reads the named asset and maps each mount's key text to an ItemInfo. The target, bone,
	 * viceBone and model texts are stored in imagePath, soundPath, videoPath and modelPath, and
	 * attachMounts reads them back from there. On a missing file or malformed XML, the stack trace
	 * is printed and the mounts parsed up to that point are returned, which may be none.
	 */
	public static Map parseMounts(Context context, String fileName) {
		Map mounts = new HashMap();

		try {
			InputStream is = context.getAssets().open(fileName);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");

			int eventType = parser.getEventType();
			String curTag = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("mount".equals(parser.getName())) {
						ItemInfo mountInfo = new ItemInfo();
						// nextText leaves the parser on each child's end tag, so the next nextTag
						// moves to the following child or to the mount's own end tag, which ends
						// this loop.
						while (XmlPullParser.END_TAG != parser.nextTag()) {
							curTag = parser.getName();// attrName
							if ("key".equals(curTag)) {
								mountInfo.setTitle(parser.nextText());
							} else if ("type"
									.equals(curTag)) {
								ItemType itemType = ItemType.ENONE;
								String mTypeValue = parser.nextText();
								// If the text names no ItemType constant, valueOf throws; the
								// error is logged and mountInfo.itemType keeps the value ItemInfo
								// gave it.
								try {
									itemType = ItemType.valueOf(mTypeValue);
									mountInfo.itemType = itemType;
								} catch (Exception ex) {
									DebugLog.log("Error", "Init.Parse.EItemType of Mount. Invalid value: " + mTypeValue);
								}
							} else if ("target"
									.equals(curTag)) {
								mountInfo.setImagePath(parser.nextText());
							} else if ("bone"
									.equals(curTag)) {
								mountInfo.setSoundPath(parser.nextText());
							} else if ("viceBone"
									.equals(curTag)) {
								mountInfo.videoPath = parser.nextText();
							} else if ("model"
									.equals(curTag)) {
								mountInfo.setModelPath(parser.nextText());
							}
						}
						// The first definition of a key wins, and later definitions with the same
						// key are logged and dropped.
						if (!mounts.containsKey(mountInfo.title)) {
							mounts.put(mountInfo.title, mountInfo);
						} else {
							DebugLog.log("Error", "Init.ReadMount. Duplicated define of mount: " + mountInfo.title);
						}
					}
					break;
				}
				eventType = parser.next();
			}

			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return mounts;
	}

	public ArrayList resolveMounts(CarConfig carData, ItemInventory inventory) {
		return null;
	}

	/**
	 * attachMounts calls this for both mount targets, passing a joint it found by name on the same
	 * animated root it passes here.
	 */
	protected void attachObject(World world, Joint joint, Animated3D root,
			Object3D object) {
		world.b(object);
		object.f(root);
		object.j(root.c(GameUtil.vectorOrigin));
		object.b(root.R()
				.b(joint.a()));
	}

	/**
	 * Each value is cast to Object3D before removal, so this field must hold only Object3D values;
	 * parseMounts returns its own ItemInfo map and does not fill this field.
	 */
	public void clearObjects(UI3DRenderer renderer) {
		if (this.mounts == null) {
			return;
		}

		for (Object value : mounts.values()) {
			renderer.removeObject((Object3D) value);
		}

		this.mounts.clear();
	}

	public void attachMounts(ModelComponent playerCarModel, CarConfig carData,
			NpcCarData crashData, World world, ItemInventory inventory) {

		ArrayList mountInfos = resolveMounts(carData, inventory);
		// A null or empty result ends the call before any model lookup or cast.
		if (mountInfos == null || mountInfos.isEmpty()) {
			return;
		}

		// Both the car's main object and its extra object named by the crash data must be
		// Animated3D for these casts.
		Animated3D playerCar = (Animated3D) playerCarModel.getObject3d();
		Animated3D mafictModel = (Animated3D) playerCarModel
				.getExtraObject3d(crashData.getModelName());

		for (Object o : mountInfos) {
			ItemInfo mountInfo = (ItemInfo) o;
			if (null != mountInfo) {
				Object3D mountObject;
				String mountTarget = mountInfo.getImagePath();
				// A "moto" mount is cloned from the model path, attached to the player car at the
				// bone named by soundPath, and registered under its model path.
				if ("moto".equals(mountTarget)) {
					mountObject = WheelAnimator.cloneWithState((Object3D) Res.models.get(mountInfo.getModelPath()), true, true);// shallow clone it
					mountObject.b(true);
					attachObject(world, GameManager.findJoint(playerCar,
							mountInfo.getSoundPath()), playerCar, mountObject);
					playerCarModel.addExtraObject3d(mountObject,
							mountInfo.getModelPath());
				}
				// A "person" mount goes on the crash-data model instead and is registered as
				// "_body_"; an entry's target can match at most one of these two branches.
				if ("person".equals(mountTarget)) {
					mountObject = WheelAnimator.cloneWithState((Object3D) Res.models.get(mountInfo.getModelPath()), true, true);// shallow clone it
					Joint bone = GameManager.findJoint(mafictModel,
							mountInfo.getSoundPath());

					mountObject.b(true);
					attachObject(world, bone, mafictModel, mountObject);
					playerCarModel.addExtraObject3d(mountObject, "_body_");
					Joint forearmBone = null;
					String viceBoneInfo = mountInfo.videoPath;
					// A missing or empty viceBone leaves forearmBone null, and that null is passed
					// on to setJoints.
					if (null != viceBoneInfo && !viceBoneInfo.isEmpty()) {
						forearmBone = GameManager.findJoint(mafictModel,
								viceBoneInfo);
					}
					AnimationController controller = (AnimationController) playerCarModel
							.getComponent(Component.ComponentType.ANIMATION_CONTROLLER);
					// Without an animation controller component, the mount is still attached, but
					// no joints are handed over.
					if (controller != null) {
						controller.setJoints(forearmBone, bone);
					}
				}
			}
		}
	}
	
	/**
	 * Calls y on the root object if one is set, then clears the reference, so a second call does
	 * nothing more.
	 */
	public void release() {
		if (rootObject != null) {
			rootObject.y();
		}
		rootObject = null;
	}
}
