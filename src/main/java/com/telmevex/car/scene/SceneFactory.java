/*
 * Builds scenes by id: id 1 gives a GameScene sharing this component's game context, and any other
 * id throws.
 */
package com.telmevex.car.scene;

import com.telmevex.woo3d.components.BaseComponent;
import com.telmevex.woo3d.scene.Scene;

public class SceneFactory extends BaseComponent {

	@Override
	public Scene createResource(int sceneId) {
		Scene scene = null;
		switch(sceneId) {
		case 1:
			scene = new GameScene(sceneId, getGameContext());
			break;
		default:
			throw new RuntimeException("Undefined Scene! id: " + sceneId);
		}
		return scene;
	}

}
