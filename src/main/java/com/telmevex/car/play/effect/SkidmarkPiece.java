/*
 * One skidmark mesh, built from the car_skidmark model through WheelAnimator.cloneWithState, which
 * place positions relative to a car from a depth step and a given base vector.
 */
package com.telmevex.car.play.effect;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.resource.Res;

class SkidmarkPiece {
	Object3D mesh;
	
	public SkidmarkPiece() {
		this.mesh = (Object3D)Res.models.get("car_skidmark");
		this.mesh = WheelAnimator.cloneWithState(this.mesh, true, true);
		
		this.mesh.b(255);
		this.mesh.b(false);
		this.mesh.b(255);
	}
	
	public void place(int depth, Object3D car, SimpleVector existing) {
		this.mesh.g(car);
		SimpleVector v = this.mesh.e(GameUtil.vectorOrigin);
		SimpleVector vv = this.mesh.d(GameUtil.vectorFront);
		
		// depth is multiplied by 9 first, so depth 3 gives 27.
		vv.c(depth * 9);
		v.c(-2.5f);
		
		// vvv is a new SimpleVector built from existing, so the caller's vector is not the object
		// changed below.
		SimpleVector vvv = new SimpleVector(existing);
		vvv.l(vv);
		vvv.l(v);
		vvv.m(this.mesh.h(GameUtil.vectorRight));
		
		
		this.mesh.a(vvv);
		this.mesh.b(true);
	}
}
