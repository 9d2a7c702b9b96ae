/*
 * Animated models are loaded from bones group files opened through Res.openStream, and named ones
 * can be kept in the inherited ResourceCache. The public methods first pass the path through
 * Res.createRequest, which picks assets or SD storage and may prefix the path. parseBones
 * deserializes the whole group and runs each model through the same three calls, and one
 * Animated3D is then taken from the group with a(0). Loads without a name are never cached, so
 * each call reads and parses the file again.
 */
package com.telmevex.woo3d.resource;

import android.content.Context;

import com.telmevex.woo3d.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.AnimatedGroup;
import raft.jpct.bones.BonesIO;

public class AnimatedModelLoader extends ResourceCache {
	
	public AnimatedModelLoader(Context appContext) {
		super(appContext);
	}

	private Animated3D loadAnimated3D(String path, Res.LoadType loadType) {
		Logger.info("load animated3D:  file: " + path);
		Animated3D animated = null;
		InputStream inputStream = Res.openStream(context, path, loadType);
        AnimatedGroup bones = parseBones(inputStream);
        // Only the model that a(0) yields is kept; any other models in the group are not returned.
        animated = bones.a(0);
		try {
			inputStream.close();
		} catch (IOException e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return animated;
	}

	private Animated3D loadNamedAnimated3D(String name, String path, Res.LoadType loadType) {
		Logger.info("load animated3D: " + name + ", file: " + path);
		{
			// A duplicate name throws rather than replacing the cached model, so unloadAnimated3D
			// must run before a name is reused.
			if(contains(name)){
				throw new RuntimeException("已经加载了同名的Animated3D: " + name);
			}
			
			Animated3D t = loadAnimated3D(path, loadType);
			put(name, t);
	
			return t;
		}
	}
	
    private static AnimatedGroup parseBones(InputStream inputStream){
    	AnimatedGroup bones = null;
        try
        {
        	// BonesIO.loadGroup can throw ClassNotFoundException as well as IOException, and both
        	// are rethrown unchecked so callers see a RuntimeException.
        	bones = BonesIO.loadGroup(inputStream);
    		Iterator<Animated3D> models = bones.iterator();
    		while (models.hasNext()) {
    			Animated3D animatedModel = models.next();
    	    	animatedModel.i();
    	    	animatedModel.f();
    	    	bones.a().d(animatedModel);
        	}
        }
        catch( IOException e ) {
            e.printStackTrace();
            throw new RuntimeException("can't open the bones file: assets/" + e.getMessage());
        }
        catch( ClassNotFoundException e ) {
        	e.printStackTrace();
        	throw new RuntimeException("Class not found!");
        }
        
        return bones;
    }
	
	public Animated3D getAnimated3D(String path){
        ResourceLocation request = Res.createRequest(path);
		// The result is not cached, so repeated calls with the same path each read the file again.
		return loadAnimated3D(request.path, request.loadType);
	}
	
	public Animated3D getNamedAnimated3D(String name, String path){
        ResourceLocation request = Res.createRequest(path);
		return loadNamedAnimated3D(name, request.path, request.loadType);
	}
	
	public void unloadAnimated3D(String name) {
		Logger.info("unload animated3D: " + name);
		remove(name);
	}
}
