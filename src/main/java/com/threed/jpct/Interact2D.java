package com.threed.jpct;

import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.sync.DoubleBufferSync;

/**
 * A helper class for projecting from/to 3D.
 */
public final class Interact2D {

	/**
	 * Shared work matrix, reused by the synchronized methods below; it is only touched while the
	 * class lock is held.
	 */
	private static Matrix a;
	
	static
	{
		a = new Matrix();
	}
	
	/**
	 * Unprojects a pixel using the given scales and the buffer's middle. Example: pixelX 500,
	 * middleX 400, depth 2 and scaleX 100 give x = (100 * 2) / 100 = 2. A null dest gets a new
	 * vector. A zero scale gives an infinite or NaN component, not an exception.
	 */
	static SimpleVector a(float scaleX, float scaleY, FrameBuffer buffer, int pixelX, int pixelY, float depth, SimpleVector dest)
	{
		if(dest == null)
			dest = new SimpleVector();
		float x = ((pixelX - buffer.middleX) * depth) / scaleX;
		float y = ((pixelY - buffer.middleY) * depth) / scaleY;
		dest.x = x;
		dest.y = y;
		dest.z = depth;
		return dest;
	}

	/**
	 * Convert window coordinates to 3D coordinates.
	 * 
	 * @param camera
	 *            the camera (to be) used
	 * @param buffer
	 *            the buffer being used
	 * @param x
	 *            the x-component of the 2D coordinates
	 * @param y
	 *            the y-component of the 2D coordinates
	 * @return a 3D coordinate in world space, located on a screen sized plane
	 *         which is 1 unit in depth
	 */
	public static synchronized SimpleVector a(Camera camera, FrameBuffer buffer, int x, int y)
	{
		// Synchronized because the shared static matrix is used after this call.
		SimpleVector result = a(camera, buffer, x, y, 1.0F);
		a.a();
		// Uses the camera matrix slot at the double buffer's read index, the same slot the
		// projecting method reads the camera position from.
		Matrix matrix = camera.backMatrix.a(DoubleBufferSync.getReadIndex());
		result.b(matrix.c(a));
		return result;
	}

	/**
	 * Convert window coordinates to 3D coordinates. The depth of the ray will
	 * be set to the specified value.
	 * 
	 * @param camera
	 *            the camera (to be) used
	 * @param buffer
	 *            the buffer being used
	 * @param x
	 *            the x-component of the 2D coordinates
	 * @param y
	 *            the y-component of the 2D coordinates
	 * @param depth
	 *            the depth to scale the result to
	 * @return a 3D coordinate in camera space which is <code>depth</code>
	 *         units away from the camera
	 */
	public static SimpleVector a(Camera camera, FrameBuffer buffer, int x, int y, float depth)
	{
		return a(camera, buffer, x, y, depth, SimpleVector.a());
	}

	/**
	 * Convert window coordinates to 3D coordinates. The depth of the ray will
	 * be set to the specified value.
	 * 
	 * @param camera
	 *            the camera (to be) used
	 * @param buffer
	 *            the buffer being used
	 * @param x
	 *            the x-component of the 2D coordinates
	 * @param y
	 *            the y-component of the 2D coordinates
	 * @param depth
	 *            the depth to scale the result to
	 * @param dest
	 *            the vector to be filled with the result
	 * @return a 3D coordinate in camera space which is <code>depth</code>
	 *         units away from the camera, written into dest
	 */
	public static SimpleVector a(Camera camera, FrameBuffer buffer, int x, int y, float depth, SimpleVector dest)
	{
		// Called before camera.scaleX and camera.scaleY are read below.
		camera.a(buffer.width, buffer.height);
		// When i.o and i.p are 0, the centre is the buffer middle. Example: x 500, middleX 400,
		// depth 2 and scaleX 100 give resultX 2.
		float centerX = buffer.middleX + buffer.middleX * 2.0F * i.o;
		float centerY = buffer.middleY + buffer.middleY * 2.0F * i.p;
		float resultX = ((float) x - centerX) * depth / camera.scaleX;
		float resultY = ((float) y - centerY) * depth / camera.scaleY;
		dest.b(resultX, resultY, depth);
		return dest;
	}

