/*
 * Runs the chain of cameras that play before a race starts. Each instance comes from a SceneObject
 * whose arg0 gives its place in the chain and whose floatArg0 gives its duration in seconds.
 * onCreate links each camera to the one with the next index and makes index 1 active. While a
 * camera is active, update advances its elapsed time and either poses the cutscene camera or hands
 * the view to the follow-front camera. When the last camera runs out, the player car and the view
 * are switched over to the race.
 */
package com.telmevex.car.play.gameobject;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.ActivityLifecycleLogger;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.PlayerCar;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.SystemManager;
import com.telmevex.car.play.SystemType;
import com.telmevex.car.play.data.GameInfo;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.camera.CameraController.ViewModeType;
import com.telmevex.woo3d.camera.ViewModeFollow;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.resource.Res.GAMEOBJECT_TYPE;
import com.telmevex.woo3d.resource.SceneObject;
import com.telmevex.woo3d.util.Engine;

import java.util.ArrayList;

public class PregameCamera extends GameObjectBehavior
{
    private boolean ready = false;
    private SceneObject sceneObject;
    private AbstractRace race;

    private ViewModeFollow followCamera;
    
    private SimpleVector basePosition;
    private SimpleVector baseRotation;
    private SimpleVector pivotOffset;
    private boolean hasOffset;

    /**
     * The camera whose index is one higher, found in onCreate; null for the last camera in the
     * chain.
     */
    private PregameCamera nextCamera;

    private float duration;
    private float elapsed;
    private Matrix matrix;
    /**
     * Place in the chain, taken from arg0; index 1 starts active and runs the start sound and
     * music.
     */
    private int index;
    /**
     * When set, the z rotation is left out and up is derived from the player car position instead.
     */
    private boolean lockHeight;
    private boolean active;
    private ViewModeType viewMode = ViewModeType.NONE;
    /**
     * True until the first active frame has run its start actions; onReset sets it again.
     */
    private boolean needsStart = true;

    private boolean avoidNpcs;
    private float avoidStrength;
    private float avoidRadius;
    /**
     * Applied to the camera on every applyProgress call; it stays zero when avoidNpcs is off.
     */
    private SimpleVector avoidOffset;

    private ModelComponent playerModel;
    
    /**
     * arg1, arg2 and arg3 are the flags for lockHeight, hasOffset and avoidNpcs. floatArg1 and
     * floatArg2 set the avoidance radius and strength, and they are read only when avoidNpcs is
     * set.
     */
    public PregameCamera(AbstractRace race, SceneObject object)
    {
        sceneObject = object;
        this.race = race;

        index = object.arg0;
        duration = object.floatArg0;
        elapsed = 0;

        lockHeight = (object.arg1 != 0);

        active = false;

        hasOffset = (object.arg2 != 0);
        
        avoidNpcs = object.arg3 != 0;

        avoidOffset = new SimpleVector();

        if (avoidNpcs) {
            avoidRadius = object.floatArg1;
            avoidStrength = object.floatArg2;
        }

        basePosition = SimpleVector.a(object.position);
        baseRotation = SimpleVector.a(object.rotation);

        if (hasOffset) {
            pivotOffset = SimpleVector.a(object.scale); //actually the cam offset
            // The x of the offset is negated before it is combined with basePosition.
            pivotOffset.x = -pivotOffset.x;
            pivotOffset.m(basePosition);
        }
        else {
            pivotOffset = new SimpleVector();
        }

        matrix = new Matrix();
    }

