/*
 * Drives the settings screen: it wires each row to a click handler, loads server config and
 * version info through tasks, and runs a two-step wallpaper pick. Picking goes from the gallery
 * (request 100) through a size check and an optional warning dialog to the photo viewer (request
 * 200), with wallpaperPath carrying the chosen file between these steps. Config results land in
 * banners through BannersLoadListener and drive the indicator badges, each comparing a server time
 * stamp with the last one saved in preferences. Version results land in newVersion through
 * UpdateCheckListener, which then calls showUpdateResult.
 */
package cn.ralravex.locker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import cn.briletia.common.util.PackageUtils;
import cn.briletia.common.util.StringUtils;
import cn.briletia.common.widget.ToastHelper;
import cn.ralravex.locker.R;
import cn.ralravex.locker.activity.profile.FeedbackActivity;
import cn.ralravex.locker.activity.profile.MyAccountActivity;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.display.NormalModeSettings;
import cn.ralravex.locker.display.TaskManager;
import cn.ralravex.locker.display.WallpaperManager;
import cn.ralravex.locker.display.WeatherIconManager;
import cn.ralravex.locker.model.BannersInfo;
import cn.ralravex.locker.model.NewVersionModel;
import cn.ralravex.locker.task.ConfigTask;
import cn.ralravex.locker.task.VersionCheckTask;
import cn.ralravex.locker.util.AnalyticsUtils;
import cn.ralravex.locker.util.PrefUtils;

