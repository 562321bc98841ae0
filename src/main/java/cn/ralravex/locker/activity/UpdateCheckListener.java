/*
 * Receives a version-check result: stores it on the fragment, lets showUpdateResult choose between
 * a dialog, a toast or nothing, and records the check time.
 */
package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.NewVersionModel;
import cn.ralravex.locker.task.VersionCheckTask;
import cn.ralravex.locker.util.PrefUtils;

class UpdateCheckListener implements TaskCallback {
    final SettingFragment fragment;
    final VersionCheckTask loader;
    /**
     * True for a check started from the update row, so an up-to-date result also gets a toast.
     */
    final boolean showResult;
    
    UpdateCheckListener(final SettingFragment fragment, final VersionCheckTask loader, 
            final boolean showResult) {
        this.fragment = fragment;
        this.loader = loader;
        this.showResult = showResult;
    }

    @Override
    public void onSuccess(final Task task, final Object result) {
        fragment.newVersion = (NewVersionModel)loader.getResult();
        fragment.showUpdateResult(showResult);
        if (fragment.getActivity() != null) {
            // Only a successful check writes key_update_time, so after a failure onInitData checks
            // again next time.
            PrefUtils.saveLong(fragment.getActivity(), "key_update_time", System.currentTimeMillis());
        }
    }
    
    @Override
    public void onFailure(final Task task, final Object result) {
    }
}
