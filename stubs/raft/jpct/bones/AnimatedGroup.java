// Stand-in for the Bones library's AnimatedGroup (Bones cannot be had here): the animated parts of a
// model under one root object.
package raft.jpct.bones;

import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import java.util.Arrays;
import java.util.Iterator;

public class AnimatedGroup implements Iterable<Animated3D> {

	private final Animated3D[] objects;
	/**
	 * Bones makes the root every part's parent; this root is parent of no part, so moving it moves
	 * none.
	 */
	private final Object3D root = Primitives.a(0f);
	private final SkinClipSequence skinClips;
	private final PoseClipSequence poseClips;

	AnimatedGroup(Animated3D[] objects, SkinClipSequence skinClips, PoseClipSequence poseClips) {
		this.objects = objects;
		this.skinClips = skinClips;
		this.poseClips = poseClips;
	}

	/** getRoot */
	public Object3D a() {
		return root;
	}

	/** get */
	public Animated3D a(int index) {
		return objects[index];
	}

	@Override
	public Iterator<Animated3D> iterator() {
		return Arrays.asList(objects).iterator();
	}

	/** getSkinClipSequence */
	public SkinClipSequence b() {
		return skinClips;
	}

	/** getPoseClipSequence */
	public PoseClipSequence c() {
		return poseClips;
	}

	/** animateSkin of every part */
	public void a(float index, int sequence) {
		for (Animated3D obj : objects) {
			obj.a(index, sequence);
		}
	}

	/** animatePose of every part */
	public void b(float index, int sequence) {
		for (Animated3D obj : objects) {
			obj.b(index, sequence);
		}
	}

	/** setAutoApplyAnimation of every part */
	public void a(boolean on) {
		for (Animated3D obj : objects) {
			obj.g(on);
		}
	}

	/** applyAnimation of every part */
	public void d() {
		for (Animated3D obj : objects) {
			obj.U();
		}
	}
}
