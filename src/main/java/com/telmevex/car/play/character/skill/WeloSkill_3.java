/*
 * Runs a five-second time-slowing skill. A click adds the slow-time effect to the skill system,
 * zeroes the energy, posts two messages to the game view handler, switches the shader to gray and
 * screen-effect mode 1, and spawns an effect on the player car. update counts the active time and,
 * at DURATION_TIME, removes the effect and restores the shader. Outside the active phase it
 * charges a 30-second cooldown and posts the charge percentage on every frame.
 */
package com.telmevex.car.play.character.skill;

import android.os.Message;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;
import com.threed.jpct.GLSLShader;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.character.skill.SkillEffect;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.components.GameRenderer;
import com.telmevex.woo3d.components.RenderCallback;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.ModelComponent;

public class WeloSkill_3 extends SkillBase {

	public final long 	DURATION_TIME = 5000;
	public final float	SLOW_TIME = 0.1f;
	
	protected boolean 	mTriggered = false;
	protected long 		mDurationTime;
	
    protected long 		mCooldown;
	protected int 		mSkillImg = R.drawable.person3_skill3_normal;	//技能图片
	protected final long	COOL_DOWN = 30000;
	
	@Override
	public void onClicked() {		
   		
		CharacterSkillSystem skillSystem = CharacterSkillSystem.getInstance();
		
		// Clicking again while the skill is active restarts the five-second count from zero.
		mTriggered = true;
		
		mDurationTime = 0;
		skillSystem.addEffect(SkillEffect.SLOW_TIME);
		
        skillSystem.setEnergyPoint(0);   
        
		Message message = Message.obtain();
		message.what = 12;
		message.obj =  "时间掌控发动！";
		GameViewManager.getInstance().handler.sendMessage(message);
		
		Message message1 = Message.obtain();
		message1.what = 28;
		message1.arg1 = 2;
		GameViewManager.getInstance().handler.sendMessage(message1);
     	
     	setGrayOrNormal(true);
     	
     	ModelComponent model = (ModelComponent)skillSystem.getRace().getRaceData().playerCar.getComponentByType(ComponentType.MODEL3D);		
		ParticleManager.getInstance().spawn(model.getObject3d(), "slowtime");
	}

	@Override
	public void onReset() {
		// Only the flag, the shader mode and the cooldown are reset here.
		mTriggered = false;
    	setGrayOrNormal(false);
	    	
    	mCooldown = 0;
	}
	
	/**
	 * Writes 1 to both grayMode and screenEffect when gray is requested and 0 otherwise, through a
	 * run-once callback that runs before the next frame renders.
	 */
	protected void setGrayOrNormal(final boolean isGray) {
		final int mode = isGray ? 1 : 0;
		final GameRenderer renderer = GameManager.getInstance().getPlayManager().getGameContext().getTimer();
    	renderer.addRenderCallback(new RenderCallback() {
			@Override
			public void beforeRender(World world, FrameBuffer frameBuffer) {
				GLSLShader shader = renderer.getRenderTarget();
				shader.a("grayMode", mode);
				shader.a("screenEffect", mode);
			}
				
			@Override
			public boolean isRunOnce() {		
				return true;
			}
		});	
	}
	
	@Override
	public void update(long elapsedTime) {
		if(mTriggered) {
			mDurationTime += elapsedTime;
			if(mDurationTime >= DURATION_TIME) {
				mTriggered = false;
			    CharacterSkillSystem skillSystem = CharacterSkillSystem.getInstance();
			    skillSystem.removeEffect(SkillEffect.SLOW_TIME);
			    setGrayOrNormal(false);
			}
    		// The cooldown is held at 0 while the skill is active, so charging starts only after
    		// it ends.
    		mCooldown = 0;
		} else {	
    		if(mCooldown < COOL_DOWN) {
    			mCooldown += elapsedTime;
    			if(mCooldown > COOL_DOWN) {
    				mCooldown = COOL_DOWN;
    			}
    		}
    	}
		
    	Message message = Message.obtain();
		message.what = 51;
		// Percent charged: 7500 ms of 30000 gives 25.
		message.arg1 = (int)(mCooldown*100/COOL_DOWN);
		message.arg2 = mSkillImg;
		GameViewManager.getInstance().handler.sendMessage(message);
	}
}
