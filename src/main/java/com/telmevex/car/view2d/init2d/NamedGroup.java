/*
 * Pairs a name and a label with an untyped child list that starts empty, has no setter and is
 * filled in place through getChildren().
 */
package com.telmevex.car.view2d.init2d;

import java.util.ArrayList;

public class NamedGroup {
	
	private String name;
	
	private String label;
	
	private ArrayList children = new ArrayList();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public ArrayList getChildren() {
		return children;
	}

}
