/*
 * Component for a destructible gold object in the gold race. Its three triggers route frame
 * updates to updateItem, hits to takeDamage and resets to reset. updateItem lazily resolves the
 * race data, its own model and the player model, runs the fly animation if one exists and slides
 * the object toward negative z. takeDamage flashes the shader on hits. On the first hit that
 * empties the health, it explodes the object, starts a GoldFlyState and sets the pickable gold
 * count to 200.
 */
package com.telmevex.car.play.goldrace;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.ai.CarIntroAnimation;
import com.telmevex.car.play.components.AiComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.message.Trigger;
import com.telmevex.woo3d.resource.GoldAiHittedShader;
import com.telmevex.woo3d.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;

public class GoldItem extends AiComponent {
    protected ModelComponent playerModel;
    protected ModelComponent itemModel;

    protected CarIntroAnimation flyState;
    protected GoldAiHittedShader hitEffect;

    protected GoldRaceData goldRaceData;

    protected boolean exploded;

    protected Trigger hitListener = null;
    protected Trigger updateListener = null;
    protected Trigger resetListener = null;

    /**
     * Starts at 0, so isDestroyed() is true until the first updateItem or reset fills it to
     * fullHealth.
     */
    protected float remainingHealth = 0;
    protected float fullHealth = 100;

    protected ScoreComponent scoreRef = null;

    public void setFullHealth(float health) {
        this.fullHealth = health;
    }

    protected void updateItem(final long timeBetweenFrames) {
        if (goldRaceData == null) {
            goldRaceData = (GoldRaceData) GameManager.getInstance().getPlayManager().getRaceData();
            // Health is filled only here and in reset, not when fullHealth changes later.
            remainingHealth = fullHealth;
        }

        if (itemModel == null) {
            itemModel = (ModelComponent) mGameEntity.getComponentByType(ComponentType.MODEL3D);
        }

        if (playerModel == null) {
            playerModel = (ModelComponent) goldRaceData.playerCar.getComponentByType(ComponentType.MODEL3D);
        }

        // Shared static scratch vector; its value is used only within this call.
        final SimpleVector v = GoldCarrier.tempVector;

        // 处理位置更新
        if (flyState != null)
            flyState.update(timeBetweenFrames);

        if (itemModel.getObject3d().g()) {
            itemModel.getObject3d().b(v);
            // Fixed speed of 200 units per second; e.g. a 16 ms frame moves 3.2.
            float offset = (timeBetweenFrames * 0.001f) * 200;
            v.z -= offset;
            itemModel.getObject3d().a(0, 0, offset);

            // Once the z falls more than 100 below the background origin's z, b(false) is applied.
            if (v.z < GoldRaceBackgroundSystem.getOrigin().z - 100f) {
                itemModel.getObject3d().b(false);
            }
        }
    }

    protected void takeDamage(GameEntity entity, float numDamage) {
        remainingHealth -= numDamage;

        if (!isDestroyed()) {
            // The shader is looked up by the entity passed in, and there may be none for it.
            hitEffect = (GoldAiHittedShader) ((GoldRaceData) GameManager.getInstance().getPlayManager().getRaceData()).carShaders.get(entity);
            if (hitEffect != null)
                hitEffect.setTwinkleTiming(125, 500);
            return;
        } else if (!exploded) {
            exploded = true;
            ParticleManager.getInstance().spawn(itemModel.getObject3d(), "explode_more");
            GameUtil.playDefaultVoice();

            // fly
            if (flyState == null) {
                flyState = new GoldFlyState(GameManager.getInstance().getPlayManager(), mGameEntity);
            }
            // The fly state is reset before each start, so a reused instance begins from zero.
            flyState.onReset();
            flyState.beginState();

            GameManager.setPickableCount(PICKABLE_ITEM_TYPE.Gold, 200);
        }
    }

    public boolean isDestroyed() {
        return remainingHealth <= 0;
    }

    @Override
    public void destroy() {
        super.destroy();

        if (mGameEntity != null) {
            mGameEntity.getEntityListeners().remove(hitListener);
            mGameEntity.getTimeListeners().remove(updateListener);
            mGameEntity.getUpdateListeners().remove(resetListener);
        }

        hitEffect = null;
    }

    @Override
    protected void onAddedToGameEntity(GameEntity owner) {
        super.onAddedToGameEntity(owner);

        updateListener = new GoldItemUpdateListener(this, this);
        hitListener = new GoldItemHitListener(this, this);
        resetListener = new GoldItemResetListener(this, this);

        owner.getTimeListeners().add(updateListener);
        owner.getEntityListeners().add(hitListener);
        owner.getUpdateListeners().add(resetListener);
    }

    @Override
    public void reset() {
        super.reset();

        remainingHealth = fullHealth;
        exploded = false;
        // itemModel is set by updateItem, so reset must follow at least one update.
        itemModel.getObject3d().b(false);
        if (flyState != null) {
            // Dropping the fly state means the next destruction builds a fresh GoldFlyState, and
            // updateItem stops running the old one.
            flyState = null;
        }
    }

}
