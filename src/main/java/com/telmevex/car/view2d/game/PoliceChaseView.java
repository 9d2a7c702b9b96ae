/*
 * Drives the police chase overlay: a suppression bar whose cursor slides left from centre while in
 * danger and right while escaping, plus a flashing breakground effect and an escape success title.
 * showSuppression sets the mode and restarts elapsed time, and updateCursor, called with a time
 * delta, moves the cursor. onDangerChanged(false) hides the bar and starts the escape title chain
 * through PoliceEscapeListener, and reset clears all state. PoliceHideTask and
 * PoliceEscapeListener read the package-visible image fields directly.
 */
package com.telmevex.car.view2d.game;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.gui.customview.ImageView2;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.thirdparty.pay.util.PayLogger;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.util.Engine;

public class PoliceChaseView
{
	/**
	 * Package-visible so that PoliceHideTask can clear and hide both flashing images after its
	 * delay.
	 */
	ImageView2[] breakgroundImages = new ImageView2[2];
	ImageView2 policeShowText = null;
	private ImageView suppressingCursor, suppressingBg;
	private ImageView[] textImages = new ImageView[2];
	private android.widget.LinearLayout suppressingLayer;
	private ViewGroup.MarginLayoutParams cursorParams;
	/**
	 * When true, the next dangerous showSuppression plays the appear sound and breakground effect
	 * and clears the flag. Hiding, reset and escape set it again, so the effect plays once per
	 * chase.
	 */
	private boolean appearPending;
	ImageView2 escapeTitle = null;
	ImageView2 escapeLightLeft = null;
	ImageView2 escapeLightRight = null;
	/**
	 * Natural width of the suppression background, measured once in bindViews; the centre of the
	 * bar is half of it.
	 */
	private int width = 0;
	/**
	 * Pixels of cursor travel per unit of elapsed time, sized so the cursor covers half the bar at
	 * elapsed 15000. Example: width 300 gives scale 0.01, so at elapsed 5000 the offset is 50.
	 */
	private float scale = 0;
	private boolean active = false, escaping = false, danger = false;
	/**
	 * Time accumulated from updateCursor deltas since the last mode switch.
	 */
	private long elapsed = 0;

	public PoliceChaseView( final View view )
	{
		super();
		bindViews( view );
	}

	private void setSuppressingVisibility( int vis )
	{
		suppressingLayer.setVisibility( vis );
		textImages[0].setVisibility( vis );
		textImages[1].setVisibility( vis );
	}

	private void bindViews( final View view )
	{
		// If the layout has no suppression layer, binding stops here and every other view stays
		// unbound; reset checks for this case.
		suppressingLayer = (android.widget.LinearLayout) view.findViewById( R.id.suppressingLayer );

		if ( suppressingLayer == null )
		{
			return;
		}

		suppressingBg = (ImageView) view.findViewById( R.id.suppressingBg );
		suppressingCursor = (ImageView) view.findViewById( R.id.suppressingCursor );

		textImages[0] = (ImageView) view.findViewById( R.id.arrest_text_img );
		textImages[1] = (ImageView) view.findViewById( R.id.escape_text_img );

		breakgroundImages[0] = (ImageView2) view.findViewById( R.id.police_breakground_left );
		breakgroundImages[1] = (ImageView2) view.findViewById( R.id.police_breakground_right );

		policeShowText = (ImageView2) view.findViewById( R.id.police_show_text_my );

		escapeTitle = (ImageView2) view.findViewById( R.id.police_escepe_sucess_title );
		escapeLightLeft = (ImageView2) view.findViewById( R.id.police_escepe_sucess_light_left );
		escapeLightRight = (ImageView2) view.findViewById( R.id.police_escepe_sucess_light_right );

		hideSuppression();
		// Measured with UNSPECIFIED specs so the background reports its natural width before any
		// layout pass.
		width = measureWidth( suppressingBg );
		scale = width * 0.5f / 15000;
		// Copy of the cursor's layout params; only its width is read, for the right margin in
		// setLeftMargin.
		cursorParams = new ViewGroup.MarginLayoutParams( suppressingCursor.getLayoutParams() );
	}

