/*
 * Keeps a game entity following a track of Particle waypoints. The static methods reorder one
 * shared waypoint array so that the two branches of each fork sit one after the other. Each fork
 * is recorded as a SpeedRange, which searchIndex, forkOf and sameSegment then use. For each
 * entity, updatePosition and advance move currentIndex and nextIndex along the successor links,
 * count laps on wrap, and set blend[0] from the distance to the next waypoint. interpolateSegment
 * blends per-successor direction, anchor, orientation, normal, lateral axis and width.
 * resolveCollision and computeSideForces read those arrays. setWaypoints must run first, because
 * every instance shares the static state, and onAddedToGameEntity supplies the model and move
 * components.
 */
package com.telmevex.car.play.components;

import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.BuffManager;
import com.telmevex.car.play.Particle;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.log.DebugLog;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.math.VectorMath;

import java.util.ArrayList;

public class WaypointComponent extends Component {
	
	/** Set to true to enable collision handling. */
	public static boolean collisionEnabled = true;
	
    /**
     * One entry per fork, in the order buildGraph met the forks; base, offsets[0], offsets[1] and
     * count are filled there.
     */
    protected static SpeedRange[] forks;
    /**
     * Both lengths are the total waypoint count minus one branch of each fork: this one drops the
     * longer branch, the other drops the shorter.
     */
    private static int mainLoopLength;
    private static int altLoopLength;

	/**
	 * Shared by all instances and holds the reordered copy built by buildGraph, not the caller's
	 * array. Every index held by an instance refers to this array.
	 */
	protected static Particle[] waypoints;
	private static int waypointCount;

	protected ModelComponent model;
	protected MoveComponent move;
	protected ScoreComponent collisionHandler;
	/**
	 * Index of the waypoint after currentIndex. advance takes it from the first successor link, or
	 * from the old value plus one when there are no links.
	 */
	protected int nextIndex;
	protected int currentIndex;
	protected int lapCount;
	protected float speed;
    /**
     * Per-successor interpolation factor between the current waypoint and that successor. In this
     * class only blend[0] is assigned after construction, by updatePosition.
     */
    protected float[] blend;
    protected boolean overrideGround;
    	
	/**
	 * Scratch vectors that updatePosition, resolveCollision, interpolateSegment and
	 * computeSideForces reuse. Their contents are only valid inside the method that last wrote
	 * them.
	 */
	protected SimpleVector workVector;
	protected SimpleVector workVectorB;
	protected SimpleVector offsetVector;
	/**
	 * Fixed downward direction used for falling when the current waypoint is not active.
	 */
	protected final SimpleVector gravity;

	/**
	 * Each array holds one entry per successor of the current waypoint, sized 4. Waypoints with
	 * more than four successors would overflow them; buildGraph only allows one or two.
	 */
	private SimpleVector[] directions;
	private SimpleVector[] normals;
	private Matrix[] orientations;
	private SimpleVector[] lateralAxes;
	private SimpleVector[] anchors;
	private SimpleVector[] positions;
	private float[] widths;
	/**
	 * State of the last examined successor in resolveCollision. computeSideForces also clears
	 * landed and collided.
	 */
	private boolean inAir, landed, collided;
	private boolean prevInAir, prevLanded, prevCollided;
	private boolean offTrack;
	
	/**
	 * Written by computeSideForces from the last successor it examines, then read by getSideBias
	 * and getTurnSide.
	 */
	private float leftDist, rightDist;
	
	protected WaypointComponent() {
        // All per-successor entries are allocated once here, so the per-frame methods only
        // overwrite fields and never allocate.
        blend = new float[4];
        overrideGround = false;
		workVector = new SimpleVector();
		workVectorB = new SimpleVector();
		offsetVector = new SimpleVector();
		gravity = new SimpleVector(0, -1, 0);
		
        directions = new SimpleVector[4];
        normals = new SimpleVector[4];
        orientations = new Matrix[4];
        lateralAxes = new SimpleVector[4];
        anchors = new SimpleVector[4];
        positions = new SimpleVector[4];
        widths = new float[4];
        leftDist = rightDist = 0;
        
		for(int i=0; i<4; i++) {
		    	directions[i] = new SimpleVector();
		    	normals[i] = new SimpleVector();
		    	orientations[i] = new Matrix();
		    	lateralAxes[i] = new SimpleVector();
		    	anchors[i] = new SimpleVector();
		    	positions[i] = new SimpleVector();
		    	widths[i] = 0.0f;
		}
	
	}
	
