/*
 * JSON data holder wrapping an array of entries that each carry only a title string.
 */
package cn.ralravex.locker.model;

import cn.briletia.common.json.JSONBean;

/**
 * Recent exchanges by other users, shown in the home tab's marquee.
 */
public class TopExchangeList implements JSONBean {
	private static final long serialVersionUID = -2623005151372779011L;
	public static class TopExchangeModel implements JSONBean {
		private static final long serialVersionUID = 5540390380966604637L;
		public String title;
	}
	public TopExchangeModel[] list;
}
