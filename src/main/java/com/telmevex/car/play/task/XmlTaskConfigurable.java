/*
 * Contract for objects that configure themselves from an XML parser's current element attributes.
 */
package com.telmevex.car.play.task;

import org.xmlpull.v1.XmlPullParser;

public interface XmlTaskConfigurable {

	public void parseConfig(XmlPullParser parser);
	
}
