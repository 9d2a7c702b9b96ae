// Stand-in for the Bones library's Joint (Bones cannot be had here): one joint of a skeleton.
package raft.jpct.bones;

import java.io.Serializable;

public class Joint implements Serializable {

	private static final long serialVersionUID = 1L;

	public final int index;
	private final String name;

	Joint(int index, String name) {
		this.index = index;
		this.name = name;
	}

	/** getIndex */
	public int a() {
		return index;
	}

	/** getName */
	public String c() {
		return name;
	}

	public String getName() {
		return name;
	}
}
