// Stand-in for the Bones library's Skeleton (Bones cannot be had here): the joints of a model.
package raft.jpct.bones;

import java.io.Serializable;

public class Skeleton implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Joint[] joints;

	Skeleton(Joint[] joints) {
		this.joints = joints;
	}

	/** getNumberOfJoints */
	public int a() {
		return joints.length;
	}

	public int getNumberOfJoints() {
		return a();
	}

	/** getJoint */
	public Joint a(int index) {
		return joints[index];
	}

	public Joint getJoint(int index) {
		return a(index);
	}

	/** the joint of that name, null if there is none */
	public Joint a(String name) {
		for (Joint joint : joints) {
			if (joint.c().equals(name)) {
				return joint;
			}
		}
		return null;
	}
}
