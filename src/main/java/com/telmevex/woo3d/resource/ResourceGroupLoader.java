package com.telmevex.woo3d.resource;

import android.content.Context;

import com.threed.jpct.Object3D;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureInfo;
import com.threed.jpct.TextureManager;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.resource.Res.LoadType;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import raft.jpct.bones.Animated3D;

public class ResourceGroupLoader extends ResourceCache {
    private String overrideFile;

    private String overrideName;
	private XmlConfig reader;

	private ResourceListener listener;

	private Map properties = new HashMap(32);

	private SceneLoader versionInfo;

	public ResourceGroupLoader(Context ctx) {
	    super(ctx);
	}
	
    private static Texture createTexture(String name, String file, boolean alpha,
            boolean autoRemove, boolean lowQuality, boolean mipmapping) {

        Texture res = null;
        if (file != null) {
            res = Res.textures.loadTextureWithFlag(name, file, alpha);
            if (lowQuality) {
                res.a(true);
            } else {
                res.e(false);
                res.a(false);
            }

            if (res.a() != res.b()) {
                res.g(false);
            } else {
                res.g(mipmapping);
            }
        } else {
            if (!Res.textures.contains(name)) {
                throw new RuntimeException("未找到预加载的纹理： " + name);
            }
        }

        return res;
    }

	private static Object createModel(int type, String name,
			String file, String texture, String texture1,
			boolean visible, String collision,
			boolean alpha, boolean staticModel,
			boolean backCulling, int sortOffset,
			int transparency, int blending) {
		Object3D obj = null;
		Object3D objs[] = null;
		boolean isMulObj = false;
		if (type == ResourceListener.TYPE_MODEL_3D) {
			obj = loadObject3D(name, file);
		} else if (type == ResourceListener.TYPE_MODEL_3D_ANIMATED) {
			obj = loadAnimated3D(name, file);
		} else if (type == ResourceListener.TYPE_MODEL_3D_GROUP) {
			isMulObj = true;
			objs = loadObject3DGroup(name, file);
		} else {
			throw new RuntimeException("wrong model type: " + type);
		}

		if (isMulObj) {
			if (objs == null) {
				throw new RuntimeException("couldn't find "
						+ type + ": " + name);
			}

			for (int i = 0, n = objs.length; i < n; i++) {

				Object3D o = objs[i];
				applyProperties(o, visible, collision, texture, texture1, alpha,
						staticModel, backCulling, sortOffset, transparency,
						blending);
			}
			return objs;
		} else {
			if (obj == null) {
				throw new RuntimeException("couldn't find "
						+ type + ": " + name);
			}
			applyProperties(obj, visible, collision, texture, texture1, alpha,
					staticModel, backCulling, sortOffset, transparency,
					blending);
			return obj;
		}
	}

	/**
	 * Get a preloaded animated 3D model by name, or load it from
	 * <code>file</code>.
	 * 
	 * @param name
	 *            The models name
	 * @param file
	 *            A resource identifier to the model file
	 */
	private static Animated3D loadAnimated3D(String name, String file) {
		Animated3D obj;
		if (Res.animations.contains(name)) {
			obj = (Animated3D) Res.animations.get(name);
		} else {
			if (file != null) {
				obj = Res.animations.getNamedAnimated3D(name, file);
			} else {
				throw new RuntimeException("未找到预加载的Animated3D： " + name);
			}
		}

		return obj;
	}

	private static void applyCollision(Object3D res, String collision) {
		if (collision.equals("none")) {
			res.a(0);
		} else if (collision.equals("checkSelf")) {
			res.a(2);
		} else if (collision.equals("checkOther")) {
			res.a(1);
		} else if (collision.equals("checkBoth")) {
			res.a(3);
		} else {
			throw new RuntimeException("bad collision param: " + collision);
		}
	}

	public static void applyProperties(Object3D res, boolean visible,
			String collision, String texture, String texture1, boolean alpha,
			boolean staticModel, boolean backCulling, int sortOffset,
			int transparency, int blending) {
		res.b(visible);
		applyCollision(res, collision);

		if (texture != null) {
			if (texture1 == null) {
				res.b(texture);
			} else {
				int base = TextureManager.getInstance().getTextureID(texture);
				TextureInfo texImage = new TextureInfo(base);
				int env = TextureManager.getInstance().getTextureID(texture1);
				if (env != -1) {
					texImage.add(env, 1);
					res.a(texImage);
				} else {
					res.b(texture);
				}
			}
		} else {
			res.b("--dummy--");
		}
		if (alpha) {
			res.b(255);
		} else {
			res.b(-1);
		}

		if (staticModel) {
			res.s();
		} else {
			res.t();
		}

		res.d(backCulling);

		res.a((float) sortOffset);

		if (transparency != -1) {
			res.b(transparency);
		}

		if (blending != -1) {
			res.c(blending);
		}
	}

