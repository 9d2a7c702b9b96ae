/*
 * Debug overlay for a normal race. When the show-FPS setting is on, the constructor places a clone
 * of one primitive at each waypoint and builds a polyline through them, and each update rebuilds a
 * two-point line from the player's model to its next waypoint. When low-quality mode is on, the
 * render hook draws one text row per NPC with its score level and total speed. NPC components are
 * cached at construction, in the same order as data.npcCars.
 */
package com.telmevex.car.play.normalrace;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.Polyline;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.threed.jpct.Primitives;
import com.telmevex.car.config.GameConfig;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.RenderHook;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.platform.PlatformAdapter;
import com.telmevex.woo3d.log.DebugLog;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.util.TextDrawer;

/**
 * draw waypoints and aim wayPointLine for player race
 */
public class WayPointDebugSystem extends RaceSystem implements RenderHook {

	private NormalRaceData data;
	private WaypointComponent[] npcWayPoints;
	private ScoreComponent[] npcScores;
	private ModelComponent playerModel;
	private WaypointComponent playerWayPoint;
	private Polyline wayPointPolyLine;	
	private Polyline aimWayPointLine;
	private MoveComponent[] npcMoves;
	private RGBColor npcColor;
	
	public WayPointDebugSystem(NormalRaceContext ctx) {	
		super(ctx.getGameContext());		
		
		npcColor = new RGBColor(255, 0, 0);
		this.data = ctx.getNormalRaceData();
		DebugUtils.checkNotNull(this.data);
		
		this.playerModel = (ModelComponent)this.data.playerCar.getComponentByType(ComponentType.MODEL3D);
		this.playerWayPoint = (WaypointComponent)this.data.playerCar.getComponentByType(ComponentType.WAYPOINT);
		// Waypoint markers are built only when show-FPS is on at construction; otherwise
		// wayPointPolyLine stays null, which onDestroy checks before using it.
		if(GameConfig.getInstance().isShowFps()) {
			DebugUtils.startTimer("create waypoints");
			this.createWayPoints();
			DebugUtils.endTimer("create waypoints");
		}
		
		this.npcWayPoints = new WaypointComponent[this.data.npcNum];
		this.npcScores = new ScoreComponent[this.data.npcNum];
		this.npcMoves = new MoveComponent[this.data.npcNum];
		GameEntity[] npcCars = this.data.npcCars;
		for(int i = 0; i < npcWayPoints.length; i++) {
			this.npcWayPoints[i] = (WaypointComponent)npcCars[i].getComponentByType(ComponentType.WAYPOINT);
			this.npcScores[i] = (ScoreComponent)npcCars[i].getComponentByType(ComponentType.SCORE);
			this.npcMoves[i] = (MoveComponent)npcCars[i].getComponentByType(ComponentType.MOVE);
		}
		// Registration comes last, after the NPC arrays that drawNpcInfo reads have been filled.
		ctx.registerPostDrawListener(this);
	}
	
	private void createWayPoints() {		
		Object3D g3d = Primitives.a(6.0f);
		
		SimpleVector[] wPoints = new SimpleVector[this.data.wayPoints.length];
		for(int i = 0; i < this.data.wayPoints.length; i++) {	
			// Each marker is a clone of the single primitive g3d. The same position objects fill
			// wPoints, so the polyline runs through the markers in array order.
			Object3D obj = WheelAnimator.cloneWithState(g3d, true, true);
			obj.d(false);
			obj.b(true);
			obj.a(this.data.wayPoints[i].getPosition());
			this.getGameContext().getWorld().b(obj);
			
			wPoints[i] = this.data.wayPoints[i].getPosition();
			DebugLog.log("way", "way: " + this.data.wayPoints[i]);
			DebugLog.log("way", "obj: " + obj.h(GameUtil.vectorOrigin));
		}
		this.wayPointPolyLine = new Polyline(wPoints, RGBColor.c);
		this.wayPointPolyLine.a(true);
		this.wayPointPolyLine.a(1.0f);
		this.wayPointPolyLine.b(1.0f);
		this.getGameContext().getWorld().a(wayPointPolyLine);
	}
	
	private void drawNpcInfo(FrameBuffer fb) {
		int screenWidth = fb.d();
		int leftX = (int)(fb.e() * 0.75f);
		// Rows stack upward from startY, which takes the value of fb.e() scaled by 0.75.
		int startY = leftX;
		// Row height and column offset scale with density divided by 1.5. At density 3.0 a row is
		// 40 pixels and the text starts 300 pixels left of screenWidth.
		int dy = (int)(20 * PlatformAdapter.getInstance().getDensity() / 1.5f);
		int dx = (int)(150 * PlatformAdapter.getInstance().getDensity() / 1.5f);
		
		int gap = 5;
		
		for(int i = 0; i < this.data.npcNum; i++) {
			GameEntity npcEntity = this.data.npcCars[i];
			String name = npcEntity.getName();
			// the row comes from the index digit at the end of the npc name
			int pos = 6 - Integer.parseInt(name.substring(name.length()-1));
			// For a name ending in 2, pos is 4 and the row sits gap + 4*dy above startY. A last
			// character that is not a digit makes parseInt throw NumberFormatException.
			int y = startY - gap - pos*dy;
			StringBuilder sb = new StringBuilder();
			sb.append(name).append(": ").append(this.npcScores[i].level).append(", ").append(this.npcMoves[i].getTotalSpeed());
			TextDrawer.getInstance().draw(sb.toString(), screenWidth-dx, y, 255, this.npcColor);
		}
	}	
	
	private void updateAimLine(ModelComponent modelComponent, SimpleVector dest) {
		World world = modelComponent.getGameContext().getWorld();

		SimpleVector[] wPoints = new SimpleVector[2];
		wPoints[0] = new SimpleVector(modelComponent.getObject3d().h(GameUtil.vectorOrigin));
		wPoints[1] = dest;
		// The previous aim line, if any, is passed to world.b before its replacement is built and
		// passed to world.a. The field therefore always refers to the latest line from the model's
		// position to dest.
		if(this.aimWayPointLine != null) {
			world.b(this.aimWayPointLine);
		}		
		this.aimWayPointLine = new Polyline(wPoints, RGBColor.b);		
		world.a(this.aimWayPointLine);
	}

	@Override
	public void onRender(World world, FrameBuffer fb, long elapsedTime) {
		if(GameConfig.getInstance().isLowQualityMode()) {
			this.drawNpcInfo(fb);
		}
	}	
	
	@Override
	public void onDestroy() {
		if(this.wayPointPolyLine != null) {			
			this.getGameContext().getWorld().b(this.wayPointPolyLine);
		}
		super.onDestroy();
	}

	@Override
	public void update(long elapsedTime) {
		if(GameConfig.getInstance().isShowFps()) {
			// This runs on every update while show-FPS is on, rebuilding the aim line toward
			// whichever waypoint the player's component currently names as next.
			this.updateAimLine(this.playerModel, this.playerWayPoint.getNextWaypoint().getPosition());
		}	
	}

}
