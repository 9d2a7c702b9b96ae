/*
 * A NamedItem that carries a max, a min and an optional extra float value, plus a helper that asks
 * ResourceManager to preload the item's file and name.
 */
package com.telmevex.car.play.data;

import com.telmevex.car.util.ResourceManager;

public class RatingItem extends NamedItem {
  private float maxValue = 0.0f;
  private float minValue = 0.0f;
  private float extraValue = 0.0f;
  
  /**
   * This form leaves extraValue at 0.0f.
   */
  public RatingItem(String tag, String mappedId, String displayName, float maxValue, float minValue) {
    super(tag, mappedId, displayName);
    this.maxValue = maxValue;
    this.minValue = minValue;
  }
  
  public RatingItem(String tag, String mappedId, String displayName, float maxValue, float minValue, float extraValue) {
    super(tag, mappedId, displayName);
    this.maxValue = maxValue;
    this.minValue = minValue;
    this.extraValue = extraValue;
  }
   
  /**
   * Does nothing for null; otherwise it preloads getFile() with argument 2 and getName() with
   * argument 1.
   */
  public static void applyItem(RatingItem config) {
    if (config != null) {
      ResourceManager resMgr = ResourceManager.getInstance();
      resMgr.preloadResource(config.getFile(), 2);
      resMgr.preloadResource(config.getName(), 1);  
    }
  }
  
  public float getExtraValue() {
    return extraValue;
  }
  
  public float getMaxValue() {
    return maxValue;
  }
  
  public float getMinValue() {
    return minValue;
  }
}