	private void setLeftMargin( View v, int m )
	{
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) v.getLayoutParams();
		p.leftMargin = m;
		// The right margin follows the left margin plus the cursor width.
		p.rightMargin = m + cursorParams.width;
		v.setLayoutParams( p );
	}

	private int measureWidth( View v )
	{
		v.measure( View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED ), View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED ) );
		return v.getMeasuredWidth();
	}

	private void hideSuppression()
	{
		appearPending = true;
		suppressingBg.setVisibility( View.GONE );
		setSuppressingVisibility( View.GONE );
	}

	private void playEscapeTitle()
	{
		Animation animation = AnimationUtils.loadAnimation( GameManager.getInstance().getRaceActivity(), R.anim.police_escepe_sucess_title );
		animation.setAnimationListener( new PoliceEscapeListener( this, true ) );
		escapeTitle.setVisibility( View.VISIBLE );
		escapeTitle.startAnimation( animation );

	}

	public void startBreakground()
	{
		// Shows the text and both flashing images, then hides them again through PoliceHideTask
		// after 1200 ms.
		policeShowText.setVisibility( ImageView.VISIBLE );

		for ( int i = 0; i < 2; i++ )
		{
			breakgroundImages[i].setVisibility( ImageView.VISIBLE );
		}

		RaceActivity activity = GameManager.getInstance().getRaceActivity();
		breakgroundImages[0].setAnimation( AnimationUtils.loadAnimation( activity, R.anim.police_blue_light ) );
		breakgroundImages[1].setAnimation( AnimationUtils.loadAnimation( activity, R.anim.police_breakground_right ) );

		Engine.mainHandler.postDelayed( new PoliceHideTask( this ), 1200 );

	}

	/**
	 * Places the cursor from the elapsed time of earlier calls, then adds delta, so each position
	 * is one call behind. Example: width 300 and elapsed 5000 put the left margin at 100 in danger
	 * and 200 while escaping. If neither mode is set, time still accumulates but the cursor stays
	 * put.
	 */
	public void updateCursor( long delta )
	{
		if ( active )
		{
			if ( danger )
			{
				setLeftMargin( suppressingCursor, (int) ( width * 0.5 - ( scale * elapsed ) ) );
			}
			else if ( escaping )
			{
				setLeftMargin( suppressingCursor, (int) ( width * 0.5 + ( scale * elapsed ) ) );
			}
			elapsed += delta;
		}
	}

	public void onDangerChanged( boolean dangerous )
	{
		// Only the escape case does anything; a true argument is ignored here.
		if ( !dangerous )
		{
			SoundPlayer.getInstance().stopSound( R.raw.voice_police_appear );
			appearPending = true;
			suppressingBg.setVisibility( View.GONE );
			setSuppressingVisibility( View.GONE );
			playEscapeTitle();
		}
	}

	public void reset()
	{
		appearPending = true;

		// Guards against bindViews having returned early without a suppression layer.
		if ( suppressingLayer != null )
		{
			suppressingBg.setVisibility( View.GONE );
			suppressingCursor.setVisibility( View.GONE );
			setSuppressingVisibility( View.GONE );
		}

		active = false;
		escaping = false;
		danger = false;
		elapsed = 0;
	}

	public void showSuppression( boolean dangerous )
	{
		suppressingBg.setVisibility( View.VISIBLE );
		setSuppressingVisibility( View.VISIBLE );
		suppressingCursor.setVisibility( View.VISIBLE );

		active = true;

		if ( dangerous )
		{
			// The sound and breakground effect fire only while appearPending is set, which stops
			// them repeating on every danger update.
			if ( appearPending )
			{
				SoundPlayer.getInstance().playSoundOnce( R.raw.voice_police_appear );
				appearPending = false;
				startBreakground();
			}

			danger = true;
			escaping = false;
			// Restarting elapsed at zero snaps the cursor back to the centre on each mode switch.
			elapsed = 0;
			PayLogger.log( "HLX", "In danger state" );
		}
		else
		{
			danger = false;
			escaping = true;
			elapsed = 0;
			PayLogger.log( "HLX", "In escape state" );
		}
	}
}