	/**
	 * Returns an index near currentIndex in the reordered array. Outside forks it wraps modulo the
	 * waypoint count; for example, currentIndex 1 with BACKWARD_NEAR on 100 waypoints gives 99.
	 * Inside a fork branch it can jump, depending on the fork's SpeedRange and exceedsLimit.
	 * Calling it before buildGraph, or on a paused index that forkOf cannot place, throws.
	 */
	public static int searchIndex(int currentIndex, SearchMode mode) {
		int index = -1;
		switch(mode) {
		case BACKWARD_NEAR:
            // A paused waypoint lies inside a fork branch, because buildGraph pauses exactly those
            // waypoints.
            if (WaypointComponent.waypoints[currentIndex].isPaused()) {
                int branch = forkOf(currentIndex);
                // Example: base 20 and offsets[0] 10 give a limit of 33, so currentIndex 31 with
                // exceedsLimit 1 returns the fork base 20. Other paused indices step back two
                // without wrapping.
                if (forks[branch].exceedsLimit(currentIndex) == 1
                        && currentIndex < WaypointComponent.forks[branch].base+ WaypointComponent.forks[branch].offsets[0]+2+1){                   
                        index = WaypointComponent.forks[branch].base;
                } else
                    index = currentIndex-2;
            } else
                index = (currentIndex-2+ WaypointComponent.waypointCount)% WaypointComponent.waypointCount;
			break;
		case AHEAD_NEAR:
            if (WaypointComponent.waypoints[currentIndex].isPaused()) {
                int branch = forkOf(currentIndex);
                // When the test passes, the ahead index also skips offsets[1] waypoints. Example:
                // base 20, offsets {10, 6} and currentIndex 22 give 30 <= 37, so the result is
                // 22+10+6 = 38. Otherwise it is currentIndex+10; for example, 95 on a 100-waypoint
                // track wraps to 5.
                if (forks[branch].exceedsLimit(currentIndex) == 0
                        && WaypointComponent.forks[branch].base + WaypointComponent.forks[branch].offsets[0] <= currentIndex + 15){                  
                        index = (currentIndex+10 + WaypointComponent.forks[branch].offsets[1]+ WaypointComponent.waypointCount)% WaypointComponent.waypointCount;
                } else
                    index = (currentIndex+10+ WaypointComponent.waypointCount)% WaypointComponent.waypointCount;
            } else
                index = (currentIndex+10+ WaypointComponent.waypointCount)% WaypointComponent.waypointCount;
			break;
		case AHEAD_FAR_OUT_OF_SIGHT:
            if (WaypointComponent.waypoints[currentIndex].isPaused()) {
                int branch = forkOf(currentIndex);
                // Same test as AHEAD_NEAR, still with the +15 window, but steps fifteen ahead; the
                // example above would give 22+15+6 = 43.
                if (forks[branch].exceedsLimit(currentIndex) == 0
                        && WaypointComponent.forks[branch].base + WaypointComponent.forks[branch].offsets[0] <= currentIndex + 15){              
                        index = (currentIndex+15 + WaypointComponent.forks[branch].offsets[1]+ WaypointComponent.waypointCount)% WaypointComponent.waypointCount;
                } else
                    index = (currentIndex+15+ WaypointComponent.waypointCount)% WaypointComponent.waypointCount;
            } else
                index = (currentIndex+15+ WaypointComponent.waypointCount)% WaypointComponent.waypointCount;
			break;
		// AHEAD_MEDIUM reaches this branch too, so it always throws.
		default:
			throw new RuntimeException("Li Ming - Wrong waypoint searhing in finding current pos' to " + "backward");
		}
		return index;
	}
	
	/**
	 * Creates the waypoint component of the given type.
	 * @param type		the type of component to create
	 * @return	a new component
	 */
	public static WaypointComponent create(int type) {
		// Any type other than 1 produces a SimpleComponent, including 0 and unknown values.
		switch(type) {
		case 0:
			return new SimpleComponent();
		case 1:
			return new TargetSelectComponent();
		default:
			return new SimpleComponent();
		}
	}
	
	/**
	 * Sets the waypoints of the track.
	 * @param waypoints	the array of waypoints
	 */
	public static void setWaypoints(final Particle[] waypoints) {
		// A null array fails here, before buildGraph replaces any of the shared static state.
		DebugUtils.checkNotNull(waypoints);
		
        buildGraph(waypoints);
	}

	
	// counts the number of incoming transitions for every waypoint.
	private static int[] countIncoming(Particle[] waypoints) {
		// Waypoint 0 starts at one so that the track start counts as reached. The last waypoint's
		// links are not counted, because the loop stops one short of the end.
		int[] counts = new int[waypoints.length];
		counts[0] = 1;
		for(int i = 0; i < waypoints.length-1; i++) {
			int[] indices = waypoints[i].getIndices();
			DebugUtils.checkNotNull(indices);
			for(int j = 0; j < indices.length; j++) {
				counts[indices[j]]++;
			}
		}
		return counts;
	}	
	
