/*
 * Holds two arrays of exchange entries, one under alipay and one under phone, plus the nested
 * entry type that both arrays share. Each entry keeps amount, icon, prize id, quantity and title
 * as Strings, so callers must parse any numeric value themselves. Both classes implement JSONBean
 * and expose a getter and setter for every field, named after the snake_case field.
 */
package cn.ralravex.locker.model;

import cn.briletia.common.json.JSONBean;

public class Exchange implements JSONBean {
	private static final long serialVersionUID = -8043223334259876399L;
	/**
	 * A single exchangeable item; the same type fills both the alipay and the phone arrays, so the
	 * two lists are told apart only by which array holds an entry.
	 */
	public static class ExchangeModel implements JSONBean {
		private static final long serialVersionUID = 9129719094762679735L;
		public String amount;
		public String icon;
		public String prize_id;
		public String quantity;
		public String title;
		
		public String getAmount() {
			return amount;
		}
		public String getIcon() {
			return icon;
		}
		public String getPrize_id() {
			return prize_id;
		}
		public String getQuantity() {
			return quantity;
		}
		public String getTitle() {
			return title;
		}
		public void setAmount(String amount) {
			this.amount = amount;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public void setPrize_id(String prize_id) {
			this.prize_id = prize_id;
		}
		public void setQuantity(String quantity) {
			this.quantity = quantity;
		}
		public void setTitle(String title) {
			this.title = title;
		}
	}
	
	/**
	 * Either array stays null until set, and nothing here turns null into an empty array.
	 */
	public ExchangeModel[] alipay;
	public ExchangeModel[] phone;
	
	public ExchangeModel[] getAlipay() {
		return alipay;
	}
	public ExchangeModel[] getPhone() {
		return phone;
	}
	public void setAlipay(ExchangeModel[] alipay) {
		this.alipay = alipay;
	}
	public void setPhone(ExchangeModel[] phone) {
		this.phone = phone;
	}
}
