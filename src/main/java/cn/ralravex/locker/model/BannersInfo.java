/*
 * JSON data holders for the app configuration answer, with value equality resting on the banner
 * array alone. The notice, off_guide and setting fields take no part in comparing two configs, and
 * neither does a banner's attached task.
 */
package cn.ralravex.locker.model;

import cn.briletia.common.json.JSONBean;
import cn.ralravex.locker.model.TaskInfoList.TaskInfo;

import java.util.Arrays;

/**
 * The app's configuration: banners, notice, settings and whether the landing carousel is off.
 * Two configs are equal when their banner sets are.
 */
public class BannersInfo implements JSONBean {
	private static final long serialVersionUID = -3540858640751693004L;
	/**
	 * type 0 opens url in the app's browser, 1 in an outside browser and 3 as a deep link.
	 */
	public static class BannerModel implements JSONBean {
		private static final long serialVersionUID = 4779049937512722521L;
		public String img;
		public String title;
		public int type;
		public String url;
		/** The task a task_detail link names, looked up after loading. */
		private TaskInfo taskInfo;
		public TaskInfo getTaskInfo() {
			return taskInfo;
		}
		public void setTaskInfo(TaskInfo taskInfo) {
			this.taskInfo = taskInfo;
		}
		/**
		 * Compares type, img, title and url through the null-safe helper. taskInfo is left out, so
		 * attaching a task never changes equality, and any object that is not a BannerModel, null
		 * included, gives false.
		 */
		@Override
		public boolean equals(Object o) {
			if (!(o instanceof BannerModel))
				return false;
			BannerModel other = (BannerModel) o;
			return type == other.type && equal(img, other.img) && equal(title, other.title) && equal(url, other.url);
		}
		/**
		 * Hashes the same four fields that equals compares, with type boxed to an Integer, so
		 * equal banners hash alike.
		 */
		@Override
		public int hashCode() {
			return Arrays.hashCode(new Object[] { img, title, type, url });
		}
	}
	public static class NoticeModel implements JSONBean {
		private static final long serialVersionUID = -2108823906786125458L;
		public String time;
		public String title;
		public String url;
	}
	/**
	 * The *_time values change whenever the server updates that section, which lights its red dot.
	 */
	public static class SettingModel implements JSONBean {
		private static final long serialVersionUID = 6395133542211848599L;
		public String clear_time;
		public String detail_time;
		public String game_time;
		public int hide_fasttask;
		public String qa_time;
		public String set_time;
		public int getHide_fasttask() {
			return hide_fasttask;
		}
	}
	public BannerModel[] banner;
	public NoticeModel notice;
	public int off_guide;
	public SettingModel setting;
	public BannerModel[] getBanner() {
		return banner;
	}
	public SettingModel getSetting() {
		return setting;
	}
	/**
	 * Arrays.equals pairs the elements in order and calls BannerModel.equals on each pair, so the
	 * same banners in a different order compare unequal, while two null arrays compare equal;
	 * hashCode follows the same array.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof BannersInfo && Arrays.equals(banner, ((BannersInfo) o).banner);
	}
	@Override
	public int hashCode() {
		return Arrays.hashCode(banner);
	}
	/**
	 * Null-safe string match: two nulls match, but a null and a non-null string never do.
	 */
	private static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