	// builds a speed range waypoint graph.  note: only two-way links allowed for now.
    public static void buildGraph(Particle[] waypoints)
    {
        // Walks the input graph from waypoint 0 and fills the static array in visit order: first
        // the trunk, then the fork waypoint, then all of branch 0, then all of branch 1, then the
        // merge waypoint. currentCheck is the next output slot and currentWaypoint is the input
        // index being visited. The loop ends once all waypointCount slots are filled.
        waypointCount = waypoints.length;
        int[] onestart_test = countIncoming(waypoints);
        ArrayList list = new ArrayList();
        SpeedRange onestart = new SpeedRange();
        waypointCount = waypoints.length;
        WaypointComponent.waypoints = new Particle[waypoints.length];
        // Counts the waypoints visited in the current branch. The forking waypoint is not counted,
        // because inFork is only set after the merge test.
        int lastCheck = 0;
        int currentCheck = 0;
        int currentWaypoint = 0;
        boolean inFork = false;
        int currentSelector = 0;
        do
        {
            int trackIndices[] = waypoints[currentWaypoint].getIndices();
            // set when the first branch of a fork is finished and the second one starts
            boolean onestart_test1 = false;
            // Inside a fork, a waypoint with two incoming links is the merge point. Its first
            // visit closes branch 0, and its second visit closes branch 1 and the fork.
            if(inFork)
                if(onestart_test[currentWaypoint] > 1)
                {
                    DebugUtils.checkTrue(onestart_test[currentWaypoint] == 2);
                    onestart.offsets[currentSelector] = lastCheck;
                    if(currentSelector == 1)
                    {
                        // Example: offsets {10, 6} give count 16. forkOf then treats base+1
                        // through base+16 as inside this fork.
                        onestart.count = onestart.offsets[0] + onestart.offsets[1];
                        inFork = false;
                    } else
                    if(currentSelector == 0)
                    {
                        // The merge point is not stored on its first visit: onestart_test1 makes
                        // the walk jump back to the fork's second successor, and currentCheck
                        // stays unchanged.
                        currentSelector++;
                        onestart_test1 = true;
                        lastCheck = 0;
                    } else
                    {
                        throw new RuntimeException("Li Ming - Error in waypoint setting, find more than 2 forks!");
                    }
                } else
                {
                    lastCheck++;
                }
            if(trackIndices.length > 1)
            {
                // Only two-way forks are allowed, and a new fork may not start while a branch is
                // still open.
                DebugUtils.checkTrue(trackIndices.length == 2);
                DebugUtils.checkTrue(!inFork);
                onestart = new SpeedRange();
                // base is the input index of the forking waypoint. The jump below uses it to find
                // the second branch's first waypoint.
                onestart.base = currentWaypoint;
                onestart.offsets = new int[2];
                list.add(onestart);
                currentSelector = 0;
                lastCheck = 0;
                inFork = true;
            }
            if(onestart_test1)
            {
                int tmp[];
                tmp = waypoints[onestart.base].getIndices();
                DebugUtils.checkTrue(tmp.length == 2);
                currentWaypoint = tmp[1];
            } else
            {
                // The forking waypoint itself has two links, so it is not paused. Waypoints inside
                // either branch are paused, and hasTrack relies on this.
                waypoints[currentWaypoint].setPaused(inFork && trackIndices.length == 1);
                WaypointComponent.waypoints[currentCheck] = waypoints[currentWaypoint];
                currentWaypoint = trackIndices[0];
                currentCheck++;
            }
        } while(currentCheck != waypointCount);
        forks = new SpeedRange[list.size()];
        list.toArray(forks);
        mainLoopLength = waypointCount;
        altLoopLength = waypointCount;
        // Example: 100 waypoints and one fork with offsets {10, 6}: 10 < 6 is false, so
        // mainLoopLength becomes 90 and altLoopLength becomes 94.
        for(int j = 0; j < forks.length; j++)
            if(forks[j].offsets[0] < forks[j].offsets[1])
            {
                mainLoopLength -= forks[j].offsets[1];
                altLoopLength -= forks[j].offsets[0];
            } else
            {
                mainLoopLength -= forks[j].offsets[0];
                altLoopLength -= forks[j].offsets[1];
            }


    }	
		
    // gets the fork branch for the given index.  throws an exception if the waypoint isn't in any branch.
    private static int forkOf(int index) {
            // The first fork whose range base+1 to base+count holds the index wins. The forking
            // waypoint at base itself matches no fork.
            for(int i = 0; i < forks.length; i++) {
                    if(index > forks[i].base && index <= forks[i].base + forks[i].count) {
                            return i;
                    }
            }
            throw new RuntimeException("Li Ming - Wrong waypoint forks searching");
    }
    
    // checks if the waypoint at the given index lies inside a fork.
    public static boolean hasTrack(int index) {
        return(waypoints[index].isPaused());
    }    

    // checks if 2 given indices are on the same track segment.
    public static boolean sameSegment(int index1, int index2) {
        // True only when both indices are paused, lie in the same fork and get the same
        // exceedsLimit result. Any index outside a fork gives false.
        boolean check = false;
        if(hasTrack(index1) && hasTrack(index2)) {
                int fork1 = forkOf(index1), fork2 = forkOf(index2);
                if(fork1 == fork2 && forks[fork1].exceedsLimit(index1) == forks[fork2].exceedsLimit(index2))
                    check = true;
        }
        return check;
    }    
    
