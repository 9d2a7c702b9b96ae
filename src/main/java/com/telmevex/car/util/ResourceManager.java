/*
 * Singleton registry of three resource kinds, textures, static 3D models and animated 3D models,
 * each in its own HashMap keyed by the name attribute. loadPackage opens an XML config, either
 * from a fixed SD-card path or from the location given by Res.createRequest, and parseAll fills
 * the maps from its texture, object3d and animated3d tags. preloadResource marks an entry, and any
 * textures a model references, as loaded; releaseResources hands every loaded entry to
 * Res.sounds.release. init must run before getInstance, which returns null until then; the type
 * codes 1, 2 and 3 pick the map throughout.
 */
package com.telmevex.car.util;

import android.content.Context;

import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.woo3d.resource.AnimatedDescriptor;
import com.telmevex.woo3d.resource.BaseTextureSpec;
import com.telmevex.woo3d.resource.ModelSpec;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.Res.LoadType;
import com.telmevex.woo3d.resource.ResourceLocation;
import com.telmevex.woo3d.resource.TextureSpec;
import com.telmevex.woo3d.resource.XmlConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 对贴图、3D模型和动画3D模型等资源进行管理的类，单例
 */
public class ResourceManager {
	
	/**
	 * Created by init(); stays null until the first call.
	 */
	private static ResourceManager instance = null;
	
	//三类资源，分别是贴图、3D模型和动画3D模型
	//每类资源用一个hashMap存放，key为资源名称
	private Map textures = new HashMap();
	private Map objects3d = new HashMap();
	private Map animated3ds = new HashMap();
	
	/**
	 * 私有的构造方法，不让外部直接创建对象，通过init()创建单例
	 */
	private ResourceManager() {
		super();
	}
	
	public static void init() {
		// Only the first call creates the instance; later calls keep the existing maps and their
		// contents.
		if (instance == null) {
			instance = new ResourceManager();
		}
	}
	
	public static ResourceManager getInstance() {
		return instance;
	}
	
	/**
	 * 根据名称和类型返回对应的资源
	 * 
	 * @param name	名称
	 * @param type 1（返回{@link #getTexture(String)}）、2（返回{@link #getObject3d(String)}）
	 * 或3（返回{@link #getAnimated3d(String)}）
	 * @return 找到的资源，类型不符或不存在时为null
	 */
	public BaseTextureSpec getResource(String name, int type) {
		BaseTextureSpec object = null;
		if (1 == type) {
			object = getTexture(name);
		}
		else if (2 == type) {
			object = getObject3d(name);
		}
		else if (3 == type) {
			object = getAnimated3d(name);
		}
		return object;
	}
	
	public TextureSpec getTexture(String name) {
		// Unknown names yield null; only parseTextures puts into this map, so the cast holds.
		TextureSpec resource = (TextureSpec)textures.get(name);
		return resource;
	}
	
	/**
	 * 从xml配置（{@link XmlConfig}）中解析全部三类资源（贴图、3D模型和动画3D模型）
	 * @param config 资源配置xml
	 */
	public void parseAll(XmlConfig config) {
		parseTextures(config);
		
		parseObject3ds(config);
		
		parseAnimated3ds(config);
	}
	
	//读取资源配置xml（启用sd卡时从sd卡读取）并解析
	public void loadPackage(String xmlName, Context context) {
		// loc supplies the load type only for the non-SD branch; the SD branch ignores it.
		final ResourceLocation loc = Res.createRequest(xmlName);
		InputStream inputStream = null;
		if (BossRegistry.isReadFromSd(context)) {
			// The SD path is a fixed relative prefix with the XML name appended, e.g.
			// "sdcard/acmestudio/car24/assets/" + "a.xml".
			inputStream = Res.openStream(context,
					"sdcard/acmestudio/car24/assets/" + xmlName, LoadType.SD);
		}
		else {
			inputStream = Res.openStream(context, xmlName, loc.loadType);
		}
		// The stream is closed before parseAll runs, so parsing depends on XmlConfig having read
		// everything in its constructor.
		XmlConfig config = new XmlConfig(inputStream);
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		parseAll(config);
	}
	
