// Stand-in for the Bones library's PoseClip (Bones cannot be had here): a named pose (morph) animation.
package raft.jpct.bones;

public class PoseClip {

	private final String name;
	private final float length;

	PoseClip(String name, float length) {
		this.name = name;
		this.length = length;
	}

	/** getName */
	public String b() {
		return name;
	}

	/** getTime: length in seconds */
	public float a() {
		return length;
	}
}
