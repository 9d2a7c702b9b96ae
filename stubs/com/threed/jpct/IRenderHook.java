// Stand-in for jPCT-AE's IRenderHook (the engine cannot be had here):
// what a renderer would call around drawing an object.
package com.threed.jpct;

public interface IRenderHook {

	/** whether the object is drawn again in a further pass */
	boolean b();

	/** after drawing */
	void a();

	/** before a pass */
	void a(int pass);

	/** after a pass */
	void b(int pass);

	/** before drawing, with the object's transparency */
	void a(float transparency);

	/** the object drawn */
	void a(Object3D obj);

	/** the shader drawn with */
	void a(GLSLShader shader);
}
