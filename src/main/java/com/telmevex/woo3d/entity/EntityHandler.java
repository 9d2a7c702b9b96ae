/*
 * Callback contract whose single method receives a ModelGroup.
 */
package com.telmevex.woo3d.entity;

public interface EntityHandler {
  public void onModelGroup(ModelGroup group);
}