    /**
     * Example with 100 waypoints and loopLength 10: (15, 12) gives true through the last
     * difference test, (95, 3) gives false, (3, 95) gives false because 98 < 100, and (5, 95)
     * gives true because 100 <= 100. Equal indices are always true.
     */
    public static boolean inCycleRange(int index1, int index2, int loopLength) {
        boolean check = true;
        if (index1 == index2) {
            check = true;
        } else  if (index2 < loopLength && index1+loopLength > waypointCount) { // in cycle
            check = false;
        } else if (index1 < loopLength && index2+loopLength > waypointCount) { // in cycle
           if (waypointCount <= (index1+index2))
               check = true;
           else
               check = false;         
        } else if ((index1-index2) < loopLength && (index1-index2) > 0){
            check = true;
        } else {
            check = false;
        }
        return check;
    }
	
    /**
	 * Gets the current index for the WaypointComponent for this entity.
	 * @return	the current waypoint in the entity's path
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Sets the speed.
	 * @param speed		the speed
	 */
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/**
	 * Sets the current waypoint and places the model on it.
	 * @param entityIndex	the index of the entity (unused)
	 * @param waypointIndex	the index of the waypoint
	 */
	public void setCurrentWaypoint(int entityIndex, int waypointIndex) {
		// The waypoint transform fills the shared GameUtil scratch vectors, which setOrientation
		// then uses. Any other user of those static vectors overwrites them between calls.
		Particle wp = waypoints[waypointIndex];
		SimpleVector vector = GameUtil.vectorScale;
		SimpleVector offset = GameUtil.vectorOffset;
		wp.getTransform().d(vector);
		wp.getTransform().c(offset);

		// The model's translation and rotation are cleared first, so the model ends up placed
		// exactly on the waypoint instead of on top of its old pose.
		model.clearTranslation();
		model.clearRotation();
		currentIndex = waypointIndex;
		
			int index[] = waypoints[currentIndex].getIndices();
			if (index != null && index.length>0) {
				nextIndex = index[0];
			} else {
				// This fallback does not wrap, unlike advance, so a waypoint with no links at the
				// end of the array leaves nextIndex out of range until advance or isOnStraight
				// corrects it.
				nextIndex = nextIndex + 1; // if not assigned, use default
			}
		
		model.setOrientation(vector, offset);
		model.translate(wp.getTransform().a(GameUtil.vectorOrigin));
	}

	/** 
	 * Skips the waypoints this entity has already reached and updates the interpolated track segment.
	 * @param absMillis	unused
	 */
	public void updatePosition(long absMillis) {
 		// The loop below skips every next waypoint whose offset point lies within a distance of
 		// 100 of the model, because 200*200/4 is 10000 in squared units. The offset point comes
 		// from the waypoint's position, its transform and scale*speed. Once the loop ends,
 		// workVector and d describe the first waypoint that is still far enough away.
 		SimpleVector pos = model.getObject3d().h(GameUtil.vectorOrigin);
 		
		Particle currentWaypoint;
		float scale;
		while(true) {
			currentWaypoint = getNextWaypoint();
			scale = currentWaypoint.getScale();
			workVector.b(currentWaypoint.getPosition());
			currentWaypoint.getTransform().b(workVectorB);
			workVectorB.c(scale*getSpeed());
			workVector.l(workVectorB);
			workVector.m(pos);

			float d = workVector.x*workVector.x + workVector.y*workVector.y + workVector.z*workVector.z;
			if(d < 200*200/4) {
				skipWaypoint();
			} else {
				break;
			}
		}

		// One more skip happens when the f result against the waypoint's velocity is negative, so
		// the model does not aim back at a waypoint it has already passed.
		if(workVector.f(currentWaypoint.getVelocity()) < 0.0f) {
			skipWaypoint();
		}

		float d = (float) Math.sqrt(workVector.x*workVector.x + workVector.y*workVector.y + workVector.z*workVector.z);
		// Example: with d = 150 and weights[0] = 100, (150-100)/100 = 0.5 gives blend 0.5. A d of
		// 100 or less gives 1, and 200 or more gives 0. getCurrentWaypoint reflects any skip made
		// just above.
		blend[0] = 1.0f-com.telmevex.woo3d.math.RandomUtil.clamp((d-100)/getCurrentWaypoint().getWeights()[0], 0.0f, 1.0f);
		interpolateSegment();

		// The flags are copied only after the blended segment is rebuilt, so the prev values hold
		// the previous call's collision results.
		prevInAir = inAir;
		prevLanded = landed;
		prevCollided = collided;
	}
	
	public void resolveCollision(long absMillis, SimpleVector turnState, SimpleVector position,
			SimpleVector resultantVelocity) {
		
		// An offsets value of 0 means every successor of the current waypoint is tried.
		resolveCollision(absMillis, turnState, position, resultantVelocity, 0);
	}
	
