/*
 * Holds a response made of a message and an array of TaskInfo entries, each one task with its
 * images, links, times, amount, power and int flags. TaskInfo overrides equals and hashCode so
 * that tasks can be compared by content. hashCode uses only task_id, and equals compares task_id
 * along with most of the other fields. As a result, equal objects always hash alike, while tasks
 * that share an id but differ in content share a hash without being equal.
 */
package cn.ralravex.locker.model;

import cn.briletia.common.json.JSONBean;

public class TaskInfoList implements JSONBean {
	private static final long serialVersionUID = 546121425100272892L;
	/**
	 * One task entry; UpComeIncome reuses this type, so the equality rules below apply there as
	 * well.
	 */
	public static class TaskInfo implements JSONBean{
		private static final long serialVersionUID = 9086438486504463051L;
		/**
		 * A double, unlike the String amounts in the other models; equals compares it with the
		 * primitive operator.
		 */
		public double amount;
		public String big_img;
		public String bundle_id;
		public String desc;
		public String download_url;
		public String end_time;
		public String float_img;
		public String icon;
		/**
		 * This flag and is_installed are raw ints and are compared by value in equals.
		 */
		public int is_activated;
		public int is_installed;
		/**
		 * This field is left out of equals, and so are power and power_time, so two tasks that
		 * differ only in these three still count as equal.
		 */
		public long livetime;
		public double power;
		public String power_time;
		public String start_time;
		public String status;
		public String task_id;
		public String title;
		public int type;
		public String url;
		public double getAmount() {
			return amount;
		}
		public String getBig_img() {
			return big_img;
		}
		public String getBundle_id() {
			return bundle_id;
		}
		public String getDesc() {
			return desc;
		}
		public String getDownload_url() {
			return download_url;
		}
		public String getEnd_time() {
			return end_time;
		}
		public String getFloat_img() {
			return float_img;
		}
		public String getIcon() {
			return icon;
		}
		public int getIs_activated() {
			return is_activated;
		}
		public int getIs_installed() {
			return is_installed;
		}
		public long getLivetime() {
			return livetime;
		}
		public double getPower() {
			return power;
		}
		public String getPower_time() {
			return power_time;
		}
		public String getStart_time() {
			return start_time;
		}
		public String getStatus() {
			return status;
		}
		public String getTask_id() {
			return task_id;
		}
		public String getTitle() {
			return title;
		}
		public int getType() {
			return type;
		}
		public String getUrl() {
			return url;
		}
		public void setAmount(double amount) {
			this.amount = amount;
		}
		public void setBig_img(String big_img) {
			this.big_img = big_img;
		}
		public void setBundle_id(String bundle_id) {
			this.bundle_id = bundle_id;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}
		public void setDownload_url(String download_url) {
			this.download_url = download_url;
		}
		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}
		public void setFloat_img(String float_img) {
			this.float_img = float_img;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public void setIs_activated(int is_activated) {
			this.is_activated = is_activated;
		}
		public void setIs_installed(int is_installed) {
			this.is_installed = is_installed;
		}
		public void setLivetime(long livetime) {
			this.livetime = livetime;
		}
		public void setPower(double power) {
			this.power = power;
		}
		public void setPower_time(String power_time) {
			this.power_time = power_time;
		}
		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public void setTask_id(String task_id) {
			this.task_id = task_id;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setType(int type) {
			this.type = type;
		}
		public void setUrl(String url) {
			this.url = url;
		}

		/**
		 * Equal tasks have the same task_id, so they hash alike.
		 */
		@Override
		public int hashCode() {
			// A null task_id hashes to 0, so every task without an id falls into one bucket, and
			// equals then tells those tasks apart by their other fields.
			return task_id == null ? 0 : task_id.hashCode();
		}

		/**
		 * Returns false at the first field that differs. For example, two tasks with task_id "t1"
		 * and identical fields apart from power 1.0 against 2.0 are equal and have the same hash.
		 */
		@Override
		public boolean equals(Object obj) {
			// The identity shortcut returns true for the same instance before any field is read.
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Compares exact runtime classes, so an instance of a subclass never equals a plain
			// TaskInfo, even when every field matches.
			if (getClass() != obj.getClass())
				return false;
			TaskInfo other = (TaskInfo) obj;
			// Primitive comparison means 0.0 and -0.0 match here.
			if (amount != other.amount)
				return false;
			// Every String field uses the same null-safe pattern: two nulls match, a single null
			// fails, and otherwise String.equals decides.
			if (big_img == null) {
				if (other.big_img != null)
					return false;
			} else if (!big_img.equals(other.big_img))
				return false;
			if (bundle_id == null) {
				if (other.bundle_id != null)
					return false;
			} else if (!bundle_id.equals(other.bundle_id))
				return false;
			if (desc == null) {
				if (other.desc != null)
					return false;
			} else if (!desc.equals(other.desc))
				return false;
			if (download_url == null) {
				if (other.download_url != null)
					return false;
			} else if (!download_url.equals(other.download_url))
				return false;
			if (end_time == null) {
				if (other.end_time != null)
					return false;
			} else if (!end_time.equals(other.end_time))
				return false;
			if (float_img == null) {
				if (other.float_img != null)
					return false;
			} else if (!float_img.equals(other.float_img))
				return false;
			if (icon == null) {
				if (other.icon != null)
					return false;
			} else if (!icon.equals(other.icon))
				return false;
			if (is_activated != other.is_activated)
				return false;
			if (is_installed != other.is_installed)
				return false;
			if (start_time == null) {
				if (other.start_time != null)
					return false;
			} else if (!start_time.equals(other.start_time))
				return false;
			if (status == null) {
				if (other.status != null)
					return false;
			} else if (!status.equals(other.status))
				return false;
			// Comparing task_id here ensures that equal objects also have equal hashCode results.
			if (task_id == null) {
				if (other.task_id != null)
					return false;
			} else if (!task_id.equals(other.task_id))
				return false;
			if (title == null) {
				if (other.title != null)
					return false;
			} else if (!title.equals(other.title))
				return false;
			if (type != other.type)
				return false;
			if (url == null) {
				if (other.url != null)
					return false;
			} else if (!url.equals(other.url))
				return false;
			return true;
		}
	}

	
	/**
	 * Null until set; msg travels beside it in the same response.
	 */
	public TaskInfo[] list;
	public String msg;
	public TaskInfo[] getList() {
		return list;
	}
	public String getMsg() {
		return msg;
	}
	public void setList(TaskInfo[] list) {
		this.list = list;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
