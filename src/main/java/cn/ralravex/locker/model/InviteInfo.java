/*
 * JSON data holder for an invitation summary: every count and bonus is a string taken as sent,
 * alongside the invite code and a nested ShareInfo carrying the title, content, image and link to
 * share.
 */
package cn.ralravex.locker.model;

import cn.briletia.common.json.JSONBean;

/**
 * The user's invitations: disciples (users who registered with the user's code), their disciples,
 * the bonuses earned from them, and the text to share.
 */
public class InviteInfo implements JSONBean {
	private static final long serialVersionUID = 2919436226512546613L;
	public static class ShareInfo implements JSONBean {
		private static final long serialVersionUID = -3279498311016541006L;
		public String content;
		public String img;
		public String title;
		public String url;
	}
	public String allBonus;
	public String allDisciples;
	public String bonus;
	public String discipleGoldIncome;
	public String disciples;
	public String grandBonus;
	public String grandDisciples;
	public String inviteCode;
	public String money;
	public ShareInfo shareInfo;
}
