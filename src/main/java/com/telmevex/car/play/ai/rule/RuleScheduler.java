/*
 * RaceSystem that evaluates every registered RuleNode on each update. It then runs the actions
 * only of nodes whose condition held and whose status equals the highest status among them. All
 * conditions are evaluated before any action runs, so an action's effects reach other conditions
 * on the next frame. Capacity is fixed at eight nodes, and unused index slots hold -1.
 */
package com.telmevex.car.play.ai.rule;

import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.normalrace.NormalRaceContext;
import com.telmevex.woo3d.log.DebugUtils;

public class RuleScheduler extends RaceSystem {
	private RuleNode[] nodes;
	private int nodeCount;
	// rules whose condition held this frame
	private int[] pendingIndices;
	private int pendingCount;
	// pending rules with the highest status, run this frame
	private int[] readyIndices;
	private int readyCount;
	private int maxStatus = 0;

	public RuleScheduler(NormalRaceContext raceContext) {
		super(raceContext.getGameContext());
		initBuffers(raceContext);
	}

	private void collect(long delta) {
		pendingCount = 0;
		readyCount = 0;
		maxStatus = 0;

		for (int i = 0; i < nodeCount; i++) {
			// Every node is evaluated each frame, which is what advances its interval and cooldown
			// timers.
			if (nodes[i].evaluate(delta)) {
				pendingIndices[pendingCount++] = i;
				int status = this.nodes[i].getStatus();
				// With pending statuses 1, 3 and 3, maxStatus is 3 and the two status-3 nodes run.
				// Since maxStatus starts at 0, none run if every pending node has a negative
				// status.
				maxStatus = (maxStatus > status) ? maxStatus : status;
			}
		}
		for (int i = 0; i < pendingCount; i++) {
			DebugUtils.checkTrue(nodes[pendingIndices[i]].getStatus() <= maxStatus);
			if (nodes[pendingIndices[i]].getStatus() == maxStatus) {
				readyIndices[readyCount++] = pendingIndices[i];
			}
			pendingIndices[i] = -1;
		}
	}
	
	private void initBuffers(NormalRaceContext raceContext) {
		nodes = new RuleNode[8];
		nodeCount = 0;

		pendingIndices = new int[8];
		readyIndices = new int[8];
		
		for (int i = 0; i < 8; i++) {
			pendingIndices[i] = -1;
			readyIndices[i] = -1;
		}
	}

	private void runReady(long delta) {
		for (int i = 0; i < readyCount; i++) {
			nodes[readyIndices[i]].update(delta);
			readyIndices[i] = -1;
		}
	}
	
	public final void addNode(RuleNode node) {
		// A ninth call indexes past the array and throws ArrayIndexOutOfBoundsException before the
		// check below runs.
		nodes[nodeCount++] = node;
		DebugUtils.checkTrue(nodeCount <= 8);
	}

	@Override
	public final void update(long delta) {
		collect(delta);
		runReady(delta);
	}
}
