/*
 * Extends the common status holder with a push array of titled entries, so a single answer carries
 * code, msg, token and those entries together.
 */
package cn.ralravex.locker.model;

import cn.briletia.common.json.JSONBean;

/**
 * The answer to a submitted task: one notification title per credited reward.
 */
public class SubmitTaskResp extends RespMsg {
	private static final long serialVersionUID = -1749233412372516874L;
	public static class PushModel implements JSONBean {
		private static final long serialVersionUID = 8066734329719327915L;
		public String title;
	}
	public PushModel[] push;
}
