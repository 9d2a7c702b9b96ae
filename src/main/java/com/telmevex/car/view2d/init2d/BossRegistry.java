/*
 * Loads the game's static data tables from XML files under record/, and saves and restores the
 * player's state; the results live in public static fields that the rest of the game reads. Each
 * XML loader opens its file either from a fixed external-storage path or from the APK assets, as
 * chosen by isReadFromSd. It then walks pull-parser events: the start of the document replaces the
 * target list, start tags create or fill the object being built, and matching end tags commit it.
 * Player progress is written as a version ordinal followed by Base64 text of a Java-serialized
 * PlayerData, and read back the same way; loadPlayerXml builds a PlayerData from record/player.xml
 * instead. loadCars depends on loadMounts, and findCar requires loadCars to have run.
 */
package com.telmevex.car.view2d.init2d;

import android.content.Context;
import android.util.Base64;
import android.util.Xml;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.MountManager;
import com.telmevex.car.play.data.Grade;
import com.telmevex.car.scene.level.MapProgress;
import com.telmevex.car.scene.level.SubLevelProgress;
import com.telmevex.car.util.ResourceManager;
import com.telmevex.car.view2d.skill.SkillRegistry;
import com.telmevex.woo3d.log.DebugLog;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.resource.Res;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BossRegistry {
    /**
     * Filled by loadPersons with one entry per closed person element, in document order. It is
     * null until that runs, and each run replaces it with a fresh list.
     */
    public static List<CharacterTemplate> persons;
    /**
     * Raw list filled by loadBosses. It holds CarModel objects, one per closed boss element, and
     * each load replaces it with a new list.
     */
    public static List allBosses;
    /**
     * Filled by loadCars in document order and searched by findCar, which throws while this is
     * still null.
     */
    public static List<TrackConfig> allCars;
    /**
     * Filled by loadShop with one CarStats per item element; a reload starts a new list.
     */
    public static List<CarStats> shopItems;
    /**
     * Its ordinal is the int header of every save written here, so the order of the VersionType
     * constants is part of the file format: reordering them changes how existing saves are read
     * back.
     */
    public static final VersionType currentVersion = VersionType.EVersion_1_10;
    /**
     * Set from the header of the last save read by readPlayerData. It is left unchanged when the
     * save file cannot be opened, because the read never starts.
     */
    public static VersionType saveVersion;
    /**
     * Raw map from mount name to ItemInfo, built once by loadMounts; loadCars looks up each mount
     * name listed under a car here.
     */
    public static Map mounts;
    /**
     * Becomes true only after loadPackage returns without throwing in loadModels.
     */
    public static boolean modelsLoaded = false;
    public static SimpleVector defaultOffset;
    public static boolean tutorialDone;
    public static boolean needReload;
    public static boolean switchingActivity;

    static {
        // Set once at class initialization. The field is public and not final, and SimpleVector's
        // components are mutable, so a caller that changes this vector changes it for every other
        // reader of the field.
        BossRegistry.defaultOffset = SimpleVector.create(0.0f, 13.626f, 0.0f);
    }

    public BossRegistry() {
        super();
    }

    /**
     * Scans every loaded car and returns the last one whose getPriority() equals id, or null when
     * none matches. The loop does not stop at the first hit, so with priorities 1, 2, 2 a lookup
     * of 2 yields the third car. Calling it before loadCars throws RuntimeException.
     */
    public static TrackConfig findCar(final int id) {
        if (BossRegistry.allCars == null) {
            throw new RuntimeException("Log.Error. JDoe: Init.ALL_CAR not init!");
        }
        if (BossRegistry.allCars != null) {
            TrackConfig target = null;
            for (TrackConfig car : (List<TrackConfig>) allCars) {
                if (car.getPriority() == id) {
                    target = car;
                }
            }
            return target;
        }
        return null;
    }

    // Layout: version ordinal, then the Base64 text of the serialized player data.
    private static PlayerData readPlayerData(final Context context, final InputStream inStream, long length) {
        DebugLog.log("JDoe", "loadInfoFromStream0 " + length);
        PlayerData info = null;
        try {
            final DataInputStream dis = new DataInputStream(inStream);
            // values()[ordinal] maps the header back to a constant. An int outside the enum's
            // range raises ArrayIndexOutOfBoundsException, which is rethrown below as
            // RuntimeException.
            BossRegistry.saveVersion = VersionType.values()[dis.readInt()];
            DebugLog.log("JDoe", "Log.version." + BossRegistry.saveVersion);
            // The buffer is sized to the whole file, four header bytes included, so it is always
            // at least as long as the Base64 payload that follows the header.
            final byte[] output = new byte[(int) length];
            // A single read call. Only the bytesRead bytes it returns are decoded, and when it
            // returns 0 or -1 because nothing follows the header, no object is built and null is
            // returned.
            final long bytesRead = dis.read(output);
            if (bytesRead > 0L) {
                // Flag 0 is Base64.DEFAULT, the same flag savePlayerData and writePlayerData use
                // when encoding.
                final byte[] decodedData = Base64.decode(output, 0, (int) bytesRead, 0);
                final ByteArrayInputStream byteStream = new ByteArrayInputStream(decodedData);
                final ObjectInputStream objectStream = new ObjectInputStream(byteStream);
                // The cast requires the stream to hold a PlayerData; an object of any other class
                // gives ClassCastException, which is wrapped below.
                info = (PlayerData) objectStream.readObject();
                objectStream.close();
                byteStream.close();
                // The deserialized object is passed through toggleEncryption before it is
                // returned, so callers only ever receive it after that call.
                info.toggleEncryption();
            }
            dis.close();
        } catch (Exception e2) {
            // Every failure, an early end of file included, surfaces as RuntimeException;
            // loadPlayerData catches it and returns null instead.
            throw new RuntimeException(e2);
        }
        return info;
    }

    /**
     * Delegates entirely to PlayerInit.init; resetItems calls this right after PlayerInit.reset.
     */
    public static void initItems(final Context context) {
        PlayerInit.init(context);
    }

    /**
     * Serializes the object returned by player.copy() and Base64-encodes it. It then replaces the
     * private playerData file with the version header int followed by that text, the layout
     * readPlayerData expects. Any failure is rethrown as RuntimeException carrying the original
     * cause.
     */
    public static void savePlayerData(final Context context, final PlayerData player) {
        try {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(player.copy());
            // Flag 0 (Base64.DEFAULT) wraps the output into lines; the decoder in readPlayerData
            // uses the same flag and accepts them.
            final byte[] encodedData = Base64.encode(baos.toByteArray(), 0);
            // Mode 0 is MODE_PRIVATE, which truncates any previous save instead of appending to
            // it.
            final FileOutputStream fos = context.openFileOutput("playerData", 0);
            final DataOutputStream dos = new DataOutputStream(fos);
            // The version ordinal goes first so that a later read can record which format wrote
            // the file before decoding the payload.
            dos.writeInt(BossRegistry.currentVersion.ordinal());
            dos.write(encodedData);
            // Closing dos flushes the buffered header and payload into fos before fos itself is
            // closed.
            dos.close();
            fos.close();
            oos.close();
            baos.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Walks player.xml with a pull parser and fills the given PlayerData one field at a time. map
     * and model elements nest, and they are built in the map and record locals until their end
     * tags commit them. A model end tag outside any map element dereferences a null map and throws
     * NullPointerException.
     */
    private static void parsePlayerXml(final InputStream is, final PlayerData player) throws IOException, XmlPullParserException {
        MapProgress map = null;
        SubLevelProgress record = null;
        DebugLog.log("JDoe", "Read player info.");
        final XmlPullParser xpp = Xml.newPullParser();
        xpp.setInput(is, "utf-8");
        int type = xpp.getEventType();
        // Event codes follow XmlPullParser: 0 is start of document, 1 end of document, 2 start
        // tag, 3 end tag.
        while (type != 1) {
            switch (type) {
                case 0: {
                    // The three lists are replaced at the start of the document, so parsing into a
                    // PlayerData that already has records drops what those lists held.
                    player.stageRecords = new ArrayList<UpgradeRecord>();
                    player.tags = new ArrayList<MapProgress>();
                    player.characterRecords = new ArrayList<CarRecord>();
                    break;
                }
                case 2: {
                    final String tag = xpp.getName();
                    DebugUtils.checkNotNull(tag);
                    if ("money".equals(tag)) {
                        // Integer tags must hold plain numbers; other text throws
                        // NumberFormatException and aborts the whole parse.
                        player.setHealthValue(Integer.parseInt(xpp.nextText()));
                    } else if ("buynewplayergift".equals(tag)) {
                        player.setHiddenScore(Integer.parseInt(xpp.nextText()));
                    } else if ("car".equals(xpp.getName())) {
                        // id is required: without it parseInt receives null and throws
                        // NumberFormatException. owned and buyable default to false when absent or
                        // unreadable.
                        final int carId = Integer.parseInt(xpp.getAttributeValue((String) null, "id"));
                        final boolean lockState = GameManager.parseBoolOr(xpp.getAttributeValue((String) null, "owned"), false);
                        final boolean fragState = GameManager.parseBoolOr(xpp.getAttributeValue((String) null, "buyable"), false);
                        player.stageRecords.add(new UpgradeRecord(player, carId, lockState, fragState));
                    } else if ("hero".equals(xpp.getName())) {
                        final int carId = Integer.parseInt(xpp.getAttributeValue((String) null, "id"));
                        final boolean lockState = GameManager.parseBoolOr(xpp.getAttributeValue((String) null, "owned"), false);
                        final boolean fragState = GameManager.parseBoolOr(xpp.getAttributeValue((String) null, "buyable"), false);
                        // Hero elements share the car attribute layout but are collected into
                        // characterRecords instead of stageRecords.
                        player.characterRecords.add(new CarRecord(player, carId, lockState, fragState));
                    } else if ("map".equals(xpp.getName())) {
                        map = new MapProgress();
                        // getAttributeValue(0) reads the first attribute by position, whatever its
                        // name, so the id must be the first attribute written on the map element.
                        map.setMapId(Integer.parseInt(xpp.getAttributeValue(0)));
                        // Sub-levels start with capacity 9 and grow as model elements close inside
                        // this map.
                        map.setSubLevels(new ArrayList<SubLevelProgress>(9));
                    } else if ("model".equals(xpp.getName())) {
                        record = new SubLevelProgress();
                        record.setSubLevelId(Integer.parseInt(xpp.getAttributeValue(0)));
                        // Each sub-level starts with a zeroed three-slot array; nothing in this
                        // parser fills it.
                        record.setRecords(new int[3]);
                    } else if ("voice".equals(xpp.getName())) {
                        player.isRacing = Boolean.parseBoolean(xpp.nextText());
                    } else if ("vibrate".equals(xpp.getName())) {
                        player.isPaused = Boolean.parseBoolean(xpp.nextText());
                    } else if ("OperationMode".equals(xpp.getName())) {
                        player.cashTotal = Integer.parseInt(xpp.nextText());
                    } else if ("carindex".equals(xpp.getName())) {
                        player.selectedCharacterId = Integer.parseInt(xpp.nextText());
                    } else if ("hero_index".equals(xpp.getName())) {
                        player.selectedSkinId = Integer.parseInt(xpp.nextText());
                    } else if ("mapindex".equals(xpp.getName())) {
                        player.maxSpeed = Integer.parseInt(xpp.nextText());
                    } else if ("modelindex".equals(xpp.getName())) {
                        player.turboCount = Integer.parseInt(xpp.nextText());
                    } else if ("guide".equals(xpp.getName())) {
                        // true becomes 3 and anything else 2000. Boolean.parseBoolean treats any
                        // text other than a case-insensitive true as false, so a malformed value
                        // gives 2000.
                        player.selectedIndex = Boolean.parseBoolean(xpp.nextText()) ? 3 : 2000;
                    } else if ("goldguide".equals(xpp.getName())) {
                        player.hasNitro = Boolean.parseBoolean(xpp.nextText());
                    } else if ("boss_guid_bullte".equals(xpp.getName())) {
                        player.hasTurbo = Boolean.parseBoolean(xpp.nextText());
                    } else if ("boss_guid_skill".equals(xpp.getName())) {
                        player.hasShield = Boolean.parseBoolean(xpp.nextText());
                    } else if ("newplayergift".equals(xpp.getName())) {
                        player.hasMagnet = Boolean.parseBoolean(xpp.nextText());
                    } else if ("lastlogindate".equals(xpp.getName())) {
                        player.totalDistance = Long.parseLong(xpp.nextText());
                    } else if ("lastrewarddate".equals(xpp.getName())) {
                        player.playTimeMs = Long.parseLong(xpp.nextText());
                    } else if (!parseSkillLevel(xpp, player)) {
                        if ("sharewxdate".equals(xpp.getName())) {
                            player.lastCollectTime = Long.parseLong(xpp.nextText());
                        } else if ("lastrefreshdate".equals(xpp.getName())) {
                            player.accumulatedCoins = Long.parseLong(xpp.nextText());
                        } else if ("tutorial_level".equals(xpp.getName())) {
                            // This writes a static field, so its value applies to PlayerData as a
                            // whole, not just to the object being filled.
                            PlayerData.cheatEnabled = Boolean.parseBoolean(xpp.nextText());
                        }
                    }
                    break;
                }
                case 3: {
                    final String endTag = xpp.getName();
                    // A model element commits into the enclosing map's sub-level list. This needs
                    // map to be non-null, so model elements must sit inside a map element.
                    if ("model".equals(endTag)) {
                        map.getSubLevels().add(record);
                        record = null;
                    }
                    // Only the map end tag publishes the map into player.tags, so a map element
                    // that never closes is not added.
                    if ("map".equals(endTag)) {
                        player.tags.add(map);
                        map = null;
                    }
                    break;
                }
                default:
                    break;
            }
            type = xpp.next();
        }
    }

    /**
     * Compares the current tag with the skill name of each key in player.raceData, in key order.
     * On the first match it stores the element's integer text under that key and returns true.
     * When nothing matches it returns false without consuming the element's text, so
     * parsePlayerXml can go on testing the same tag.
     */
    private static boolean parseSkillLevel(final XmlPullParser xpp, final PlayerData player) throws IOException, XmlPullParserException {
        final String tag = xpp.getName();
        // The keys come from raceData itself, so only skills already present in it can be set from
        // the XML; other skill tags are treated as unknown.
        final int[] ids = player.raceData.getKeys();
        int index = 0;
        boolean applied = false;
        while (index < ids.length) {
            final int id = ids[index];
            if (xpp.getName().equals(SkillRegistry.getSkillName(id))) {
                // nextText moves the parser onto the element's end tag, so the caller's loop
                // resumes after this element.
                player.raceData.setValue(id, Integer.parseInt(xpp.nextText()));
                DebugLog.log("gold", "\u6280\u80fd - " + tag + ": " + player.raceData.getValue(id));
                applied = true;
                break;
            }
            ++index;
        }
        return applied;
    }

    /**
     * Builds a PlayerData from record/player.xml, read from the fixed external path when
     * isReadFromSd says so and from assets otherwise. Unlike loadPlayerData, any failure here, a
     * missing file included, is rethrown as RuntimeException instead of yielding null.
     */
    public static PlayerData loadPlayerXml(final Context context) {
        final PlayerData info = new PlayerData();
        try {
            InputStream is;
            if (isReadFromSd(context)) {
                is = Res.openStream(context, "sdcard/acmestudio/car24/assets/record/player.xml", Res.LoadType.SD);
            } else {
                is = context.getAssets().open("record/player.xml");
            }
            parsePlayerXml(is, info);
            is.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return info;
    }

    /**
     * Reads the saved playerData file through readPlayerData and returns null on any failure after
     * printing the stack trace. This covers a missing file (openFileInput throws
     * FileNotFoundException), a bad version header and a corrupt payload.
     */
    public static PlayerData loadPlayerData(final Context context) {
        DebugLog.log("JDoe", "loadInfo0 " + (Object) null);
        PlayerData info = null;
        try {
            final FileInputStream fis = context.openFileInput("playerData");
            // For an existing but empty file the length is 0 and the buffer falls back to 8000
            // bytes. readInt then hits end of file, readPlayerData rethrows, and this method
            // returns null.
            long length = context.getFileStreamPath("playerData").length();
            if (length <= 0L) {
                length = 8000L;
            }
            info = readPlayerData(context, fis, length);
            fis.close();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return info;
    }

    /**
     * Parses car.xml into allCars. Attribute elements build NamedGroup entries in the local list,
     * and a car's gain_attri tags look those up by name. An attribute must therefore appear
     * earlier in the document than any car that refers to it; a later one is not found and the
     * reference is skipped without notice. Each car is committed on its end tag.
     */
    public static void loadCars(final Context context) {
        final List<NamedGroup> list = new ArrayList<>();
        try {
            InputStream is;
            if (isReadFromSd(context)) {
                is = Res.openStream(context, "sdcard/acmestudio/car24/assets/record/car.xml", Res.LoadType.SD);
            } else {
                is = context.getAssets().open("record/car.xml");
            }
            final XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(is, "utf-8");
            NamedGroup attr = null;
            TrackConfig car = null;
            int type = xpp.getEventType();
            while (type != 1) {
                switch (type) {
                    case 0: {
                        // allCars is replaced at document start, so a second call to loadCars
                        // discards the previously loaded list.
                        BossRegistry.allCars = new ArrayList<TrackConfig>();
                        break;
                    }
                    case 2: {
                        if ("attribute".equals(xpp.getName())) {
                            attr = new NamedGroup();
                            break;
                        }
                        if ("attri_type".equals(xpp.getName())) {
                            // attri_type, attri_name and attri_level need an open attribute
                            // element; outside one, attr is null and a NullPointerException ends
                            // the load.
                            attr.setLabel(xpp.nextText());
                            break;
                        }
                        if ("attri_name".equals(xpp.getName())) {
                            attr.setName(xpp.nextText());
                            break;
                        }
                        if ("attri_level".equals(xpp.getName())) {
                            // Level values accumulate in document order, so the nth attri_level
                            // becomes the nth entry of the group's children.
                            attr.getChildren().add(Float.parseFloat(xpp.nextText()));
                            break;
                        }
                        if ("car".equals(xpp.getName())) {
                            car = new TrackConfig();
                            break;
                        }
                        if ("id".equals(xpp.getName())) {
                            // Every car field tag dereferences car, so each must appear inside a
                            // car element.
                            car.setPriority(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("grade".equals(xpp.getName())) {
                            // Grade.valueOf needs the exact constant name. Unknown text throws
                            // IllegalArgumentException, which aborts the whole load as a
                            // RuntimeException.
                            car.type = Grade.valueOf(xpp.nextText());
                            break;
                        }
                        if ("img".equals(xpp.getName())) {
                            // getIdentifier turns the resource name into a drawable id, or returns
                            // 0 when no drawable of that name exists in the app package.
                            car.setWidth(context.getResources().getIdentifier(xpp.nextText(), "drawable", context.getPackageName()));
                            break;
                        }
                        if ("max_speed".equals(xpp.getName())) {
                            car.setRatio(Float.parseFloat(xpp.nextText()));
                            break;
                        }
                        if ("acceleration".equals(xpp.getName())) {
                            car.setScale(Float.parseFloat(xpp.nextText()));
                            break;
                        }
                        if ("control".equals(xpp.getName())) {
                            car.setOffset(Float.parseFloat(xpp.nextText()));
                            break;
                        }
                        if ("price".equals(xpp.getName())) {
                            car.setSpeed(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("name".equals(xpp.getName())) {
                            // Resolves a string resource id the same way; an unknown name yields
                            // 0.
                            car.setHeight(context.getResources().getIdentifier(xpp.nextText(), "string", context.getPackageName()));
                            break;
                        }
                        if ("unlock_cups".equals(xpp.getName())) {
                            car.setMaxLevel(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("unlock_mapid".equals(xpp.getName())) {
                            car.setMinLevel(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("unlock_mapindex".equals(xpp.getName())) {
                            car.setCount(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("unlockcar_of_maps".equals(xpp.getName())) {
                            car.setEnabled(Boolean.parseBoolean(xpp.nextText()));
                            break;
                        }
                        if ("price_rmb".equals(xpp.getName())) {
                            car.setDelay(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("price_diamond".equals(xpp.getName())) {
                            car.setDuration(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("enhance_price".equals(xpp.getName())) {
                            car.setRate(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("enhance_rmb".equals(xpp.getName())) {
                            car.setBonus(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("enhance_diamond".equals(xpp.getName())) {
                            car.setStartFrame(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("power".equals(xpp.getName())) {
                            car.setEndFrame(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("power_enchanced".equals(xpp.getName())) {
                            car.setLoopCount(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("fragment".equals(xpp.getName())) {
                            // fragment values are one-based in the file: fragment 1 sets flag
                            // index 0, and fragment 0 would pass index -1.
                            car.setFlag(Integer.parseInt(xpp.nextText()) - 1, true);
                            break;
                        }
                        if ("num_children".equals(xpp.getName())) {
                            car.level = Integer.parseInt(xpp.nextText());
                            // num_children sizes the steps array, so it must come before any child
                            // tag. Without it steps is null and the first child tag throws.
                            car.steps = new ItemDescriptor[car.level];
                            break;
                        }
                        if ("model_name".equals(xpp.getName())) {
                            car.title = xpp.nextText();
                            break;
                        }
                        if ("texture_name".equals(xpp.getName())) {
                            car.description = xpp.nextText();
                            break;
                        }
                        if ("child".equals(xpp.getName())) {
                            // Each child tag fills the first empty slot. Once all num_children
                            // slots are filled, further child tags create nothing.
                            for (int i = 0; i < car.steps.length; ++i) {
                                if (car.steps[i] == null) {
                                    car.steps[i] = new ItemDescriptor(car);
                                    break;
                                }
                            }
                            break;
                        }
                        if ("child_model_name".equals(xpp.getName())) {
                            // The loop walks to the first empty slot and keeps the slot before it,
                            // which is the most recently created child. With three slots and two
                            // children made, it stops at index 2 and writes to steps[1]. Before
                            // any child exists, child stays null and the tag's text is left
                            // unread.
                            ItemDescriptor child = null;
                            int n = 0;
                            while (n < car.steps.length) {
                                if (car.steps[n] == null) {
                                    break;
                                }
                                child = car.steps[n];
                                ++n;
                            }
                            if (child != null) {
                                child.name = xpp.nextText();
                                break;
                            }
                            break;
                        }
                        else if ("child_texture_name".equals(xpp.getName())) {
                            // Same most-recent-child lookup as for child_model_name.
                            ItemDescriptor child = null;
                            int n2 = 0;
                            while (n2 < car.steps.length) {
                                if (car.steps[n2] == null) {
                                    break;
                                }
                                child = car.steps[n2];
                                ++n2;
                            }
                            if (child != null) {
                                child.description = xpp.nextText();
                                break;
                            }
                            break;
                        }
                        else if ("child_bind_to_bone".equals(xpp.getName())) {
                            // Same most-recent-child lookup again; the text is stored as the
                            // child's iconPath.
                            ItemDescriptor child = null;
                            int n3 = 0;
                            while (n3 < car.steps.length) {
                                if (car.steps[n3] == null) {
                                    break;
                                }
                                child = car.steps[n3];
                                ++n3;
                            }
                            if (child != null) {
                                child.iconPath = xpp.nextText();
                                break;
                            }
                            break;
                        }
                        else {
                            if ("num_mounts".equals(xpp.getName())) {
                                // num_mounts is ignored; the mounts element below is read in full,
                                // however many entries it holds.
                                break;
                            }
                            if ("mounts".equals(xpp.getName())) {
                                if (car.extras == null) {
                                    car.extras = new HashMap<String, ItemInfo>();
                                }
                                // nextTag steps onto each child start tag, and nextText reads its
                                // text and leaves the parser on that child's end tag. The loop
                                // stops when nextTag reaches the closing mounts tag (event 3), so
                                // that end tag is consumed here and never reaches the outer
                                // switch. nextTag skips whitespace-only text between entries but
                                // throws on other content.
                                while (xpp.nextTag() != 3) {
                                    final String mount = xpp.nextText();
                                    // loadMounts parses mount.xml only on its first call; after
                                    // that, each call is just a null check.
                                    loadMounts(context);
                                    final ItemInfo info = (ItemInfo) BossRegistry.mounts.get(mount);
                                    if (info == null) {
                                        DebugLog.log("Error", "JDoe.Init.ReadCar. Cannot find mount: " + mount);
                                    } else {
                                        // Entries are keyed by itemType, so when two listed mounts
                                        // share a type, only the later one stays on the car.
                                        car.extras.put(info.itemType, info);
                                    }
                                }
                                break;
                            } else if ("mountType".equals(xpp.getName()) || "mountName".equals(xpp.getName())) {
                                break;
                            } else if ("gain_attri".equals(xpp.getName())) {
                                final String name = xpp.nextText();
                                final Iterator iter = list.iterator();
                                while (iter.hasNext()) {
                                    final NamedGroup temp = (NamedGroup) iter.next();
                                    // Only the first group whose name matches is used. Its label
                                    // picks the value bucket, and a label not listed below adds
                                    // nothing but still ends the search.
                                    if (name.equals(temp.getName())) {
                                        final String key = temp.getLabel();
                                        if ("en_cost".equals(key)) {
                                            car.addLowValues(temp.getChildren());
                                            break;
                                        }
                                        if ("max_speed".equals(key)) {
                                            car.addMidValues(temp.getChildren());
                                            break;
                                        }
                                        if ("acc".equals(key)) {
                                            car.addExtraValues(temp.getChildren());
                                            break;
                                        }
                                        if ("rotate_speed".equals(key)) {
                                            car.addFinalValues(temp.getChildren());
                                            break;
                                        }
                                        if ("grivaty_level".equals(key)) {
                                            car.addHighValues(temp.getChildren());
                                            break;
                                        }
                                        break;
                                    }
                                }
                                break;
                            } else {
                                break;
                            }
                        }
                    }
                    case 3: {
                        if ("attribute".equals(xpp.getName())) {
                            // An attribute becomes visible to gain_attri lookups only once this
                            // end tag adds it to the list.
                            list.add(attr);
                            attr = null;
                            break;
                        }
                        if ("car".equals(xpp.getName())) {
                            // Cars reach allCars only through their end tag, and car is cleared so
                            // that a later field tag outside a car element fails instead of
                            // editing a committed car.
                            BossRegistry.allCars.add(car);
                            car = null;
                            break;
                        }
                        break;
                    }
                }
                type = xpp.next();
            }
            is.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Parses person.xml into persons. Attribute and skill definitions are gathered in local lists
     * as their end tags close. A person's gain_attri and gain_skill tags then attach the copy() of
     * the first definition with a matching name, so definitions must come before the persons that
     * use them; names with no match are ignored.
     */
    public static void loadPersons(final Context context) {
        final List<ScoreConfig> list = new ArrayList<>();
        final List<BoxConfig> sk = new ArrayList<>();
        try {
            InputStream is;
            if (isReadFromSd(context)) {
                is = Res.openStream(context, "sdcard/acmestudio/car24/assets/record/person.xml", Res.LoadType.SD);
            } else {
                is = context.getAssets().open("record/person.xml");
            }
            final XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(is, "utf-8");
            ScoreConfig attr = null;
            BoxConfig sks = null;
            CharacterTemplate person = null;
            int type = xpp.getEventType();
            while (type != 1) {
                switch (type) {
                    case 0: {
                        // A reload starts from an empty persons list.
                        BossRegistry.persons = new ArrayList<CharacterTemplate>();
                        break;
                    }
                    case 2: {
                        if ("attribute".equals(xpp.getName())) {
                            attr = new ScoreConfig();
                            break;
                        }
                        if ("attri_name".equals(xpp.getName())) {
                            attr.setName(xpp.nextText());
                            break;
                        }
                        if ("attri_desc".equals(xpp.getName())) {
                            attr.setDescription(xpp.nextText());
                            break;
                        }
                        if ("attri_level".equals(xpp.getName())) {
                            // Level values append in document order, so their positions in the
                            // list follow the file.
                            attr.getValues().add(Float.parseFloat(xpp.nextText()));
                            break;
                        }
                        if ("skill".equals(xpp.getName())) {
                            sks = new BoxConfig();
                            break;
                        }
                        if ("skill_name".equals(xpp.getName())) {
                            sks.setName(xpp.nextText());
                            break;
                        }
                        if ("skill_desc".equals(xpp.getName())) {
                            sks.setTag(xpp.nextText());
                            break;
                        }
                        if ("skill_level".equals(xpp.getName())) {
                            sks.setWidth(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("skill_img".equals(xpp.getName())) {
                            // Skill images resolve to drawable ids through getIdentifier; an
                            // unknown name gives 0.
                            sks.setHeight(context.getResources().getIdentifier(xpp.nextText(), "drawable", context.getPackageName()));
                            break;
                        }
                        if ("skill_img_gray".equals(xpp.getName())) {
                            sks.setDepth(context.getResources().getIdentifier(xpp.nextText(), "drawable", context.getPackageName()));
                            break;
                        }
                        if ("person".equals(xpp.getName())) {
                            person = new CharacterTemplate();
                            break;
                        }
                        if ("person_id".equals(xpp.getName())) {
                            person.setTypeId(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("person_name".equals(xpp.getName())) {
                            // The person name tag is resolved as a string resource id and the
                            // avatar as a drawable id; either is 0 when no resource of that name
                            // exists.
                            person.setLevel(context.getResources().getIdentifier(xpp.nextText(), "string", context.getPackageName()));
                            break;
                        }
                        if ("person_avatar".equals(xpp.getName())) {
                            person.setCost(context.getResources().getIdentifier(xpp.nextText(), "drawable", context.getPackageName()));
                            break;
                        }
                        if ("person_model".equals(xpp.getName())) {
                            person.setDisplayName(xpp.nextText());
                            break;
                        }
                        if ("person_texture".equals(xpp.getName())) {
                            person.setDescription(xpp.nextText());
                            break;
                        }
                        if ("person_price".equals(xpp.getName())) {
                            person.setRarity(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("person_unlock_map".equals(xpp.getName())) {
                            person.setSortIndex(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("person_lock_desc".equals(xpp.getName())) {
                            person.setIconName(xpp.nextText());
                            break;
                        }
                        if ("gain_attri".equals(xpp.getName())) {
                            final String attri_name = xpp.nextText();
                            final Iterator iter = list.iterator();
                            while (iter.hasNext()) {
                                final ScoreConfig temp = (ScoreConfig) iter.next();
                                // temp.getName() must be non-null; an attribute that closed
                                // without attri_name makes this comparison throw.
                                if (temp.getName().equals(attri_name)) {
                                    // Attaches the object returned by copy() rather than the list
                                    // entry itself.
                                    person.getUnlockRules().add(temp.copy());
                                    break;
                                }
                            }
                            break;
                        }
                        if ("gain_skill".equals(xpp.getName())) {
                            final String attri_name = xpp.nextText();
                            for (final BoxConfig temp2 : sk) {
                                if (temp2.getName().equals(attri_name)) {
                                    // Same rule for skills: the first BoxConfig whose name matches
                                    // contributes its copy() to the person's perks.
                                    person.getPerks().add(temp2.copy());
                                    break;
                                }
                            }
                            break;
                        }
                        if ("person_level".equals(xpp.getName())) {
                            // Each person_level appends one integer to the rewards list in
                            // document order.
                            person.getRewards().add(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        break;
                    }
                    case 3: {
                        if ("attribute".equals(xpp.getName())) {
                            list.add(attr);
                            attr = null;
                            break;
                        }
                        if ("skill".equals(xpp.getName())) {
                            sk.add(sks);
                            sks = null;
                            break;
                        }
                        if ("person".equals(xpp.getName())) {
                            BossRegistry.persons.add(person);
                            person = null;
                            break;
                        }
                        break;
                    }
                }
                type = xpp.next();
            }
            is.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Parses boss.xml into allBosses. A boss owns a fixed-size parts array (num_children), a
     * fixed-size stage array (num_stages) and a fixed-size item array (item_num), and each size
     * tag must come before the elements it sizes. Stage-level tags always write to the most
     * recently created stage. stage_skill and stage_conv objects are built in the record and conv
     * locals and attached to that stage on their end tags.
     */
    public static void loadBosses(final Context context) {
        try {
            InputStream is;
            if (isReadFromSd(context)) {
                is = Res.openStream(context, "sdcard/acmestudio/car24/assets/record/boss.xml", Res.LoadType.SD);
            } else {
                is = context.getAssets().open("record/boss.xml");
            }
            final XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(is, "utf-8");
            // bosss is scratch space: each stage lookup below resets it and walks to the most
            // recently created stage.
            Group bosss = null;
            CarModel boss = null;
            SaveRecord record = null;
            Slot conv = null;
            Item item = null;
            int type = xpp.getEventType();
            while (type != 1) {
                switch (type) {
                    case 0: {
                        BossRegistry.allBosses = new ArrayList<CarModel>();
                        break;
                    }
                    case 2: {
                        if ("boss".equals(xpp.getName())) {
                            boss = new CarModel();
                            break;
                        }
                        if ("name".equals(xpp.getName())) {
                            boss.setName(xpp.nextText());
                            break;
                        }
                        if ("ai".equals(xpp.getName())) {
                            boss.setDescription(xpp.nextText());
                            break;
                        }
                        if ("hp".equals(xpp.getName())) {
                            boss.setScale(Float.parseFloat(xpp.nextText()));
                            break;
                        }
                        if ("model_name".equals(xpp.getName())) {
                            boss.setIcon(xpp.nextText());
                            break;
                        }
                        if ("texture_name".equals(xpp.getName())) {
                            boss.setSound(xpp.nextText());
                            break;
                        }
                        if ("scale".equals(xpp.getName())) {
                            boss.setSpeed(Float.parseFloat(xpp.nextText()));
                            break;
                        }
                        if ("load_npc".equals(xpp.getName())) {
                            boss.setRank(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("load_civilian".equals(xpp.getName())) {
                            boss.setMode(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("num_children".equals(xpp.getName())) {
                            boss.setLevel(Integer.parseInt(xpp.nextText()));
                            // The parts array is sized from num_children, and child tags fill it
                            // from index 0.
                            boss.setParts(new CarPart[boss.getLevel()]);
                            break;
                        }
                        if ("child".equals(xpp.getName())) {
                            for (int i = 0; i < boss.getParts().length; ++i) {
                                if (boss.getParts()[i] == null) {
                                    boss.getParts()[i] = new CarPart(boss);
                                    break;
                                }
                            }
                            break;
                        }
                        if ("child_model_name".equals(xpp.getName())) {
                            // Same most-recent-part lookup as in loadCars: the walk stops at the
                            // first empty slot and keeps the one before it.
                            CarPart child = null;
                            int n = 0;
                            while (n < boss.getParts().length) {
                                if (boss.getParts()[n] == null) {
                                    break;
                                }
                                child = boss.getParts()[n];
                                ++n;
                            }
                            if (child != null) {
                                child.description = xpp.nextText();
                                break;
                            }
                            break;
                        }
                        else if ("child_name".equals(xpp.getName())) {
                            CarPart child = null;
                            int n2 = 0;
                            while (n2 < boss.getParts().length) {
                                if (boss.getParts()[n2] == null) {
                                    break;
                                }
                                child = boss.getParts()[n2];
                                ++n2;
                            }
                            if (child != null) {
                                child.name = xpp.nextText();
                                break;
                            }
                            break;
                        }
                        else if ("child_texture_name".equals(xpp.getName())) {
                            CarPart child = null;
                            int n3 = 0;
                            while (n3 < boss.getParts().length) {
                                if (boss.getParts()[n3] == null) {
                                    break;
                                }
                                child = boss.getParts()[n3];
                                ++n3;
                            }
                            if (child != null) {
                                child.iconPath = xpp.nextText();
                                break;
                            }
                            break;
                        }
                        else if ("child_bind_to_bone".equals(xpp.getName())) {
                            CarPart child = null;
                            int n4 = 0;
                            while (n4 < boss.getParts().length) {
                                if (boss.getParts()[n4] == null) {
                                    break;
                                }
                                child = boss.getParts()[n4];
                                ++n4;
                            }
                            if (child != null) {
                                child.modelPath = xpp.nextText();
                                break;
                            }
                            break;
                        }
                        else if ("num_stages".equals(xpp.getName())) {
                            boss.setPartCount(Integer.parseInt(xpp.nextText()));
                            // num_stages sizes the stage array. stage tags then fill it in order,
                            // and stage tags beyond that count create nothing.
                            boss.setGroups(new Group[boss.getPartCount()]);
                            break;
                        }
                        else if ("stage".equals(xpp.getName())) {
                            for (int i = 0; i < boss.getGroups().length; ++i) {
                                if (boss.getGroups()[i] == null) {
                                    boss.getGroups()[i] = new Group(boss);
                                    break;
                                }
                            }
                            break;
                        }
                        else if ("stage_style".equals(xpp.getName())) {
                            // With two of three stages created, this walk stops at index 2 and
                            // picks stage 1, the one currently open.
                            bosss = null;
                            int n5 = 0;
                            while (n5 < boss.getGroups().length) {
                                if (boss.getGroups()[n5] == null) {
                                    break;
                                }
                                bosss = boss.getGroups()[n5];
                                ++n5;
                            }
                            if (bosss != null) {
                                bosss.label = xpp.nextText();
                                break;
                            }
                            break;
                        }
                        else if ("stage_id".equals(xpp.getName())) {
                            bosss = null;
                            int n6 = 0;
                            while (n6 < boss.getGroups().length) {
                                if (boss.getGroups()[n6] == null) {
                                    break;
                                }
                                bosss = boss.getGroups()[n6];
                                ++n6;
                            }
                            if (bosss != null) {
                                bosss.index = Integer.parseInt(xpp.nextText());
                                break;
                            }
                            break;
                        }
                        else if ("skill_use_cold_down".equals(xpp.getName())) {
                            bosss = null;
                            int n7 = 0;
                            while (n7 < boss.getGroups().length) {
                                if (boss.getGroups()[n7] == null) {
                                    break;
                                }
                                bosss = boss.getGroups()[n7];
                                ++n7;
                            }
                            if (bosss != null) {
                                bosss.timestamp = Long.parseLong(xpp.nextText());
                                break;
                            }
                            break;
                        }
                        else if ("stage_skill".equals(xpp.getName())) {
                            // A new SaveRecord begins. The skill tags that follow fill it until
                            // the stage_skill end tag stores it in the current stage.
                            record = new SaveRecord();
                            break;
                        }
                        else if ("skill_name".equals(xpp.getName())) {
                            // Skill field tags need an open stage_skill element; outside one,
                            // record is null and the load fails with NullPointerException.
                            record.name = xpp.nextText();
                            break;
                        }
                        else if ("skill_fire_time".equals(xpp.getName())) {
                            record.createdAt = Long.parseLong(xpp.nextText());
                            break;
                        }
                        else if ("stage_conv".equals(xpp.getName())) {
                            // conv collects map_id, model_id and conversation until the stage_conv
                            // end tag.
                            conv = new Slot();
                            break;
                        }
                        else if ("map_id".equals(xpp.getName())) {
                            conv.row = Integer.parseInt(xpp.nextText());
                            break;
                        }
                        else if ("model_id".equals(xpp.getName())) {
                            conv.column = Integer.parseInt(xpp.nextText());
                            break;
                        }
                        else if ("conversation".equals(xpp.getName())) {
                            conv.key = xpp.nextText();
                            break;
                        }
                        else if ("skill_cool_down_time".equals(xpp.getName())) {
                            // The cool-down time goes on the open skill record, unlike
                            // skill_use_cold_down, which goes on the stage.
                            record.updatedAt = Long.parseLong(xpp.nextText());
                            break;
                        }
                        else if ("stage_hp".equals(xpp.getName())) {
                            bosss = null;
                            int n8 = 0;
                            while (n8 < boss.getGroups().length) {
                                if (boss.getGroups()[n8] == null) {
                                    break;
                                }
                                bosss = boss.getGroups()[n8];
                                ++n8;
                            }
                            if (bosss != null) {
                                // stage_hp is stored as an integer count on the most recently
                                // created stage.
                                bosss.count = Integer.parseInt(xpp.nextText());
                                break;
                            }
                            break;
                        }
                        else if ("skill_texture_name".equals(xpp.getName())) {
                            record.path = xpp.nextText();
                            break;
                        }
                        else if ("skill_model_name".equals(xpp.getName())) {
                            record.title = xpp.nextText();
                            break;
                        }
                        else if ("skill_bones_name_01".equals(xpp.getName())) {
                            // Both bone tags append to the same list, so the list follows document
                            // order rather than the 01/02 suffix.
                            record.children.add(xpp.nextText());
                            break;
                        }
                        else if ("skill_bones_name_02".equals(xpp.getName())) {
                            record.children.add(xpp.nextText());
                            break;
                        }
                        else if ("skill_used_boss_defult".equals(xpp.getName())) {
                            record.visible = Boolean.parseBoolean(xpp.nextText());
                            break;
                        }
                        else if ("skill_laser_color".equals(xpp.getName())) {
                            record.checksum = xpp.nextText();
                            break;
                        }
                        else if ("item_num".equals(xpp.getName())) {
                            boss.setItemCount(Integer.parseInt(xpp.nextText()));
                            // item_num sizes the drop table, so it must come before any item_name
                            // tag.
                            boss.setItems(new Item[boss.getItemCount()]);
                            break;
                        }
                        else if ("item_name".equals(xpp.getName())) {
                            // The item is created here but only placed into the array when its
                            // Percent tag arrives.
                            item = new Item();
                            item.name = xpp.nextText();
                            break;
                        }
                        else if ("Percent".equals(xpp.getName())) {
                            item.weight = Float.parseFloat(xpp.nextText());
                            // Percent stores the open item in the first empty slot. Once all
                            // item_num slots are filled, later items are not stored.
                            for (int i = 0; i < boss.getItemCount(); ++i) {
                                if (boss.getItems()[i] == null) {
                                    boss.getItems()[i] = item;
                                    break;
                                }
                            }
                            break;
                        }
                        else {
                            break;
                        }
                    }
                    case 3: {
                        if ("boss".equals(xpp.getName())) {
                            // The boss is published only at its end tag; boss becomes null, and
                            // the checks below do not match a boss end tag.
                            BossRegistry.allBosses.add(boss);
                            boss = null;
                        }
                        if ("stage_skill".equals(xpp.getName())) {
                            bosss = null;
                            int n9 = 0;
                            while (n9 < boss.getGroups().length) {
                                if (boss.getGroups()[n9] == null) {
                                    break;
                                }
                                bosss = boss.getGroups()[n9];
                                ++n9;
                            }
                            if (bosss != null) {
                                // The skill record is keyed by its name in the current stage, so a
                                // second skill with the same name replaces the first. If no stage
                                // exists yet, the record is not stored and stays in record until
                                // the next stage_skill replaces it.
                                bosss.values.put(record.name, record);
                                record = null;
                            }
                        }
                        // Only stage_conv end tags continue past this point; they append conv to
                        // the current stage's entries.
                        if (!"stage_conv".equals(xpp.getName())) {
                            break;
                        }
                        bosss = null;
                        int n10 = 0;
                        while (n10 < boss.getGroups().length) {
                            if (boss.getGroups()[n10] == null) {
                                break;
                            }
                            bosss = boss.getGroups()[n10];
                            ++n10;
                        }
                        if (bosss != null) {
                            bosss.entries.add(conv);
                            conv = null;
                            break;
                        }
                        break;
                    }
                }
                type = xpp.next();
            }
            is.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Hands record/models.xml to the shared ResourceManager. The flag is set only after
     * loadPackage returns, so an exception there leaves modelsLoaded false.
     */
    public static void loadModels(final Context context) {
        ResourceManager.getInstance().loadPackage("record/models.xml", context);
        BossRegistry.modelsLoaded = true;
    }

    /**
     * Lazy, one-time load: once mounts holds a map, later calls do nothing, so a fresh parse
     * requires mounts to be set back to null first.
     */
    public static void loadMounts(final Context context) {
        if (BossRegistry.mounts == null) {
            BossRegistry.mounts = MountManager.parseMounts(context, "record/mount.xml");
        }
    }

    /**
     * Parses shop.xml into shopItems, with one CarStats per item element. Each is filled by its
     * child tags and committed at the item end tag, and any parse or number error aborts the load
     * as RuntimeException.
     */
    public static void loadShop(final Context context) {
        try {
            InputStream is;
            if (isReadFromSd(context)) {
                is = Res.openStream(context, "sdcard/acmestudio/car24/assets/record/shop.xml", Res.LoadType.SD);
            } else {
                is = context.getAssets().open("record/shop.xml");
            }
            final XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(is, "utf-8");
            CarStats si = null;
            int type = xpp.getEventType();
            while (type != 1) {
                switch (type) {
                    case 0: {
                        // A reload starts from an empty list.
                        BossRegistry.shopItems = new ArrayList<CarStats>();
                        break;
                    }
                    case 2: {
                        if ("item".equals(xpp.getName())) {
                            si = new CarStats();
                            break;
                        }
                        if ("name".equals(xpp.getName())) {
                            // Field tags outside an item element find si null and throw
                            // NullPointerException.
                            si.setName(xpp.nextText());
                            break;
                        }
                        if ("missle".equals(xpp.getName())) {
                            si.setHealth(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("mine".equals(xpp.getName())) {
                            si.setArmor(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("speedup".equals(xpp.getName())) {
                            si.setDamage(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("defense".equals(xpp.getName())) {
                            si.setSpeed(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("big".equals(xpp.getName())) {
                            si.setAccuracy(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("cup".equals(xpp.getName())) {
                            si.setEvasion(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("diamond".equals(xpp.getName())) {
                            si.setCritRate(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("gold".equals(xpp.getName())) {
                            si.setCritDamage(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("item_id".equals(xpp.getName())) {
                            si.setMana(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("cost_rmb".equals(xpp.getName())) {
                            si.setMaxMana(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("cost_diamond".equals(xpp.getName())) {
                            si.setRegen(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        if ("cost_gold".equals(xpp.getName())) {
                            si.setLuck(Integer.parseInt(xpp.nextText()));
                            break;
                        }
                        break;
                    }
                    case 3: {
                        if ("item".equals(xpp.getName())) {
                            // Only a closing item tag adds the object, and si is cleared so that
                            // stray field tags cannot change a stored item.
                            BossRegistry.shopItems.add(si);
                            si = null;
                            break;
                        }
                        break;
                    }
                }
                type = xpp.next();
            }
            is.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs PlayerInit.reset and then PlayerInit.init through initItems, in that order.
     */
    public static void resetItems(final Context context) {
        PlayerInit.reset();
        initItems(context);
    }

    /**
     * Writes the same file layout as savePlayerData, but serializes the object returned by
     * PlayerInit.getInstance().copy() instead of a caller-supplied PlayerData. On failure it
     * prints the stack trace and throws a RuntimeException with a fixed message and no cause, so
     * the original exception appears only in that printed trace.
     */
    public static void writePlayerData(final Context context) {
        try {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(PlayerInit.getInstance().copy());
            final byte[] encodedData = Base64.encode(baos.toByteArray(), 0);
            final FileOutputStream fos = context.openFileOutput("playerData", 0);
            final DataOutputStream dos = new DataOutputStream(fos);
            dos.writeInt(BossRegistry.currentVersion.ordinal());
            dos.write(encodedData);
            dos.close();
            fos.close();
            oos.close();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("this is erro");
        }
    }

    /**
     * Reads the readFrom string from the private readFrom preferences file, defaulting to asserts.
     * Only the exact value sd returns true, which sends every loader to the fixed external path.
     * asserts, a missing key or any other value selects the APK assets.
     */
    public static boolean isReadFromSd(final Context context) {
        boolean res = false;
        final String var = context.getSharedPreferences("readFrom", 0).getString("readFrom", "asserts");
        if (!var.equals("asserts")) {
            res = var.equals("sd");
        }
        return res;
    }
}
