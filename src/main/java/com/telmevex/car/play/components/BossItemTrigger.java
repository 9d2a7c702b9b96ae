/*
 * Runs each tick of a boss reward sequence: an 8 by 20 grid of gold objects, and then a set of
 * item objects, are moved from the boss anchor point, their own positions and a cubic ease of
 * their per-object timers. The handler takes the elapsed milliseconds as a Long. It works only on
 * state held by the owning BossItemComponent, whose active, ready and spreading flags decide which
 * phases run. Each phase clears its flag at the start of a tick and sets it again while any object
 * still has work left. When a gold tick sets nothing, the next tick turns the gold phase off and
 * posts message 26 to the game view handler, while each finished item posts message 27.
 */
package com.telmevex.car.play.components;

import android.os.Message;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.audio.SoundPlayer;

class BossItemTrigger extends com.telmevex.woo3d.message.Trigger {
    final BossItemComponent owner;

    BossItemTrigger(BossItemComponent bossItemComponent, Object obj) {
        super(obj);
        this.owner = bossItemComponent;
    }

    @Override
    public void onTriggered(Object data) {
        int i;
        int j;
        float ts;
        try {
            // The player car and its model and move components are looked up once and cached on
            // the owner, so later ticks reuse them.
            if (null == owner.playerCar) {
                owner.playerCar = GameManager.getInstance().getPlayManager().getRaceData().playerCar;
            }
            if (null == owner.playerModel) {
                owner.playerModel = (com.telmevex.woo3d.entity.ModelComponent) owner.playerCar.getComponentByType(Component.ComponentType.MODEL3D);
            }
            if (null == owner.playerMove) {
                owner.playerMove = (com.telmevex.woo3d.entity.MoveComponent) owner.playerCar.getComponentByType(Component.ComponentType.MOVE);
            }
            // The anchor is passed to the player model's position call and then offset by 10 on y
            // and 30 on z.
            owner.playerModel.position(owner.bossPosition);
            owner.bossPosition.y = owner.bossPosition.y + 10f;
            owner.bossPosition.z = owner.bossPosition.z + 30f;
            if (owner.active) {
                if (owner.ready) {
                    // ready is set again only when some gold object's z is non-zero after its
                    // step; if none is, the next tick takes the else branch, clears active and
                    // posts message 26 once.
                    owner.ready = false;
                    long timeMillis = ((Long) data).longValue();
                    // Milliseconds become seconds, e.g. 16 ms gives ts 0.016.
                    ts = 0.001f * timeMillis;
                    owner.upAxis.b(0, 0, 1);
                    owner.upAxis.c(owner.playerMove.getCurrentSpeed());
                    owner.upAxis.c(ts);
                    i = 0;
                    while (i < 8) {
                        j = 0;
                        while (j < 20) {
                            owner.goldObjects[i][j].b(owner.goldPosition);
                            // Only gold whose z is non-zero and no more than 300 past the anchor's
                            // z advances its timer; the rest only receive the per-tick spin value.
                            if (owner.goldPosition.z <= (owner.bossPosition.z + 300) && owner.goldPosition.z != 0) {
                                if (owner.goldTimers[i][j] < 1000) {
                                    owner.goldTimers[i][j] = owner.goldTimers[i][j] + timeMillis;
                                    // amount is cubed for an ease-in: 500 ms gives 0.125 and 1000
                                    // ms gives 1. The check comes before the addition, so the
                                    // timer can overshoot, e.g. 990 + 16 gives 1006 and amount
                                    // 1.006.
                                    float amount = ((float) owner.goldTimers[i][j]) / 1000.0f;
                                    owner.tmpVector.b(owner.bossPosition);
                                    owner.tmpVector.m(owner.goldPosition);
                                    owner.tmpVector.c(amount * (amount * amount));
                                    owner.tmpVector.l(owner.upAxis);
                                    owner.goldObjects[i][j].a(owner.tmpVector);
                                    // The spin value scales with frame time: 12.5664 × 0.016 ≈
                                    // 0.201.
                                    owner.goldObjects[i][j].c(12.5664f * ts);
                                } else {
                                    // Once the timer reaches a second, the coin is collected, with
                                    // particles spawned at the player model and the collect sound
                                    // played.
                                    ParticleManager.getInstance().spawn(owner.playerModel.getObject3d(), "gold");
                                    SoundPlayer.getInstance().playSoundOnce(R.raw.voice_collect_gold);
                                    owner.goldObjects[i][j].b(false);
                                    owner.goldObjects[i][j].w().a();
                                }
                            } else {
                                owner.goldObjects[i][j].c(12.5664f * ts);
                            }
                            if (owner.goldPosition.z != 0) {
                                owner.ready = true;
                            }
                            j++;
                        }
                        i++;
                    }
                } else {
                    owner.active = false;
                    Message message = Message.obtain();
                    message.what = 26;
                    GameViewManager.getInstance().handler.sendMessage(message);
                }
            }
            if (owner.spreading) {
                owner.spreading = false;
                long dt = ((Long) data).longValue();
                float time = 0.001f * ((float) dt);
                owner.direction.b(0, 0, 1);
                owner.direction.c(owner.playerMove.getCurrentSpeed() * 1.0f);
                // Items run two one-second phases on their own timers: up to 1000 ms from their
                // offset, then up to 2000 ms from the anchor, after which they finish.
                for (j = 0; j < owner.itemCount; j++) {
                    owner.itemObjects[j].b(owner.itemPosition);
                    owner.itemTimers[j] = owner.itemTimers[j] + dt;
                    owner.itemPositions[j].z = owner.bossPosition.z + 50f;
                    // upAxis is rebuilt from direction for each item, overwriting the value the
                    // gold phase left.
                    owner.upAxis.b(owner.direction);
                    owner.upAxis.c(time);
                    // A finished item posts message 27 with a rolled type and level, then sets the
                    // pickable count from owner.itemType and that level.
                    if (owner.itemTimers[j] >= 2000 && owner.itemPosition.z != 0.0f) {
                        owner.itemObjects[j].b(false);
                        owner.itemObjects[j].f(1.5f);
                        owner.itemObjects[j].w().a();
                        Message msg = Message.obtain();
                        msg.what = 27;
                        msg.arg1 = owner.rollItemType();
                        msg.arg2 = owner.getItemLevel();
                        GameViewManager.getInstance().handler.sendMessage(msg);
                        GameManager.setPickableCount(owner.itemType, msg.arg2);
                    } else {
                        // Any unfinished item keeps spreading on for the next tick.
                        owner.spreading = true;
                        if (owner.itemTimers[j] <= 1000 && owner.itemPosition.z != 0.0f) {
                            ts = ((float) owner.itemTimers[j]) / 1000.0f;
                            owner.tmpVector.b(owner.itemOffsets[j]);
                            owner.tmpVector.m(owner.itemPosition);
                            owner.tmpVector.c(ts * (ts * ts));
                            owner.tmpVector.l(owner.upAxis);
                            owner.itemObjects[j].c(6.2832f * time);
                            owner.itemObjects[j].a(owner.tmpVector);
                        } else if (owner.itemTimers[j] > 1000 && owner.itemPosition.z != 0.0f) {
                            // The second phase restarts the cubic ease: at 1500 ms ts is 0.5 and
                            // the factor 0.125.
                            ts = ((float) (owner.itemTimers[j] - 1000)) / 1000.0f;
                            owner.tmpVector.b(owner.bossPosition);
                            owner.tmpVector.m(owner.itemPosition);
                            owner.tmpVector.c(ts * (ts * ts));
                            owner.tmpVector.l(owner.upAxis);
                            owner.itemObjects[j].c(6.2832f * time);
                            // The value passed to f drops by 0.2 per second of frame time, 0.0032
                            // at 16 ms.
                            owner.itemObjects[j].f(owner.itemObjects[j].u() - (0.2f * time));
                            owner.itemObjects[j].a(owner.tmpVector);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a non-Long argument or a missing cached component, is
            // printed, and the rest of this tick is skipped.
            e.printStackTrace();
        }
    }
}
