// Stand-in for the Bones library's PoseClipSequence (Bones cannot be had here).
package raft.jpct.bones;

public class PoseClipSequence {

	private final PoseClip[] clips;

	PoseClipSequence(PoseClip[] clips) {
		this.clips = clips;
	}

	/** getSize */
	public int a() {
		return clips.length;
	}

	/** getClip */
	public PoseClip a(int index) {
		return clips[index];
	}
}
