/*
 * Places the camera on each update from a target model and eases it toward that spot. In normal
 * follow, the spot and the look point come from the target's position and heading plus distance,
 * height, pitch, yaw and the two offsets. With front mode on and an anchor set, the spot is the
 * anchor plus anchorOffset, and the camera looks at the target.
 */
package com.telmevex.woo3d.camera;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.resource.SceneObject;

/**
 * 跟随模式：相机跟在目标模型后上方，看向目标前方。
 * 正面跟随（setFollowMode(true)）时，相机停在锚点模型上方，回看目标模型。
 */
public class ViewModeFollow extends ViewModeBase {
	private ModelComponent target;
	private ModelComponent anchor;

	private float pitch;
	private float distance;
	private float height;
	private float yaw;
	private float lookAhead;
	private float smoothing = 1f;
	private float damping;

	private float sideOffset;
	private float pivotOffset;
	private boolean clampHeight;
	private boolean followFront;
	private boolean started;

	/**
	 * Scratch vectors reused on every update, so update allocates none. anchorOffset stays zero
	 * until loadSettings fills it.
	 */
	private final SimpleVector anchorOffset = new SimpleVector();
	private final SimpleVector position = new SimpleVector();
	private final SimpleVector lookAt = new SimpleVector();
	private final SimpleVector targetPos = new SimpleVector();
	private final SimpleVector heading = new SimpleVector();
	private final SimpleVector lastHeading = new SimpleVector();
	private final SimpleVector desired = new SimpleVector();
	private final SimpleVector temp = new SimpleVector();

	public ViewModeFollow(CameraController controller) {
		super(controller);
	}

	/**
	 * @param model 跟随的模型
	 * @param pitch 俯角（弧度）
	 * @param distance 相机到模型的距离
	 * @param height 相机高出模型的高度
	 * @param yaw 绕模型的水平偏角（弧度）
	 * @param lookAhead 看向模型前方的距离
	 * @param smoothing 每帧（16毫秒）向目标位置靠近的比例，1为不平滑
	 * @param damping 平滑的衰减，越大相机越慢
	 */
	public void configure(ModelComponent model, float pitch, float distance, float height, float yaw,
			float lookAhead, float smoothing, float damping) {
		this.target = model;
		this.pitch = pitch;
		this.distance = distance;
		this.height = height;
		this.yaw = yaw;
		this.lookAhead = lookAhead;
		this.smoothing = smoothing;
		this.damping = damping;
		// Front mode is switched off here, and attachAnchor does not switch it back on;
		// setFollowMode(true) is still needed.
		this.followFront = false;
		this.started = false;
	}

	/**
	 * 正面跟随：相机放在 anchor 上方，看向 target
	 */
	public void attachAnchor(ModelComponent anchor, ModelComponent target) {
		this.anchor = anchor;
		this.target = target;
		this.started = false;
	}

	/**
	 * 读取场景物体中的正面跟随设置：position 为相机相对锚点的偏移
	 */
	public void loadSettings(SceneObject settings) {
		anchorOffset.b(settings.position);
	}

	public void setFollowMode(boolean front) {
		this.followFront = front;
	}

	/**
	 * 从给定的相机姿态（如慢镜头结束时）开始跟随
	 * 
	 * @param direction 相机朝向
	 * @param from 相机位置
	 * @param up 相机上方向
	 */
	public void startFrom(SimpleVector direction, SimpleVector from, SimpleVector up) {
		position.b(from);
		lookAt.b(from);
		lookAt.l(direction);
		// Marks the mode as started, so with smoothing below 1 the next update eases from here
		// instead of snapping.
		started = true;
		Camera camera = getCamera();
		camera.d(position);
		camera.a(direction, up);
	}

	public void setClampHeight(boolean clamp) {
		this.clampHeight = clamp;
	}

	public void setSideOffset(float offset) {
		this.sideOffset = offset;
	}

	public float getSideOffset() {
		return sideOffset;
	}

	public void setPivotOffset(float offset) {
		this.pivotOffset = offset;
	}

	@Override
	public void update(long elapsed) {
		if (target == null) {
			return;
		}
		target.position(targetPos);
		if (followFront && anchor != null) {
			anchor.position(desired);
			desired.l(anchorOffset);
			lookAt.b(targetPos);
		} else {
			target.heading(heading);
			heading.y = 0f;
			if (heading.c() > 0f) {
				heading.d(heading);
			}
			heading.b(yaw);
			// 转向效果：朝向按强度保留上一帧的朝向
			float lag = controller.turnEffect.getStrength();
			// Blending with lastHeading waits until started has been set by an earlier update or
			// by startFrom.
			if (started && lag > 0f) {
				heading.c(1f - lag);
				temp.b(lastHeading);
				temp.c(lag);
				heading.l(temp);
				heading.d(heading);
			}
			lastHeading.b(heading);

			// 后方 distance、上方 height，侧向 sideOffset
			desired.b(heading);
			desired.c(-distance * (float) Math.cos(pitch));
			// Example: distance 10 and a pitch whose sine is 0.5 give desired.y = height + 5 at
			// this step.
			desired.y = height + distance * (float) Math.sin(pitch);
			// The side offset uses the heading's z and x: with heading (0, 0, 1) and sideOffset 2,
			// x grows by 2 and z stays the same.
			desired.x += heading.z * sideOffset;
			desired.z -= heading.x * sideOffset;
			desired.l(targetPos);

			lookAt.b(heading);
			lookAt.c(lookAhead + pivotOffset);
			lookAt.l(targetPos);
		}
		// Applies in both modes. For example, with target y 5 and height 3, a desired y of 6 is
		// raised to 8.
		if (clampHeight && desired.y < targetPos.y + height) {
			desired.y = targetPos.y + height;
		}

		// The first update after configure, attachAnchor or reset snaps, as does any update with
		// smoothing of 1 or more.
		if (!started || smoothing >= 1f) {
			position.b(desired);
			started = true;
		} else {
			// Scales the share by frame length against 16 ms. Smoothing 0.2, elapsed 32 and
			// damping 1 give 0.2 * 32 / 16 / 2 = 0.2. A long frame can push the value past 1, so
			// it is capped.
			float t = smoothing * elapsed / 16f / (1f + damping);
			if (t > 1f) {
				t = 1f;
			}
			temp.b(desired);
			temp.m(position);
			temp.c(t);
			position.l(temp);
		}

		Camera camera = getCamera();
		camera.d(position);
		camera.c(lookAt);
	}

	@Override
	public void reset() {
		// Keeps the configured target, anchor and distances; only the start flag and both offsets
		// are cleared.
		started = false;
		sideOffset = 0f;
		pivotOffset = 0f;
	}
}
