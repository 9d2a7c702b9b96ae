/*
 * Holds an event title and a map of details, and hands both to Report.event.onEvent when send is
 * called; the subclasses below each fix the title.
 */
package com.telmevex.car.stats;

import android.content.Context;

import com.telmevex.thirdparty.report.Report;

import java.util.HashMap;
import java.util.Map;

public class BaseStats {
	protected String title;
	protected Map values;

	public BaseStats(String title) {
		this.title = title;
		this.values = new HashMap();
	}

	public BaseStats(String title, String subKey, Object subValue) {
		this.title = title;
		this.values = new HashMap();
		this.values.put(subKey, subValue);
	}

	public void send(Context ctx) {
		Report.event.onEvent(ctx, title, values);
	}
}
