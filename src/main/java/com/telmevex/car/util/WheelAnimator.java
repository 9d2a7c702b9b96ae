/*
 * Turns a car model's four tire objects at a rate set by the car's speed. Each tire's rotation
 * matrix is rebuilt from a shared spin angle and the pose of a matching skeleton joint.
 * updateWheels looks up the tires by name on the ModelComponent and advances a static angle from
 * speed and elapsed time. For an Animated3D model, it then builds a rotation for each tire,
 * multiplies it by the joint's global pose, and writes the result into the matrix slot chosen by
 * DoubleBufferSync.writeIndex. All state lives in static arrays shared by every caller, so
 * successive calls for different models overwrite the same slots and keep adding to one angle. Two
 * clone helpers copy Object3D instances and do not touch that state.
 */
package com.telmevex.car.util;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.telmevex.car.play.data.GameInfo;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.sync.DoubleBufferSync;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;
import raft.jpct.bones.Skeleton;

/** 用于渲染车轮的动画帧 */
public class WheelAnimator {

	/**
	 * Accumulated wheel angle in radians, advanced by every updateWheels call and folded back
	 * below one turn once it passes 2π; reset does not clear it.
	 */
	private static float spinAngle = 0;
	/**
	 * Per-tire slots indexed 0 to 3 in tireNames order; tirePoses keeps references to the
	 * skeleton's global pose matrices, not copies.
	 */
	private static Object3D[] tires = new Object3D[4];
	private static Joint[] tireJoints = new Joint[4];
	private static Matrix[] tirePoses = new Matrix[4];
	private static String[] tireNames = { "tire_1", "tire_2", "tire_3", "tire_4" };

	/**
	 * When state is false, the copy is built with the Animated3D constructor if obj is one, so an
	 * animated object stays animated; otherwise a plain Object3D is built.
	 */
	public static Object3D cloneObject(Object3D obj, boolean state) {
		if (state) {
			return obj.E();
		} else if (obj instanceof Animated3D) {
			return new Animated3D((Animated3D) obj, false);
		} else {
			return new Object3D(obj, false);
		}
	}

	/**
	 * The two flags independently decide which follow-up calls are made on the clone, each passing
	 * obj.
	 */
	public static Object3D cloneWithState(Object3D obj, boolean matrix, boolean visibility) {
		Object3D clone = obj.E();
		if (matrix) {
			clone.a(obj);
		}
		if (visibility) {
			clone.h(obj);
		}
		return clone;
	}

	/**
	 * Clears all four slots of the three tire arrays; spinAngle and tireNames are kept.
	 */
	public static void reset() {
		for (int i = 0; i < 4; i++) {
			tires[i] = null;
			tireJoints[i] = null;
			tirePoses[i] = null;
		}
	}

