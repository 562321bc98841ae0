/*
 * Handles the update dialog's positive button by passing the new version's download address to
 * IntentUtils.openUrl.
 */
package cn.ralravex.locker.activity;

import android.content.DialogInterface;

import cn.briletia.common.util.IntentUtils;
import cn.briletia.common.util.StringUtils;

class DownloadClickListener implements DialogInterface.OnClickListener {
    final SettingFragment fragment;
    
    DownloadClickListener(final SettingFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Nothing opens when no version has been loaded or its download address is null or empty.
        if (fragment.newVersion != null && !StringUtils.isEmpty(fragment.newVersion.download_url)) {
            IntentUtils.openUrl(fragment.getActivity(), fragment.newVersion.download_url);
        }
    }
}
