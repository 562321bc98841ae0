/*
 * Holds a response with an int code, a message and two LevelInfo blocks, one for master and one
 * for vip. Each LevelInfo gives the current level, the next level, the limit for the next level
 * and a percent value. Fields are private and reached through getters and setters.
 */
package cn.ralravex.locker.model;

import cn.briletia.common.json.JSONBean;

public class UserLevel implements JSONBean {
	private static final long serialVersionUID = -5996925911363322347L;
	private int code;
	private LevelInfo master;
	private String msg;
	private LevelInfo vip;
	
	/**
	 * Progress for one track; master and vip each hold their own instance, and either one may stay
	 * null.
	 */
	public static class LevelInfo implements JSONBean {
		private static final long serialVersionUID = 6627229972753237108L;
		private String level;
		private String nextLevel;
		private String nextLimit;
		/**
		 * The only numeric field in this block, a double, while level and limit are text, so
		 * showing the progress needs no parsing but comparing limits does.
		 */
		private double percent;
		
		public String getLevel() {
			return level;
		}
		
		public String getNextLevel() {
			return nextLevel;
		}
		
		public String getNextLimit() {
			return nextLimit;
		}
		
		public double getPercent() {
			return percent;
		}
		
		public void setLevel(String level) {
			this.level = level;
		}
		
		public void setNextLevel(String nextLevel) {
			this.nextLevel = nextLevel;
		}
		
		public void setNextLimit(String nextLimit) {
			this.nextLimit = nextLimit;
		}
		
		public void setPercent(double percent) {
			this.percent = percent;
		}
	}
	
	public int getCode() {
		return code;
	}
	
	public LevelInfo getMaster() {
		return master;
	}
	
	public String getMsg() {
		return msg;
	}
	
	public LevelInfo getVip() {
		return vip;
	}
	
	public void setCode(int code) {
		this.code = code;
	}
	
	public void setMaster(LevelInfo master) {
		this.master = master;
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	public void setVip(LevelInfo vip) {
		this.vip = vip;
	}
}