	/**
	 * Load the game resources from resource file.
	 * 
	 * @param file
	 *            The path to the resource file.
	 * @param loadType
	 *            How the file is loaded.
	 * 
	 */
	private void loadFile(String file, LoadType loadType) {

		Logger.info("load group:  file: " + file);
		DebugUtils.checkNotNull(file);
		DebugUtils.checkNotNull(context);

		InputStream is = Res.openStream(context, file, loadType);

		this.reader = new XmlConfig(is);

		if (overrideFile != null && overrideName != null) {
			reader.setReplacement(overrideFile, overrideName);
		}

		this.readHeader();
		Logger.info("********************finish loading header*********************");
		this.loadTextures();
		Logger.info("********************finish loading texture*********************");
		this.loadObject3Ds();
		Logger.info("********************finish loading object3d*********************");
		this.loadAnimated3Ds();
		Logger.info("********************finish loading animated3d*********************");
		this.loadObject3DGroups();
		Logger.info("********************finish loading object3dGroup*********************");
		this.release();

	}

	private static Texture buildTexture(TextureSpec des) {
		return createTexture(des.name, des.file, des.alpha, des.autoRemove,
				des.lowQuality, des.mipmapping);
	}

	private static Object buildModel(ModelSpec des) {
		return createModel(des.type, des.name, des.file, des.texture,
				des.texture1, des.visible, des.collision, des.alpha,
				des.staticModel, des.backCulling, des.sortOffset, des.transparency,
				des.blend);
	}
    
    /**
     * Get a preloaded group of object 3Ds by name, or load it from resource file.
     * 
     * @param name
     *            the name of the group
     * @param file
     *            The path to the model file, in form "ASSETS:file" or "RES:file"
     * 
     * @see Res#createRequest(String) for details of the resource path
     */
    private static Object3D[] loadObject3DGroup(String name, String file) {
        Object3D[] obj = null;
        if (Res.objects.contains(name)) {
            obj = (Object3D[]) Res.objects.get(name);
        } else {
            if (file != null) {
                obj = Res.objects.loadObject3DGroup(name, file);
            } else {
                throw new RuntimeException("未找到预加载的Object3D group： " + name);
            }
        }

        return obj;
    }

    /**
     * Get a preloaded single object 3D by name, or load it from resource file.
     * 
     * @param name
     *            the name of the object 3D
     * @param file
     *            The path to the model file, in form "ASSETS:file" or "RES:file"
     * 
     * @see Res#createRequest(String) for details of the resource path
     */
    private static Object3D loadObject3D(String name, String file) {
        Object3D obj = null;
        if (Res.models.contains(name)) {
            obj = (Object3D) Res.models.get(name);
        } else {
            if (file != null) {
                obj = Res.models.loadObject3D(name, file);
            } else {
                throw new RuntimeException("未找到预加载的Object3D： " + name);
            }
        }

        return obj;
    }

	private void release() {
		this.reader.clearReplacement(overrideFile);
		this.clearOverrides(overrideFile);
		this.reader = null;
		this.properties.clear();
		this.listener = null;
	}

	/**
	 * Loads the resource of a descriptor into its cache: ResourceManager.releaseResources(true) hands on each
	 * resource that a race marked with preloadResource, and the race then takes it from Res.models/animations.
	 */
	public void release(BaseTextureSpec des) {
		if (des instanceof TextureSpec) {
			loadTexture((TextureSpec) des);
		} else {
			loadModel((ModelSpec) des);
		}
	}

	private void readHeader() {
		int version = 0;
		Node root = this.reader.getRoot();
		NamedNodeMap attrMap = root.getAttributes();
		if (attrMap != null && attrMap.getLength() > 0) {
			String name = this.reader.readAttribute(attrMap, "name", true);
			this.properties.put("name", name);
			String ver = this.reader.readAttribute(attrMap, "version", false);
			if (ver != null) {
				try {
					version = Integer.parseInt(ver);
					if (version >= 1) {
						String file = this.reader.readAttribute(attrMap, "file",
							true);
						this.properties.put("file", file);
						this.versionInfo = new SceneLoader(
							this.context , file);
					}
				} catch (NumberFormatException nfe) {
				}
			}

			this.properties.put("version", version);
		}

		// 开始解析前
		if (this.listener != null) {
			this.listener.onResourceLoaded(ResourceListener.TYPE_VIEW,
					null, this.properties);
		}
		this.properties.clear();
	}

