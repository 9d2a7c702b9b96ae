/*
 * Builds one sky layer for the scene. The constructor registers six face textures, then pairs them
 * with six loaded face models in a SkyBox or uses them alone in a TextureLayer, depending on
 * SkyType. createSingleton must run before getInstance, and later calls do nothing until destroy
 * disposes the layer and clears the instance. render hands each frame to the layer.
 */
package com.telmevex.car.scene;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.World;
import com.threed.jpct.TextureManager;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.util.Layer;
import com.telmevex.woo3d.util.SkyBox;
import com.telmevex.woo3d.util.TextureLayer;

import java.util.ArrayList;

public class Sky {

	
	private static Sky instance;

	
	private Layer layer;

	
	/**
	 * This order sets the order of both the texture names and the models, so the two lists given
	 * to SkyBox match index by index.
	 */
	protected String[]  faceNames = new String[] {
		"up","down",
		"front","back",
		"left","right"
	};

	private Sky(String _folderName,SkyType _type){
	

	
		// Textures are loaded first so that either sky type receives the registered names.
		ArrayList<String> textureNames=  loadTextures(_folderName);

	switch (_type) {
	case SKY_BOX:
		ArrayList<Object3D> models=loadModels();
		layer = new SkyBox(models,textureNames);
		break;
	case SKY_PLANE:
		  layer = new TextureLayer(textureNames);
		break;
	default:
		break;
	}
		
	}

	
	public static Sky getInstance(){
		if(instance == null){
			// There is no lazy creation here because only createSingleton knows the folder and the
			// type.
			throw new RuntimeException("call Sky.createSingleton() first!");
		}
		return instance;
	}
	
	public static void createSingleton(String _folderName,SkyType _type) {
		if(instance == null)
		instance = new Sky(_folderName,_type);
		
	}
	
	
	protected  ArrayList<String> loadTextures(String _folderName) {
		ArrayList<String> textureNames = new ArrayList<String>();
		for (int i = 0; i < faceNames.length; i++) {
			Texture texture = Res.textures.loadTextureFromRes(
					"sky/textures/"+_folderName+"/" + faceNames[i]+".jpg", true);
			texture.g(false);
			
			// For example, face "up" is registered as "skyup", so every Sky reuses the same six
			// names.
			String textureName = "sky"+ faceNames[i];
			TextureManager.a().a(textureName, texture);
			textureNames.add(textureName);
		}
		return textureNames;
	}

	
	public void render(World _world, FrameBuffer _fb) {
		layer.render(_world, _fb);
	}


	public void destroy() {
		layer.dispose();
		// Clearing the instance lets createSingleton build a new sky afterwards.
		instance = null;
	}

	protected ArrayList<Object3D> loadModels() {
		ArrayList<Object3D> models = new ArrayList<Object3D>();
		
		for (int i = 0; i < faceNames.length; i++) {
			// Each model is keyed "sky" plus the face name, the same as its texture, for example
			// "skyfront".
			Object3D model = Res.models.loadObject3D("sky"+ faceNames[i], "sky/models/" + faceNames[i]+".ser");

			model.y();
			model.A();
			model.i(SimpleVector.a);
			model.f(0.005f);
			model.a(0, -10f, 0);
			model.a(false);
			
			models.add(model);
		}
		
		return models;
	}
}
