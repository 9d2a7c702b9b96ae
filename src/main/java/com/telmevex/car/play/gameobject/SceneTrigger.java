/*
 * Watches the player car each frame and fires once when the car crosses into or out of a sphere
 * around a scene point while moving at least a minimum speed. A firing plays a one-shot voice
 * sound and writes stored values into the car's effect component. onCreate must run before update,
 * because it fetches the model, move and effect components from the player car. The inside flag
 * carries the crossing state between frames, and onReset clears it.
 */
package com.telmevex.car.play.gameobject;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.math.VectorMath;
import com.telmevex.woo3d.resource.Res.GAMEOBJECT_TYPE;
import com.telmevex.woo3d.resource.SceneObject;

/** 场景触发事件 */
public class SceneTrigger extends GameObjectBehavior {
    
    private ModelComponent model;
    private MoveComponent move;
    private EffectComponent effect;
    private AbstractRace race;
    
    private SimpleVector center; // 触发器中点
    private float minSpeed; // 触发所需的最低速度
    /**
     * Comparing squared distances avoids a square root; a floatArg1 of 5 gives 25, so a car 4
     * units away (16) counts as inside.
     */
    private float radiusSquared; // 触发半径的平方(与距离平方比较)
    private float effectOffset, // 触发时写入特效组件的参数
                  effectScale;
    private boolean triggerOnEnter,
                    triggerOnExit;
    
    /**
     * Only changes of this flag can fire, so a car that stays in the sphere fires once rather than
     * every frame.
     */
    private boolean inside;

    public SceneTrigger(AbstractRace race, SceneObject sceneObject) {
        this.race = race;
        center = SimpleVector.a(sceneObject.position);
        minSpeed = sceneObject.floatArg0;
        radiusSquared = sceneObject.floatArg1 * sceneObject.floatArg1;
        effectOffset = sceneObject.floatArg2;
        effectScale = sceneObject.floatArg3;
        triggerOnEnter = sceneObject.arg0 != 0;
        triggerOnExit = sceneObject.arg1 != 0;
        inside = false;
    }

    @Override
    public GAMEOBJECT_TYPE getType() {
        return GAMEOBJECT_TYPE.SCENE_TRIGGER;
    }

    @Override
    public void update(long dt) {
        float speed = move.getCurrentSpeed();
        // Below the minimum speed the inside flag is left untouched. A car that enters slowly and
        // speeds up inside is therefore treated as entering at that later frame.
        if (speed >= minSpeed) {
            // 检测玩家位置
            SimpleVector pos = model.position(GameUtil.vectorOrigin);
            float distance = VectorMath.distanceSquared(pos, center);
            boolean trigger = false;
            if (distance <= radiusSquared) { // 已在内部
                if (!inside) {
                    inside = true;
                    // The flag flips even when entry firing is off, so a later exit can still
                    // fire.
                    trigger = triggerOnEnter;
                }
            } else { // 已在外部
                if (inside) {
                    inside = false;
                    trigger = triggerOnExit;
                }
            }
            
            if (trigger) {
                SoundPlayer.getInstance().playSoundOnce(R.raw.voice_car_drop);
                effect.muted = true;
                effect.speedX = effectOffset;
                effect.speedY = effectScale;
            }
        }
    }
    
    @Override
    public void onReset(GameObjectManager gameObjectManager) {
        // Clearing the flag lets the first entry after a restart fire again.
        inside = false;
    }
    
    @Override
    public void onCreate(GameObjectManager gameObjectManager) {
        // The player car must already exist when onCreate is called, since all three components
        // are taken from it here.
        model = (ModelComponent) race.getRaceData().playerCar
                .getComponentByType(ComponentType.MODEL3D);
        move = (MoveComponent) race.getRaceData().playerCar
                .getComponentByType(ComponentType.MOVE);
        effect = (EffectComponent) race.getRaceData().playerCar
                .getComponentByType(ComponentType.EFFECT);
    }
    
}