	/**
	 * Load all <code>&lt;animated3d&gt;</code> elements from the resource file.
	 */
	private void loadAnimated3Ds() {
		NodeList nodeList = this.reader.getElementsByTag("animated3d");

		for (int i = 0, n = nodeList.getLength(); i < n; i++) {
			Node node = nodeList.item(i);
			ModelSpec des = ResourceNodeParser.parseObject3D(this.reader, node);

			this.loadModel(des);
		}
	}

	/**
	 * Load all <code>&lt;object3d&gt;</code> elements from the resource file.
	 */
	private void loadObject3Ds() {
		NodeList nodeList = this.reader.getElementsByTag("object3d");

		for (int i = 0, n = nodeList.getLength(); i < n; i++) {
			Node node = nodeList.item(i);
			ModelSpec des = ResourceNodeParser.parseObject3D(this.reader, node);
			
			this.loadModel(des);
		}
	}

	/**
	 * Load all <code>&lt;object3dGroup&gt;</code> elements from the resource file.
	 */
	private void loadObject3DGroups() {
		NodeList nodeList = this.reader.getElementsByTag("object3dGroup");

		for (int i = 0, n = nodeList.getLength(); i < n; i++) {
			Node node = nodeList.item(i);
			ModelSpec des = ResourceNodeParser.parseObject3D(this.reader, node);

			this.loadModel(des);
		}
	}

	private void loadTextures() {
		NodeList nodeList = this.reader.getElementsByTag("texture");

		for (int i = 0, n = nodeList.getLength(); i < n; i++) {
			Node node = nodeList.item(i);
			TextureSpec des = ResourceNodeParser.parseTexture(this.reader, node);
			
			this.loadTexture(des);
		}
	}

	/**
	 * Load a single texture based on the specified descriptor. The descriptor
	 * also specifies how the texture should be loaded, if it uses alpha values
	 * e.t.c.
	 */
	public Texture loadTexture(TextureSpec des) {
		this.properties.put("name", des.name);
		this.properties.put("file", des.file);
		this.properties.put("alpha", des.alpha);
		this.properties.put("autoRemove", des.autoRemove);

		Object res = buildTexture(des);
		if (this.listener != null) {
			this.listener.onResourceLoaded(des.type, res, this.properties);
		}
		this.properties.clear();

		return (Texture) res;
	}

	/**
	 * Load a single model based on the specified descriptor. The descriptor
	 * also specifies how the model should be loaded, if it uses alpha values
	 * e.t.c.
	 * <p>
	 * The descriptor also specifies which type of model this is. The types are
	 * represented by the <i>type</i> constant in the descriptor. The acceptable
	 * values are: <code>TYPE_MODEL_3D</code>,<code>TYPE_MODEL_3D_GROUP</code>
	 * and <code>TYPE_MODEL_3D_ANIMATED</code>. The type value
	 * <code>TYPE_MODEL_3D_ANIMATED</code>
	 * will result in an {@link raft.jpct.bones.Animated3D} object being
	 * returned, and
	 * <code>TYPE_MODEL_3D</code> will result in an {@link com.threed.jpct.Object3D}
	 * being created.
	 */
	public Object loadModel(ModelSpec des) {
		this.properties.put("name", des.name);
		this.properties.put("file", des.file);
		this.properties.put("texture", des.texture);
		this.properties.put("texture1", des.texture1);
		this.properties.put("alpha", des.alpha);
		this.properties.put("autoReset", des.autoReset);
		this.properties.put("visible", des.visible);
		this.properties.put("static", des.staticModel);
		this.properties.put("autoRemove", des.autoRemove);
		this.properties.put("backCulling", des.backCulling);
		this.properties.put("collision", des.collision);

		Object res = buildModel(des);
		if (this.listener != null) {
			this.listener.onResourceLoaded(des.type, res, this.properties);
		}
		this.properties.clear();

		return res;
	}

	/**
	 * Set the loading listener.
	 * 
	 * @see ResourceListener
	 */
	void setListener(ResourceListener sl) {
		this.listener = sl;
	}
	
    /**
     * Load the game resources from resource file.
     * 
     * @param resourcePath The path to the resource. Can be in a form "ASSETS:file", "RES:filename", or filename. The
     * default prefix is "ASSETS"
     * 
     */
	public void load(String resourcePath) {
	    ResourceLocation resourceLocation = Res.createRequest(resourcePath);
	    loadFile(resourceLocation.path, resourceLocation.loadType);
	}

	public SceneLoader getVersionInfo() {
		return this.versionInfo;
	}

	/**
	 * 此方法清除替换设置。
	 */
    public void clearOverrides(String name) {
        overrideFile = null;
        overrideName = null;
    }
}
