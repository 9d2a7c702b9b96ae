/*
 * Describes one named animation clip on a target object, so that callers can treat skin and pose
 * animation alike. The constructor checks its arguments and picks the skin or pose clip sequence
 * from the target according to the type. It then searches that sequence by name and records the
 * clip's 1-based index and its length. Package-private getters expose these values to the channel
 * code. A target without the needed sequence, or a name with no matching clip, throws
 * RuntimeException.
 */
package com.telmevex.woo3d.animation;

import junit.framework.Assert;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.AnimatedGroup;
import raft.jpct.bones.PoseClipSequence;
import raft.jpct.bones.SkinClipSequence;

/**
 * 动画剪辑,<b>该类不允许被继承</b>
 * <p> 该类用于保存和动画信息<b>（对象、动画类型、起始结束时间等）</b>,
 * 主要目的是消除帧动画与骨骼动画的区别
 *  
 *
 */
public final class AnimationTrack implements Cloneable {
	/**
	 * 构造动画剪辑
	 * @param clipName 动画剪辑名称
	 * @param target 动画所属对象
	 * @param type 动画类型：Skin，Pose，混合 
	 */
	public AnimationTrack(String clipName, Object target, int type) {
		Assert.assertNotNull(clipName);
		Assert.assertNotNull(target);
		// Only the three channel type constants pass, and any other value fails before a field is
		// set.
		Assert.assertTrue(type == AnimationChannel.ANIMATION_TYPE_MIX ||
				type == AnimationChannel.ANIMATION_TYPE_POSE ||
				type == AnimationChannel.ANIMATION_TYPE_SKIN_MESH);
		
		this.target = target;
		this.type = type;
		
		
		// A mixed type is looked up in the skin clip sequence, just as a skin mesh type is.
		if(type == AnimationChannel.ANIMATION_TYPE_SKIN_MESH || 
				type == AnimationChannel.ANIMATION_TYPE_MIX) {
			// 检查动画clip
			SkinClipSequence sequence = null;
			// A target of neither type leaves the sequence null, which raises the exception below.
			if (target instanceof Animated3D) {
				sequence = ((Animated3D) target).W();
			} else if(target instanceof AnimatedGroup){
				sequence = ((AnimatedGroup) target).b();
			}
			if(sequence == null) {
				throw new RuntimeException("错误：动画对象中不包含Skin动画, 请确认动画类型: " + clipName);
			}
			boolean found = false;
			for(int i = 0; i < sequence.a(); i++) {
				// Names must match exactly. If names repeat, the first match wins because of the
				// break.
				if(sequence.a(i).c().compareTo(clipName) == 0) {
					this.clipName = clipName;
					// The stored index is 1-based: a match at i = 2 gives clipIndex 3.
					clipIndex = i + 1;
					
					startTime = 0f;
					duration = sequence.a(i).a();
					// Total length starts equal to the clip's own length, with the start and in
					// times at zero.
					totalLength = duration;
					inTime = 0f;
					fadeIn = 10;
					scale = 10;
					
					found = true;
					break;
				}
			}
			
			if (!found) {
				throw new RuntimeException("错误：动画对象中不包含动画[" + clipName + "],请确认！");
			}
		} else if(type == AnimationChannel.ANIMATION_TYPE_POSE) {
			// 检查动画clip
			PoseClipSequence sequence = null;
			if (target instanceof Animated3D) {
				sequence = ((Animated3D) target).V();
			} else if(target instanceof AnimatedGroup){
				sequence = ((AnimatedGroup) target).c();
			}
			if(sequence == null) {
				throw new RuntimeException("错误：动画对象中不包含Pose动画, 请确认动画类型: " + clipName);
			}
			boolean found = false;
			for(int i = 0; i < sequence.a(); i++) {
				if(sequence.a(i).b().compareTo(clipName) == 0) {
					this.clipName = clipName;
					// Same 1-based index as in the skin branch, counted within the pose sequence.
					clipIndex = i + 1;
					
					startTime = 0f;
					duration = sequence.a(i).a();
					totalLength = duration;
					inTime = 0f;
					fadeIn = 10;
					scale = 10;
					
					found = true;
					break;
				}
			} // end for
			
			if (!found) {
				throw new RuntimeException("错误：动画对象中不包含动画[" + clipName + "],请确认！");
			}
		} 
	}
	
	Object getTarget() {
		return this.target;
	}
	
	int getType() {
		return this.type;
	}
	
	int getClipIndex() {
		return this.clipIndex;
	}
	
	float getDuration() {
		return this.duration;
	}
	
	boolean isLooping() {
		return this.looping;
	}
	
	float getStartTime() {
		return this.startTime;
	}
	
	public float getTotalLength() {
		return this.totalLength;
	}
	
	float getScale() {
		return this.scale;
	}
	
	@Override
	public String toString() {
		// Every constructed track has a name here, since the constructor throws whenever no clip
		// matches.
		return clipName;
	}
	
	
	private Object target;
	private int type;
	private boolean looping;
	private float startTime, duration;
	private String clipName;
	private float totalLength;
	private float fadeIn;
	private float inTime;
	private float scale;
	private int clipIndex;
	
	

}