    /**
     * Builds orientation from baseRotation y, then x, then z unless lockHeight is set. Position
     * comes from basePosition, the pivot offset scaled by progress, and avoidOffset.
     */
    private void applyProgress(float progress)
    {
        SimpleVector camera = new SimpleVector();
        
        //scene space tranformation
        matrix.a();
        matrix.c(baseRotation.y);
        matrix.a(matrix.b(GameUtil.vectorOrigin), baseRotation.x);
        if (!lockHeight) {
            matrix.a(matrix.d(GameUtil.vectorOrigin), baseRotation.z);
        }

        SimpleVector up = matrix.d(GameUtil.vectorOrigin);
        SimpleVector front = matrix.c(GameUtil.vectorFront);

        //calculate local height
        if (lockHeight) {
            playerModel.position(up);
            up.m(basePosition);
            up.a(front.a(up, GameUtil.vectorRight), front);
        }

        camera.b(basePosition);
        
        if (hasOffset) {
            // progress can go past 1 on the final frame. With duration 2 and elapsed 1.99, a 20 ms
            // frame gives 2.01 / 2 = 1.005, which is clamped here to 1.
            if (progress > 1) {
                progress = 1;
            }
            SimpleVector offset = new SimpleVector();
            offset.b(pivotOffset);
            offset.c(progress);
            camera.l(offset);
        }

        if (avoidNpcs) {
            computeNpcAvoidance(camera);
        }

        camera.l(avoidOffset);

        // Set both keyframes to the same pose.
        Engine.camera.cutsceneMode.setPreviousPose(camera, front, up);
        Engine.camera.cutsceneMode.setCurrentPose(camera, front, up);
    }

    /**
     * Finds the smallest horizontal squared distance, using x and z only, from the camera to the
     * player car and the first npcNum NPC cars. Inside avoidRadius, it sets each component of
     * avoidOffset to a random value in [0, amount).
     */
    private void computeNpcAvoidance(SimpleVector camera)
    {
        float sqRad = avoidRadius * avoidRadius;
        
        ModelComponent model = (ModelComponent) race.getRaceData().playerCar.getComponentByType(ComponentType.MODEL3D);
        SimpleVector temp = GameUtil.vectorRight;
        model.position(temp);
        
        float min = ((camera.x - temp.x) * (camera.x - temp.x)) + ((camera.z - temp.z) * (camera.z - temp.z));
        
        for(int i=0; i<race.getRaceData().npcNum; i++)
        {
        	model = (ModelComponent) race.getRaceData().npcCars[i].getComponentByType(ComponentType.MODEL3D);
        	model.position(temp);
            
        	float dist = ((camera.x - temp.x) * (camera.x - temp.x)) + ((camera.z - temp.z) * (camera.z - temp.z));
        	if (dist < min)
                min = dist;
        }

        // Beyond the radius, avoidOffset is reset so no shake is left over from earlier frames.
        if (min > sqRad) {
            avoidOffset.b(SimpleVector.a);
        }
        else {
            // amount grows as the nearest car comes closer. With radius 10 (sqRad 100) and the
            // nearest car 6 away (min 36), amount is 0.64 * avoidStrength; at distance 0 it is the
            // full avoidStrength.
            float amount = ((sqRad - min) / sqRad) * avoidStrength;

            avoidOffset.x = amount * RandomUtil.random.nextFloat();
            avoidOffset.y = amount * RandomUtil.random.nextFloat();
            avoidOffset.z = amount * RandomUtil.random.nextFloat();
        }
    }
    
    @Override
    public GAMEOBJECT_TYPE getType()
    {
        return GAMEOBJECT_TYPE.PREGAME_CAMERA;
    }
    
    /**
     * Anchors the follow-front view to the first NPC whose model is marked isFollowFrontFrom,
     * paired with the player model; if none is marked, no anchor is attached. Settings load from
     * this camera's scene object before the view mode switches.
     */
    private void setupFollowFront() {
    	followCamera = (ViewModeFollow)Engine.camera.getViewMode(ViewModeType.FOLLOW_FRONT);
    	GameEntity[] npcCars = race.getRaceData().npcCars;
    	       ModelComponent[] npcs = new ModelComponent[npcCars.length];
    	for (int i = 0; i < npcCars.length; i++) {
    		npcs[i] = (ModelComponent) npcCars[i].getComponentByType(ComponentType.MODEL3D);
    		if (npcs[i].isFollowFrontFrom()) {
    			followCamera.attachAnchor(npcs[i], playerModel);
    			break;
    		}
    	}
        
        followCamera.loadSettings(sceneObject);
        followCamera.setFollowMode(true);
        Engine.camera.setViewMode(ViewModeType.FOLLOW_FRONT);   
    }
    
