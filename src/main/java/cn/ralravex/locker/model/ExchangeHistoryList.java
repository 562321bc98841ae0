/*
 * JSON data holder for a list of exchange records, each keeping its amount, state, time and title
 * as strings.
 */
package cn.ralravex.locker.model;

import cn.briletia.common.json.JSONBean;

public class ExchangeHistoryList implements JSONBean {
	private static final long serialVersionUID = -5262417389838003557L;
	public static class ExchangeHistoryModel implements JSONBean {
		private static final long serialVersionUID = 1786394071004591125L;
		public String amount;
		public String state;
		public String time;
		public String title;
	}
	public ExchangeHistoryModel[] list;
}
