/*
 * Once a config load succeeds, stores its result as the fragment's banners and redraws the
 * indicator badges; a failure changes nothing.
 */
package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.BannersInfo;
import cn.ralravex.locker.task.ConfigTask;

class BannersLoadListener implements TaskCallback {
    final ConfigTask loader;
    final SettingFragment fragment;

    BannersLoadListener(final SettingFragment fragment, final ConfigTask loader) {
        this.fragment = fragment;
        this.loader = loader;
    }

    @Override
    public void onSuccess(final Task task, final Object result) {
        // Reads the result from the ConfigTask it was built with, not from the result argument.
        fragment.banners = (BannersInfo)loader.getResult();
        fragment.refreshIndicators();
    }

    @Override
    public void onFailure(final Task task, final Object result) {
    }
}
