/*
 * Holds a scene's name and its list of SceneObject entries, tied to the loader that built it.
 */
package com.telmevex.woo3d.resource;

import java.util.ArrayList;

public class SceneData{

	final SceneLoader owner;
    public ArrayList objects;

	public String name;
	
	public SceneData(SceneLoader owner){
		this.owner = owner;
		this.objects = new ArrayList();
	}
}