public class SettingFragment extends BaseFragment implements
        CompoundButton.OnCheckedChangeListener {

    private View aboutLayout;
    private View clearLayout;
    private View updateLayout;
    private View settingLayout;
    private View accountLayout;
    private View helpLayout;
    private View feedbackLayout;
    private View clearIndicator;
    private View updateIndicator;
    private View settingIndicator;
    private View helpIndicator;
    private CheckBox weatherCheck;

    private View dayLayout;
    private View wallLayout;

    private ImageView wallImage;
    private View shortcutLayout;

    /**
     * Set by the request 100 result and read again by openPhotoViewer and by the request 200
     * result, so the pick and the save share it through this field.
     */
    private String wallpaperPath;

    private WeatherIconManager weatherConfig;
    private WallpaperManager wallpaperStore;

    private Context context;
    private TaskManager cacheManager;
    private NormalModeSettings settingStore;
    /**
     * Written by UpdateCheckListener and read by showUpdateResult, showUpdateDialog and
     * DownloadClickListener; it stays null until a version check succeeds.
     */
    NewVersionModel newVersion;
    /**
     * Written by BannersLoadListener; while it is null, refreshIndicators does nothing and the
     * rows skip saving their seen time stamps.
     */
    BannersInfo banners;
    /**
     * The host activity, set in onAttach, which receives the badge states on every refresh.
     */
    private IndicatorListener indicatorListener;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_setting;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container,
                savedInstanceState);
        // onInitData runs only after super.onCreateView has returned, and the config task it
        // starts uses context.
        onInitData();
        return rootView;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Kept as a field because several methods check it for null before showing toasts, dialogs
        // or badges.
        context = getActivity();
        settingStore = NormalModeSettings.getInstance(context);
        cacheManager = TaskManager.getInstance(getActivity());
        wallpaperStore = WallpaperManager.getInstance(getActivity());
        weatherConfig = WeatherIconManager.getInstance(getActivity());
        // Normal mode gives one title; otherwise the app name is shown.
        boolean normalMode = NormalModeSettings.getInstance(context).isNormalMode();
        String title = normalMode ? "更多" : "锁屏高手";
        setTitle(title);
        settingLayout = findView(R.id.ll_setting);
        clearLayout = findView(R.id.ll_clear);
        updateLayout = findView(R.id.ll_update);
        aboutLayout = findView(R.id.ll_about_us);
        accountLayout = findView(R.id.ll_account);
        helpLayout = findView(R.id.ll_help);
        shortcutLayout = findView(R.id.ll_shotcut);
        dayLayout = findView(R.id.ll_setting_day);
        wallLayout = findView(R.id.ll_setting_wall);
        feedbackLayout = findView(R.id.ll_feed_back);
        wallImage = (ImageView) findView(R.id.iv_setting_wall);
        weatherCheck = (CheckBox) findView(R.id.cb_weather);
        // The initial state is set before the listener is attached, so showing the saved value
        // does not write it back through onCheckedChanged.
        weatherCheck.setChecked(weatherConfig.isWeatherVisible());

        settingIndicator = findView(R.id.iv_setting_indicator);
        helpIndicator = findView(R.id.iv_help_indicator);
        clearIndicator = findView(R.id.iv_clear_indicator);
        updateIndicator = findView(R.id.iv_update_indicator);

        // Shows the scaled preview of a custom wallpaper saved earlier; with none saved the
        // layout's default image stays.
        Bitmap bitmap = this.wallpaperStore.loadCustomWallScaled();
        if (bitmap != null) {
            wallImage.setImageBitmap(bitmap);
        }

        // Account, help and feedback rows appear only in normal mode and are hidden otherwise.
        accountLayout.setVisibility(settingStore.isNormalMode() ? View.VISIBLE : View.GONE);
        helpLayout.setVisibility(settingStore.isNormalMode() ? View.VISIBLE : View.GONE);
        feedbackLayout.setVisibility(settingStore.isNormalMode() ? View.VISIBLE : View.GONE);

        settingLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        shortcutLayout.setOnClickListener(this);

        dayLayout.setOnClickListener(this);
        wallLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        weatherCheck.setOnCheckedChangeListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive while getActivity() is null are dropped.
        if (getActivity() == null) {
            return;
        }
        // Request 100 is the gallery pick. The file path comes from the MediaStore DATA column, or
        // from the URI path when the query gives no cursor, no row or no such column.
        if (requestCode == 100 && data != null && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String[] proj = {
                MediaStore.Images.Media.DATA
            };
            // The resolver may give no cursor, which the else branch below handles.
            Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                boolean hasRow = cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(proj[0]);
                this.wallpaperPath = hasRow && columnIndex >= 0
                        ? cursor.getString(columnIndex) : uri.getPath();
                cursor.close();
            } else {
                this.wallpaperPath = uri.getPath();
            }
            // A false result means no usable path, or a size warning is now on screen whose
            // confirm button opens the viewer instead.
            if (checkImageSize(wallpaperPath)) {
                openPhotoViewer();
            }
        }

        // Request 200 is the photo viewer. The path kept from request 100 is saved, and its scaled
        // preview is shown.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // Only a confirmed viewer result saves the path, so a cancelled viewer leaves the old
            // custom wallpaper in place.
            wallpaperStore.setCustomWallPath(wallpaperPath);
            Bitmap bitmap = this.wallpaperStore.loadCustomWallScaled();
            if (bitmap != null) {
                wallImage.setImageBitmap(bitmap);
            }
        }
        // A cancelled photo viewer gets a failure toast.
        if (requestCode == 200 && resultCode == Activity.RESULT_CANCELED) {
            ToastHelper.makeText(context, "壁纸设置失败，可能内存不足").show();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to a host that does not implement IndicatorListener fails at once with a
        // RuntimeException.
        if (!(activity instanceof IndicatorListener)) {
            throw new RuntimeException("activity must implents IndicatorListener");
        } else {
            indicatorListener = (IndicatorListener) activity;
        }
    }

    protected void showUpdateResult(boolean manualCheck) {
        if (newVersion != null && context != null) {
            // Example: a server version of 12 against an installed version code of 11 shows the
            // dialog; 11 against 11 shows the up-to-date toast, but only for a manual check.
            if (newVersion.version > PackageUtils.getVersionCode(context)) {
                showUpdateDialog();
            } else if (manualCheck) {
                ToastHelper.makeText(context, "当前已经是最新版本").show();
            }
        }
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // The config result reaches banners and the badges through BannersLoadListener.
        ConfigTask loader = new ConfigTask(context, ApiRequests.config());
        loader.setCallback(new BannersLoadListener(this, loader));
        loader.execute();
        // key_update_time is written only after a successful check, so after a failed check the
        // next onInitData tries again.
        long interval = System.currentTimeMillis() - PrefUtils.getLong(getActivity(), "key_update_time");
        // Check for a new version at most once a day
        if (interval > 86400000L) {
            checkUpdate(false);
        }
    }

    /**
     * Decodes bounds only, so the size is read without loading the pixels; an empty path or a null
     * context gives false with no dialog.
     */
    public boolean checkImageSize(String imagePath) {
        if (StringUtils.isEmpty(imagePath) || context == null) {
            return false;
        }
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bitmapOptions);
        int width = bitmapOptions.outWidth;
        int height = bitmapOptions.outHeight;
        // Example: 4000 by 4000 is exactly 16,000,000 pixels and passes, while 4001 by 4000 shows
        // the too-large warning.
        if (width * height > 16000000) {
            showWallpaperWarning("您选择的照片过大，可能引起系统的卡顿，确认使用该照片吗？");
            return false;
        }
        // Example: 300 by 300 is exactly 90,000 pixels and passes, while 299 by 300 is 89,700 and
        // shows the too-small warning.
        if (height * width < 90000) {
            showWallpaperWarning("您选择的照片过小，可能会不太清晰哟，确认使用该照片吗？");
            return false;
        }
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton check, boolean on) {
        // Saves the weather visibility at once on every toggle.
        weatherConfig.setWeatherVisible(on);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_setting_day:
                openActivity(MemorialDayActivity.class);
                break;
            case R.id.ll_setting_wall:
                // If the pick cannot be started, the exception is dropped and the click has no
                // effect.
                try {
                    Intent pickIntent = new Intent("android.intent.action.PICK",
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickIntent, 100);
                } catch (Exception e) {
                }
                break;
            case R.id.ll_setting:
                showLockSetting();
                break;
            case R.id.ll_shotcut:
                AnalyticsUtils.reportEvent(getActivity(), "MORE_SETTING_SHOTCUT");
                openActivity(ShotCutSetActivity.class);
                break;
            case R.id.ll_account:
                openActivity(MyAccountActivity.class);
                break;
            case R.id.ll_about_us:
                openActivity(AboutUsActivity.class);
                break;
            case R.id.ll_help:
                showFaq();
                break;
            case R.id.ll_update:
                checkUpdate(true);
                if (getActivity() != null) {
                    // The update badge flag is cleared before refreshIndicators runs, so the badge
                    // hides right away.
                    PrefUtils.saveBoolean(getActivity(), "key_update_indicator", false);
                }
                refreshIndicators();
                break;
            case R.id.ll_clear:
                clearCache();
                break;
            case R.id.ll_feed_back:
                openActivity(FeedbackActivity.class);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * After clearing, saves the server's clear time stamp as seen, so refreshIndicators hides the
     * clear badge.
     */
    private void clearCache() {
        cacheManager.clearApps();
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, "清理成功", 0).show();
        if (banners != null && banners.setting != null && context != null) {
            if (!StringUtils.isEmpty(banners.setting.clear_time)) {
                PrefUtils.saveString(context, "key_clear_indicator", banners.setting.clear_time);
            }
            refreshIndicators();
        }
    }

    // An indicator shows while the server's time stamp differs from the one last seen
    final void refreshIndicators() {
        // Nothing is drawn or reported until both context and banners are set.
        if (context != null && banners != null) {
            String setTime = "", qaTime = "", clearTime = "";
            if (banners.setting != null) {
                if (!StringUtils.isEmpty(banners.setting.qa_time)) {
                    qaTime = banners.setting.qa_time;
                }
                if (!StringUtils.isEmpty(banners.setting.set_time)) {
                    setTime = banners.setting.set_time;
                }
                if (!StringUtils.isEmpty(banners.setting.clear_time)) {
                    clearTime = banners.setting.clear_time;
                }
            }
            String oldSetTime = PrefUtils.getString(context, "key_setting_indicator");
            String oldQaTime = PrefUtils.getString(context, "key_help_indicator");
            String oldClearTime = PrefUtils.getString(context, "key_clear_indicator");
            // Example: a server set_time of T2 with T1 saved shows the badge; once T2 is saved by
            // showLockSetting, the two match and the badge hides.
            boolean showSet = !setTime.equals(oldSetTime);
            boolean showHelp = !qaTime.equals(oldQaTime);
            boolean showClear = !clearTime.equals(oldClearTime);
            settingIndicator.setVisibility(showSet ? View.VISIBLE : View.INVISIBLE);
            helpIndicator.setVisibility(showHelp ? View.VISIBLE : View.INVISIBLE);
            clearIndicator.setVisibility(showClear ? View.VISIBLE : View.INVISIBLE);
            // This badge follows a boolean preference, not a time stamp; this fragment only ever
            // writes false to it.
            boolean showUpdate = PrefUtils.getBoolean(context, "key_update_indicator");
            updateIndicator.setVisibility(showUpdate ? View.VISIBLE : View.INVISIBLE);

            // The host receives the same four flags that were just applied to the badges here.
            if (indicatorListener != null) {
                indicatorListener.updateIndicators(3, showSet, showHelp,
                        showClear, showUpdate);
            }
        }
    }

    /**
     * Opens the FAQ page, then saves qa_time as seen so the help badge hides.
     */
    private void showFaq() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), WebViewActivity.class);
        intent.putExtra("extra_url", "http://notice.example/index.php/notice/index?id=5");
        intent.putExtra("extra_title", "常见问题");
        startActivity(intent);
        if (banners != null && banners.setting != null) {
            if (!StringUtils.isEmpty(banners.setting.qa_time) && getActivity() != null) {
                PrefUtils.saveString(getActivity(), "key_help_indicator", banners.setting.qa_time);
            }
            refreshIndicators();
        }
    }

    /**
     * Opens the lock settings page, then saves set_time as seen so the settings badge hides.
     */
    private void showLockSetting() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), WebViewActivity.class);
        intent.putExtra("extra_url", "http://notice.example/index.php/notice/index?id=6");
        intent.putExtra("extra_title", "锁屏设置");
        startActivity(intent);
        if (banners != null && banners.setting != null) {
            if (!StringUtils.isEmpty(banners.setting.set_time) && getActivity() != null) {
                PrefUtils.saveString(getActivity(), "key_setting_indicator", banners.setting.set_time);
            }
            refreshIndicators();
        }
    }

    private void openActivity(Class activityClass) {
        Intent intent = new Intent(getActivity(), activityClass);
        startActivity(intent);
    }

    /**
     * The dialog is skipped when getActivity() is null or finishing. Confirming opens the viewer with the
     * current wallpaperPath.
     */
    private void showWallpaperWarning(String msg) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("锁屏壁纸");
        builder.setMessage(msg);
        builder.setNegativeButton("取消", null);
        // Confirming goes through WallpaperConfirmListener to openPhotoViewer; cancelling leaves
        // the wallpaper unchanged.
        builder.setPositiveButton("确定", new WallpaperConfirmListener(this));
        if (!getActivity().isFinishing()) {
            builder.create().show();
        }
    }

    /**
     * Both automatic and manual checks show progress; manualCheck only decides whether an
     * up-to-date result gets a toast.
     */
    private void checkUpdate(boolean manualCheck) {
        VersionCheckTask loader = new VersionCheckTask(getActivity(), ApiRequests.checkVersion());
        loader.setShowProgress(true);
        loader.setCallback(new UpdateCheckListener(this, loader, manualCheck));
        loader.execute();
    }

    /**
     * Its result comes back to onActivityResult as request 200, which saves wallpaperPath.
     */
    final void openPhotoViewer() {
        Intent intent = new Intent();
        intent.setClass(context, PhotoViewerActivity.class);
        intent.putExtra("extra_bitmap_path", wallpaperPath);
        startActivityForResult(intent, 200);
    }

    /**
     * A null version or an empty release note gives an empty message, and the dialog is shown only
     * while the host activity is present and not finishing.
     */
    private void showUpdateDialog() {
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("检查更新");
            String content = (newVersion == null || StringUtils.isEmpty(newVersion.release_note)) ? ""
                    : newVersion.release_note;
            builder.setMessage(content);
            builder.setNegativeButton("取消", null);
            // The update button hands off to DownloadClickListener, which reads newVersion when it
            // is clicked.
            builder.setPositiveButton("更新", new DownloadClickListener(this));
            if (getActivity() != null && !getActivity().isFinishing()) {
                builder.create().show();
            }
        }
    }

}
