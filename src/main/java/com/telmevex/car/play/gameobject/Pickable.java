/*
 * Places a collectible on the race track that spins every frame and is taken when the player car,
 * or an NPC car if allowed, comes within range. It comes back once it has been unavailable for 30
 * seconds. The scene constructor reads type, value and who may pick it from a SceneObject, folding
 * some types into gold. The protected constructor builds a gold coin that starts unavailable, and
 * it needs setGame to have been called first, since it and update both read the shared static
 * game. On a player pickup, three item types are sent as item use events through RaceLauncher;
 * every other type is recorded with GameManager, with particles and sound.
 */
package com.telmevex.car.play.gameobject;

import android.os.Message;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.item.ItemManager;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.item.ItemUseEvent;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.sync.DoubleBufferSync;
import com.telmevex.woo3d.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.telmevex.woo3d.resource.SceneObject;

public class Pickable extends GameObjectBehavior
{
    /**
     * Shared by all instances: update reads the player position from it and the protected
     * constructor adds the model to its world, so setGame must run before either.
     */
    protected static GameObjectManager game;
    /**
     * False while collected or waiting to return; pickup checks run only when true, and the
     * respawn timer advances only when false.
     */
    protected boolean available;
    /**
     * Reward amount passed to GameManager and to the view message; set from arg1, or to 500 or
     * 1000 by normalizeType.
     */
    private int value;
    /**
     * Seconds spent unavailable; update adds delta / 1000 and respawnCheck clears it at 30.
     */
    private float elapsed;

    private boolean attractsCar;
    /**
     * Squared pickup distance for the player car; the scene constructor leaves it at 0 and update
     * fills it from pickupRadiusSq on the first check.
     */
    private float attractRadiusSq;
    private ModelComponent npcModel;

    /**
     * When true, NPC cars can take the item away, but they get no reward for it.
     */
    private boolean checksNpcs;

    protected SimpleVector position;
    protected Object3D model;
    private PICKABLE_ITEM_TYPE type;

    private RaceScene raceData;

    /**
     * Reads the item setup from the scene object: arg0 selects the type by ordinal, arg1 the
     * value, and the two pick flags decide whether the player and NPC checks run.
     */
    public Pickable(AbstractRace race, SceneObject object)
    {
        available = true;
        raceData = race.getRaceData();

        this.model = object.object3D;
        checksNpcs = object.npcCanPick;
        attractsCar = object.playerCanPick;
        position = SimpleVector.a(object.position);
        value = object.arg1;

        // Linear search for the enum constant whose ordinal equals arg0; if none matches, type is
        // not assigned here.
        for (PICKABLE_ITEM_TYPE t : PICKABLE_ITEM_TYPE.values()) {
            if (t.ordinal() == object.arg0) {
                type = t;
                break;
            }
        }
        
        // Convert special item types.
        normalizeType();
        
        // Gold Scale is 5, other item Scale is 1.4
        if (PICKABLE_ITEM_TYPE.Gold == type) {
        	// Runs after normalizeType, so Gear, Armor and fragment items converted to gold also
        	// get the gold scale.
        	model.f(5f);
        } else {
        	model.f(1.4f);
        }

    }

    /**
     * Any goldCoin value other than true throws. The player radius is 7 * scale, squared: scale 2
     * gives 196 and scale 25 gives 30625. Any scale above 25 uses a fixed 10000, a radius of 100.
     * NPCs are never checked, and position starts at the origin.
     */
    protected Pickable(AbstractRace race, boolean goldCoin, Object3D model, float scale, int goldValue)
    {
        if (!goldCoin) {
            throw new RuntimeException("Wrong pickable object constructor.");
        }

        this.raceData = race.getRaceData();
        this.available = false;

        this.model = model;
        this.type = PICKABLE_ITEM_TYPE.Gold;
        this.model.f(scale);
        if (scale <= 25) {
            this.attractRadiusSq = 49 * scale * scale;
        } else {
            this.attractRadiusSq = 10000;
        }

        this.checksNpcs = false;
        this.attractsCar = true;

        this.position = new SimpleVector();
        this.value = goldValue;
        
        // Reads the static game, so setGame must have been called before this constructor.
        game.getGameContext().getWorld().addObject(model);
    }

    /**
     * Posts a pooled Message with what 15, the item ordinal in arg1 and its value in arg2 to the
     * game view handler.
     */
    private void sendItemMessage(int arg1, int arg2) {
    	Message msg = Message.obtain();
    	msg.what = 15;
    	msg.arg1 = arg1;
    	msg.arg2 = arg2;
    	GameViewManager.getInstance().handler.sendMessage(msg);
    }
    
