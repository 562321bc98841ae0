package cn.ralravex.locker.activity;

import cn.ralravex.locker.model.ShotCutAppInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Builds the ordered shortcut list when called. As a side effect it replaces the contents of
 * activity.appInfos.
 */
class ShotCutListCallable implements Callable<List<ShotCutAppInfo>> {
    final ShotCutActivity activity;
    
    ShotCutListCallable(final ShotCutActivity activity) {
        this.activity = activity;
    }
    
    // Orders the apps: the activity's own list first, then recommended packages, then the rest
    public List<ShotCutAppInfo> buildShortcutList() {
        activity.appInfos = new ArrayList<ShotCutAppInfo>();
        // This is a HashSet, so recommended apps come out in hash order rather than
        // recommendedPackages order. Entries that are equal under ShotCutAppInfo.equals collapse
        // into one.
        Set<ShotCutAppInfo> appList = new HashSet<ShotCutAppInfo>();
        activity.appInfos = activity.shotCutStore.getInstalledLaunchApps();
        List<ShotCutAppInfo> newList = new ArrayList<ShotCutAppInfo>();
        newList.addAll(activity.appInfos);
        for (String pkgName : activity.recommendedPackages) {
            for (ShotCutAppInfo appInfo : activity.appInfos) {
                if (appInfo != null && pkgName.equals(appInfo.getmPackName())) {
                    // Removing by value drops the first equal entry from the copy, not from
                    // activity.appInfos.
                    newList.remove(appInfo);
                    appList.add(appInfo);
                }
            }
        }
        // This clears the list returned by getInstalledLaunchApps. newList was copied from it beforehand, so
        // nothing is lost.
        activity.appInfos.clear();
        activity.appInfos.addAll(activity.appList);
        activity.appInfos.addAll(appList);
        activity.appInfos.addAll(newList);
        return activity.appInfos;
    }
    
    @Override
    public List<ShotCutAppInfo> call() {
        return buildShortcutList();
    }
}
