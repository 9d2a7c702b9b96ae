package com.telmevex.woo3d.resource;

import java.util.Map;

public interface ResourceListener {
    /**
     * This value indicates that the object loaded was a texture.
     */
    public final static int TYPE_TEXTURE = 1;
	
	/** This value indicates that the object loaded is a single non-animated 3D model. */
	public static final int TYPE_MODEL_3D = 2;
	
	/** This value indicates that the object loaded is an animated 3D model. */
	public static final int TYPE_MODEL_3D_ANIMATED = 3;
	
	/** This value indicates that the object loaded is a group of non-animated 3D models. */
	public static final int TYPE_MODEL_3D_GROUP = 4;
	
	/** This value indicates that the object loaded is a view. */
	public static final int TYPE_VIEW = 5;
	
	/**
	 * called when a resource object has been loaded.
	 * 
	 * 
	 * @param type this is one of the object types defined by TYPE_* fields.
	 * @param loaded the loaded object, or null for the view header
	 * @param properties a set of key-value pairs describe the object.
	 */
	public void onResourceLoaded(int type, Object loaded, Map properties);
}
