/*
 * JSON data holder with one int field, amount, which stays 0 unless set.
 */
package cn.ralravex.locker.model;

import cn.briletia.common.json.JSONBean;

/**
 * The silver coins an unlock by right slide earns.
 */
public class RightSlipConfig implements JSONBean {
	private static final long serialVersionUID = 2380398617356592853L;
	public int amount;
}