    /**
     * Maps Thunder, Micro_Air_Vehicle and Defense to their ItemManager ids and sends a level 0 use
     * event marked as coming from the player. It returns false for every other type, Gold
     * included, which tells the caller to record the pickup with GameManager instead.
     */
    private boolean giveItem(PICKABLE_ITEM_TYPE type) {
    	boolean ret = true;
    	boolean goodType = false;
    	ItemUseEvent data = new ItemUseEvent();
    	
        switch (type) {
            case Thunder:
            	data.itemId = ItemManager.getItemId(ItemType.ETHUNDER);
            	goodType = true;
            	break;
            case Micro_Air_Vehicle:
            	data.itemId = ItemManager.getItemId(ItemType.EMICRO_AIR_VEHICLE);
            	goodType = true;
            	break;
            case Defense:
            	data.itemId = ItemManager.getItemId(ItemType.EDEFENSE);
            	goodType = true;
            	break;
            default:
            	ret = false;
                break;
        }
        
        if (goodType) {
        	data.level = 0;
        	data.fromPlayer = true;
        	RaceLauncher.sendItemMessage(data);
        }
        
        return ret;
    }
    
    public static void setGame(GameObjectManager game)
    {
        Pickable.game = game;
    }

    /**
     * Each frame advances the respawn timer, spins the model about the Y axis, runs the player
     * check and then the NPC check, and finally lets respawnCheck restore the item.
     */
    @Override
    public void update(long delta)
    {
        //check for activation timer timeout
        if (!available) {
            // delta is in milliseconds: a 16 ms frame adds 0.016 s, so the 30 s wait takes about
            // 1875 such frames.
            elapsed += 0.001f * delta;
        }

        //rotate the item
        float rotY = delta * 0.005f;
        // The spin is 0.005 rad per millisecond, so a 16 ms frame turns the item by 0.08 rad.
        model.rotationMatrix.a(DoubleBufferSync.getIndexForThread(Thread.currentThread().getId()));
        float cos; 
        float sin;
        // the matrix keeps ready-made sin/cos values for these angles
        if (rotY == 3.141593f) {
            cos = model.rotationMatrix.a[DoubleBufferSync.writeIndex].d;
            sin = model.rotationMatrix.a[DoubleBufferSync.writeIndex].b;
        } else if (rotY == -3.141593f) {
            cos = model.rotationMatrix.a[DoubleBufferSync.writeIndex].e;
            sin = model.rotationMatrix.a[DoubleBufferSync.writeIndex].c;
        } else if (rotY == 1.570796f) {
            cos = model.rotationMatrix.a[DoubleBufferSync.writeIndex].h;
            sin = model.rotationMatrix.a[DoubleBufferSync.writeIndex].f;
        } else if (rotY == -1.570796f) {
            cos = model.rotationMatrix.a[DoubleBufferSync.writeIndex].i;
            sin = model.rotationMatrix.a[DoubleBufferSync.writeIndex].g;
        } else {
            // The last angle and its sin and cos are cached on the matrix, so frames with the same
            // delta skip Math.sin and Math.cos.
            if (rotY != model.rotationMatrix.a[DoubleBufferSync.writeIndex].lastRot) {
            	model.rotationMatrix.a[DoubleBufferSync.writeIndex].lastRot = rotY;
            	model.rotationMatrix.a[DoubleBufferSync.writeIndex].lastSin = (float) Math.sin(rotY);
            	model.rotationMatrix.a[DoubleBufferSync.writeIndex].lastCos = (float) Math.cos(rotY);
            }
            cos = model.rotationMatrix.a[DoubleBufferSync.writeIndex].lastCos;
            sin = model.rotationMatrix.a[DoubleBufferSync.writeIndex].lastSin;
        }
        
        // Only the x and z parts of each row are read, the translation row mat3 included, because
        // a rotation about Y leaves the y parts unchanged.
        float oxx = model.rotationMatrix.a[DoubleBufferSync.writeIndex].mat0[0];
        float oxz = model.rotationMatrix.a[DoubleBufferSync.writeIndex].mat0[2];
        float oyx = model.rotationMatrix.a[DoubleBufferSync.writeIndex].mat1[0];
        float oyz = model.rotationMatrix.a[DoubleBufferSync.writeIndex].mat1[2];
        float ozx = model.rotationMatrix.a[DoubleBufferSync.writeIndex].mat2[0];
        float ozz = model.rotationMatrix.a[DoubleBufferSync.writeIndex].mat2[2];
        float trx = model.rotationMatrix.a[DoubleBufferSync.writeIndex].mat3[0];
        float trz = model.rotationMatrix.a[DoubleBufferSync.writeIndex].mat3[2];

        // Each row becomes x' = cos*x + sin*z and z' = -sin*x + cos*z. All eight old values were
        // read first, so no row is computed from a value that was already updated.
        model.rotationMatrix.a[DoubleBufferSync.writeIndex].mat0[0] = cos * oxx + sin * oxz;
        model.rotationMatrix.a[DoubleBufferSync.writeIndex].mat0[2] = -sin * oxx + cos * oxz;
        model.rotationMatrix.a[DoubleBufferSync.writeIndex].mat1[0] = cos * oyx + sin * oyz;
        model.rotationMatrix.a[DoubleBufferSync.writeIndex].mat1[2] = -sin * oyx + cos * oyz;
        model.rotationMatrix.a[DoubleBufferSync.writeIndex].mat2[0] = cos * ozx + sin * ozz;
        model.rotationMatrix.a[DoubleBufferSync.writeIndex].mat2[2] = -sin * ozx + cos * ozz;
        model.rotationMatrix.a[DoubleBufferSync.writeIndex].mat3[0] = cos * trx + sin * trz;
        model.rotationMatrix.a[DoubleBufferSync.writeIndex].mat3[2] = -sin * trx + cos * trz;

        //check if the car or an npc has picked us up
        if (attractsCar && available) 
        {
            // Squared distances are compared, which saves a square root per frame.
            float dx = position.x - game.position.x;
            float dy = position.y - game.position.y;
            float dz = position.z - game.position.z;

            float distSq = dx*dx + dy*dy + dz*dz;
            // Lazily fills the radius for items built by the scene constructor; gold coins from
            // the protected constructor already carry one.
            if (attractRadiusSq == 0) {
                attractRadiusSq = pickupRadiusSq();
            }
            if (distSq <= attractRadiusSq) {
                // Cleared before any reward is given, so the item cannot be taken again until
                // respawnCheck or onReset restores it.
                available = false;
                model.b(false);
                // For example, a Gear item normalized to gold with value 500 makes giveItem return
                // false, so GameManager receives Gold and 500.
                if (!giveItem(type)) {
                	GameManager.setPickableCount(type, value);
                }
                
                // Only non-gold items post the view message; both branches spawn the same gold
                // particle on the player car and differ only in the voice clip.
                if (type != PICKABLE_ITEM_TYPE.Gold) {
                	sendItemMessage(type.ordinal(), value);
                	ParticleManager.getInstance().spawn(game.getPlayerCarEntity().getObject3d(), "gold");
                	SoundPlayer.getInstance().playSoundOnce(R.raw.voice_collect_item);
                } else {
                	// Play particle effect when collect gold.
                	ParticleManager.getInstance().spawn(game.getPlayerCarEntity().getObject3d(), "gold");
                	SoundPlayer.getInstance().playSoundOnce(R.raw.voice_collect_gold);
                }
            }
        }

        // Skipped when the player took the item in this frame, because available is already false.
        if (checksNpcs && available) {
            for (int i = 0; i < raceData.npcCars.length; ++i) {
                npcModel = (ModelComponent) raceData.npcCars[i].getComponentByType(ComponentType.MODEL3D);
                float dx = position.x - npcModel.position(GameUtil.vectorOrigin).x;
                float dy = position.y - npcModel.position(GameUtil.vectorOrigin).y;
                float dz = position.z - npcModel.position(GameUtil.vectorOrigin).z;
                float distSq = dx*dx + dy*dy + dz*dz;
                // check pickable's hit
                if (distSq <= pickupRadiusSq()) {
                    available = false;
                    model.b(false);
                }
                npcModel = null;
            }
            
        }

        // Runs after the timer has advanced in this frame, so the item can return on the same
        // frame the 30 s mark is reached.
        respawnCheck();
    }

