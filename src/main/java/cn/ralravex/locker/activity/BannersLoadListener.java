package cn.ralravex.locker.activity;

/**
 * Stores the server banners on the fragment and refreshes the indicators. On failure the banners
 * keep their previous value and no refresh happens.
 */
class BannersLoadListener implements cn.briletia.common.task.TaskCallback {
    final cn.ralravex.locker.task.ConfigTask loader;
    final SettingFragment fragment;

    BannersLoadListener(final SettingFragment fragment, final cn.ralravex.locker.task.ConfigTask loader) {
        this.fragment = fragment;
        this.loader = loader;
    }

    @Override
    public void onSuccess(final cn.briletia.common.task.Task task, final Object result) {
        fragment.banners = (cn.ralravex.locker.model.BannersInfo)loader.getResult();
        fragment.refreshIndicators();
    }

    @Override
    public void onFailure(final cn.briletia.common.task.Task task, final Object result) {
    }
}
