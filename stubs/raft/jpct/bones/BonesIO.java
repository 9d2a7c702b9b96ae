// Stand-in for the Bones library's BonesIO (Bones cannot be had here). Its file format cannot be read
// here: the stream is read to its end and gives a blank group (one model, no joints, no clips).
package raft.jpct.bones;

import java.io.IOException;
import java.io.InputStream;

public final class BonesIO {

	private BonesIO() {
	}

	public static AnimatedGroup loadGroup(InputStream in) throws IOException, ClassNotFoundException {
		byte[] buf = new byte[8192];
		while (in.read(buf) > 0) {
			// the data is not used
		}
		Skeleton skeleton = new Skeleton(new Joint[0]);
		SkinClipSequence skinClips = new SkinClipSequence(new SkinClip[0]);
		PoseClipSequence poseClips = new PoseClipSequence(new PoseClip[0]);
		Animated3D model = new Animated3D(skeleton, skinClips, poseClips);
		return new AnimatedGroup(new Animated3D[] { model }, skinClips, poseClips);
	}
}
