/*
 * Loads serialized jPCT Object3D models from a resource path and keeps them in the inherited map
 * under a name the caller picks. loadObject3D splits the path with Res.createRequest, refuses a
 * name that is already present, reads the model, stores it and returns it. getObject3D reads a
 * fresh copy on each call without caching it, and unloadObject3D drops a name so that it can be
 * loaded again.
 */
package com.telmevex.woo3d.resource;

import android.content.Context;

import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.resource.Res.LoadType;

import java.io.IOException;
import java.io.InputStream;

public class Object3DCache extends ResourceCache {
    
    public Object3DCache(Context ctx) {
        super(ctx);
    }
    
    private static Object3D readObject3D(InputStream is) {
        Object3D obj = Loader.loadSerializedObject(is);
        obj.f(false);
        obj.i();
        return obj;
    }
    
    /**
     * If closing the stream fails, the error is rethrown as a RuntimeException, so the caller gets
     * no model even though reading succeeded.
     */
    private Object3D loadObject3DFile(String file, LoadType loadType) {
        Logger.info("load object3d: file: " + file);
        InputStream is = Res.openStream(context, file, loadType);
        Object3D res = readObject3D(is);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        
        return res;
    }
    
    /**
     * 加载一个object3d 并把他放进缓存.
     */
    private Object3D loadAndCacheObject3D(String name, String file, LoadType loadType) {
        Logger.info("load object3d: " + name);
        // A duplicate name fails at once instead of replacing the cached model, so a name must be
        // unloaded before it is reused.
        if (contains(name)) {
            throw new RuntimeException("已经有一个同名的Object3D被加载： " + name);
        }
        Object3D res = loadObject3DFile(file, loadType);
        res.a(name);
        put(name, res);
        return res;
    }
    
    /**
     * 以资源路径加载一个object3d，不放进缓存.
     */
    public Object3D getObject3D(String name) {
        ResourceLocation resourceLocation = Res.createRequest(name);
        return loadObject3DFile(resourceLocation.path, resourceLocation.loadType);
    }
    
    /********************************************************************************************
     * Public APIs.
     ******************************************************************************************/
    
    /**
     * Load a single object 3D from resource file.
     * 
     * @param name the name of the object 3D
     * @param resourcePath The path to the model file, in form "ASSETS:file" or "RES:file"
     * 
     * @see Res#createRequest(String) for details of the resource path
     */
    public Object3D loadObject3D(String name, String resourcePath) {
        ResourceLocation resourceLocation = Res.createRequest(resourcePath);
        return loadAndCacheObject3D(name, resourceLocation.path, resourceLocation.loadType);
    }
    
    @Override
    public void clear() {
        cache.clear();
    }
    
    /**
     * Removing a name that is not cached does nothing, and the model object itself is not touched
     * here.
     */
    public void unloadObject3D(String name) {
        Logger.info("unload object3d: " + name);
        remove(name);
    }
}
