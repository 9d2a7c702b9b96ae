// Stand-in for the Bones library's SkeletonPose (Bones cannot be had here): the global matrix of each
// joint of a skeleton in the current pose.
package raft.jpct.bones;

import com.threed.jpct.Matrix;

public class SkeletonPose {

	public final Matrix[] globals;

	SkeletonPose(Skeleton skeleton) {
		globals = new Matrix[skeleton.a()];
		for (int i = 0; i < globals.length; i++) {
			globals[i] = new Matrix();
		}
	}

	/** the global matrix of a joint */
	public Matrix b(int jointIndex) {
		return globals[jointIndex];
	}

	/** back to the bind pose */
	void reset() {
		for (Matrix m : globals) {
			m.a();
		}
	}
}