	public void resolveCollision(long absMillis, SimpleVector turnState, SimpleVector position,
			SimpleVector resultantVelocity, int offsets) {
				
		// Without waypoints, resultantVelocity is set from SimpleVector.a and position is left as
		// it was.
		if(waypoints == null) {
			resultantVelocity.b(SimpleVector.a);
			return;
		}
		
                int lastIndex = -1;
        	int[] indices = waypoints[currentIndex].getIndices();
                // A positive offsets value caps how many successors are tried, and zero or a
                // negative value tries them all. Each successor needs interpolateSegment to have
                // filled its slot first.
                int length = (offsets <= 0) ? indices.length : Math.min(offsets, indices.length); 
		for(int i=0; i<length; i++) {			

			landed = false;
			collided = false;
			
			// Half the interpolated width is applied through the lateral axis in both directions,
			// which gives the two border references workVector and workVectorB.
			float radius = widths[i];
			radius /= 2;

			workVector.b(anchors[i]);
			workVectorB.b(anchors[i]);

			offsetVector.b(lateralAxes[i]);
			offsetVector.c(radius);
			
			workVector.m(offsetVector);
			workVectorB.l(offsetVector);
						
			SimpleVector modelPos = model.position(GameUtil.vectorOrigin);
			positions[i].b(modelPos);
			positions[i].l(position);
	
			SimpleVector front = GameUtil.vectorFront;
			front.b(anchors[i]);
		        front.m(positions[i]);

			offTrack = false;
			float dist = front.f(normals[i]);
			// dist is the f result of the anchor-to-position vector against the normal. Below -100
			// the entity counts as off track; this suppresses the collision callback and slows
			// steering.
			if(dist < -100) {
				offTrack = true;
			}
			
			// first border
	    		workVector.m(positions[i]);
		    	float sideDist = workVector.f(lateralAxes[i]);
		    	// A positive side value means the first border was crossed, so the position is
		    	// moved back along the lateral axis by that amount and the hit is recorded.
		    	if(sideDist > 0) {
                                collided = true;
			        workVector.b(lateralAxes[i]);
				workVector.c(sideDist);
			    	positions[i].l(workVector);	
		    	}

			// second border
		    	workVector.b(positions[i]);
		    	workVector.m(workVectorB);
		    	sideDist = workVector.f(lateralAxes[i]);
		    	if(sideDist > 0) {
                                collided = true;
		        	workVector.b(lateralAxes[i]);
                        	workVector.c(sideDist);
	                	positions[i].m(workVector);
                    	}

			// notify the collision handler when a border was hit
                        if (collisionEnabled && collided && !offTrack && !isOnStraight() && !isOnSpecialGround() &&
                            !BuffManager.getInstance().applyEffect("collision_not_speeddown") &&
                            move.decelerate(absMillis) && mGameEntity.isActive() &&
                            collisionHandler != null) {      
                            collisionHandler.recordPickup();
                        }
		    	
		    	// gravity
                        boolean ground = false;
			// Without override, a dist above -1 counts as being on the ground.
			if(overrideGround) {
				ground = true;
			}
			if(dist > -1) {
				ground = true;
			}
			float groundDist = dist;
			if(!ground) {
				if(getCurrentWaypoint().isActive()) {
					// On an active waypoint, falling follows the reversed track normal, and
					// otherwise the fixed gravity vector.
					resultantVelocity.b(-normals[i].x, -normals[i].y, -normals[i].z);
				} else {
                                        resultantVelocity.b(gravity);
				}	
                                // This is distance v*t + a*t*t/2 with t = absMillis/1000. Example:
                                // move.gravity 2, brakeForce 10 and 100 ms give 0.2 + 0.05 = 0.25,
                                // and move.gravity then grows to 3.
                                resultantVelocity.c(this.move.gravity * absMillis * 0.001f + 0.5f * this.move.brakeForce * absMillis * 0.001f * absMillis * 0.001f);
	                        this.move.gravity += this.move.brakeForce * absMillis * 0.001f;
	                        inAir = true;
                                
		                // The fall is applied before the ground test, so a step that reaches the
		                // surface lands in this same call.
		                front.b(anchors[i]);
		                front.l(resultantVelocity);
		                front.m(positions[i]);
		                groundDist = front.f(normals[i]);				
		                if(groundDist > -1) {
                                    ground = true;	
                                }
			}

			// local steer angle
			float local = (float) Math.asin(directions[i].y);
			// up hill
			if(local > 0 && normals[i].y < 0) {
				local = (float) (Math.PI - local);
			// down hill
			} else if(local < 0 && normals[i].y < 0) {
				local = (float) (-Math.PI - local);
			}	
			float delta = local - turnState.x;
			float dir = (turnState.x < local) ? 1 : -1;
			// Example: 20 ms gives 0.5235988*0.1, about 0.0524 per step, or a fifth of that when
			// the reduction below applies. This runs once per examined successor, so turnState.x
			// can move more than once per call.
			float absolute = 0.5235988f * absMillis * 0.005f;
			absolute *= dir;
			// slower steering on straights, while falling or off the track
                        if(isOnStraight() || this.move.gravity > 5.0f || dist < -100) {
                                absolute *= 0.2f;
			}
			// do not turn past the target angle
			if(Math.abs(absolute) > Math.abs(delta)) {
				absolute = delta;
			}
			turnState.x = turnState.x + absolute;

			// Landing moves the position along the normal by groundDist and clears the accumulated
			// fall speed in move.gravity.
			if(ground) {
				landed = true;
			
				front.b(normals[i]);
				front.c(groundDist);
				positions[i].l(front);				
				this.move.gravity = 0.0f;	
                                inAir = false;
			}	
		    	
		    	model.isInAir = inAir;
		    	positions[i].m(modelPos);

		    	// The first successor with no border hit is chosen at once. Later successors are
		    	// not examined, and the flags keep that successor's values.
		    	if(!collided) {
		    		lastIndex = i;
				break;
			}
		}
		
	  	// When every tried successor collided, the entry with the smallest squared length is
	  	// chosen, and the first one wins ties.
	  	if(lastIndex < 0) {
                        float min = VectorMath.lengthSquared(positions[0]);				
			lastIndex = 0;
			for(int i=1; i<length; i++) {
				float current = VectorMath.lengthSquared(positions[i]);
				if(current < min) {
					min = current;
					lastIndex = i;
				}
			}
		}

                // The caller's position argument receives the chosen successor's result.
                position.b(positions[lastIndex]);
	}


