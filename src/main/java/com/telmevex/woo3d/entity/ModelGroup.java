/*
 * Pairs one main jPCT Object3D with an array of Object3D; both are set in the constructor and
 * returned as stored, without copying.
 */
package com.telmevex.woo3d.entity;

import com.threed.jpct.Object3D;

public class ModelGroup {

	private Object3D mainObject = null;
	
	private Object3D[] objects = null;
	
	public ModelGroup(Object3D mainObject, Object3D[] objects) {
		this.mainObject = mainObject;
		this.objects = objects;
	}
	
	public Object3D[] getObjects() {
		return objects;
	}
	
	public Object3D getMainObject()  {
		return mainObject;
	}

}
