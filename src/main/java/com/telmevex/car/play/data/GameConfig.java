/*
 * Reads one XML configuration resource and turns its elements into typed setup objects: a camera
 * setting, steering control values, AI race profiles, a car record table, a person table, NPC and
 * civil vehicle lists, a big car and a police car. The constructor opens the resource once through
 * loadConfigFile and hands the same XmlConfig to each private parse method in a fixed sequence.
 * Each result goes into an instance field that a plain getter returns. The car parser looks up
 * every car index in BossRegistry.allCars, so that registry must be filled before a GameConfig is
 * built. Numbers are parsed with the standard Java parse methods, so a malformed attribute value
 * throws NumberFormatException out of the constructor.
 */
package com.telmevex.car.play.data;

import android.content.Context;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.TrackConfig;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.ResourceLocation;
import com.telmevex.woo3d.resource.XmlConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GameConfig {
    /** 是否已经加载 */
    private static boolean loaded = false;

    /**
     * Wraps the CarConfig array from parseCars, in which each car sits at the slot named by its
     * own index attribute rather than at its document position.
     */
    private RecordTable carTable;

    /**
     * Built from parsePersons, whose array places each entry at the slot given by its id
     * attribute.
     */
    private PersonTable personTable;

    /**
     * One entry per npc element, kept in document order.
     */
    private NamedItem[] npcs;

    /**
     * One entry per civil element, kept in document order.
     */
    private RatingItem[] civilians;

    private CarSpec bigCar;

    private PoliceCar policeCar;

    /**
     * One RaceSetup per ai element, in document order, each holding its own checkpoints and lanes.
     */
    private RaceSetup[] aiProfiles;

    /**
     * Holds the single camera config, registered under the key "main".
     */
    private CameraConfigRegistry cameras;

    private ControlConfig controlConfig;

    /**
     * The instance fields have no initializers, so they are null when the constructor starts and
     * the load block runs for every new GameConfig, whatever the static flag holds.
     */
    public GameConfig(Context ctx) {
        if (!loaded || cameras == null || controlConfig == null || aiProfiles == null || carTable == null) {
            Logger.info("init ext config!");
            // The same XmlConfig feeds every parser below; if any parser throws, the fields
            // assigned so far stay set and the static flag is not set to true.
            XmlConfig cfg = loadConfigFile(ctx);
            cameras = parseCameras(cfg);
            controlConfig = parseControl(cfg);
            aiProfiles = parseAiProfiles(cfg);
            carTable = new RecordTable(parseCars(cfg));
            personTable = new PersonTable(parsePersons(cfg));
            npcs = parseNpcs(cfg);
            civilians = parseCivilians(cfg);
            bigCar = parseBigCar(cfg);
            policeCar = parsePoliceCar(cfg);
            // Set only after all nine parsers have returned without throwing.
            loaded = true;
        }
    }

    /**
     * Only the first element carrying the tag is read, and all seven attributes are requested as
     * required and parsed as floats, so fov="60" becomes 60.0f.
     */
    private static CameraConfig parseCameraConfig(XmlConfig cfg, String tagName) {
        Node node = cfg.getElementsByTag(tagName).item(0);
        NamedNodeMap attr = node.getAttributes();
        String headingC = cfg.readAttribute(attr, "headingOffset", true);
        String upC = cfg.readAttribute(attr, "upOffset", true);
        String fovC = cfg.readAttribute(attr, "fov", true);
        // The lookAhead attribute is kept in a variable named maxSpeedC and later becomes
        // cameraLookAhead.
        String maxSpeedC = cfg.readAttribute(attr, "lookAhead", true);
        String autoHorizenOffset = cfg.readAttribute(attr, "autoHorizenOffset", true);
        String autoVerticalUpOffset = cfg.readAttribute(attr, "autoVerticalUpOffset", true);
        String autoVerticalDownOffset = cfg.readAttribute(attr, "autoVerticalDownOffset", true);

        float cameraHeading = Float.parseFloat(headingC);
        float cameraUp = Float.parseFloat(upC);
        float cameraFov = Float.parseFloat(fovC);
        float cameraLookAhead = Float.parseFloat(maxSpeedC);
        float cameraAutoHeading = Float.parseFloat(autoHorizenOffset);
        float cameraAutoVerticalUpOffset = Float.parseFloat(autoVerticalUpOffset);
        float cameraAutoVerticalDownOffset = Float.parseFloat(autoVerticalDownOffset);

        // The constructor takes the up offset first and the heading offset second, which is the
        // reverse of the read order above, so changes to this call must keep that argument order.
        return new CameraConfig(cameraUp, cameraHeading, cameraFov, cameraLookAhead, cameraAutoHeading,
                                cameraAutoVerticalUpOffset, cameraAutoVerticalDownOffset);
    }

    /**
     * 读取并分析赛车摄像机配置参数
     */
    private static CameraConfigRegistry parseCameras(XmlConfig cfg) {
        // Only one camera is registered, and callers must look it up with the key "main".
        CameraConfigRegistry registry = new CameraConfigRegistry();
        CameraConfig createCfg = parseCameraConfig(cfg, "camera");
        registry.registerConfig("main", createCfg);
        return registry;
    }

    /**
     * Resolves the fixed path through Res and opens it with the load type the request carries; the
     * stream is closed only after XmlConfig has been built from it, and an IOException on close is
     * printed while the config is still returned.
     */
    private static XmlConfig loadConfigFile(Context ctx) {
        ResourceLocation configRequest = Res.createRequest("config/config.xml");
        InputStream stream = Res.openStream(ctx, configRequest.path, configRequest.loadType);
        XmlConfig config = new XmlConfig(stream);
        try {
            stream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * 读取并分析NPC数据
     */
    private NpcCarData[] parsePersons(XmlConfig cfg) {
        NodeList nList = cfg.getElementsByTag("person");
        int count = nList.getLength();
        NpcCarData[] persons = new NpcCarData[count];
        for (int i = 0; i < count; i++) {
            Node node = nList.item(i);
            NamedNodeMap attr = node.getAttributes();
            String elementId = cfg.readAttribute(attr, "id", true);
            String name = cfg.readAttribute(attr, "name", true);
            String model = cfg.readAttribute(attr, "model", true);
            // Texture is the only attribute here read with the optional flag; the other three are
            // required.
            String texture = cfg.readAttribute(attr, "texture", false);
            int id = Integer.parseInt(elementId);
            NpcCarData p = new NpcCarData(id, name, model, texture);
            persons[id] = p;
        }
        return persons;
    }

    /**
     * 读取并分析载具信息
     */
    private static RatingItem[] parseCivilians(XmlConfig cfg) {
        NodeList nList = cfg.getElementsByTag("civil");
        int count = nList.getLength();
        RatingItem[] civilians = new RatingItem[count];
        for (int i = 0; i < count; i++) {
            Node node = nList.item(i);
            NamedNodeMap attr = node.getAttributes();
            String key = cfg.readAttribute(attr, "key", true);
            String model = cfg.readAttribute(attr, "model", true);
            String texture = cfg.readAttribute(attr, "texture", true);
            float acc = Float.parseFloat(cfg.readAttribute(attr, "acc", true));
            float speed = Float.parseFloat(cfg.readAttribute(attr, "speed", true));
            float hp = Float.parseFloat(cfg.readAttribute(attr, "hp", true));

            civilians[i] = new RatingItem(key, model, texture, acc, speed, hp);
        }
        return civilians;
    }

    /**
     * 读取大车信息
     */
    private static CarSpec parseBigCar(XmlConfig cfg) {
        CarSpec car = null;
        NodeList nList = cfg.getElementsByTag("bigcar");
        if (nList != null) {
            Node node = nList.item(0);
            NamedNodeMap attr = node.getAttributes();
            String key = cfg.readAttribute(attr, "key", true);
            String model = cfg.readAttribute(attr, "model", true);
            String texture = cfg.readAttribute(attr, "texture", true);

            int hp = Integer.parseInt(cfg.readAttribute(attr, "hp", true));
            int goldNum = Integer.parseInt(cfg.readAttribute(attr, "gold_num", true));
            int finalGoldNum = Integer.parseInt(cfg.readAttribute(attr, "final_gold_num", true));

            float maxSpeed = Float.parseFloat(cfg.readAttribute(attr, "maxSpeed", true));
            float normalSpeed = Float.parseFloat(cfg.readAttribute(attr, "normalSpeed", true));

            car = new CarSpec(key, model, texture, hp, maxSpeed, normalSpeed, goldNum, finalGoldNum);
        }
        return car;
    }

    /**
     * 读取警车信息
     */
    private PoliceCar parsePoliceCar(XmlConfig cfg) {
        PoliceCar car = null;
        NodeList nList = cfg.getElementsByTag("police");
        if (nList != null) {
            Node node = nList.item(0);
            NamedNodeMap attr = node.getAttributes();
            String key = cfg.readAttribute(attr, "key", true);
            String model = cfg.readAttribute(attr, "model", true);
            String texture = cfg.readAttribute(attr, "texture", true);
            float acc = Float.parseFloat(cfg.readAttribute(attr, "acc", true));
            float speed = Float.parseFloat(cfg.readAttribute(attr, "speed", true));
            int radius = Integer.parseInt(cfg.readAttribute(attr, "radius", true));
            long stickNeckOut = Long.parseLong(cfg.readAttribute(attr, "stickNeckOut", true));
            long securityTime = Long.parseLong(cfg.readAttribute(attr, "securityTime", true));

            long duration = Long.parseLong(cfg.readAttribute(attr, "duration", true));
            long suppress = Long.parseLong(cfg.readAttribute(attr, "suppress", true));
            long escape = Long.parseLong(cfg.readAttribute(attr, "escape", true));
            int health = Integer.parseInt(cfg.readAttribute(attr, "health", true));

            // Exactly two slots, so each tire child's tireId must be 0 or 1; a later tire with the
            // same id replaces the earlier one.
            CarPart[] tires = new CarPart[2];
            NodeList list = node.getChildNodes();
            // getChildNodes also returns text and comment nodes, so the name test keeps only tire
            // elements before their attributes are read.
            for (int j = 0; j < list.getLength(); j++) {
                Node subNode = list.item(j);
                if ("tire".equals(subNode.getNodeName())) {
                    NamedNodeMap subAttr = subNode.getAttributes();
                    CarPart tire = new CarPart(new CarConfig());
                    tire.index = Integer.parseInt(cfg.readAttribute(subAttr, "tireId", true));
                    tire.partName = cfg.readAttribute(subAttr, "tireModel", true);
                    tire.textureName = cfg.readAttribute(subAttr, "tireName", true);
                    // The boneName attribute is stored in the part's soundName field.
                    tire.soundName = cfg.readAttribute(subAttr, "boneName", true);
                    tires[tire.index] = tire;
                }
            }
            // Both slots must be filled by tire children before the PoliceCar is built, which
            // means the element needs one tire with tireId 0 and one with tireId 1.
            DebugUtils.checkNotNull(tires[0]);
            DebugUtils.checkNotNull(tires[1]);
            car = new PoliceCar(key, model, texture, tires, acc, speed, radius,
                                stickNeckOut, securityTime, duration, suppress, escape, health);
        }
        return car;
    }

    /**
     * 读取并分析NPC
     */
    private NamedItem[] parseNpcs(XmlConfig cfg) {
        NodeList nList = cfg.getElementsByTag("npc");
        int count = nList.getLength();
        NamedItem[] npcs = new NamedItem[count];
        for (int i = 0; i < count; i++) {
            Node node = nList.item(i);
            NamedNodeMap attr = node.getAttributes();
            String key = cfg.readAttribute(attr, "key", true);
            String model = cfg.readAttribute(attr, "model", true);
            String texture = cfg.readAttribute(attr, "texture", true);
            NamedItem npc = new NamedItem(key, model, texture);
            npcs[i] = npc; // 按读取顺序存放
        }
        return npcs;
    }

    /**
     * 读取并分析载具信息
     */
    private static CarConfig[] parseCars(XmlConfig cfg) {
        NodeList nList = cfg.getElementsByTag("car");
        int count = nList.getLength();
        CarConfig[] carConfigs = new CarConfig[count];
        // One vector is created before the loop and passed to every CarConfig built here.
        SimpleVector tmpVector = SimpleVector.create();
        Logger.info("init car attributes");
        for (int i = 0; i < count; i++) {
            Node node = nList.item(i);
            NamedNodeMap attr = node.getAttributes();
            String indexC = cfg.readAttribute(attr, "index", true);
            // Grade defaults to the name of Grade.D when the attribute is missing; the string is
            // converted later with Grade.valueOf, which throws IllegalArgumentException for a name
            // that is not a Grade constant.
            String grade = cfg.readAttributeOr(attr, "grade", Grade.D.toString());
            String model = cfg.readAttribute(attr, "model", true);
            String texture = cfg.readAttribute(attr, "texture", true);
            String tires = cfg.readAttribute(attr, "numOfTires", true);
            String pipes = cfg.readAttribute(attr, "numOfPipe", true);
            String fd = cfg.readAttribute(attr, "SlidingFriction", true);

            int index = Integer.parseInt(indexC);
            int numOfTires = Integer.parseInt(tires);
            int numOfPipe = Integer.parseInt(pipes);
            float SlidingFriction = Float.parseFloat(fd);

            CarPart[] carTires = null;
            // When numOfTires is zero or negative the tire array stays null and any tire children
            // are ignored; otherwise tireId must be below numOfTires, so numOfTires="4" allows
            // tireId 0 to 3.
            if (numOfTires > 0) {
                carTires = new CarPart[numOfTires];

                NodeList list = nList.item(i).getChildNodes();
                for (int j = 0; j < list.getLength(); j++) {
                    Node subNode = list.item(j);
                    if ("tire".equals(subNode.getNodeName())) {
                        NamedNodeMap subAttr = subNode.getAttributes();
                        CarPart tire = new CarPart(new CarConfig());
                        // Both id and tire.index come from tireId, so each part's stored index
                        // always equals its slot in carTires.
                        int id = Integer.parseInt(cfg.readAttribute(subAttr, "tireId", true));
                        tire.index = Integer.parseInt(cfg.readAttribute(subAttr, "tireId", true));
                        tire.partName = cfg.readAttribute(subAttr, "tireModel", true);
                        tire.textureName = cfg.readAttribute(subAttr, "tireName", true);
                        tire.soundName = cfg.readAttribute(subAttr, "boneName", true);

                        carTires[id] = tire;
                    }
                }
            }

            CarVariant[] exhaust = null;
            // Pipes follow the same rule as tires: the array is sized by numOfPipe, each pipeId
            // picks the slot, and the boneName attribute becomes the part's modelName.
            if (numOfPipe > 0) {
                exhaust = new CarVariant[numOfPipe];
                NodeList list = nList.item(i).getChildNodes();
                for (int j = 0; j < list.getLength(); j++) {
                    Node subNode = list.item(j);
                    if ("pipe".equals(subNode.getNodeName())) {
                        NamedNodeMap subAttr = subNode.getAttributes();
                        CarVariant e = new CarVariant(new CarConfig());
                        e.slot = Integer.parseInt(cfg.readAttribute(subAttr, "pipeId", true));
                        e.modelName = cfg.readAttribute(subAttr, "boneName", true);

                        exhaust[e.slot] = e;
                    }
                }
            }

            // BossRegistry.allCars must already hold an entry for this index, because its extras
            // are passed straight into the CarConfig.
            TrackConfig trackCfg = BossRegistry.allCars.get(index);

            // Apart from the values read from XML and the track extras, every argument here is a
            // fixed literal, so all cars from this parser share the same zero, 100 and -1
            // settings.
            carConfigs[index] = new CarConfig(index, model, texture,
                    0f, 0f, 0f, tmpVector, false,
                    0.0f, 0.0f, 0.0f, 100,
                    numOfTires, carTires, numOfPipe, exhaust, trackCfg.extras,
                    SlidingFriction, -1, false);

            // Grade is assigned after construction rather than through the constructor.
            carConfigs[index].grade = Grade.valueOf(grade);
        }

        return carConfigs;
    }

    /**
     * 读取并分析ai
     */
    private static RaceSetup[] parseAiProfiles(XmlConfig cfg) {
        NodeList ai = cfg.getElementsByTag("ai");
        int numOfPrifiles = ai.getLength();
        RaceSetup[] res = new RaceSetup[numOfPrifiles];
        List<Checkpoint> checkpointList = new ArrayList<>();
        List<LaneData> laneDataList = new ArrayList<>();
        List<Item> itemList = new ArrayList<>();

        for (int i = 0; i < numOfPrifiles; i++) {
            res[i] = new RaceSetup();
            NodeList list = ai.item(i).getChildNodes();
            for (int j = 0; j < list.getLength(); j++) {
                Node node = list.item(j);
                // Children other than speed and rule elements, including whitespace text nodes,
                // are skipped.
                if ("speed".equals(node.getNodeName())) {
                    Checkpoint checkpoint = new Checkpoint(res[i]);
                    NamedNodeMap subAttr = node.getAttributes();
                    // passed is true only when desc exactly equals "aheadOfPlayer"; any other
                    // value, including a change of case, gives false.
                    checkpoint.setPassed(cfg.readAttribute(subAttr, "desc", true).equals("aheadOfPlayer") ? true : false);
                    checkpoint.setOrder(Integer.parseInt(cfg.readAttribute(subAttr, "startWaypoint", true)));
                    checkpoint.setLane(Integer.parseInt(cfg.readAttribute(subAttr, "unitWaypoint", true)));
                    checkpoint.setScale(Float.parseFloat(cfg.readAttribute(subAttr, "speedMulti", true)));
                    // aheadWaypoint is optional, and the bonus is only set when the attribute is
                    // present.
                    String aheadWaypoint = cfg.readAttribute(subAttr, "aheadWaypoint", false);
                    if (aheadWaypoint != null) {
                        checkpoint.setBonus(Integer.parseInt(aheadWaypoint));
                    }
                    checkpointList.add(checkpoint);
                }
                else if ("rule".equals(node.getNodeName())) {
                    LaneData lane = new LaneData(res[i]);
                    NodeList itemNodes = node.getChildNodes();
                    for (int k = 0; k < itemNodes.getLength(); k++) {
                        Node itemNode = itemNodes.item(k);
                        // Attributes are fetched before the name test; under DOM this is null for
                        // text nodes, but it is only used inside branches matched to element
                        // names.
                        NamedNodeMap subAttr = itemNode.getAttributes();
                        // Boolean.parseBoolean returns true only for "true" in any case, so any
                        // other unlimit or attackInRange value, such as "1" or "yes", reads as
                        // false.
                        if ("mav".equals(itemNode.getNodeName())) {
                            ShieldItem item = new ShieldItem(lane);
                            item.setPriority(Integer.parseInt(cfg.readAttribute(subAttr, "carry", true)));
                            item.setStartTime(Integer.parseInt(cfg.readAttribute(subAttr, "cooldown", true)));
                            item.setActive(Boolean.parseBoolean(cfg.readAttribute(subAttr, "unlimit", true)));
                            item.setDone(Boolean.parseBoolean(cfg.readAttribute(subAttr, "attackInRange", true)));
                            itemList.add(item);
                        }
                        else if ("cobweb".equals(itemNode.getNodeName())) {
                            BonusItem item = new BonusItem(lane);
                            item.setStartTime(Integer.parseInt(cfg.readAttribute(subAttr, "cooldown", true)));
                            item.setDone(Boolean.parseBoolean(cfg.readAttribute(subAttr, "attackInRange", true)));
                            itemList.add(item);
                        }
                        else if ("crossbow".equals(itemNode.getNodeName())) {
                            BoostItem item = new BoostItem(lane);
                            item.setStartTime(Integer.parseInt(cfg.readAttribute(subAttr, "cooldown", true)));
                            item.setDone(Boolean.parseBoolean(cfg.readAttribute(subAttr, "attackInRange", true)));
                            itemList.add(item);
                        }
                        else if ("mine".equals(itemNode.getNodeName())) {
                            // 地雷
                            LevelItem item = new LevelItem(lane);
                            item.setPriority(Integer.parseInt(cfg.readAttribute(subAttr, "carry", true)));
                            item.setStartTime(Integer.parseInt(cfg.readAttribute(subAttr, "cooldown", true)));
                            item.setLevel(Integer.parseInt(cfg.readAttribute(subAttr, "waypoint", true)));
                            itemList.add(item);
                        }
                        else if ("shield".equals(itemNode.getNodeName())) {
                            // 护盾
                            ScoreItem item = new ScoreItem(lane);
                            item.setPriority(Integer.parseInt(cfg.readAttribute(subAttr, "carry", true)));
                            item.setStartTime(Integer.parseInt(cfg.readAttribute(subAttr, "cooldown", true)));
                            itemList.add(item);
                        }
                        else if ("speedup".equals(itemNode.getNodeName())) {
                            // 加速
                            ProgressItem item = new ProgressItem(lane);
                            // Cooldown is parsed as a long here, while the other item types parse
                            // it as an int.
                            item.setStartTime(Long.parseLong(cfg.readAttribute(subAttr, "cooldown", true)));
                            // Each of these attributes is optional and only set when present, so
                            // an absent one leaves the item's own default value.
                            String waypoint = cfg.readAttribute(subAttr, "waypoint", false);
                            if (waypoint != null) {
                                item.setLevel(Integer.parseInt(waypoint));
                            }
                            String behindRanking = cfg.readAttribute(subAttr, "behindRanking", false);
                            if (behindRanking != null) {
                                item.setIndex(Integer.parseInt(behindRanking));
                            }
                            String behindTime = cfg.readAttribute(subAttr, "behindTime", false);
                            if (behindTime != null) {
                                item.setRemaining(Long.parseLong(behindTime));
                            }
                            String description = cfg.readAttribute(subAttr, "desc", false);
                            if (description != null) {
                                item.setLabel(description);
                            }
                            String flag = cfg.readAttribute(subAttr, "flag", false);
                            if (flag != null) {
                                item.setName(flag);
                            }
                            itemList.add(item);
                        }
                        else if ("speeddown".equals(itemNode.getNodeName())) {
                            // 减速
                            NamedItem2 slowMotion = new NamedItem2(lane);
                            // desc and flag are passed on directly without a presence check, while
                            // waypoint and aheadTime are only set when present.
                            slowMotion.setLabel(cfg.readAttribute(subAttr, "desc", false));
                            String waypoint = cfg.readAttribute(subAttr, "waypoint", false);
                            if (waypoint != null) {
                                slowMotion.setLevel(Integer.parseInt(waypoint));
                            }
                            slowMotion.setName(cfg.readAttribute(subAttr, "flag", false));

                            String aheadTime = cfg.readAttribute(subAttr, "aheadTime", false);
                            if (aheadTime != null) {
                                slowMotion.setRemaining(Integer.parseInt(aheadTime));
                            }

                            // Cooldown and percent are skipped both when the attribute is absent
                            // and when it is an empty string.
                            String cb = cfg.readAttribute(subAttr, "cooldown", false);
                            if (cb != null && !cb.equals("")) {
                                slowMotion.setStartTime(Long.parseLong(cb));
                            }
                            String percent = cfg.readAttribute(subAttr, "percent", false);
                            if (percent != null && !percent.equals("")) {
                                // Percent becomes a fraction: "25" gives 0.25f and "150" gives
                                // 1.5f.
                                float _tmp = Float.parseFloat(percent) / 100;
                                slowMotion.setSpeed(_tmp);
                            }
                            itemList.add(slowMotion);
                        }
                        else if ("big".equals(itemNode.getNodeName())) {
                            TimedItem item = new TimedItem(lane);
                            item.setPriority(Integer.parseInt(cfg.readAttribute(subAttr, "carry", true)));
                            item.setStartTime(Integer.parseInt(cfg.readAttribute(subAttr, "cooldown", true)));
                            String behindTime = cfg.readAttribute(subAttr, "behindTime", false);
                            if (behindTime != null) {
                                // The count of 1 and the end time are set only when behindTime is
                                // present; the value is multiplied by 1000, so behindTime="5"
                                // gives 5000.
                                item.setCount(1);
                                item.setEndTime(Integer.parseInt(behindTime) * 1000);
                            }
                            itemList.add(item);
                        }
                    }
                    // The items collected for this rule are copied into its lane, then the list is
                    // cleared so the next rule starts empty.
                    Item[] t = new Item[itemList.size()];
                    itemList.toArray(t);
                    lane.setItems(t);
                    itemList.clear();
                    laneDataList.add(lane);
                }
            }

            // Runs once all children of this ai element are read: its checkpoints and lanes are
            // copied into the profile and both lists are cleared for the next profile.
            Checkpoint[] t = new Checkpoint[checkpointList.size()];
            LaneData[] t2 = new LaneData[laneDataList.size()];
            checkpointList.toArray(t);
            laneDataList.toArray(t2);
            res[i].setCheckpoints(t);
            res[i].setLanes(t2);
            checkpointList.clear();
            laneDataList.clear();
        }

        return res;
    }

    /**
     * 读取并分析控制参数
     */
    private static ControlConfig parseControl(XmlConfig cfg){
        NodeList nList = cfg.getElementsByTag("control");
        Node node = nList.item(0);
        NamedNodeMap attr = node.getAttributes();

        String moveDampingC = cfg.readAttribute(attr, "moveDamping", true);
        String startRotateDegreeC = cfg.readAttribute(attr, "startRotateDegree", true);
        String rotateMulitC = cfg.readAttribute(attr, "rotateMulit", true);
        String maxRotateDegreeC = cfg.readAttribute(attr, "maxRotateDegree", true);
        String assistDrivePowerC = cfg.readAttribute(attr, "assistDrivePower", true);
        String assistDriveAngleC = cfg.readAttribute(attr, "assistDriveAngle", true);

        float moveDamping = Float.parseFloat(moveDampingC);
        float startRotateDegree = Float.parseFloat(startRotateDegreeC);
        float rotateMulit = Float.parseFloat(rotateMulitC);
        float maxRotateDegree = Float.parseFloat(maxRotateDegreeC);
        float assistDrivePower = Float.parseFloat(assistDrivePowerC);
        float assistDriveAngle = Float.parseFloat(assistDriveAngleC);

        ControlConfig controlConfig = new ControlConfig();
        controlConfig.setMoveDamping(moveDamping);
        controlConfig.setStartRotateDegree(startRotateDegree);
        controlConfig.setRotateMulit(rotateMulit);
        controlConfig.setMaxRotateDegree(maxRotateDegree);
        controlConfig.setAssistDrivePower(assistDrivePower);
        controlConfig.setAssistDriveAngle(assistDriveAngle);

        return controlConfig;
    }


    /**
     * Package-private, like getControlConfig, so only classes in this package can read the camera
     * registry.
     */
    CameraConfigRegistry getCameras() {
        return cameras;
    }

    public RecordTable getCarTable() {
        return carTable;
    }

    public PersonTable getPersonTable() {
        return personTable;
    }

    /**
     * Returns the array held by this instance itself, so any change a caller makes to its entries
     * is seen by every other caller.
     */
    public NamedItem[] getNpcs() {
        return npcs;
    }

    public RatingItem[] getCivilians() {
        return civilians;
    }

    public PoliceCar getPoliceCar() {
        return policeCar;
    }

    public RaceSetup[] getAiProfiles() {
        return aiProfiles;
    }

    ControlConfig getControlConfig() {
        return controlConfig;
    }

    public CarSpec getBigCar() {
        return bigCar;
    }
}
