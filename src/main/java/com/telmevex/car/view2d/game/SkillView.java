/*
 * Shows in-race overlays for skills and the level target. playSkill reveals the skill layout,
 * starts the name animation and posts SkillLightTask to play a light animation 300 ms later, after
 * which SkillAnimEndListener hides everything. showGameTarget animates the level's target icon,
 * and TargetHideListener hides it when the animation ends. Several fields are package-visible so
 * those helper classes can reach the layouts and the light animation.
 */
package com.telmevex.car.view2d.game;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.moto11.mtkb.R;

public class SkillView
{
	private RelativeLayout pickItemLayout;
	private ImageView pickItemImage;
	private TextView pickItemText;
	RelativeLayout skillLayout;
	private RelativeLayout skillNameLayout;
	ImageView skillLightImage;
	private ImageView skillNameImage;
	RelativeLayout skillLightLayout;
	RelativeLayout gameTarget;
	Animation lightAnimation;
	private Animation nameAnimation;
	private ImageView gameTargetImage;

	public SkillView( View view )
	{
		super();
		bindViews( view );
	}

	public void release()
	{
	}

	private void bindViews( View view )
	{
		skillLayout = (RelativeLayout) view.findViewById( R.id.SkillLayout );

		pickItemLayout = (RelativeLayout) view.findViewById( R.id.PickItemLayout );
		// The pick-item image and text are looked up inside their own layout, which starts hidden.
		pickItemImage = (ImageView) pickItemLayout.findViewById( R.id.pickItemImage );
		pickItemText = (TextView) pickItemLayout.findViewById( R.id.pickItemText );
		pickItemLayout.setVisibility( View.GONE );
		gameTarget = (RelativeLayout) view.findViewById( R.id.game_target );
		gameTargetImage = (ImageView) view.findViewById( R.id.game_target_img );
	}

	public void playSkill( int skillType )
	{
		skillLayout.setVisibility( View.VISIBLE );

		RaceActivity activity = GameManager.getInstance().getRaceActivity();

		// The name layout, image and animation are looked up on the first playSkill call and
		// reused afterwards.
		if ( skillNameLayout == null )
		{
			skillNameLayout = (RelativeLayout) skillLayout.findViewById( R.id.SkillNameLayout );
			skillNameImage = (ImageView) skillNameLayout.findViewById( R.id.skill_name );
			nameAnimation = AnimationUtils.loadAnimation( activity.getApplicationContext(), R.anim.anim_person_skill_name );
		}

		// Only the first call chooses the name image, light layout and light animation, so the
		// skill type passed then fixes them for this view. Later calls with another type reuse
		// them. Types 0, 1 and 2 map to SkillLightLayout2, SkillLightLayout1 and SkillLightLayout.
		if ( lightAnimation == null )
		{
			switch ( skillType )
			{
			case 0:
				skillNameImage.setBackgroundResource( R.drawable.person1_skill3 );
				skillLightLayout = (RelativeLayout) skillLayout.findViewById( R.id.SkillLightLayout2 );
				lightAnimation = AnimationUtils.loadAnimation( activity.getApplicationContext(), R.anim.anim_person1_skill_light );
				break;
			case 1:
				skillNameImage.setBackgroundResource( R.drawable.person2_skill3 );
				skillLightLayout = (RelativeLayout) skillLayout.findViewById( R.id.SkillLightLayout1 );
				lightAnimation = AnimationUtils.loadAnimation( activity.getApplicationContext(), R.anim.anim_person2_skill_light );
				break;
			case 2:
				skillNameImage.setBackgroundResource( R.drawable.person3_skill3 );
				skillLightLayout = (RelativeLayout) skillLayout.findViewById( R.id.SkillLightLayout );
				lightAnimation = AnimationUtils.loadAnimation( activity.getApplicationContext(), R.anim.anim_person3_skill_light );
				break;
			}
		}

		// The task runs 300 ms later, by which time skillLightImage, assigned below, has been set.
		GameViewManager.getInstance().handler.postDelayed( new SkillLightTask( this ), 300 );
		// Each call attaches a new end listener, replacing the previous one on the shared
		// animation.
		lightAnimation.setAnimationListener( new SkillAnimEndListener( this ) );
		skillLightImage = (ImageView) skillLightLayout.findViewById( R.id.skill_light );
		skillNameImage.startAnimation( nameAnimation );

		if ( skillNameLayout.getVisibility() != View.VISIBLE )
		{
			skillNameLayout.setVisibility( View.VISIBLE );
		}

	}

	public void hidePickItem()
	{
		pickItemLayout.setVisibility( View.GONE );
		gameTarget.setVisibility( View.GONE );
		gameTargetImage.clearAnimation();
	}

	public void showGameTarget()
	{
		// The icon comes from the level config keyed by the player's maxSpeed, then the level
		// definition at turboCount, then that level's car task.
		int imageRsID = GameManager.getInstance().getLevelConfig( PlayerInit.getInstance().maxSpeed )
				.getLevelDef( PlayerInit.getInstance().turboCount ).getCarTask().getIconRes();
		gameTarget.setVisibility( View.VISIBLE );
		gameTargetImage.setBackgroundResource( imageRsID );
		RaceActivity activity = GameManager.getInstance().getRaceActivity();
		Animation targetAnimation = AnimationUtils.loadAnimation( activity, R.anim.anim_target_tip );

		// One Animation object drives both the layout and its image, and its single listener hides
		// the target layout when it ends.
		gameTarget.startAnimation( targetAnimation );
		gameTargetImage.startAnimation( targetAnimation );
		targetAnimation.setAnimationListener( new TargetHideListener( this ) );
	}

}
