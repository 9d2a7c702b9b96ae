// Stand-in for the Bones library's SkinClipSequence (Bones cannot be had here).
package raft.jpct.bones;

public class SkinClipSequence {

	private final SkinClip[] clips;

	SkinClipSequence(SkinClip[] clips) {
		this.clips = clips;
	}

	/** getSize */
	public int a() {
		return clips.length;
	}

	/** getClip */
	public SkinClip a(int index) {
		return clips[index];
	}
}