	/**
	 * joints, when non-null, must hold a name for every tire found, indexed like tireNames; dt is
	 * multiplied straight into the angle, so its unit sets the spin rate.
	 */
	public static void updateWheels(long dt, ModelComponent model, MoveComponent move, String[] joints) {
		for (int i = 0; i < tires.length; i++) {
			tires[i] = null;
			// The loop stops at the first missing tire; slots after it may still hold objects from
			// an earlier call, but the second loop breaks at the same null and never reads them.
			if ((tires[i] = model.getExtraObject3d(tireNames[i])) == null) {
				break;
			}
		}

		// 根据速度累加车轮转角
		float speedFactor = 0.00002f;
		// maxSpeed holds 150 unless a MoveComponent supplies its current speed; with 150 and dt
		// 16, the angle grows by 0.00002 × 150 × 16 = 0.048 per call.
		float maxSpeed = 150.0f;
		if (move != null) {
			maxSpeed = move.getCurrentSpeed();
		}
		spinAngle += speedFactor * maxSpeed * dt;

		// 将角度限制在一整圈之内
		if (spinAngle > 6.2831855f) {
			// Whole turns are removed: 7.0 becomes 7.0 − 6.2831855 ≈ 0.7168. Only the positive
			// side is folded, so a negative speed lets the angle go below zero unchecked.
			spinAngle -= 6.2831855f * (int) (spinAngle / 6.2831855f);
		}

		Object3D tmp = model.getObject3d();

		// For a model that is not an Animated3D, the angle still advances but no tire matrix is
		// written.
		if (tmp instanceof Animated3D) {
			Animated3D animated3d = (Animated3D) tmp;
			Skeleton skeleton = animated3d.getSkeleton();

			for (int i = 0; i < tires.length; i++) {
				if (tires[i] == null) {
					break;
				}
				// 如果关节不存在，则直接返回
				String joint;
				if (joints != null) {
					joint = joints[i];
				} else {
					// Without explicit names, the joint name comes from the car table row of the
					// selected character, column i.
					joint = GameInfo.getCarTable().getTitle(
									PlayerInit.getInstance().selectedCharacterId, i);
				}
				tireJoints[i] = skeleton.a(joint);
				if (tireJoints[i] == null) {
					return;
				}

				// Reads the joint's global matrix from the skeleton's current pose, looked up by
				// the joint's index.
				tirePoses[i] = animated3d.currentPose.globals[tireJoints[i].index];

				// 切换到当前写入的缓冲区，并从另一缓冲区复制矩阵内容
				if (tires[i].rotationMatrix.b != DoubleBufferSync.writeIndex) {
					tires[i].rotationMatrix.b = DoubleBufferSync.writeIndex;
					Matrix target = tires[i].rotationMatrix.a[DoubleBufferSync.writeIndex];
					Matrix source = tires[i].rotationMatrix.a[1 - DoubleBufferSync.writeIndex];
					for (int row = 0; row < 4; row++) {
						float[] dst = target.mat[row];
						float[] src = source.mat[row];
						for (int col = 0; col < 4; col++) {
							dst[col] = src[col];
						}
					}
				}

				Matrix matrix = tires[i].rotationMatrix.a[DoubleBufferSync.writeIndex];

				// 重置为单位矩阵
				matrix.mat0[0] = 1.0f;
				matrix.mat1[1] = 1.0f;
				matrix.mat2[2] = 1.0f;
				matrix.mat3[3] = 1.0f;
				matrix.mat0[1] = 0.0f;
				matrix.mat0[2] = 0.0f;
				matrix.mat0[3] = 0.0f;
				matrix.mat1[0] = 0.0f;
				matrix.mat1[2] = 0.0f;
				matrix.mat1[3] = 0.0f;
				matrix.mat2[1] = 0.0f;
				matrix.mat2[0] = 0.0f;
				matrix.mat2[3] = 0.0f;
				matrix.mat3[1] = 0.0f;
				matrix.mat3[2] = 0.0f;
				matrix.mat3[0] = 0.0f;

				float angle = -spinAngle;
				float sinAngle;
				float cosAngle;
				// if statements are supposed to speed up computation in case angle
				// steep
				if (angle == 3.141593f) {
					sinAngle = Matrix.b;
					cosAngle = Matrix.d;
				} else if (angle == -3.141593f) {
					sinAngle = Matrix.c;
					cosAngle = Matrix.e;
				} else if (angle == 1.570796f) {
					sinAngle = Matrix.f;
					cosAngle = Matrix.h;
				} else if (angle == -1.570796f) {
					sinAngle = Matrix.g;
					cosAngle = Matrix.i;
				} else {
					// The sine and cosine are cached on the matrix, so repeated calls with the
					// same angle skip Math.sin and Math.cos.
					if (angle != matrix.lastRot) {
						// it might save a few calculations...
						matrix.lastRot = angle;
						matrix.lastSin = (float) Math.sin(angle);
						matrix.lastCos = (float) Math.cos(angle);
					}
					sinAngle = matrix.lastSin;
					cosAngle = matrix.lastCos;
				}

				float value1;
				float value2;

				// Rotates columns 1 and 2 of each row; starting from identity with angle −0.5,
				// mat1 becomes [0, 0.8776, 0.4794, 0] and mat2 becomes [0, −0.4794, 0.8776, 0],
				// while rows 0 and 3 are unchanged.
				value1 = matrix.mat0[1];
				value2 = matrix.mat0[2];
				matrix.mat0[1] = cosAngle * value1 + sinAngle * value2;
				matrix.mat0[2] = cosAngle * value2 - sinAngle * value1;
				value1 = matrix.mat1[1];
				value2 = matrix.mat1[2];
				matrix.mat1[1] = cosAngle * value1 + sinAngle * value2;
				matrix.mat1[2] = cosAngle * value2 - sinAngle * value1;
				value1 = matrix.mat2[1];
				value2 = matrix.mat2[2];
				matrix.mat2[1] = cosAngle * value1 + sinAngle * value2;
				matrix.mat2[2] = cosAngle * value2 - sinAngle * value1;
				value1 = matrix.mat3[1];
				value2 = matrix.mat3[2];
				matrix.mat3[1] = cosAngle * value1 + sinAngle * value2;
				matrix.mat3[2] = cosAngle * value2 - sinAngle * value1;
				
				// The rotation is copied into locals first because the product is written back
				// into the same row arrays it reads from.
				float a00 = matrix.mat0[0];
				float a01 = matrix.mat0[1];
				float a02 = matrix.mat0[2];
				float a03 = matrix.mat0[3];
				float a10 = matrix.mat1[0];
				float a11 = matrix.mat1[1];
				float a12 = matrix.mat1[2];
				float a13 = matrix.mat1[3];
				float a20 = matrix.mat2[0];
				float a21 = matrix.mat2[1];
				float a22 = matrix.mat2[2];
				float a23 = matrix.mat2[3];
				float a30 = matrix.mat3[0];
				float a31 = matrix.mat3[1];
				float a32 = matrix.mat3[2];
				float a33 = matrix.mat3[3];

				float[] oa0 = tirePoses[i].mat0;
				float[] oa1 = tirePoses[i].mat1;
				float[] oa2 = tirePoses[i].mat2;
				float[] oa3 = tirePoses[i].mat3;

				float b00 = oa0[0];
				float b01 = oa0[1];
				float b02 = oa0[2];
				float b03 = oa0[3];
				float b10 = oa1[0];
				float b11 = oa1[1];
				float b12 = oa1[2];
				float b13 = oa1[3];
				float b20 = oa2[0];
				float b21 = oa2[1];
				float b22 = oa2[2];
				float b23 = oa2[3];
				float b30 = oa3[0];
				float b31 = oa3[1];
				float b32 = oa3[2];
				float b33 = oa3[3];

				float[] array1 = matrix.mat0;
				float[] array2 = matrix.mat1;
				float[] array3 = matrix.mat2;
				float[] array4 = matrix.mat3;
				// Each new row r is the sum of a[r][k] times pose row k, giving matrix = rotation
				// × joint pose, stored into the write-index slot.
				float nv0 = a00 * b00 + a01 * b10 + a02 * b20 + a03 * b30;
			    float nv1 = a00 * b01 + a01 * b11 + a02 * b21 + a03 * b31;
			    float nv2 = a00 * b02 + a01 * b12 + a02 * b22 + a03 * b32;
			    float nv3 = a00 * b03 + a01 * b13 + a02 * b23 + a03 * b33;
				array1[0] = nv0;
				array1[1] = nv1;
				array1[2] = nv2;
				array1[3] = nv3;
				float nv4 = a10 * b00 + a11 * b10 + a12 * b20 + a13 * b30;
				float nv5 = a10 * b01 + a11 * b11 + a12 * b21 + a13 * b31;
				float nv6 = a10 * b02 + a11 * b12 + a12 * b22 + a13 * b32;
				float nv7 = a10 * b03 + a11 * b13 + a12 * b23 + a13 * b33;
				array2[0] = nv4;
				array2[1] = nv5;
				array2[2] = nv6;
				array2[3] = nv7;
				float nv8 = a20 * b00 + a21 * b10 + a22 * b20 + a23 * b30;
				float nv9 = a20 * b01 + a21 * b11 + a22 * b21 + a23 * b31;
				float nva = a20 * b02 + a21 * b12 + a22 * b22 + a23 * b32;
				float nvb = a20 * b03 + a21 * b13 + a22 * b23 + a23 * b33;
				array3[0] = nv8;
				array3[1] = nv9;
				array3[2] = nva;
				array3[3] = nvb;
				float nvc = a30 * b00 + a31 * b10 + a32 * b20 + a33 * b30;
				float nvd = a30 * b01 + a31 * b11 + a32 * b21 + a33 * b31;
				float nve = a30 * b02 + a31 * b12 + a32 * b22 + a33 * b32;
				float nvf = a30 * b03 + a31 * b13 + a32 * b23 + a33 * b33;
				array4[0] = nvc;
				array4[1] = nvd;
				array4[2] = nve;
				array4[3] = nvf;
			}
		}
	}
}
