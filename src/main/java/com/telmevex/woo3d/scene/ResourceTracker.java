/*
 * Tracks scene-owned Object3D instances, models and texture names in three fixed 128-slot arrays
 * so a scene can free them in bulk. Each add method fills the first empty slot, rejects an entry
 * already present, and throws once all slots are taken. The release methods walk slots from index
 * 0 and stop at the first null, relying on entries staying packed from the start, and null every
 * slot they handle so the tracker can be filled again.
 */
package com.telmevex.woo3d.scene;

import com.threed.jpct.Object3D;
import com.telmevex.woo3d.context.GameContextAware;
import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.resource.Res;

import raft.jpct.bones.Animated3D;

/**
 * 记录场景中注册的物体、模型和纹理，在场景销毁时统一释放。
 */
public final class ResourceTracker implements GameContextAware {

	private GameContext gameContext;
	private String[] textureNames = new String[128];
	private Object3D[] objects = new Object3D[128];
	private Object3D[] models = new Object3D[128];

	ResourceTracker(GameContext context) {
		this.setGameContext(context);
	}
	
	public void clearObjects() {
		for (int i = 0; i < objects.length; i++) {
			Object3D object = objects[i];
			// The first null slot ends the scan, since adds never leave a gap before a filled
			// slot.
			if (object == null) {
				break;
			}
			if (object instanceof Animated3D) {
				((Animated3D) object).T();
				((Animated3D) object).U();
			}

			object.z();
			object.B();
			objects[i] = null;
		}
	}
	
	public void addModel(Object3D model) {
		boolean inserted = false;
		for (int i = 0; i < models.length; i++) {
			if (models[i] == null) {
				models[i] = model;
				inserted = true;
				break;
			} else if (models[i] == model) {
				throw new RuntimeException("错误：该模型已经注册过：" + model.m());
			}
		}
		if (!inserted) {
			throw new RuntimeException("超过注册自动移除模型的最大限制： " + objects.length);
		}
	}
	
	public void addTexture(String textureName) {
		// 检查一下是不是有重复注册的
		boolean inserted = false;
		for (int i = 0; i < textureNames.length; i++) {
			if (textureNames[i] == null) {
				textureNames[i] = textureName;
				inserted = true;
				break;
			} else if (textureNames[i].equals(textureName)) {
				throw new RuntimeException("该纹理已经注册过了: " + textureName);
			}
		}
		if (!inserted) {
			// 记录所有的纹理资源列表到日志中去
			for (int i = 0; i < textureNames.length; i++) {
				Logger.info("auto remove texture: " + textureNames[i]);
			}
			throw new RuntimeException("超过注册自动清理纹理的最大限制： " + textureNames.length);
		}
	}
	
	public void releaseModels() {
		for (int i = 0; i < models.length; i++) {
			Object3D object = models[i];
			if (object == null) {
				break;
			}
			// Animated entries are unloaded from the animation store and all others from the model
			// store, each keyed by the value of m().
			if (object instanceof Animated3D) {
				Res.animations.unloadAnimated3D(object.m());
			} else {
				Res.models.unloadObject3D(object.m());
			}
			models[i] = null;
		}
	}
	
	public void addObject(Object3D object) {
		boolean inserted = false;
		for (int i = 0; i < objects.length; i++) {
			if (objects[i] == null) {
				objects[i] = object;
				inserted = true;
				break;
			} else if (objects[i] == object) {
				throw new RuntimeException("错误：该模型已经注册过：" + object.m());
			}
		}
		if (!inserted) {
			throw new RuntimeException("超过注册自动清理模型的最大限制： " + objects.length);
		}
	}
	
	public void releaseTextures() {
		for (int i = 0; i < textureNames.length; i++) {
			if (textureNames[i] != null) {
				Logger.info("free texture: " + textureNames[i]);
				Res.textures.removeTexture(textureNames[i]);
				textureNames[i] = null;
			} else {
				break;
			}
		}
		System.gc();
	}

	@Override
	public void setGameContext(GameContext ctx) {
		this.gameContext = ctx;
	}
	
	public GameContext getGameContext() {
		return gameContext;
	}
}