	/**
	 * Projects a SimpleVector from 3D space to the screen. The result will be
	 * the 2D-coordinates of the projected point and the value of
	 * <code>screen z</code> needed for the z-buffer in <code>screen z</code>.
	 * 
	 * @param cam
	 *            the camera (to be) used
	 * @param buf
	 *            the buffer being used
	 * @param toProject
	 *            the SimpleVector to be projected
	 * @param projected
	 *            the projected point
	 * @return the x and y coordinates of the projected point in the first 2
	 *         elements and the value of <code>screen z</code> in the third
	 *         element. If toProject is behind the camera, no result is returned
	 *         and the method returns null.
	 */
	public static synchronized SimpleVector a(Camera cam,
			FrameBuffer buf, SimpleVector toProject, SimpleVector projected)
	{
		return a(cam,buf,toProject,null,projected);
	}

	/**
	 * The only caller passes a null mat4proj, so the else branch at the assignment below always
	 * runs.
	 */
	private static SimpleVector a(Camera cam,
	    			FrameBuffer buf, SimpleVector toProject, Matrix mat4proj,
	    			SimpleVector projected)
	{
		Matrix cameramat = cam.g();
		Matrix work2;
		
		// A caller's vector leads to the shared static matrix, which relies on the public caller
		// being synchronized. Without a vector, a new matrix and result are built.
		if (projected != null)
		{
			a.a();
			work2 = a;
		} else 
		{
			work2 = new Matrix();
			projected = SimpleVector.a();
		}
	
		// Read the camera position from the current read buffer.
		DebugUtils.checkTrue(DoubleBufferSync.canWrite());
		SimpleVector bv = cam.backVec.a(DoubleBufferSync.getReadIndex());
		// Row 3 holds the translation, as the sums below add mat[3][n] last. It moves toProject so
		// the camera sits at the origin.
		work2.mat[3][0] = -bv.x;
		work2.mat[3][1] = -bv.y;
		work2.mat[3][2] = -bv.z;

		if (mat4proj != null) 
			mat4proj.a(work2);
		else
			mat4proj = work2;
	
		mat4proj.a(cameramat);
	
		// Depth is computed first. Only points with z > 0 are projected, so z == 0 also counts as
		// behind, and the division at 229 never sees zero.
		float z = mat4proj.mat[0][2] * toProject.x +
			mat4proj.mat[1][2] * toProject.y +
			mat4proj.mat[2][2] * toProject.z +
			mat4proj.mat[3][2];
	
		if (z > 0) {
	
			float x = mat4proj.mat[0][0] * toProject.x +
				mat4proj.mat[1][0] * toProject.y +
				mat4proj.mat[2][0] * toProject.z +
				mat4proj.mat[3][0];
	
			float y = mat4proj.mat[0][1] * toProject.x +
				mat4proj.mat[1][1] * toProject.y +
				mat4proj.mat[2][1] * toProject.z +
				mat4proj.mat[3][1];
	
			// Must stay equal to the centre used when unprojecting, or a projected point won't map
			// back to the pixel it came from.
			float middleX = buf.middleX + buf.middleX * 2.0F * i.o;
	        float middleY = buf.middleY + buf.middleY * 2.0F * i.p;
	
	        cam.a(buf.width, buf.height);
	        
			// The third returned component is 1/z. Example: camera-space x 2 and z 2, scaleX 100
			// and middleX 400 give screen x 2 * 0.5 * 100 + 400 = 500, with 0.5 in the third
			// element.
			z = 1.0f / z;
			projected.b(x * z * cam.scaleX + middleX, y * z * cam.scaleY
				+ middleY, z);
			
		} else {
			// The caller's vector is zeroed before null is returned, so a kept reference reads (0,
			// 0, 0).
			projected.b(0,0,0);
			projected = null;
		}
	
		return projected;
	}

}
