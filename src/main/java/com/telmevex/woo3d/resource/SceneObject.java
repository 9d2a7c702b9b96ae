/*
 * SceneObject holds one entry of a loaded scene: its name, a numeric object type, transform
 * vectors, shader and game-object types, flags for picking, accelerating and decelerating, and
 * generic int and float arguments. copyFrom copies another instance's fields, then, for object
 * types 2 and 3, looks up a model or animation in Res by name, builds a 3D object from it and
 * hands the copy to SceneLoader2.placeObject.
 */
package com.telmevex.woo3d.resource;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.woo3d.resource.Res.GAMEOBJECT_TYPE;
import com.telmevex.woo3d.resource.Res.SHADER_TYPE;

public class SceneObject{
	public String name;
	public int objectType;
	
	public SimpleVector position;
	public SimpleVector rotation;
	public SimpleVector scale;
	public SimpleVector forwardRotation;
	public SimpleVector targetRotation;
	
	public Object3D object3D;
	public SHADER_TYPE shaderType;
    public GAMEOBJECT_TYPE gameObjectType;
	final SceneLoader owner;

	// 是否可被npc和player吃
    public boolean npcCanPick;
    public boolean playerCanPick;
    public boolean npcCanAccelerate;
    public boolean playerCanAccelerate;

    public boolean isDecelerate;
    public boolean npcCanDecelerate;
    public boolean playerCanDecelerate;

    public float deceleratePercent;
	    
    public int arg0;
    public int arg1;
    public int arg2;
    public int arg3;
    
    public float floatArg0;
    public float floatArg1;
    public float floatArg2;
    public float floatArg3;
    public float floatArg4;
    public float floatArg5;
    public float floatArg6;
    public float floatArg7;
    public float floatArg8;
    public float floatArg9;
    public float floatArg10;
    public float floatArg11;
    public float floatArg12;
    public float floatArg13;
    public float floatArg14;
    public float floatArg15;
    public float floatArg16;


	/**
	 * Shader and game-object types start as NONE rather than null, while the vectors and object3D
	 * stay null until set.
	 */
	public SceneObject(SceneLoader owner){
		this.owner = owner;
		shaderType = SHADER_TYPE.NONE;
        gameObjectType = GAMEOBJECT_TYPE.NONE;
	}

	public void copyFrom(SceneObject source) {
		position = SimpleVector.a(source.position);
		rotation = SimpleVector.a(source.rotation);
		scale = SimpleVector.a(source.scale);
		forwardRotation = SimpleVector.a(source.forwardRotation);
		targetRotation = SimpleVector.a(source.targetRotation);
		name = source.name;
		objectType = source.objectType;
		shaderType = source.shaderType;
		gameObjectType = source.gameObjectType;
		Object3D object_3d=null;
		// Type 2 reads the model map and type 3 the animation map; any other type, or a name
		// missing from the map, leaves object3D null.
		if(source.objectType  == 2)
			object_3d = (Object3D) Res.models.get(source.name);
		else if(source.objectType  == 3)
			object_3d = (Object3D) Res.animations.get(source.name);
		
		if(object_3d == null)
			object3D = null;
		else{
			object3D = object_3d.E();
			object3D.a(object_3d);
            object3D.h(object_3d);
            // Placement runs only after the copied transform and the new object3D are both set on
            // this instance.
            SceneLoader2.placeObject(this);
			// source.object3D must be non-null when the lookup succeeds, or this line throws a
			// NullPointerException.
			source.object3D.Q().b(object3D);
		}

	}

}
