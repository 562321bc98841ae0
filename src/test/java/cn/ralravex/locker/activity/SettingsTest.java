/*
 * Exercises the settings tab of MainActivity, the fragment at index 3, together with the start-up
 * work MainActivity does. It covers picking a gallery picture as lock-screen wallpaper through
 * PhotoViewerActivity, the version check and its download, and the help, about and cache-clearing
 * rows. It also checks the weather toggle and the upload of installed package names. Each test
 * registers a user through ServerRule and builds MainActivity with main, which idles so start-up
 * requests finish before settings looks up views in the fragment. Results are read from shadows
 * (started intents, dialogs, toasts), from PrefUtils keys and from what the test server recorded.
 */
package cn.ralravex.locker.activity;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ralravex.locker.R;
import cn.ralravex.locker.ServerRule;
import cn.ralravex.locker.display.WeatherIconManager;
import cn.ralravex.locker.util.PrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Each call builds a new MainActivity; tests call it repeatedly to simulate later app starts,
     * which is how the once-a-day version check and the upload throttle are exercised.
     */
    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerRule.idle();
        return main;
    }

    /**
     * The view only exists after main has set the activity up, so this must follow main.
     */
    private static View settings(MainActivity main) {
        return main.getFragment(3).getView();
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheLockScreenWallpaper() throws Exception {
        rule.register("13800000091", "abc123");
        // A real 400x600 PNG is written under external storage, so the picked URI, the viewer and
        // the saved path all point at a file that exists.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/beach.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity main = main();
        // Tapping the wallpaper row must start an ACTION_PICK intent.
        settings(main).findViewById(R.id.ll_setting_wall).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult answers that pick as the gallery would, with a file: URI, which makes
        // MainActivity start PhotoViewerActivity.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent viewer = shadowOf(main).getNextStartedActivity();
        // The viewer is built from the intent MainActivity started, so it gets the same extras.
        // Confirming sets RESULT_OK, and that result is then fed back to MainActivity with no
        // data.
        PhotoViewerActivity photo = Robolectric.buildActivity(PhotoViewerActivity.class, viewer).setup().get();
        photo.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
        shadowOf(main).receiveResult(viewer, Activity.RESULT_OK, null);

        // The chosen path is saved under key_custom_wall_path, and opening a lock screen
        // afterwards leaves key_custom_wall_count at 0.
        assertEquals(picture.getPath(), PrefUtils.getString(app(), "key_custom_wall_path"));
        LockScreenTest.lockScreen();
        assertEquals(0, PrefUtils.getInt(app(), "key_custom_wall_count"));

        // a gallery whose answer has no file column: the address's own path is used
        Uri shared = Uri.parse("content://gallery.example" + picture.getPath());
        // The fake cursor claims a first row but answers -1 for every column lookup, so no file
        // column is found; close does nothing so the resolver can close it safely.
        shadowOf(app().getContentResolver()).setCursor(shared, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return -1;
            }

            @Override
            public void close() {
            }
        });
        settings(main).findViewById(R.id.ll_setting_wall).performClick();
        pick = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(shared));
        // The viewer must be started with extra_bitmap_path equal to the path taken from the URI
        // itself.
        assertEquals(picture.getPath(), shadowOf(main).getNextStartedActivity().getStringExtra("extra_bitmap_path"));
    }

    @Test
    public void aNewerVersionOffersItsDownloadAndAManualCheckSaysWhenThereIsNone() throws Exception {
        rule.register("13800000092", "abc123");
        // With the server at version 2, main's start-up check must show a dialog whose message is
        // the release note the server sends.
        rule.server.setLatestVersion(2);
        MainActivity main = main();
        assertEquals("修复已知问题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The positive button must start ACTION_VIEW on the APK download URL.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.idle();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://download.example/apk/locker.apk", download.getDataString());

        // checked at most once a day
        ShadowAlertDialog.reset();
        main();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With the server back at version 1, a manual check from the update row must answer with
        // the up-to-date toast and no dialog.
        rule.server.setLatestVersion(1);
        settings(main).findViewById(R.id.ll_update).performClick();
        ServerRule.idle();
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theSettingsOpenTheirPagesAndClearTheCache() throws Exception {
        rule.register("13800000093", "abc123");
        MainActivity main = main();
        View settings = settings(main);
        // The help and settings rows open WebView pages for notice ids 5 and 6, and the about
        // screen shows V1.0.
        settings.findViewById(R.id.ll_help).performClick();
        assertEquals("http://notice.example/index.php/notice/index?id=5", shadowOf(main).getNextStartedActivity().getStringExtra("extra_url"));
        settings.findViewById(R.id.ll_setting).performClick();
        assertEquals("http://notice.example/index.php/notice/index?id=6", shadowOf(main).getNextStartedActivity().getStringExtra("extra_url"));
        settings.findViewById(R.id.ll_about_us).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        // A stale file is placed in the apps folder on external storage; the clear row must delete
        // it and toast success.
        File apk = new File(Environment.getExternalStorageDirectory(), "cn.ralravex.locker/apps/old.apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        settings.findViewById(R.id.ll_clear).performClick();
        assertFalse(apk.exists());
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());

        ((CheckBox) settings.findViewById(R.id.cb_weather)).setChecked(false);
        // Unchecking the weather box must switch the WeatherIconManager singleton's visibility
        // off, while the account row stays visible.
        assertFalse(WeatherIconManager.getInstance(app()).isWeatherVisible());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_account).getVisibility());
    }

    @Test
    public void installedAppsAreSentOnceAndThenOnlyNewOnes() throws Exception {
        rule.register("13800000094", "abc123");
        // The first start uploads the whole installed list, this app's own package included; a
        // second start right after must send nothing new.
        main();
        List<List<String>> uploads = rule.server.installedApps("13800000094");
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).contains("cn.ralravex.locker"));
        main();
        assertEquals(1, rule.server.installedApps("13800000094").size());

        // A newly installed package is added, and the last-upload time is rewound by 31 minutes
        // (1,860,000 ms). The third start must then send a second upload holding only the new
        // package name.
        PackageInfo news = new PackageInfo();
        news.packageName = "com.example.news";
        shadowOf(app().getPackageManager()).installPackage(news);
        PrefUtils.saveLong(app(), "key_last_upload_packageinfo_time", System.currentTimeMillis() - 31 * 60 * 1000L);
        main();
        uploads = rule.server.installedApps("13800000094");
        assertEquals(Arrays.asList("com.example.news"), uploads.get(1));
    }
}