    /**
     * Does nothing unless this camera is active and a GameViewManager exists. The camera ends on
     * the first frame in which elapsed is already past duration, so the final pose has been
     * applied by then.
     */
    @Override
    public void update(long delta)
    {
        //check if this cam is active

        if (GameViewManager.hasInstance() && active) {
            if (needsStart) {
                needsStart = false;

                // Only the first camera plays voice_start_2, starts the game music and calls
                // RaceLauncher.sendFinishMessage.
                if (index == 1) {
                    SoundPlayer.getInstance().playSoundOnce(R.raw.voice_start_2);
                    ActivityLifecycleLogger.playGameMusic();
                    RaceLauncher.sendFinishMessage();
                }
                
                if (viewMode == ViewModeType.FOLLOW_FRONT) {
                	setupFollowFront();
                } else if (Engine.camera.getCurrentViewModeType() != ViewModeType.CUTSCENE) {
                    Engine.camera.setViewMode(ViewModeType.CUTSCENE);
                }
            }
            
            if (elapsed > duration) {
                elapsed = duration;
                active = false;

                // The next camera starts at elapsed 0, and its needsStart is still true from its
                // constructor or onReset, so it runs its own start actions on its first active
                // frame.
                if (nextCamera != null) {
                    nextCamera.active = true;
                    nextCamera.elapsed = 0;
                }
                else {
                    ((MoveComponent) race.getRaceData().playerCar.getComponentByType(ComponentType.MOVE)).setHalfSpeed(true);
                    // After the last camera, the player car moves at half speed, the view returns
                    // to FOLLOW, both handlers get messages and, when the player movement system
                    // is a PlayerCar, its exhaust is shown.
                    Engine.camera.setViewMode(ViewModeType.FOLLOW);
                    Engine.mainHandler.sendEmptyMessage(3410);
                    GameViewManager.getInstance().handler.sendEmptyMessage(9);
                    GameViewManager.getInstance().handler.sendEmptyMessage(35);
                    
                    RaceSystem sys = SystemManager.getInstance().getSystem(SystemType.EPlayerMovement);
                    if(sys instanceof PlayerCar)
                    	((PlayerCar)sys).startShowExhaust();
                }
            }
            else {
                elapsed += 0.001f * delta;
                // Follow-front cameras are driven by ViewModeFollow, so no cutscene pose is
                // applied for them.
                if (viewMode != ViewModeType.FOLLOW_FRONT) {
                	applyProgress(elapsed / duration);
                }
            }
        }
    }

    /**
     * Rewinds the chain to its first camera; needsStart is set again so the start sound, music and
     * view setup repeat.
     */
    @Override
    public void onReset(GameObjectManager objectManager)
    {
        if (index == 1) {
            active = true;
        }
        else {
            active = false;
        }
        elapsed = 0;
        needsStart = true;
    }

    /**
     * Records the player model used by applyProgress and setupFollowFront. It then searches the
     * behaviors for a PREGAME_CAMERA with index + 1; the first match is taken, and if none is
     * found this camera is the last one.
     */
    @Override
    public void onCreate(GameObjectManager gameObjectManager) 
    {
        playerModel = (ModelComponent) race.getRaceData().playerCar.getComponentByType(ComponentType.MODEL3D);
        ArrayList<GameObjectBehavior> gos = (ArrayList<GameObjectBehavior>) gameObjectManager.getBehaviors();

        for (GameObjectBehavior go : gos)
        {
            if (go.getType() != GAMEOBJECT_TYPE.PREGAME_CAMERA) {
                continue;
            }

            PregameCamera cam = (PregameCamera)go;
            if (cam.index == (index + 1)) {
                nextCamera = cam;
                break;
            }
        }

        // getType always returns PREGAME_CAMERA, so follow-front cameras still take part in the
        // chain; only their view mode differs.
        if (sceneObject.gameObjectType == GAMEOBJECT_TYPE.FOLLOW_FRONT_CAMERA) {
        	viewMode = ViewModeType.FOLLOW_FRONT;
        }
        
        if (index == 1) {
        	active = true;

        	if (!GameInfo.getInstance().getCameraState().isEnabled()) {
        		GameInfo.getInstance().getCameraState().setEnabled(true);
        	}
        	
        	if(viewMode != ViewModeType.FOLLOW_FRONT){
	            //possible to start in another cam mode
	            Engine.camera.setViewMode(ViewModeType.CUTSCENE);
	            // Places the cutscene camera at its start pose before the first update; needsStart
	            // stays true, so update still runs the start actions.
	            applyProgress(0f);
        	}
        }
    }
}
