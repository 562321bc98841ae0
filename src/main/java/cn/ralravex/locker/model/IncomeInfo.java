/*
 * Carries a user's income state: gold and silver totals for the current balance and for today, an
 * upcoming gold figure, and an array of active buffs. Every amount is a String, so arithmetic or
 * comparison needs parsing first. The nested PropModel describes one buff, with its badge, title,
 * end time and an int enabled flag. Both classes implement JSONBean with a getter and setter per
 * field.
 */
package cn.ralravex.locker.model;

import cn.briletia.common.json.JSONBean;

public class IncomeInfo implements JSONBean {
	private static final long serialVersionUID = -9050869906541087855L;
	/**
	 * One buff entry in the buff array; its end_time is kept as raw text, so any expiry check must
	 * parse that text itself.
	 */
	public static class PropModel implements JSONBean {
		private static final long serialVersionUID = 5960507384081806221L;
		public String badge;
		public String end_time;
		/**
		 * Kept as a raw int, not a boolean; the getter returns the number unchanged, so callers
		 * decide which values mean enabled.
		 */
		public int is_enabled;
		public String title;
		public String getBadge() {
			return badge;
		}
		public String getEnd_time() {
			return end_time;
		}
		public int getIs_enabled() {
			return is_enabled;
		}
		public String getTitle() {
			return title;
		}
		
		public void setBadge(String badge) {
			this.badge = badge;
		}
		
		public void setEnd_time(String endTime) {
			end_time = endTime;
		}
		
		public void setIs_enabled(int isEnabled) {
			is_enabled = isEnabled;
		}
		
		public void setTitle(String title) {
			this.title = title;
		}
	}
	
	/**
	 * Null until set, and it may also be empty; callers that loop over it should check for null.
	 */
	public PropModel[] buff;
	/**
	 * Like the other four totals below, this is text and not a number, so "10" and "10.0" are two
	 * different values.
	 */
	public String current_gold;
	public String current_silver;
	public String today_gold;
	public String today_silver;
	public String upcoming_gold;
	
	public PropModel[] getBuff() {
		return buff;
	}
	
	public String getCurrent_gold() {
		return current_gold;
	}
	
	public String getCurrent_silver() {
		return current_silver;
	}
	
	public String getToday_gold() {
		return today_gold;
	}
	
	public String getToday_silver() {
		return today_silver;
	}
	
	public String getUpcoming_gold() {
		return upcoming_gold;
	}
	
	public void setBuff(PropModel[] buff) {
		this.buff = buff;
	}
	
	public void setCurrent_gold(String currentGold) {
		current_gold = currentGold;
	}
	
	public void setCurrent_silver(String currentSilver) {
		current_silver = currentSilver;
	}
	
	public void setToday_gold(String todayGold) {
		today_gold = todayGold;
	}
	
	public void setToday_silver(String todaySilver) {
		today_silver = todaySilver;
	}
	
	public void setUpcoming_gold(String upcomingGold) {
		upcoming_gold = upcomingGold;
	}
}
