/*
 * A Runnable that makes one given image view invisible when it runs. RaceHudView posts it with a
 * delay to hide the eliminated banner.
 */
package com.telmevex.car.view2d.game;

import android.view.View;
import android.widget.ImageView;

class HideImageTask implements Runnable {

	final RaceHudView owner;
	private final ImageView imageView; 
	
	HideImageTask(RaceHudView owner, ImageView imageView){
		
		this.owner=owner;
		this.imageView = imageView;
	}
	
	@Override
	public void run() {
		imageView.setVisibility(View.INVISIBLE);
	}

}
