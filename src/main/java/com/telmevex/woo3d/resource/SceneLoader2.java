/*
 * Builds a scene from a file: load registers this class as the Res.sounds listener around the load
 * call, then runs loadObjects and clears the scene. onResourceLoaded switches on a resource type
 * code, adding meshes to the world, counting textures, or recording the version from type 5. With
 * version 0, type 2 and 3 meshes go into the world inside the callback; with 1 or more,
 * loadObjects places a copy for each SceneObject entry instead.
 */
package com.telmevex.woo3d.resource;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;
import com.telmevex.woo3d.config.GameSettings;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.scene.Scene;

import java.util.Map;

/**
 * Loads a scene file and adds its objects to the scene's world.
 */
public class SceneLoader2 implements ResourceListener {

	private static SimpleVector origin = SimpleVector.a();
	
	private Scene scene;
	/**
	 * Defaults to 0 and changes only on a type-5 callback that carries "version"; load does not
	 * reset it.
	 */
	private int sceneVersion; 
	
	/**
	 * Counts type-1 callbacks; with antiAliasingSamples at 4, the 4th, 8th and 12th textures
	 * trigger the TextureManager call, while a setting of 0 or below is never matched.
	 */
	private int removeCount = 0;
	
	/**
	 * Expects sObject.object3D to be set already; the direction steps read rotation y, then x,
	 * then z, and only scale.x is used.
	 */
	public static void placeObject(SceneObject sObject) {
		sObject.object3D.i(SimpleVector.a());
		ShaderEffect shaderEffect = ShaderPool.getInstance().getShader(
				sObject.shaderType, true);
		if (shaderEffect != null) {
			// set the shader
			sObject.object3D.a(shaderEffect.getShader());
		}

		// set direction
		sObject.object3D.c(sObject.rotation.y);
		sObject.object3D.a(
				sObject.object3D.v().b(origin), sObject.rotation.x);
		sObject.object3D.a(
				sObject.object3D.v().d(origin), sObject.rotation.z);

		// scale
		sObject.object3D.f(sObject.scale.x);// uniform scale

		// position
		sObject.object3D.j(sObject.position);

		sObject.object3D.a(0);

		// Pickup objects skip this last call; every other game object type gets it.
		if (Res.GAMEOBJECT_TYPE.PICKUP_OBJECT != sObject.gameObjectType) {
			sObject.object3D.s();
		}
	}
	
	public void loadObjects() {
		if (sceneVersion < 1)
			return;
		SceneLoader sl = Res.sounds.getVersionInfo();
		if (sl != null) {
			for (int j = 0; j < sl.data.objects.size(); j++) {
				SceneObject so = (SceneObject) sl.data.objects.get(j);
				if (so != null) {
					Object3D o3d = null;
					// Type 2 is looked up in Res.models and type 3 in Res.animations; other types,
					// null entries and names not found are skipped.
					if (so.objectType == 2) {
						o3d = (Object3D) Res.models.get(so.name);
					} else if (so.objectType == 3) {
						o3d = (Object3D) Res.animations.get(so.name);
					}

					if (o3d != null) {
						// place an instance of the loaded mesh
						Object3D o = o3d.E();
						o.a(o3d);
						o.h(o3d);
						
						so.object3D = o;
						placeObject(so);
						
						// add to the engine 
						scene.getGameContext().getWorld().b(o);
					}

				}
			}
		}
	}
	
	@Override
	public void onResourceLoaded(int resType, Object res, Map parameters) {
		switch(resType) {
			case 4:{
				Object3D[] meshes = (Object3D[]) res;
				DebugUtils.checkNotNull(meshes);
				scene.getGameContext().getWorld().a(meshes);
				
				// Unboxing throws NullPointerException if the parameters lack this key, as with
				// autoReset and the other flags below.
				boolean autoRemove = (Boolean)parameters.get("autoRemove");
				if (autoRemove) {
					scene.addModels(meshes);
				}
			} break;
			case 2:
			case 3:{
				Object3D mesh = (Object3D) res;
				if (sceneVersion == 0) {
					mesh.a(0);
					scene.getGameContext().getWorld().b(mesh);
				}
				boolean autoReset = (Boolean)parameters.get("autoReset");
				if (autoReset) {
					scene.addObject(mesh);
				}
				boolean autoRemove = (Boolean)parameters.get("autoRemove");
				if (autoRemove) {
					scene.addModel(mesh);
				}
			} break;
			case 1: {
				String name = (String)parameters.get("name");
				boolean autoRemove = (Boolean)parameters.get("autoRemove");
				if (autoRemove) {
					scene.addTexture(name);
				}
				// every few loaded textures, hand the scene's context to the texture manager
				removeCount++;
				if (removeCount == GameSettings.antiAliasingSamples) {
					removeCount = 0;
					TextureManager.a().a(scene.getGameContext().getFrameBuffer());
				}
			} break;
			case 5: {
				if (parameters.containsKey("version")) {
					sceneVersion = (Integer)parameters.get("version");
				}
			} break;
		}
	}
	
	public SceneLoader2() {}
	
	public void load(Scene scene, String sceneSound) {
		Logger.info("load scene: file: " + sceneSound);
		this.scene = scene;
		
		Res.sounds.setListener(this);
		Res.sounds.load(sceneSound);
		Res.sounds.setListener(null);
		
		loadObjects();
		
		this.scene = null;
		// reset
		removeCount = 0;
	}
	
}
