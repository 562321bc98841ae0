package cn.ralravex.locker.activity;

import java.util.EnumSet;
import java.util.Iterator;

public enum RedirectActivity$CustomUrl {
	invite, 
	exchange, 
	taskdetail;

	/**
	 * Matching ignores case and underscores, so "Task_Detail" finds taskdetail. A null name or an
	 * unknown name gives null.
	 */
	public static RedirectActivity$CustomUrl getUrlByName(String name) {
		if (name != null) {
			name = name.toLowerCase().replace("_", "");

			Iterator<RedirectActivity$CustomUrl> itr = EnumSet.allOf(RedirectActivity$CustomUrl.class)
					.iterator();

			RedirectActivity$CustomUrl c = null;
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
