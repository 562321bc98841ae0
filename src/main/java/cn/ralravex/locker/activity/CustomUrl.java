/*
 * Three page names plus a lenient lookup from free-form text to one of them.
 */
package cn.ralravex.locker.activity;

import java.util.EnumSet;
import java.util.Iterator;

public enum CustomUrl {
	invite, 
	exchange, 
	taskdetail;

	/**
	 * Matching ignores case and underscores, so "Task_Detail" finds taskdetail. A null name or an
	 * unknown name gives null.
	 */
	public static CustomUrl getUrlByName(String name) {
		if (name != null) {
			// Only underscores are stripped, so "task-detail" or "task detail" still gives null.
			name = name.toLowerCase().replace("_", "");

			Iterator<CustomUrl> itr = EnumSet.allOf(CustomUrl.class)
					.iterator();

			CustomUrl c = null;
			while (itr.hasNext()) {
				c = itr.next();
				if (c.name().toLowerCase().equals(name)) {
					return c;
				}
			}
		}

		return null;
	}
}