	// interpolates direction, anchor, orientation and width between the current waypoint and its successors.
	protected void interpolateSegment() {
		
		Particle cwp = getCurrentWaypoint();
		int[] indices = cwp.getIndices();
                    
		// Example for the width blend at the end: current scale 400, next scale 600 and blend 0.25
		// give 450.
		for(int i=0; i<indices.length; i++) {			
			Particle nwp = waypoints[indices[i]];
			
			directions[i].x = nwp.velocity.x;
			directions[i].y = nwp.velocity.y;
			directions[i].z = nwp.velocity.z;
			
			directions[i].x *= blend[i];
			directions[i].y *= blend[i];
			directions[i].z *= blend[i];
			
			workVector.x = cwp.velocity.x;
			workVector.y = cwp.velocity.y;
			workVector.z = cwp.velocity.z;
			
			workVector.x *= 1 - blend[i];
			workVector.y *= 1 - blend[i];
			workVector.z *= 1 - blend[i];
			
			directions[i].x += workVector.x;
			directions[i].y += workVector.y;
			directions[i].z += workVector.z;

			float mag = (float) Math.sqrt(directions[i].x*directions[i].x +
				directions[i].y*directions[i].y +
				directions[i].z*directions[i].z);
				
			// A zero-length blend leaves the direction as a zero vector instead of dividing by
			// zero.
			if(mag != 0) {
				mag = 1 / mag;
				
				directions[i].x *= mag;
				directions[i].y *= mag;
				directions[i].z *= mag;
				
			} else {
				directions[i].x = 0;
				directions[i].y = 0;
				directions[i].z = 0;
			}
			
			anchors[i].x = nwp.position.x;
			anchors[i].y = nwp.position.y;
			anchors[i].z = nwp.position.z;

			anchors[i].x -= cwp.position.x;
			anchors[i].y -= cwp.position.y;
			anchors[i].z -= cwp.position.z;

			anchors[i].x *= blend[i];
			anchors[i].y *= blend[i];
			anchors[i].z *= blend[i];
			
			anchors[i].x += cwp.position.x;
			anchors[i].y += cwp.position.y;
			anchors[i].z += cwp.position.z;

			// Clamping happens after direction and anchor have used the raw blend. The clamped
			// value is kept in blend[i] and used for the orientation and width.
			if(blend[i] > 1.0f) {
				blend[i] = 1.0f;
			} else if(blend[i] < 0.0f) {
				blend[i] = 0.0f;
			}
			
			float mmb = 1.0f - blend[i];
			
			for(int j = 0; j < 4; j++)
			{
				orientations[i].mat[j][0] = cwp.transform.mat[j][0] * mmb + nwp.transform.mat[j][0] * blend[i];
				orientations[i].mat[j][1] = cwp.transform.mat[j][1] * mmb + nwp.transform.mat[j][1] * blend[i];
				orientations[i].mat[j][2] = cwp.transform.mat[j][2] * mmb + nwp.transform.mat[j][2] * blend[i];
				orientations[i].mat[j][3] = cwp.transform.mat[j][3] * mmb + nwp.transform.mat[j][3] * blend[i];
			}

			// Gram-Schmidt orthonormalization
			for(int j = 0; j < 3; j++)
			{
				for(int k = 0; k < j; k++)
				{
					float dot = orientations[i].mat0[k] * orientations[i].mat0[j] + orientations[i].mat1[k] * orientations[i].mat1[j] + orientations[i].mat2[k] * orientations[i].mat2[j];
					orientations[i].mat0[k] -= dot * orientations[i].mat0[j];
					orientations[i].mat1[k] -= dot * orientations[i].mat1[j];
					orientations[i].mat2[k] -= dot * orientations[i].mat2[j];
				}

				float invMag = 1.0f / (float) Math.sqrt(orientations[i].mat0[j] * orientations[i].mat0[j] + orientations[i].mat1[j] * orientations[i].mat1[j] + orientations[i].mat2[j] * orientations[i].mat2[j]);
				orientations[i].mat0[j] *= invMag;
				orientations[i].mat1[j] *= invMag;
				orientations[i].mat2[j] *= invMag;
			}

			mmb = 1.0f - blend[i];

			// The mat entries are blended again with the same factor. Then each of the first three
			// rows is scaled to unit length and its fourth entry is set to zero.
			for(int j = 0; j < 4; j++)
			{
				orientations[i].mat[j][0] = cwp.transform.mat[j][0] * mmb + nwp.transform.mat[j][0] * blend[i];
				orientations[i].mat[j][1] = cwp.transform.mat[j][1] * mmb + nwp.transform.mat[j][1] * blend[i];
				orientations[i].mat[j][2] = cwp.transform.mat[j][2] * mmb + nwp.transform.mat[j][2] * blend[i];
				orientations[i].mat[j][3] = cwp.transform.mat[j][3] * mmb + nwp.transform.mat[j][3] * blend[i];
			}

			for(int j = 0; j < 3; j++)
			{
				float invMag = 1.0f / (float) Math.sqrt(orientations[i].mat[j][0] * orientations[i].mat[j][0] + orientations[i].mat[j][1] * orientations[i].mat[j][1] + orientations[i].mat[j][2] * orientations[i].mat[j][2]);
				orientations[i].mat[j][0] *= invMag;
				orientations[i].mat[j][1] *= invMag;
				orientations[i].mat[j][2] *= invMag;
				orientations[i].mat[j][3] = 0.0F;
			}

			// The normal comes from the blended orientation, and the lateral axis from the
			// direction and that normal; resolveCollision and computeSideForces read both.
			orientations[i].c(normals[i]);
			
			directions[i].a(normals[i], lateralAxes[i]);
			lateralAxes[i].d(lateralAxes[i]);
			
			widths[i] = nwp.scale;
			widths[i] -= cwp.scale;
			widths[i] *= blend[i];
			widths[i] += cwp.scale;
		}
	}
			