    /**
     * Restores visibility and availability at once; elapsed keeps its value, because only
     * respawnCheck clears it.
     */
    @Override
    public void onReset(GameObjectManager objectManager)
    {
        model.b(true);
        available = true;
    }

    /**
     * Protected hook; here the item returns once it has been unavailable for at least 30 seconds.
     */
    protected void respawnCheck() {
        if (!available && elapsed >= 30) {
            model.b(true);
            available = true;
            elapsed = 0;
        }
    }

    /**
     * 1225 is 35 squared. It is the NPC radius, and also the player radius when attractRadiusSq is
     * still 0.
     */
    protected float pickupRadiusSq() {
    	return 1225;
    }

    /**
     * Gear, Nitrogen_Intensity and Armor become gold worth 500; ClawFragment, BowFragment and
     * WebLauncherFragment become gold worth 1000. These values replace arg1, and all other types
     * are left as they are.
     */
    protected void normalizeType() {
        boolean hasMax = (type == PICKABLE_ITEM_TYPE.Gear
                       || type == PICKABLE_ITEM_TYPE.Nitrogen_Intensity
                       || type == PICKABLE_ITEM_TYPE.Armor);
        boolean hasFrag = (type == PICKABLE_ITEM_TYPE.ClawFragment
                        || type == PICKABLE_ITEM_TYPE.BowFragment
                        || type == PICKABLE_ITEM_TYPE.WebLauncherFragment);
        if (hasMax || hasFrag) {
            type = PICKABLE_ITEM_TYPE.Gold;
            value = hasMax? 500 : 1000;
        }
    }
    
    /**
     * Runs after normalizeType has already been applied, so converted items count as gold here and
     * get no light.
     */
    @Override
    public void onStart(GameObjectManager objectManager) {
    	// Add light particle effect to non-gold items
        if (PICKABLE_ITEM_TYPE.Gold != type) {
        	ParticleManager.getInstance().spawn(model, "pick_item_light").setUseSkeleton(true);
        }
    }
}
