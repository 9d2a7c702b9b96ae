/*
 * Mutable media descriptor for an item: a title, paths to an image, sound, video and model, and an
 * ItemType, all held in public fields.
 */
package com.telmevex.car.view2d.init2d;

import com.telmevex.car.play.item.ItemType;

public class ItemInfo {
	
	public String title;
	public String imagePath;
	public String soundPath;
	public String videoPath;
	public String modelPath;
	
	/**
	 * Starts as ItemType.ENONE rather than null, so a type is present even before anything assigns
	 * one.
	 */
	public ItemType itemType = ItemType.ENONE;
	

	public String getImagePath() {
		return imagePath;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getSoundPath() {
		return soundPath;
	}


	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}


	public String getModelPath() {
		return modelPath;
	}


	public void setSoundPath(String soundPath) {
		this.soundPath = soundPath;
	}


	public void setModelPath(String modelPath) {
		this.modelPath = modelPath;
	}
	

}
