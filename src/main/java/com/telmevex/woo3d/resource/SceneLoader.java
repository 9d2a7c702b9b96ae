/*
 * A scene XML file is read into SceneData, with one SceneObject built from the attributes of each
 * child element of the file's single models element. load runs the same series of attribute
 * parsers on every element and then passes the object to filterPickable, which keeps or drops
 * pickup objects at random. Two loads of the same file can therefore give different object lists
 * and different pickup items. translate, setAllEnabled and refresh walk the list and act only on
 * objects whose object3D is set. copy makes a new loader from copied objects without reading the
 * file again.
 */
package com.telmevex.woo3d.resource;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.SimpleVector;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.telmevex.woo3d.resource.Res.GAMEOBJECT_TYPE;
import com.telmevex.woo3d.resource.Res.SHADER_TYPE;

import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SceneLoader{
	public SceneData data;
	public android.content.Context context;

    /**
     * Bit i of the mask selects the PICKABLE_ITEM_TYPE whose ordinal is i, so mask 5 (binary 101)
     * gives ordinals 0 and 2 and mask 0 gives an empty list. Only ordinals 0 to 31 can be selected
     * by an int mask.
     */
    private ArrayList pickableTypesFromMask(int mask) {
        ArrayList itemList = new ArrayList();
        for (PICKABLE_ITEM_TYPE pickItemType : PICKABLE_ITEM_TYPE.values()) {
            int bit = ((int)1) << pickItemType.ordinal();
            if ((mask & bit) != 0) {
                itemList.add(pickItemType);
            }
        }

        return itemList;
    }

    private void parseType(SceneObject object,XmlConfig xmlConfig, NamedNodeMap node){
        // Any type string other than the three matched below leaves the default code 2, which is
        // also the only code filterPickable examines.
        int type = 2;
        String s = xmlConfig.readAttribute(node,"type", true);
        if (s.equals("animated3d")){ 
            type = 3;
		}else if (s.equals("object3dGroup")){
			type = 4;
		}else if (s.equals("camera")){
			type = 6;
		}
		object.objectType = type;
	}
    
    // returns false when the item is not picked
    private boolean filterPickable(SceneObject object) {
        // Only type-2 objects with PICKUP_OBJECT logic go through the random draw; every other
        // object is always kept.
        if ( (object.objectType == 2) && (object.gameObjectType == GAMEOBJECT_TYPE.PICKUP_OBJECT) ) {

            // floatArg0 is the keep chance for the object, so with 0.3 the object is kept only
            // when the draw comes out below 0.3.
            float pickRate = object.floatArg0;
            float rndNum = RandomUtil.nextFloat();

            if (rndNum < pickRate) {
                // Before this step arg0 holds the item bit mask read from the XML.
                ArrayList itemList = pickableTypesFromMask(object.arg0);
                DebugUtils.checkTrue(itemList.size() > 0);
                PICKABLE_ITEM_TYPE type = (PICKABLE_ITEM_TYPE)itemList.get(RandomUtil.nextInt(itemList.size() - 1));
                Logger.info("KLM - Choose Item :" + type);
                // arg0 is overwritten from the mask to the chosen item's ordinal, so later readers
                // see a single type and not the mask.
                object.arg0 = type.ordinal();
                if(type != PICKABLE_ITEM_TYPE.Gold){
                	// all non-gold pickable items share the same name
                	object.name = "pickable_item";
                }
            } else {
                // A dropped pickup is never added to data.objects.
                return false;
            }

        }

        return true;
    }

    private void parseShader(SceneObject object,XmlConfig xmlConfig, NamedNodeMap node){
        // The match is case-sensitive, and a missing attribute or any other value gives NONE.
        String s = xmlConfig.readAttribute(node,"shader", false);

        SHADER_TYPE shaderType = SHADER_TYPE.NONE;
        if (s != null) {
            if (s.equals("NEON") == true) {
                shaderType = SHADER_TYPE.NEON;
            } else if (s.equals("DEFAULT") == true) {
                shaderType = SHADER_TYPE.DEFAULT;
            }
        }

        object.shaderType = shaderType;
    }

    private void parseLogic(SceneObject object,XmlConfig xmlConfig, NamedNodeMap node){
        String s = xmlConfig.readAttribute(node,"logic", false);

        // A missing or unrecognised logic value leaves gameObjectType at whatever SceneObject
        // starts with.
        if (s != null) {
            if (s.equals("LapCounter") == true) {
                object.gameObjectType = GAMEOBJECT_TYPE.LAP_COUNTER;
            } else if (s.equals("PreGameCamera") == true) {
                object.gameObjectType = GAMEOBJECT_TYPE.PREGAME_CAMERA;
            } else if (s.equals("SlowTimeCamera") == true) {
                object.gameObjectType = GAMEOBJECT_TYPE.SLOW_TIME_CAMERA;
            } else if (s.equals("PickUpGameObj") == true) {
                object.gameObjectType = GAMEOBJECT_TYPE.PICKUP_OBJECT;
            } else if (s.equals("AcceleratorTrigger") == true) {
                object.gameObjectType = GAMEOBJECT_TYPE.ACCELERATOR_TRIGGER;
            } else if (s.equals("LandingCameShakeTrigger") == true) {
                object.gameObjectType = GAMEOBJECT_TYPE.SCENE_TRIGGER;
            }
            else if (s.equals("FollowFrontCamera") == true) {
                object.gameObjectType = GAMEOBJECT_TYPE.FOLLOW_FRONT_CAMERA;
            }
        }
    }

    /**
     * Each optional attribute overwrites its field only when it is present, and absent ones keep
     * the SceneObject defaults. A value that does not parse throws NumberFormatException, which
     * aborts the whole load.
     */
    private void parseArgs(SceneObject object,XmlConfig xmlConfig, NamedNodeMap node){
        // integer arguments
        String s = xmlConfig.readAttribute(node,"arg0", false);
        if (s != null) {
            object.arg0 = Integer.parseInt(s);
        }

        s = xmlConfig.readAttribute(node,"arg1", false);
        if (s != null) {
            object.arg1 = Integer.parseInt(s);
        }

        s = xmlConfig.readAttribute(node,"arg2", false);
        if (s != null) {
            object.arg2 = Integer.parseInt(s);
        }

        s = xmlConfig.readAttribute(node,"arg3", false);
        if (s != null) {
            object.arg3 = Integer.parseInt(s);
        }

        // float arguments
        s = xmlConfig.readAttribute(node, "floatArg0", false);
        if (s != null) {
            object.floatArg0 = Float.parseFloat(s);
        }

        s = xmlConfig.readAttribute(node, "floatArg1", false);
        if (s != null) {
            object.floatArg1 = Float.parseFloat(s);
        }

        s = xmlConfig.readAttribute(node, "floatArg2", false);
        if (s != null) {
            object.floatArg2 = Float.parseFloat(s);
        }

        s = xmlConfig.readAttribute(node, "floatArg3", false);
        if (s != null) {
            object.floatArg3 = Float.parseFloat(s);
        }

        s = xmlConfig.readAttribute(node, "floatArg4", false);
        if (s != null) {
            object.floatArg4 = Float.parseFloat(s);
        }

        s = xmlConfig.readAttribute(node, "floatArg5", false);
        if (s != null) {
            object.floatArg5 = Float.parseFloat(s);
        }

        s = xmlConfig.readAttribute(node, "floatArg6", false);
        if (s != null) {
            object.floatArg6 = Float.parseFloat(s);
        }

        s = xmlConfig.readAttribute(node, "floatArg7", false);
        if (s != null) {
            object.floatArg7 = Float.parseFloat(s);
        }

        s = xmlConfig.readAttribute(node, "floatArg8", false);
        if (s != null) {
            object.floatArg8 = Float.parseFloat(s);
        }

        s = xmlConfig.readAttribute(node, "floatArg9", false);
        if (s != null) {
            object.floatArg9 = Float.parseFloat(s);
        }

        // arg10 ~ arg16
        s = xmlConfig.readAttribute(node, "floatArg10", false);
        if (s != null) {
            object.floatArg10 = Float.parseFloat(s);
        }

        s = xmlConfig.readAttribute(node, "floatArg11", false);
        if (s != null) {
            object.floatArg11 = Float.parseFloat(s);
        }

        s = xmlConfig.readAttribute(node, "floatArg12", false);
        if (s != null) {
            object.floatArg12 = Float.parseFloat(s);
        }

        s = xmlConfig.readAttribute(node, "floatArg13", false);
        if (s != null) {
            object.floatArg13 = Float.parseFloat(s);
        }

        s = xmlConfig.readAttribute(node, "floatArg14", false);
        if (s != null) {
            object.floatArg14 = Float.parseFloat(s);
        }

        s = xmlConfig.readAttribute(node, "floatArg15", false);
        if (s != null) {
            object.floatArg15 = Float.parseFloat(s);
        }

        s = xmlConfig.readAttribute(node, "floatArg16", false);
        if (s != null) {
            object.floatArg16 = Float.parseFloat(s);
        }
    }
	
	private void parsePosition(SceneObject object,XmlConfig xmlConfig, NamedNodeMap node){
		// Each axis is set only when its attribute is present.
		object.position = SimpleVector.a();
		String s = xmlConfig.readAttribute(node,"x", false);
		if (s != null) object.position.x = Float.parseFloat(s);
		s = xmlConfig.readAttribute(node,"y", false);
		if (s != null) object.position.y = Float.parseFloat(s);
		s = xmlConfig.readAttribute(node,"z", false);
		if (s != null) object.position.z = Float.parseFloat(s);
	}
	
	private void parseFrontRotation(SceneObject object,XmlConfig xmlConfig, NamedNodeMap node){
		// The rfx, rfy and rfz attributes are given in degrees and stored in radians.
		object.forwardRotation = SimpleVector.a();
		String s = xmlConfig.readAttribute(node,"rfx", false);
		if (s != null){
			// Converts degrees to radians, so 90 becomes 90 * π / 180 ≈ 1.5708.
			object.forwardRotation.x = (Float.parseFloat(s) * ((float)Math.PI)) / 180.0f;
		}
		s = xmlConfig.readAttribute(node,"rfy", false);
		if (s != null){
			object.forwardRotation.y = (Float.parseFloat(s) * ((float)Math.PI)) / 180.0f;
		}
		s = xmlConfig.readAttribute(node,"rfz", false);
		if (s != null){
			object.forwardRotation.z = (Float.parseFloat(s) * ((float)Math.PI)) / 180.0f;
		}
	}

	private void parseTargetRotation(SceneObject object,XmlConfig xmlConfig, NamedNodeMap node){
		// Same degree-to-radian rule as the other rotations, read from rtx, rty and rtz.
		object.targetRotation = SimpleVector.a();
		String s = xmlConfig.readAttribute(node,"rtx", false);
		if (s != null){
			object.targetRotation.x = (Float.parseFloat(s) * ((float)Math.PI)) / 180.0f;
		}
		s = xmlConfig.readAttribute(node,"rty", false);
		if (s != null){
			object.targetRotation.y = (Float.parseFloat(s) * ((float)Math.PI)) / 180.0f;
		}
		s = xmlConfig.readAttribute(node,"rtz", false);
		if (s != null){
			object.targetRotation.z = (Float.parseFloat(s) * ((float)Math.PI)) / 180.0f;
		}
	}
	
	private void parseRotation(SceneObject object,XmlConfig xmlConfig, NamedNodeMap node){
		// Same degree-to-radian rule, read from rx, ry and rz.
		object.rotation = SimpleVector.a();
		String s = xmlConfig.readAttribute(node,"rx", false);
		if (s != null){
			object.rotation.x = (Float.parseFloat(s) * ((float)Math.PI)) / 180.0f;
		}
		s = xmlConfig.readAttribute(node,"ry", false);
		if (s != null){
			object.rotation.y = (Float.parseFloat(s) * ((float)Math.PI)) / 180.0f;
		}
		s = xmlConfig.readAttribute(node,"rz", false);
		if (s != null){
			object.rotation.z = (Float.parseFloat(s) * ((float)Math.PI)) / 180.0f;
		}
	}
	
	private void parseScale(SceneObject object,XmlConfig xmlConfig, NamedNodeMap node){
		// Scale starts at 1 on every axis, so a missing sx, sy or sz leaves that axis unscaled,
		// and unlike the rotations these values are used as read.
		object.scale = SimpleVector.a(1.0f, 1.0f, 1.0f);
		String s = xmlConfig.readAttribute(node,"sx", false);
		if (s != null) object.scale.x = Float.parseFloat(s);
		s = xmlConfig.readAttribute(node,"sy", false);
		if (s != null) object.scale.y = Float.parseFloat(s);
		s = xmlConfig.readAttribute(node,"sz", false);
		if (s != null) object.scale.z = Float.parseFloat(s);
	}

    private void parsePickFlags(SceneObject object,XmlConfig xmlConfig, NamedNodeMap node) {
        // Only the exact string "True" sets a flag; any other present value, "true" included, sets
        // it false, and an absent attribute leaves the default.
        String s = xmlConfig.readAttribute(node, "npcCanPick", false);
        if (s != null) {
            if(s.equals("True"))
                object.npcCanPick = true;
            else
                object.npcCanPick = false;
        }

        s = xmlConfig.readAttribute(node, "playerCanPick", false);
        if (s != null) {
            if(s.equals("True"))
                object.playerCanPick = true;
            else
                object.playerCanPick = false;
        }
    }

    private void parseAccelerateFlags(SceneObject object,XmlConfig xmlConfig, NamedNodeMap node) {
        String s = xmlConfig.readAttribute(node, "npcCanAccelerate", false);
        if (s != null) {
            if(s.equals("True"))
                object.npcCanAccelerate = true;
            else
                object.npcCanAccelerate = false;
        }

        s = xmlConfig.readAttribute(node, "playerCanAccelerate", false);
        if (s != null) {
            if(s.equals("True"))
                object.playerCanAccelerate = true;
            else
                object.playerCanAccelerate = false;
        }
    }

    private void parseDecelerateFlags(SceneObject object,XmlConfig xmlConfig, NamedNodeMap node) {
        // The decelerate flags follow the same rule: exactly "True" means true, any other present
        // value means false.
        String s = xmlConfig.readAttribute(node, "isDecelerate", false);
        if (s != null) {
            if (s.equals("True")) {
                object.isDecelerate = true;
            } else {
                object.isDecelerate = false;
            }
        }

        s = xmlConfig.readAttribute(node, "npcCanDecelerate", false);
        if (s != null) {
            if (s.equals("True")) {
                object.npcCanDecelerate = true;
            } else {
                object.npcCanDecelerate = false;
            }
        }

        s = xmlConfig.readAttribute(node, "playerCanDecelerate", false);
        if (s != null) {
            if (s.equals("True")) {
                object.playerCanDecelerate = true;
            } else {
                object.playerCanDecelerate = false;
            }
        }

        s = xmlConfig.readAttribute(node, "deceleratePercent", false);
        if (s != null) {
            // deceleratePercent is stored as read, with no scaling applied.
            object.deceleratePercent = Float.parseFloat(s);
        }
    }
	
	public SceneLoader(android.content.Context context, String xmlFilePath){
		// context must be set before load, because load opens the file through it.
		this.context = context;
		
		load(xmlFilePath);
	}

	public void translate(SimpleVector x) {
		// Objects without an object3D are skipped, so translating before models are attached
		// changes nothing.
		for(int o = 0; o < data.objects.size(); ++o) {
			SceneObject object = (SceneObject)data.objects.get(o);
			if(object.object3D != null)
				object.object3D.a(x);
			}
	}

	/**
	 * With this constructor data stays null until load is called or copy fills it, and the
	 * list-walking methods need data.
	 */
	public SceneLoader(android.content.Context context){
		this.context = context;
	}
	
	public SceneLoader copy() {
		SceneLoader loader = new SceneLoader(context);
		loader.data = new SceneData(this);
		loader.data.name = data.name;
		for(int o = 0; o < data.objects.size(); ++o){
			SceneObject object = (SceneObject)data.objects.get(o);
			SceneObject dst = new SceneObject(this);
			// Each object is copied through copyFrom into a new SceneObject, so the copy has its
			// own list and its own object instances.
			dst.copyFrom(object);
			loader.data.objects.add(dst);
		}
		return loader;
	}
	
	@Override
	public Object clone() {
		// Delegates to copy, so clone builds a new loader through copy and not through
		// Object.clone.
		return copy();
	}
	
	public void load(String path) {
        ResourceLocation request = Res.createRequest(path);
		// The path is resolved by the same Res rules as other resources, including the startScene
		// prefix for SD loads.
		InputStream inputStream = Res.openStream(context, request.path, request.loadType);
		XmlConfig xmlConfig = new XmlConfig(inputStream);
		// Each load replaces data, so objects from an earlier load are discarded.
		data = new SceneData(this);
		Node root = xmlConfig.getRoot();
        NamedNodeMap node = root.getAttributes();
        data.name = xmlConfig.readAttribute(node,"name",true);
        NodeList modelLists = xmlConfig.getElementsByTag("models");
        // The file is expected to contain exactly one models element.
        DebugUtils.checkTrue(modelLists.getLength() == 1);
        NodeList models = modelLists.item(0).getChildNodes();
		for(int i = 0; i < models.getLength() ; i++) {
			Node model = models.item(i);
			// getChildNodes also returns text and whitespace nodes, which have no attributes and
			// are skipped here.
			if (model.hasAttributes()==false) continue;
	        node = model.getAttributes();
	        SceneObject object = new SceneObject(this);
			object.name = xmlConfig.readAttribute(node,"name", true);
			// The parsers must run before filterPickable, which reads objectType, gameObjectType,
			// floatArg0 and arg0 that they set.
			parseType(object, xmlConfig, node);
            parseShader(object, xmlConfig, node);
            parseLogic(object, xmlConfig, node);
            parseArgs(object, xmlConfig, node);
			parsePosition(object, xmlConfig, node);
			parseRotation(object, xmlConfig, node);
			parseFrontRotation(object,xmlConfig,node);
			parseTargetRotation(object,xmlConfig,node);
			parseScale(object, xmlConfig, node);
            parsePickFlags(object, xmlConfig, node); // 从xml文件中读取npcCanPick和playerCanPick的值
            parseAccelerateFlags(object, xmlConfig, node);
            parseDecelerateFlags(object, xmlConfig, node);
            
            // filterPickable may rewrite arg0 and name before the object is stored.
            if (filterPickable(object) == true) {
                data.objects.add(object);
            }
		}
		
	}
	
	public void setAllEnabled( boolean val ) {
		// val chooses between the s and t calls on each object3D, and objects without one are
		// skipped.
		for(int o = 0; o < data.objects.size(); o++){
            SceneObject object = (SceneObject)data.objects.get(o);
            if (object.object3D != null) {
            	if( val ) {
            		object.object3D.s();
            	}
            	else {
            		object.object3D.t();
            	}
            }
       }		
	}
	
	public void refresh() {
		// Calls A on every object that has an object3D and skips the rest.
		for(int o = 0; o < data.objects.size(); o++){
            SceneObject object = (SceneObject)data.objects.get(o);
            if (object.object3D != null) {
                object.object3D.A();
            }
       }
		
	}
}
