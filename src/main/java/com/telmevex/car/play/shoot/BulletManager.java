/*
 * Singleton that loads bullet definitions from two XML files and answers which bullet level a car
 * fires. readBulletInfo parses bullet.xml into BulletInfo objects with per-level BulletLevelInfo
 * entries, then carBullet.xml into CarBulletInfo objects mapping car levels to a bullet name and
 * level. creatInstance must run before getInstance, and readBulletInfo before any lookup, since
 * both lists stay null until parsing starts. getCarBulletLevelInfo uses the player's car level
 * from PlayerInit, while getNPCBullet always asks for car level 0; both resolve the name through
 * getBulletLevelInfo and index that gun's level list by bullet level.
 */
package com.telmevex.car.play.shoot;

import android.content.Context;
import android.util.Xml;

import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.Res.LoadType;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class BulletManager {

	private static BulletManager mInstance = null;

	/**
	 * Null until bullet.xml reaches START_DOCUMENT; holds BulletInfo objects in file order.
	 */
	private ArrayList mBulletInfos;

	/**
	 * Null until carBullet.xml reaches START_DOCUMENT; holds CarBulletInfo objects in file order.
	 */
	private ArrayList mCarBulletInfos;

	private BulletManager() {

	}

	public static void creatInstance() {
		if (mInstance == null) {
			mInstance = new BulletManager();
		}
	}

	/**
	 * Throws rather than creating the instance, so every caller depends on creatInstance having
	 * run first.
	 */
	public static BulletManager getInstance() {
		if (mInstance == null)
			throw new RuntimeException("Not create "
					+ BulletManager.class.getName());

		return mInstance;
	}

	public ArrayList getBulletInfos() {
		return mBulletInfos;
	}

	/**
	 * Linear search returning the first gun whose name matches, or null; getGunName is called on
	 * each entry, so every parsed bullet needs a gun_name tag.
	 */
	protected BulletInfo getBulletLevelInfo(String bulletName) {
		for (int i = 0; i < mBulletInfos.size(); i++) {
			if (((BulletInfo) mBulletInfos.get(i)).getGunName().equals(
					bulletName)) {
				return ((BulletInfo) mBulletInfos.get(i));
			}
		}

		return null;
	}

	public ArrayList getCarBulletInfos() {
		return mCarBulletInfos;
	}

	/**
	 * Example: a car whose record level is 2 matches the first CarBulletInfo with that id, takes
	 * its level-2 entry (or its last entry if none has level 2), say gun G at bullet level 1, and
	 * returns element 1 of G's level list.
	 */
	public BulletLevelInfo getCarBulletLevelInfo(int mCarId) {
		// mCarId 车id 通过车id和车等级找到车对应的子弹等级和名称

		int level = PlayerInit.getInstance().getTrackRecord(mCarId).getLevel();
		CarBulletInfo.CarBulletLevelInfo mbulletLevel = null;
		for (int i = 0; i < mCarBulletInfos.size(); i++) {
			if (((CarBulletInfo) mCarBulletInfos.get(i)).getCarId() == mCarId) {
				mbulletLevel = ((CarBulletInfo) mCarBulletInfos.get(i))
						.getCarBullet(level);
				break;
			}
		}

		// Null here only when no car entry has this id or the matching entry has no levels,
		// because getCarBullet falls back to its last entry.
		if (mbulletLevel == null)
			throw new RuntimeException("没有配置车辆的子弹信息");

		BulletInfo bullet = getBulletLevelInfo(mbulletLevel.getBulletName());
		if (bullet == null)
			throw new RuntimeException("没有这个子弹信息");

		// The bullet level is a list position, not the parsed level attribute, so levels must be
		// listed from 0 in order; an index past the end throws IndexOutOfBoundsException before
		// the null check below.
		BulletLevelInfo info = (BulletLevelInfo) bullet.getLevelInfos().get(
				mbulletLevel.getBulletLevel());

		if (info == null)
			throw new RuntimeException("子弹等级错误");

		return info;
	}

	/**
	 * Same lookup as getCarBulletLevelInfo but ignores the player's record and asks for car level
	 * 0, which falls back to the car's last entry when no entry has level 0.
	 */
	public BulletLevelInfo getNPCBullet(int carId) {
		CarBulletInfo.CarBulletLevelInfo mbulletLevel = null;
		for (int i = 0; i < mCarBulletInfos.size(); i++) {
			if (((CarBulletInfo) mCarBulletInfos.get(i)).getCarId() == carId) {
				mbulletLevel = ((CarBulletInfo) mCarBulletInfos.get(i))
						.getCarBullet(0);
				break;
			}
		}

		if (mbulletLevel == null)
			throw new RuntimeException("没有配置车辆的子弹信息");

		BulletInfo bullet = getBulletLevelInfo(mbulletLevel.getBulletName());
		if (bullet == null)
			throw new RuntimeException("没有这个子弹信息");

		BulletLevelInfo info = (BulletLevelInfo) bullet.getLevelInfos().get(
				mbulletLevel.getBulletLevel());

		if (info == null)
			throw new RuntimeException("子弹等级错误");

		return info;
	}

	/**
	 * Parses the two files in turn, each inside its own try, so an exception in bullet.xml is only
	 * printed and carBullet.xml is still read. Both come from the SD path when BossRegistry says
	 * so, otherwise from assets.
	 */
	public void readBulletInfo(Context mContext) {
		BulletInfo bulletInfo = null;
		BulletLevelInfo bulletLevelInfo = null;
		BulletLevelInfo.BulletModel bm = null;

		// Gun-wide values for the model built at a level's end tag; they are not reset between
		// bullets, so a gun lacking one of these tags keeps the previous gun's value.
		String mObject = null;
		String mTexture = null;
		String mParticleName = null;
		int mSoundName = -1;

		try {
			InputStream is;

			if (BossRegistry.isReadFromSd(mContext))
				is = Res.openStream(mContext, "sdcard/acmestudio/car24/assets/record/bullet.xml", LoadType.SD);
			else
				is = mContext.getAssets().open("record/bullet.xml");

			// 3.得到pull解析器
			XmlPullParser parser = Xml.newPullParser();
			// 4.设置解析的数据原
			parser.setInput(is, "utf-8");

			// 5.开始解析
			int event = parser.getEventType();
			
			while (event != XmlPullParser.END_DOCUMENT) {
				
				switch (event) {

				case XmlPullParser.START_DOCUMENT:
					mBulletInfos = new ArrayList();
					break;

				case XmlPullParser.START_TAG:
					// 判断当前标签的名字
					if ("bullet".equals(parser.getName())) {
						// Tags are matched by name alone: each child tag writes into the most
						// recent bullet, level or model object, so it must come after its parent
						// tag.
						bulletInfo = new BulletInfo();
					} else if ("gun_name".equals(parser.getName())) {
						bulletInfo.setGunName(parser.nextText());
					} else if ("bullet_object".equals(parser.getName())) {
						mObject = parser.nextText();
					} else if ("bullet_texture".equals(parser.getName())) {
						mTexture = parser.nextText();
					} else if ("bullet_sound".equals(parser.getName())) {
						// Turns the sound name into a raw resource id.
						mSoundName = mContext.getResources().getIdentifier(parser.nextText(), "raw", mContext.getPackageName());
					} else if ("particle".equals(parser.getName())) {
						mParticleName = parser.nextText();
					} else if ("level".equals(parser.getName())) {
						bulletLevelInfo = new BulletLevelInfo();
						// Reads the first attribute as the level number; it is stored, but lookups
						// go by list position.
						bulletLevelInfo.setLevel(Integer.parseInt(parser
								.getAttributeValue(0)));
					} else if ("lose_hp".equals(parser.getName())) {
						bulletLevelInfo
								.setLoseHP(Float.parseFloat(parser.nextText()));
					} else if ("fly_time".equals(parser.getName())) {
						bulletLevelInfo.setFlyTime(Long.parseLong(parser
								.nextText()));
					} else if ("invertal_time".equals(parser.getName())) {
						bulletLevelInfo.setInvertalTime(Long.parseLong(parser
								.nextText()));
					} else if ("speed".equals(parser.getName())) {
						bulletLevelInfo.setSpeed(Long.parseLong(parser
								.nextText()));
					} else if ("category".equals(parser.getName())) {
						bulletLevelInfo.setBulletName(parser.nextText());
					}else if("level_model".equals(parser.getName())){
						bm = bulletLevelInfo.new BulletModel();
					}else if("level_object".equals(parser.getName())){
						bm.setObject(parser.nextText());
					}else if("level_texture".equals(parser.getName())){
						bm.setTexture(parser.nextText());
					}
					break;

				case XmlPullParser.END_TAG:
					if ("level".equals(parser.getName())) {
						// A level without any level_model tag gets one model from the gun-wide
						// object, texture, sound and particle values.
						if (bm == null){
						
							BulletLevelInfo.BulletModel bm0 = bulletLevelInfo.new BulletModel();
							bm0 .setObject(mObject);
							bm0.setTexture(mTexture);
							bm0.setBulletSound(mSoundName);
							bm0.setParticleName(mParticleName);
							bulletLevelInfo.addBulletModels(bm0);
						}
						bulletInfo.addLevelInfo(bulletLevelInfo);
						// Cleared so the next level starts with no model and the fallback check
						// above applies to it again.
						bm = null;
					}
					if ("bullet".equals(parser.getName())) {
						mBulletInfos.add(bulletInfo);
					}
					if("level_model".equals(parser.getName())){

						// Models from level_model tags carry only an object and a texture; sound
						// and particle are never set on them.
						bulletLevelInfo.addBulletModels(bm);
					}
					

					break;
				}
				event = parser.next();
			}
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// 读取车子子弹信息
		try {
			InputStream is = null;
			if (BossRegistry.isReadFromSd(mContext))
				is = Res.openStream(mContext, "sdcard/acmestudio/car24/assets/record/carBullet.xml", LoadType.SD);
			else
				is = mContext.getAssets().open("record/carBullet.xml");
			// 得到pull解析器
			XmlPullParser parser = Xml.newPullParser();
			// 设置解析的数据源
			parser.setInput(is, "utf-8");

			// 5.开始解析
			int event = parser.getEventType();
			// The current car and car level; child tags write into them as they appear.
			CarBulletInfo carinfo = null;
			CarBulletInfo.CarBulletLevelInfo cbl = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					mCarBulletInfos = new ArrayList();
					break;

				case XmlPullParser.START_TAG:
					// 判断当前标签的名字
					if ("carBulletLevel".equals(parser.getName())) {
						carinfo = new CarBulletInfo();
					} else if ("carId".equals(parser.getName())) {
						carinfo.setCarId(Integer.parseInt(parser.nextText()));
					} else if ("level".equals(parser.getName())) {
						// This attribute is the car level, which CarBulletInfo.getCarBullet
						// matches by value.
						cbl = carinfo.new CarBulletLevelInfo();
						cbl.setCarLevel(Integer.parseInt(parser
								.getAttributeValue(0)));
					} else if ("bullet_name".equals(parser.getName())) {
						cbl.setBulletName(parser.nextText());
					} else if ("bullet_level".equals(parser.getName())) {
						cbl.setBulletLevel(Integer.parseInt(parser.nextText()));
					}
					break;

				case XmlPullParser.END_TAG:
					if ("level".equals(parser.getName())) {

						// Each car level is added when its tag closes, after bullet_name and
						// bullet_level have been read.
						carinfo.addCarLevelBulletInfos(cbl);
					}

					if ("carBulletLevel".equals(parser.getName()))
						mCarBulletInfos.add(carinfo);

					break;
				}
				event = parser.next();
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
