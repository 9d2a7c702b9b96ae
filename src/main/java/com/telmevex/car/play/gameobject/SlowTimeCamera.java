/*
 * When the player car comes within a sphere around triggerCenter at or above minSpeed, scales race
 * time by slowMultiplier and switches the engine camera to cutscene mode. For duration seconds it
 * then reposes the camera each frame from a fixed position. Afterwards it restores normal time and
 * hands the last pose to follow mode. active marks a running shot and inZone marks that the car
 * has not yet left the sphere. Re-arming needs both flags clear, so one pass through the zone
 * fires one shot. onCreate must precede update, since it supplies the move component and the
 * manager whose position is tracked.
 */
package com.telmevex.car.play.gameobject;

import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.woo3d.camera.CameraController.ViewModeType;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.math.VectorMath;
import com.telmevex.woo3d.resource.Res.GAMEOBJECT_TYPE;
import com.telmevex.woo3d.resource.SceneObject;
import com.telmevex.woo3d.util.Engine;

/** 慢镜头摄像机 */
public class SlowTimeCamera extends GameObjectBehavior {

    private static final SimpleVector UP = SimpleVector.a();
    
    private AbstractRace race;
    private MoveComponent moveComponent;
    
    private float minSpeed,
                  duration,
                  radius,
                  pullback,
                  slowMultiplier;
    private float radiusSquared;
    private boolean hasRoll;
    
    private float elapsed;

    private boolean inZone,
                    active;
    
    private GameObjectManager target;

    private SimpleVector position,
                         triggerCenter,
                         offset;
    private Matrix matrix;

    /** 复用的临时向量 */
    private SimpleVector cameraPosition = SimpleVector.a(),
                         lookAt = SimpleVector.a(),
                         cameraUp = SimpleVector.a();

    public SlowTimeCamera(AbstractRace race, SceneObject sceneObject) {

        this.slowMultiplier = 0.1f;
        
        this.race = race;
        this.minSpeed = sceneObject.floatArg0;
        this.duration = sceneObject.floatArg1;
        this.radius = sceneObject.floatArg2;
        this.pullback = sceneObject.floatArg3;
        this.slowMultiplier = sceneObject.floatArg4;
        this.radiusSquared = this.radius * this.radius;
        this.elapsed = 0;
        this.hasRoll = sceneObject.arg0 != 0;
        this.position = SimpleVector.a(sceneObject.position);
        // The scene object's rotation is read axis by axis in updateCamera, and its z part is used
        // only when hasRoll is set.
        this.offset = SimpleVector.a(sceneObject.rotation);
        // The trigger sphere's center comes from the integer args, separate from the camera's
        // fixed position.
        this.triggerCenter = SimpleVector.a(sceneObject.arg1, sceneObject.arg2,
                sceneObject.arg3);
        this.matrix = new Matrix();
    }

    private void updateCamera() {
        matrix.a();
        matrix.c(offset.y);
        matrix.a(matrix.b(UP), offset.x);
        if (hasRoll) {
            matrix.a(matrix.d(UP), offset.z);
        }
        
        cameraPosition.b(position);
        matrix.d(lookAt);
        matrix.c(cameraUp);
        
        // With hasRoll set, the look direction is rebuilt toward the tracked target instead of
        // coming from the fixed rotation alone.
        if (hasRoll) {
            // 朝向玩家位置
            SimpleVector target = this.target.getPosition();
            lookAt.b(target);
            lookAt.m(position);
            lookAt.d(lookAt);
            
            // When pullback is positive, the camera position is derived from the look direction,
            // pullback and the target rather than the fixed position.
            if (pullback > 0) {
                cameraPosition.b(lookAt);
                cameraPosition.c(-pullback);
                cameraPosition.l(target);
            }
            
            SimpleVector right = cameraUp.a(lookAt, UP);
            right.d(right);
            lookAt.a(right, cameraUp);
            cameraUp.d(cameraUp);
        }
        
        // The same pose is passed as both previous and current pose for the cutscene camera.
        Engine.camera.cutsceneMode.setPreviousPose(cameraPosition, lookAt, cameraUp);
        Engine.camera.cutsceneMode.setCurrentPose(cameraPosition, lookAt, cameraUp);
    }

    @Override
    public GAMEOBJECT_TYPE getType() {
        return GAMEOBJECT_TYPE.SLOW_TIME_CAMERA;
    }

    @Override
    public void update(long dt) {
        SimpleVector targetPosition = target.getPosition();
        // Entry is only tested when no shot is running and the car has left the sphere since the
        // last shot.
        if (!active && !inZone) { // 检查是否进入触发区
            if (moveComponent.getCurrentSpeed() >= minSpeed) {
                if (VectorMath.distanceSquared(targetPosition, triggerCenter) <= radiusSquared) {
                    active = true;
                    inZone = true;
                    elapsed = 0f;
                    race.setSlowTimeMulti(slowMultiplier);
                    Engine.camera.setViewMode(ViewModeType.CUTSCENE);
                }
            }
        } else if (inZone) { // 检查是否离开触发区
            if (VectorMath.distanceSquared(targetPosition, triggerCenter) > radiusSquared) {
                inZone = false;
            }
        }
        
        if (active) { // 更新摄像机和持续时间
            if (elapsed < duration) {
                // With dt 16 ms and slowMultiplier 0.1, each frame adds 16 × 0.001 / 0.1 = 0.16,
                // so a duration of 2 ends after 13 such frames. A multiplier of 0 makes the step
                // infinite and ends the shot on its first frame.
                elapsed += dt * 0.001f / slowMultiplier;
                if (elapsed >= duration) {
                    // Clamping makes the next frame take the else branch, which clears active.
                    elapsed = duration;
                    race.setSlowTimeMulti(1f);
                    // Follow mode starts from the pose computed on the previous frame.
                    Engine.camera.followMode.startFrom(lookAt, cameraPosition, cameraUp);
                    Engine.camera.setViewMode(ViewModeType.FOLLOW);
                } else {
                    updateCamera();
                }
            } else {
                // inZone may still be true here, which keeps the shot from re-triggering until the
                // car exits the sphere.
                active = false;
            }
        }
    }
    
    @Override
    public void onReset(GameObjectManager gameObjectManager) {
        elapsed = 0;
        inZone = false;
        active = false;
        // Restores normal time so that a reset during a shot does not leave the race slowed.
        race.setSlowTimeMulti(1f);
    }
    
    @Override
    public void onCreate(GameObjectManager gameObjectManager) {
        moveComponent = (MoveComponent) race.getRaceData().playerCar
                .getComponentByType(ComponentType.MOVE);
        // The manager itself serves as the tracked target whose position drives both the zone
        // tests and the camera aim.
        this.target = gameObjectManager;
    }

}
