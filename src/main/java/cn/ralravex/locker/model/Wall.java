/*
 * Holds an array of wall entries, each with an id, a URL, start and end times as text, and an int
 * festival flag. The flag is stored as an int but read back as a boolean. Both classes implement
 * JSONBean.
 */
package cn.ralravex.locker.model;

import cn.briletia.common.json.JSONBean;

public class Wall implements JSONBean {
	private static final long serialVersionUID = -6831286668787666722L;
	public static class WallModel implements JSONBean {
		private static final long serialVersionUID = 5487840662648632977L;
		public String end_time;
		public int for_festival;
		public long id;
		public String start_time;
		public String url;
		
		public String getEnd_time() {
			return end_time;
		}
		/**
		 * Returns true only when the stored value is exactly 1; a stored 0 or 2 both give false,
		 * so the setter's int input and this getter's boolean output do not round-trip.
		 */
		public boolean getFor_festival() {
			return for_festival == 1;
		}
		public long getId() {
			return id;
		}
		public String getStart_time() {
			return start_time;
		}
		public String getUrl() {
			return url;
		}
		public void setEnd_time(String endTime) {
			end_time = endTime;
		}
		public void setFor_festival(int forFestival) {
			for_festival = forFestival;
		}
		public void setId(long id) {
			this.id = id;
		}
		public void setStart_time(String startTime) {
			start_time = startTime;
		}
		public void setUrl(String url) {
			this.url = url;
		}
	}
	
	public WallModel[] list;
	
	public WallModel[] getList() {
		return list;
	}
	
	public void setList(WallModel[] list) {
		this.list = list;
	}
}