	/**
	 * Increments the current waypoint by one.
	 */
	protected void skipWaypoint() {
		advance(1);
	}
	
	protected void advance(int steps) {
		for(int i=0; i<steps; i++) {
			// Each step moves onto nextIndex, then follows its first successor link, or index plus
			// one when there are no links.
			currentIndex = nextIndex;
                        int[] indices = waypoints[nextIndex].getIndices();
                        if (indices != null && indices.length>0) {
    			    nextIndex = indices[0];
                        } else {
                            nextIndex++; // if not assigned, use default
                        }
			
			// A lap is counted whenever the new nextIndex reaches 0 or runs past the end. Example:
			// 100 waypoints, nextIndex 99 with no links gives 100, so lapCount grows and nextIndex
			// wraps to 0.
			if (nextIndex>=waypoints.length || nextIndex == 0) {
				lapCount++;
			}
			nextIndex %= waypoints.length;
			currentIndex %= waypoints.length;
		}
	}
	
	@Override
	public Object clone() {
		return copy();
	}
	
    public WaypointComponent copy() {

		// Only the indices, lap count and speed carry over. The copy has no model or move
		// component until it is added to an entity, and its blend, collision handler and
		// interpolated arrays start fresh.
		WaypointComponent component = new WaypointComponent();
		
		component.nextIndex = nextIndex;
		component.currentIndex = currentIndex;
		component.lapCount = lapCount;
		component.speed = speed;
		
    	return component;
    }
    
	/**
	 * Gets the next waypoint index.
	 * @return	the next waypoint index
	 */
	public int getNextIndex() {
		return nextIndex;
	}
	
	/**
	 * Gets the next waypoint.
	 * @return	the next waypoint
	 */
	public Particle getNextWaypoint() {
		return waypoints == null ? null : waypoints[nextIndex];
	}

	/**
	 * Gets the current lap count for this waypoint component.
	 * @return	the current lap count
	 */
	public int getLapCount() {
		return lapCount;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.WAYPOINT;
	}

	/**
	 * Gets the number of waypoints in this component's set.
	 * @return	the number of waypoints
	 */
	public int getWaypointCount() {
		int count = waypoints == null ? 0 : waypoints.length;
		return count;
	}

	/**
	 * Gets the waypoints for this component.
	 * @return	the waypoints
	 */
	public Particle[] getWaypoints() {
		// Returns the static array itself, so changes through it affect every instance.
		return this.waypoints;
	}

	/**
	 * Resets this component to be able to do a replay.
	 */
	public void restart() {
		reset();
	}

	/**
	 * Gets the speed.
	 * @return	the speed
	 */
	public float getSpeed() {
		return speed;
	}

	public SimpleVector getFirstDirection() {
		return directions[0];
	}

	public SimpleVector getFirstNormal() {
		return normals[0];
	}

	public SimpleVector getFirstLateralAxis() {
		return lateralAxes[0];
	}
	
	public SimpleVector getFirstAnchor() {
		return anchors[0];
	}

