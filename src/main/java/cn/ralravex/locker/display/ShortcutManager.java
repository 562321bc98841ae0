/*
 * Supplies the lock screen's app shortcuts. At construction it finds the first app that handles an
 * SMS view intent, a dial intent and an image-capture intent, and tags them with types 2, 1 and 3;
 * createIntent rebuilds those intents from the same numbers. Saved shortcuts live in a
 * ShortcutHandler store, which initDefaultShortcuts seeds once with three placeholder entries of
 * type 4. getInstalledLaunchApps lists launcher apps that count as user apps. One instance is
 * shared, built from the first caller's context.
 */
package cn.ralravex.locker.display;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import cn.ralravex.locker.R;
import cn.ralravex.locker.database.ShortcutHandler;
import cn.ralravex.locker.model.ShotCutAppInfo;
import cn.ralravex.locker.util.PrefUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShortcutManager {
    /**
     * Preference flag, read as true when unset; initDefaultShortcuts clears it once it has seeded
     * the placeholders.
     */
    public static String FIRST_USED_KEY = "key_first_used";
    private static ShortcutManager instance;
    /**
     * Each of these three is assigned only in the constructor and is null when no app answers its
     * intent.
     */
    private ShotCutAppInfo smsShortcut;
    private ShotCutAppInfo phoneShortcut;
    private ShotCutAppInfo cameraShortcut;

    private Context context;
    private ShortcutHandler shortcutStore;
    private PackageManager packageManager;

    private ShortcutManager(Context context) {
        this.context = context.getApplicationContext();
        shortcutStore = new ShortcutHandler(this.context);
        packageManager = this.context.getPackageManager();
        // Apps installed after this point are not picked up, because nothing resolves these fields
        // again.
        smsShortcut = findSmsApp();
        phoneShortcut = findDialerApp();
        cameraShortcut = findCameraApp();
    }

    public static ShortcutManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ShortcutManager.class) {
                if (instance == null) {
                    instance = new ShortcutManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * 查询意图对应的第一个应用
     */
    private ShotCutAppInfo findFirstApp(Intent intent) {
        ShotCutAppInfo appInfo = null;
        // Only the first entry of the list returned by the package manager is used; an empty or
        // null list gives null.
        List resolveInfoList = packageManager.queryIntentActivities(intent,
                PackageManager.GET_INTENT_FILTERS);
        if (resolveInfoList != null) {
            Iterator iterator = resolveInfoList.iterator();
            if (iterator.hasNext()) {
                ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
                String pkgName = resolveInfo.activityInfo.packageName;
                String appName = resolveInfo.loadLabel(packageManager).toString();
                Drawable iconDrawable = resolveInfo.loadIcon(packageManager);
                appInfo = new ShotCutAppInfo();
                appInfo.setmNormalDrawable(iconDrawable);
                appInfo.setmPackName(pkgName);
                appInfo.setmAppName(appName);
            }
        }

        return appInfo;
    }

    public Intent createIntent(int key) {
        Intent intent = new Intent();
        // Keys follow the app types set by the find methods: 1 is dial, 2 is SMS and 3 is camera.
        // Any other key returns null.
        switch (key) {
            case 1:
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"));
                break;
            case 2:
                intent.setAction("android.intent.action.VIEW");
                intent.setType("vnd.android-dir/mms-sms");
                break;
            case 3:
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                break;
            default:
                intent = null;
                break;
        }

        return intent;
    }

    public ShotCutAppInfo getShortcut(long id) {
        return shortcutStore.getInfo(id);
    }

    /**
     * The order is SMS, phone, camera, skipping any that were not found, so the list holds zero to
     * three entries.
     */
    public List getShortcuts() {
        List appInfos = new ArrayList();
        if (smsShortcut != null) {
            appInfos.add(smsShortcut);
        }

        if (phoneShortcut != null) {
            appInfos.add(phoneShortcut);
        }

        if (cameraShortcut != null) {
            appInfos.add(cameraShortcut);
        }


        return appInfos;
    }

    public void saveShortcut(ShotCutAppInfo shortcut, int key) {
        // The key is passed to the store as the record's id.
        shortcutStore.saveInfoWithId(shortcut, key);
    }

    public boolean isUserApp(ApplicationInfo app) {
        // Updated system apps count as user apps. For example, flags with only FLAG_SYSTEM give
        // false, FLAG_SYSTEM plus FLAG_UPDATED_SYSTEM_APP give true, and neither flag gives true.
        return ((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 ||
                (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
    }

    public List getAddButtons() {
        List appInfos = new ArrayList();
        // One Drawable instance is shared by all three placeholders, and the names add1 to add3
        // keep them apart.
        Drawable addDrawable = context.getResources().getDrawable(R.drawable.ic_add_shotcut);
        ShotCutAppInfo add1 = new ShotCutAppInfo();
        add1.setmAppType(4);
        add1.setmNormalDrawable(addDrawable);
        add1.setmPackName("add1");

        ShotCutAppInfo add2 = new ShotCutAppInfo();
        add2.setmAppType(4);
        add2.setmNormalDrawable(addDrawable);
        add2.setmPackName("add2");

        ShotCutAppInfo add3 = new ShotCutAppInfo();
        add3.setmAppType(4);
        add3.setmNormalDrawable(addDrawable);
        add3.setmPackName("add3");

        appInfos.add(add1);
        appInfos.add(add2);
        appInfos.add(add3);

        return appInfos;
    }

    public void deleteShortcut(long id) {
        shortcutStore.deleteInfo(id);
    }

    public ShotCutAppInfo findCameraApp() {
        Intent cameraIntent = new Intent();
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
        ShotCutAppInfo appInfo = findFirstApp(cameraIntent);
        // The type is set only on a found app; a null result stays null.
        if (appInfo != null) {
            appInfo.setmAppType(3);
        }

        return appInfo;

    }

    public ShotCutAppInfo findSmsApp() {
        Intent smsIntent = new Intent();
        smsIntent.setAction("android.intent.action.VIEW");
        smsIntent.setType("vnd.android-dir/mms-sms");
        ShotCutAppInfo appInfo = findFirstApp(smsIntent);
        if (appInfo != null) {
            appInfo.setmAppType(2);
        }

        return appInfo;
    }

    public ShotCutAppInfo findDialerApp() {
        Intent dialIntent = new Intent();
        dialIntent.setAction(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:"));
        ShotCutAppInfo appInfo = findFirstApp(dialIntent);
        if (appInfo != null) {
            appInfo.setmAppType(1);
        }

        return appInfo;

    }

    public List getInstalledLaunchApps() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List resolveInfoList = packageManager.queryIntentActivities(mainIntent,
                PackageManager.GET_INTENT_FILTERS);

        ArrayList appInfos = new ArrayList();
        // There is one entry per launcher activity, so an app with two launcher activities appears
        // twice.
        for (Object aResolveInfoList : resolveInfoList) {
            ResolveInfo resolveInfo = (ResolveInfo) aResolveInfoList;
            String pkgName = resolveInfo.activityInfo.packageName;
            Intent appIntent = packageManager.getLaunchIntentForPackage(pkgName);
            if (appIntent == null)
                continue;

            // System apps are skipped. When the package cannot be found, the exception is only
            // logged and the app is still listed.
            try {
                ApplicationInfo app = packageManager.getApplicationInfo(pkgName, 0);
                if (!isUserApp(app))
                    continue;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String appName = resolveInfo.loadLabel(packageManager).toString();
            Drawable iconDrawable = resolveInfo.loadIcon(packageManager);
            ShotCutAppInfo appInfo = new ShotCutAppInfo();
            appInfo.setmNormalDrawable(iconDrawable);
            appInfo.setmPackName(pkgName);
            appInfo.setmAppName(appName);
            appInfos.add(appInfo);

        }

        return appInfos;
    }

    public void initDefaultShortcuts() {
        // Seeding needs both an empty store and the first-use flag. Because the flag is cleared
        // afterwards, emptying the store later does not bring the placeholders back.
        int count = shortcutStore.count();

        boolean firstUsed = PrefUtils.getBooleanOr(context, FIRST_USED_KEY, true);
        if (count == 0 && firstUsed) {
            List addButtons = getAddButtons();
            for (Object addButton : addButtons) {
                ShotCutAppInfo info = (ShotCutAppInfo) addButton;
                shortcutStore.saveInfo(info);

            }
            PrefUtils.saveBoolean(context, FIRST_USED_KEY, false);
        }
    }

}
