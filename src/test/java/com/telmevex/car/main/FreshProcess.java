package com.telmevex.car.main;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/** Robolectric's hook before each test: every test starts as a fresh start of the game's process does. */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		// Runs before every test, so game state starts as after a new process.
		MenuPlayer.freshProcess();
	}
}