	/**
	 * 释放三类资源中所有已加载的资源
	 * @param isRetained 为true时将被释放的资源标记为未加载，即loaded为false
	 */
	public void releaseResources(boolean isRetained) {
		// All three loops work the same way: null entries and entries not marked loaded are
		// skipped, and the rest are released.
		for (Iterator iterator = textures.entrySet().iterator(); iterator
				.hasNext();) {
			Entry entry = (Entry) iterator.next();
			TextureSpec res = (TextureSpec) entry.getValue();
			if (res != null) {
				if (res.loaded) {
					Res.sounds.release(res);
					// With isRetained true the flag becomes false, so a later preload must mark
					// the entry again; with false it stays true.
					res.loaded = !isRetained;
				}
			}
		}
		
		for (Iterator iterator = objects3d.entrySet().iterator(); iterator
				.hasNext();) {
			Entry entry = (Entry) iterator.next();
			ModelSpec res = (ModelSpec) entry.getValue();
			if (res != null) {
				if (res.loaded) {
					Res.sounds.release(res);
					res.loaded = !isRetained;
				}
			}
		}
		
		for (Iterator iterator = animated3ds.entrySet().iterator(); iterator
				.hasNext();) {
			Entry entry = (Entry) iterator.next();
			ModelSpec res = (ModelSpec) entry.getValue();
			if (res != null) {
				if (res.loaded) {
					Res.sounds.release(res);
					res.loaded = !isRetained;
				}
			}
		}
	}
	
	public ModelSpec getObject3d(String name) {
		ModelSpec resource = (ModelSpec)objects3d.get(name);
		return resource;
	}
	
	/**
	 * 解析texture节点，设置名称和文件名
	 * @param config
	 */
	protected void parseTextures(XmlConfig config) {
		// Texture name and file are both read with true as the third argument, unlike model file
		// and texture, which use false.
		NodeList nodeList = config.getElementsByTag("texture");
		for (int i = 0; i < nodeList.getLength(); i++){
			Node node = nodeList.item(i);
			NamedNodeMap map = node.getAttributes();
			TextureSpec res = new TextureSpec();
				res.name = config.readAttribute(map, "name", true);
				res.file = config.readAttribute(map, "file", true);
				// A later texture with the same name replaces the earlier one in the map.
				textures.put(res.name, res);
		}
	}
	
	/**
	 * 将资源标记为需要加载，非贴图资源同时标记其引用的贴图
	 * 
	 * @param name 名称
	 * @param type 类别（1为贴图，2为3D模型，3为动画3D模型）
	 */
	public void preloadResource(String name, int type) {
		// Null or empty names stop here, which also ends the nested calls for models whose texture
		// or texture1 is unset.
		if (name == null || name.isEmpty()) {
			return;
		}
		// A name missing from the chosen map, or a type outside 1–3, is ignored silently.
		BaseTextureSpec resource = getResource(name, type);
		if (resource != null) {
			resource.loaded = true;
			
			//非贴图（texture）的需要标记自己携带的贴图
			if (1 != type) {
				// For types 2 and 3, e.g. preloading model "car" whose texture is "car.png" also
				// marks the "car.png" texture entry loaded; the nested calls use type 1, so
				// recursion goes only one level deep.
				ModelSpec object = (ModelSpec) resource;
				preloadResource(object.texture, 1);
				preloadResource(object.texture1, 1);
			}
		}
	}
	
	public AnimatedDescriptor getAnimated3d(String name) {
		AnimatedDescriptor resource = (AnimatedDescriptor)animated3ds.get(name);
		return resource;
	}
	
	/**
	 * 解析object3d节点，保存名称、文件名和贴图
	 * @param config
	 */
	protected void parseObject3ds(XmlConfig config) {
		// Only texture is set here, never texture1; a repeated name replaces the earlier model.
		NodeList nodeList = config.getElementsByTag("object3d");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			NamedNodeMap map = node.getAttributes();
			ModelSpec res = new ModelSpec();
				res.name = config.readAttribute(map, "name", true);
				res.file = config.readAttribute(map, "file", false);
				res.texture = config.readAttribute(map, "texture", false);
				objects3d.put(res.name, res);
		}
	}
	
	/**
	 * 解析animated3d节点，属性同{@link #parseObject3ds(XmlConfig)}
	 * @param config
	 */
	protected void parseAnimated3ds(XmlConfig config) {
		// Entries go into a separate map from object3d, so the same name may exist in both without
		// conflict.
		NodeList nodeList = config.getElementsByTag("animated3d");
		for (int i = 0; i < nodeList.getLength(); i++){
			Node node = nodeList.item(i);
			NamedNodeMap map = node.getAttributes();
			AnimatedDescriptor res = new AnimatedDescriptor();
				res.name = config.readAttribute(map, "name", true);
				res.file = config.readAttribute(map, "file", false);
				res.texture = config.readAttribute(map, "texture", false);
				animated3ds.put(res.name, res);
		}
	}
}