	@Override
	protected void onAddedToGameEntity(GameEntity entity) {
		super.onAddedToGameEntity(entity);
		
		// These casts assume the entity already holds model and move components. The collision and
		// position methods use both without null checks.
		model = (ModelComponent) getComponent(ComponentType.MODEL3D);
		move = (MoveComponent) getComponent(ComponentType.MOVE);
	}
	
	public boolean isInAir() {
		return inAir;
	}
	
	public boolean isLanded() {
		return landed;
	}
	
	public boolean isCollided() {
		return collided;
	}

	/**
	 * Sets whether the entity is always treated as being on the ground.
	 * @param overrideGround	true to ignore falling
	 */
	public void setOverrideGround(boolean overrideGround) {
		this.overrideGround = overrideGround;
	}

	public int getTrackLength() {
		return waypoints.length;
	}
		
	/**
	 * Gets the waypoint at the specified index.
	 * @param index		the index to get the waypoint at
	 * @return	the waypoint at the specified index
	 */
	public Particle getWaypoint(int index) {
		return waypoints == null ? null : waypoints[index];
	}
	
	/**
	 * Gets the current waypoint.
	 * @return	the current waypoint, null if not available
	 */
	public Particle getCurrentWaypoint() {
		return waypoints == null ? null : waypoints[getCurrentIndex()];
	}

	@Override
	public void reset() {
		// currentIndex is set to the last waypoint and nextIndex to 0, so the first advance lands
		// on waypoint 0.
		nextIndex = 0;

                if (waypoints != null) {
	          this.currentIndex = waypoints.length-1;
                }else this.currentIndex=0;
		  
		this.lapCount = 0;	
		this.speed = 0;	
	}

	public boolean isOnStraight() {
		boolean result = false;
		if(waypoints != null) {
                    // Out-of-range indices are pulled back into range and logged before the array
                    // is read. This is the only shown method that changes the indices as a side
                    // effect.
                    if (currentIndex>=waypoints.length) {
                        currentIndex = waypoints.length-1;
                        DebugLog.log("Error", "Hey, last index out of bounds!  Reset to default");
                    }
                    if (nextIndex>=waypoints.length) {
                        nextIndex = 0;
                        DebugLog.log("Error", "Hey, next index out of bounds!  Reset to default");
                    }
                    if(waypoints[currentIndex].isFading() && waypoints[nextIndex].isFading()) {
                            result = true;
                    }
		}
		return result;
	}

	public boolean isOnSpecialGround() {
		// Unlike isOnStraight, this has no bounds check on either index.
		return waypoints != null && waypoints[currentIndex].isDead() && waypoints[nextIndex].isDead();
	}
	
	// computes the distances of the model to both borders of the current segment.
	public void computeSideForces() {
		// Repeats the border setup of resolveCollision, but starts from the model's position
		// raised by its height along the normal. The loop overwrites leftDist and rightDist, so
		// only the last successor's values remain. It also clears landed and collided.
		int[] indices = waypoints[currentIndex].getIndices();
		for(int i=0; i<indices.length; i++) {			
			landed = false;
			collided = false;
			
			float radius = widths[i];
			radius /= 2;

			workVector.b(anchors[i]);
			workVectorB.b(anchors[i]);

			offsetVector.b(lateralAxes[i]);
			offsetVector.c(radius);
			
			workVector.m(offsetVector);
			workVectorB.l(offsetVector);
			
			SimpleVector modelPos = model.position(GameUtil.vectorFront);
                        // The height read from the model object is applied along the normal before
                        // the border distances are measured.
                        float height = model.getObject3d().x().a(3, 1);
			offsetVector.b(normals[i]);
                        offsetVector.c(height);
                        modelPos.m(offsetVector);
                        positions[i].b(modelPos);
			
			// first border
                        workVector.m(positions[i]);
		    	leftDist = workVector.f(lateralAxes[i]);
                                        
			// second border
		    	workVector.b(positions[i]);
		    	workVector.m(workVectorB);
		    	rightDist = workVector.f(lateralAxes[i]);
		}
	}
	
	public float getSideBias() {
		
		computeSideForces();

		float bias = 0;
		// Equal distances return 0 straight away, which also avoids 0/0 when both are zero.
		if(leftDist == rightDist) {
			return bias;
		}
		
		float dist = leftDist + rightDist;
		
		// Example: leftDist 30 and rightDist 10 give 30/40 - 0.5 = 0.25.
		bias = leftDist / dist;
		bias -= 0.5f;
		
		return bias;
	}
	
	public Side getTurnSide() {
		
		if(waypoints == null) {
			return Side.LEFT;
		}
		
	    computeSideForces();
		
		// Example: leftDist -20 and rightDist 5 give 20 - 5 >= 0, so LEFT; ties also give LEFT.
		float l0 = Math.abs(leftDist);
		float r0 = Math.abs(rightDist);
		
		float diff = l0 - r0;
		
		return diff >= 0 ? Side.LEFT : Side.RIGHT;
	}


	public boolean isOffTrack() {
		return offTrack;
	}

}
