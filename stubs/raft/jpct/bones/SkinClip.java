// Stand-in for the Bones library's SkinClip (Bones cannot be had here): a named skinning animation.
package raft.jpct.bones;

public class SkinClip {

	private final String name;
	private final float length;

	SkinClip(String name, float length) {
		this.name = name;
		this.length = length;
	}

	/** getName */
	public String c() {
		return name;
	}

	/** getTime: length in seconds */
	public float a() {
		return length;
	}
}
