/*
 * Holds a response made of an int code, a message, and two arrays of level rows, one for master
 * and one for vip. Each LevelDetail row keeps bonus, level and limit as Strings. Unlike most of
 * the sibling models, the fields here are private and are reached only through the getters and
 * setters.
 */
package cn.ralravex.locker.model;

import cn.briletia.common.json.JSONBean;

public class LevelList implements JSONBean {
	private static final long serialVersionUID = 8882835838649020352L;
	/**
	 * Status code and message of the response, kept beside the level data so a caller can check
	 * them before reading the arrays.
	 */
	private int code;
	private LevelDetail[] master;
	private String msg;
	private LevelDetail[] vip;

	public static class LevelDetail implements JSONBean {
		private static final long serialVersionUID = 7247661296667804864L;
		private String bonus;
		private String level;
		private String limit;

		/**
		 * The explicit no-argument constructor creates an empty row whose three fields all start
		 * as null.
		 */
		public LevelDetail() {
		}

		public String getBonus() {
			return bonus;
		}

		public String getLevel() {
			return level;
		}

		public String getLimit() {
			return limit;
		}

		public void setBonus(String bonus) {
			this.bonus = bonus;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public void setLimit(String limit) {
			this.limit = limit;
		}
	}

	public int getCode() {
		return code;
	}

	public LevelDetail[] getMaster() {
		return master;
	}

	public String getMsg() {
		return msg;
	}

	public LevelDetail[] getVip() {
		return vip;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMaster(LevelDetail[] master) {
		this.master = master;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setVip(LevelDetail[] vip) {
		this.vip = vip;
	}
}
