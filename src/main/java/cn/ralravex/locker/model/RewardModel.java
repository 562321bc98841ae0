/*
 * JSON data holder for a page of invitation rewards, where each entry has money, time and title
 * and the page carries goldIncome and sivlerIncome totals as strings.
 */
package cn.ralravex.locker.model;

import cn.briletia.common.json.JSONBean;

/**
 * One page of the rewards earned from invitations, with the totals.
 */
public class RewardModel implements JSONBean {
	private static final long serialVersionUID = 7338302839604958047L;
	public static class InviteRewardModel implements JSONBean {
		private static final long serialVersionUID = -1806154938931434405L;
		public String money;
		public String time;
		public String title;
	}
	public String goldIncome;
	public InviteRewardModel[] list;
	public int page;
	public String sivlerIncome;
}
