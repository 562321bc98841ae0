/*
 * Opens the download URL of the activity's new version when the update dialog's button is clicked.
 * Nothing happens if no version was loaded or if its URL is empty.
 */
package cn.ralravex.locker.activity;

import android.content.DialogInterface;

import cn.briletia.common.util.IntentUtils;
import cn.briletia.common.util.StringUtils;

class UpdateDialogListener implements DialogInterface.OnClickListener {

	final GuideActivity activity;

	UpdateDialogListener(GuideActivity guideActivity) {
		this.activity = guideActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.newVersion != null
				&& !StringUtils.isEmpty(activity.newVersion.download_url))
			IntentUtils.openUrl(activity,
					activity.newVersion.download_url);
	}
	

}
