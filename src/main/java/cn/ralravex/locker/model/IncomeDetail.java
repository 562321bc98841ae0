/*
 * JSON data holder for one page of a ledger, where each day row groups its entries under a date
 * with a signed day total, and each entry holds an amount and a title.
 */
package cn.ralravex.locker.model;

import cn.briletia.common.json.JSONBean;

/**
 * One page of the gold or silver ledger, a row per day. page is this page's number; older pages
 * have lower numbers.
 */
public class IncomeDetail implements JSONBean {
	private static final long serialVersionUID = -4440800823049305862L;
	public static class AllIncomeDetailModel implements JSONBean {
		private static final long serialVersionUID = -7300307785003082155L;
		public String date;
		public IncomeDetailModel[] list;
		/** Signed, such as "+30" or "-500". */
		public String total;
		public String getTotal() {
			return total;
		}
	}
	public static class IncomeDetailModel implements JSONBean {
		private static final long serialVersionUID = 2549549627810151719L;
		/**
		 * Kept as a string exactly as received, so any arithmetic needs a parse by the caller.
		 */
		public String amount;
		public String title;
		public String getAmount() {
			return amount;
		}
	}
	public AllIncomeDetailModel[] list;
	public int page;
}
