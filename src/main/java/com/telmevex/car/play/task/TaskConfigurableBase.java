/*
 * Empty abstract base that leaves XML task configuration to subclasses.
 */
package com.telmevex.car.play.task;

abstract class TaskConfigurableBase implements XmlTaskConfigurable {

	public TaskConfigurableBase() {
	}
	
}
