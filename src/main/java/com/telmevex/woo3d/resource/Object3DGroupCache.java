package com.telmevex.woo3d.resource;

import android.content.Context;

import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.resource.Res.LoadType;

import java.io.IOException;
import java.io.InputStream;

/**
 * Cache for groups of object 3D.
 * 
 */
public class Object3DGroupCache extends ResourceCache {
    
    public Object3DGroupCache(Context ctx) {
        super(ctx);
    }
    
    private static Object3D[] readObject3DGroup(InputStream is) {
        Object3D[] res = Loader.loadOBJ(is, null, 1.0f);
        for (Object3D obj : res) {
            obj.f(false);
            obj.i();
            obj.f();
            obj.C().c();
        }
        return res;
    }
    
    private Object3D[] loadObject3DGroupFile(String file, LoadType loadType) {
        Logger.info("load object3d group: file: " + file);
        InputStream is = Res.openStream(context, file, loadType);
        Object3D[] res = readObject3DGroup(is);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        
        return res;
    }
    
    /**
     * 加载一个object3d group并把他们放进缓存.
     */
    private Object3D[] loadAndCacheObject3DGroup(String name, String file, LoadType loadType) {
        Logger.info("load object3d group: " + name);
        if (contains(name)) {
            throw new RuntimeException("已经有一个同名的Object3D group被加载： " + name);
        }
        Object3D res[] = loadObject3DGroupFile(file, loadType);
        put(name, res);
        return res;
    }
    
    /********************************************************************************************
     * Public APIs.
     ******************************************************************************************/
    
    /**
     * Load a group of object 3Ds from resource file.
     * 
     * @param name the name of the group
     * @param resourcePath The path to the model file, in form "ASSETS:file" or "RES:file"
     * 
     * @see Res#createRequest(String) for details of the resource path
     */
    public Object3D[] loadObject3DGroup(String name, String resourcePath) {
        ResourceLocation resourceLocation = Res.createRequest(resourcePath);
        return loadAndCacheObject3DGroup(name, resourceLocation.path, resourceLocation.loadType);
    }
    
}
