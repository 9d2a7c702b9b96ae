/*
 * Builds one shared GLSL shader on the first construction, then gives the player and every enemy a
 * baozha clone and a ranking clone, both tied to that entity's model through f. Index 0 of every
 * array is the player and index i is enemies[i-1]. update calls b(true) on both clones of an
 * entity while its EffectComponent.gathering is set and b(false) otherwise. deactivate clears
 * gathering and calls b(false) on all clones.
 */
package com.telmevex.car.play.effect;

import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.resource.Res;

/**
 * Shows the defense effect and its label for the player and each opponent.
 */
public class DefenseEffectGroup {
	private EffectComponent[] effects;
	private Object3D[] explosions;
	private Object3D[] rankings;
	/**
	 * Static, so it is built only when the field is still null and then kept by every later
	 * instance.
	 */
	private static GLSLShader shader;
	
	public DefenseEffectGroup(GameEntity player, GameEntity[] enemies) {
		if (shader == null) {
			StringBuilder builder = new StringBuilder();
			// The vertex stage transforms texture coordinates by textureMatrix and sets the vertex
			// color to ambientColor plus additionalColor.
			builder.append("uniform mat4 modelViewProjectionMatrix;")
				   .append(" uniform mat4 textureMatrix;")
				   .append("uniform vec4 additionalColor;")
				   .append("uniform vec4 ambientColor;")
				   .append("attribute vec4 position; ")
				   .append("attribute vec2 texture0;")
				   .append("varying vec2 texCoord;")
				   .append("varying vec4 vertexColor; ")
				   .append("void main() {  ")
				   .append("texCoord = (textureMatrix * vec4(texture0, 0, 1)).xy;  ")
				   .append("vertexColor = ambientColor + additionalColor;  ")
				   .append("gl_Position = modelViewProjectionMatrix * position; ")
				   .append("}"); 
			String vertexShader = builder.toString();
			
			// Emptying the builder lets the same instance hold the fragment source.
			builder.delete(0, builder.length());
			// Texel times vertex color is scaled by 2.5 inside two bands and by 1.0 elsewhere. The
			// y coordinate is doubled by WAVE_NUM. For wavePos 0.5 the bands are 0.3 to 0.4 and
			// 0.4 to 0.5. If wavePos - 0.2 is negative, 1 is added: wavePos 0.1 gives lowerPos 0.9
			// and a first band of 0.9 to 1.0.
			builder.append("precision mediump float;")
				   .append("uniform sampler2D textureUnit0;")
				   .append("uniform float wavePos;")
				   .append("const float WAVE_NUM = 2.0;")
				   .append("const float WAVE_WIDTH = 0.2;")
				   .append("const float WAVE_WIDTH_HALF = 0.1;")
				   .append("const float WAVE_WEIGHT = 1.5;")
				   .append("varying vec2 texCoord;")
				   .append("varying vec4 vertexColor;")
				   .append("void main() {  ")
				   .append("gl_FragColor = texture2D(textureUnit0, texCoord) * vertexColor;  ")
				   .append("float wave = 0.0;  ")
				   .append("float scaledY = texCoord.y * WAVE_NUM;  ")
				   .append("float lowerPos = wavePos - WAVE_WIDTH;  ")
				   .append("if(lowerPos < 0.0)  ")
				   .append("{    ")
				   .append("lowerPos = lowerPos + 1.0;  ")
				   .append("}  ")
				   .append("if(scaledY > lowerPos && scaledY < lowerPos + WAVE_WIDTH_HALF)  ")
				   .append("{    ")
				   .append("wave = 1.0;  ")
				   .append("} else if(scaledY >= wavePos - WAVE_WIDTH_HALF && scaledY < wavePos) {    ")
				   .append("wave = 1.0;  ")
				   .append("}  ")
				   .append("wave = 1.0 + wave * WAVE_WEIGHT;  ")
				   .append("gl_FragColor = gl_FragColor * wave;")
				   .append("}");
			String fragmentShader = builder.toString();
			
			shader = new GLSLShader(vertexShader, fragmentShader);
		}
		
		GameEntity[] weapons;
		// A null enemies array counts as empty, leaving a single slot for the player.
		int others = enemies == null ? 0 : enemies.length; 
		weapons = new GameEntity[others + 1];
		weapons[0] = player;
		for (int i = 1; i < weapons.length; i++) {
			weapons[i] = enemies[i-1];
		}
		
		effects = new EffectComponent[weapons.length];
		
		Object3D[] models = new Object3D[weapons.length];
		explosions = new Object3D[weapons.length];
		rankings = new Object3D[weapons.length];
		
		// Every clone is added to the world taken from the player's context.
		World world = player.getGameContext().getWorld();
		for (int i = 0; i < weapons.length; i++) {
			effects[i] = (EffectComponent) weapons[i].getComponentByType(ComponentType.EFFECT);
			models[i] = ((ModelComponent) weapons[i].getComponentByType(ComponentType.MODEL3D)).getObject3d();
			explosions[i] = createExplosion(world, models[i]);
			rankings[i] = createRanking(world, models[i]);
		}
	}
	
	private Object3D createExplosion(World world, Object3D carModel) {
		Object3D source = (Object3D) Res.models.get("baozha");
		Object3D clone = WheelAnimator.cloneWithState(source, true, false);
		
		clone.b(false);
		clone.b("__defense__");
		clone.d(false);
		clone.b(100);
		
		clone.a(carModel.h(GameUtil.vectorOrigin));
		clone.f(carModel);
		clone.a(0);
		
		world.b(clone);
		return clone;
	}
	
	private Object3D createRanking(World world, Object3D carModel) {
		Object3D source = (Object3D) Res.models.get("ranking");
		Object3D clone = WheelAnimator.cloneWithState(source, true, false);
		clone.e(false);
		clone.b(false);
		clone.b("defense2");
		clone.d(false);
		clone.b(150);
		clone.f(8.5f);
		clone.d((float)Math.PI);
		
		// The label's y coordinate is raised by 22 over the value derived from the model's origin
		// and front vectors.
		SimpleVector rankpos = carModel.h(GameUtil.vectorOrigin);
		rankpos.m(carModel.h(GameUtil.vectorFront));
		clone.a(rankpos.x, rankpos.y + 22, rankpos.z);
		
		clone.a(0);
		
		clone.f(carModel);
		world.b(clone);
		
		return clone;
	}
	
	public void reset() {
	}
	
	public void update(long elapsedTime) {
		for (int i = 0; i < effects.length; i++) {
			// The clones follow gathering on every frame, and while it holds, c(0.3f) is applied
			// to the label again each frame.
			if ( effects[i].gathering ) {
				explosions[i].b(true);
				rankings[i].b(true);
				rankings[i].c(0.3f);
			}
			else {
				explosions[i].b(false);
				rankings[i].b(false);
			}
		}
	}
	
	/**
	 * Clearing gathering as well keeps the next update from calling b(true) again.
	 */
	public void deactivate() {
		for (int i = 0; i < effects.length; i++) {
			effects[i].gathering = false;
			explosions[i].b(false);
			rankings[i].b(false);
		}
	}
}
