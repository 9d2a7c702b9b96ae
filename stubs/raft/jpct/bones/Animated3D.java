// Stand-in for the Bones library's Animated3D (Bones cannot be had here): an Object3D with a skeleton,
// its current pose and its animation clips. Animating keeps the clip and frame chosen; without mesh
// data there is nothing to deform.
package raft.jpct.bones;

import com.threed.jpct.Object3D;

public class Animated3D extends Object3D {

	public SkeletonPose currentPose;
	private final Skeleton skeleton;
	private final SkinClipSequence skinClips;
	private final PoseClipSequence poseClips;
	private boolean autoApply = true;
	private float skinIndex;
	private int skinSequence;
	private float poseIndex;
	private int poseSequence;

	/** a blank model of the shape's size with the given skeleton and clips */
	Animated3D(Object3D shape, Skeleton skeleton, SkinClipSequence skinClips, PoseClipSequence poseClips) {
		super(shape, true);
		this.skeleton = skeleton;
		this.skinClips = skinClips;
		this.poseClips = poseClips;
		this.currentPose = new SkeletonPose(skeleton);
	}

	/** a copy sharing skeleton and clips, with a pose of its own */
	public Animated3D(Animated3D src, boolean reuseMesh) {
		super(src, reuseMesh);
		this.skeleton = src.skeleton;
		this.skinClips = src.skinClips;
		this.poseClips = src.poseClips;
		this.currentPose = new SkeletonPose(skeleton);
	}

	@Override
	public Object3D E() {
		return new Animated3D(this, true);
	}

	/** getSkeleton */
	public Skeleton S() {
		return skeleton;
	}

	public Skeleton getSkeleton() {
		return skeleton;
	}

	/** getSkeletonPose */
	public SkeletonPose R() {
		return currentPose;
	}

	public SkeletonPose getSkeletonPose() {
		return currentPose;
	}

	/** getSkinClipSequence */
	public SkinClipSequence W() {
		return skinClips;
	}

	/** getPoseClipSequence */
	public PoseClipSequence V() {
		return poseClips;
	}

	/** animateSkin(index in 0..1, sequence: 0 the whole sequence, else the clip number from 1) */
	public void a(float index, int sequence) {
		skinIndex = index;
		skinSequence = sequence;
	}

	/** animatePose(index in 0..1, sequence: 0 the whole sequence, else the clip number from 1) */
	public void b(float index, int sequence) {
		poseIndex = index;
		poseSequence = sequence;
	}

	/** setAutoApplyAnimation */
	public void g(boolean on) {
		autoApply = on;
	}

	/** applyAnimation: there is no mesh to deform */
	public void U() {
	}

	/** back to the bind pose */
	public void T() {
		currentPose.reset();
	}
}
