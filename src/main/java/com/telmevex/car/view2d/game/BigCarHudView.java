/*
 * Race HUD variant that inflates the gold layout and draws the big car's health as a bar whose
 * width scales with remaining HP. initViews reads the full HP from the big car's AI component into
 * maxValue, shows only the timer, runs the shared RaceHudView setup and starts hidden. initViews
 * must run before updateRankMission, because that method uses hpImage and maxValue, which
 * initViews sets.
 */
package com.telmevex.car.view2d.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.data.CameraState;
import com.telmevex.car.play.goldrace.GoldCarrier;
import com.telmevex.gui.customview.RelativeLayout2;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.log.DebugUtils;

public class BigCarHudView extends RaceHudView {
	
	protected ImageView hpImage;
	protected int maxValue;
	
	public BigCarHudView(CameraState aCameraState) {
		super(aCameraState);
	}
	
	@Override
	public void initViews() {
		LayoutInflater inflater =
				(LayoutInflater) GameManager.getInstance().getRaceActivity().
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
		gameView = (RelativeLayout2) inflater.inflate(R.layout.game_view_2d_gold, null);
		
		hpImage = (ImageView) gameView.findViewById(R.id.bigcar_hp);
		
		AbstractRace race = GameManager.getInstance().getPlayManager();
		DebugUtils.checkNotNull(race);
		// The AI component is cast to GoldCarrier. maxValue is set only when the component is
		// present.
		GoldCarrier goldCarrier = (GoldCarrier) race.getRaceData().bigCar.getComponentByType(ComponentType.AI);
		if (goldCarrier != null)
			maxValue = (int) goldCarrier.getFullHp();
		
		initRankViews();
		updateMissionTiming();
		initTopViews();
		initPauseController();
		initExtra();
		initStars();
		initRankBar();
		
		// The HUD stays hidden after setup until something later makes it visible.
		setHudVisible(false);
	}
	
	public void updateRankMission(int hpValue) {
		ViewGroup.LayoutParams params = hpImage.getLayoutParams();
		// The multiplication comes first so integer division keeps precision: hpValue 50 with
		// maxValue 200 gives 211*50/200 = 10550/200 = 52 pixels.
		params.width = 211 * hpValue / maxValue;
		hpImage.setLayoutParams(params);
	}
	
	@Override
	public void updateTime(long playTime, int totalAddTime) {
		super.updateTime(playTime, totalAddTime);
	}
	
	/**
	 * This mode shows only the timer: the rank and round counters are set to GONE.
	 */
	private void updateMissionTiming() {
		
		View gameTiming = gameView.findViewById(R.id.game_time);
		gameTiming.setVisibility(View.VISIBLE);
		View gameRanking = gameView.findViewById(R.id.game_rank);
		gameRanking.setVisibility(View.GONE);
		View gameRoundCount = gameView.findViewById(R.id.game_round);
		gameRoundCount.setVisibility(View.GONE);
		
	}

	@Override
	public void refreshAll() {
		// Here refreshAll only hides the HUD. It redraws nothing.
		onHide();
		hideHud();
	}
}
