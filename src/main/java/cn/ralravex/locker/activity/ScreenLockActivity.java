/*
 * Shows a lock screen over the keyguard that offers one reward task at a time: the task's
 * wallpaper sits behind a ScreenLocker whose button icons, tips and amount text depend on the
 * task's type. onCreate wires the stores and views through initComponents, which picks a first
 * task with loadTask and draws weather and memorial days. It then starts background requests for
 * the right-slip coin config, the weather and any package names not yet stored. Shaking picks
 * another task; the left button runs the task's action, the right button reports the configured
 * coin amount and drops the task, and both then disable the keyguard. Every ScreenLocker button
 * press ends in finish, which suppresses the exit transition.
 */
package cn.ralravex.locker.activity;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import cn.briletia.common.util.StringUtils;
import cn.briletia.share.ShareChannel;
import cn.briletia.share.ShareEntity;
import cn.briletia.share.ShareManager;
import cn.briletia.share.Sharer;
import cn.ralravex.locker.R;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.database.PackageInfoHandler;
import cn.ralravex.locker.download.DownloadManager;
import cn.ralravex.locker.download.DownloadTask;
import cn.ralravex.locker.display.DistrictManager;
import cn.ralravex.locker.display.MemorialDayManager;
import cn.ralravex.locker.display.ShortcutManager;
import cn.ralravex.locker.display.TaskManager;
import cn.ralravex.locker.display.WallpaperManager;
import cn.ralravex.locker.display.WallpaperResult;
import cn.ralravex.locker.display.WeatherIconManager;
import cn.ralravex.locker.model.RightSlipConfig;
import cn.ralravex.locker.model.ShotCutAppInfo;
import cn.ralravex.locker.model.TaskInfoList.TaskInfo;
import cn.ralravex.locker.model.Weather;
import cn.ralravex.locker.task.AppListUploadTask;
import cn.ralravex.locker.task.RightSlipConfigTask;
import cn.ralravex.locker.task.TaskSubmitTask;
import cn.ralravex.locker.task.WeatherTask;
import cn.ralravex.locker.util.BitmapUtils;
import cn.ralravex.locker.util.NumberFormatUtils;
import cn.ralravex.locker.util.PrefUtils;
import cn.ralravex.locker.util.ShakeDetector;
import cn.ralravex.locker.util.ShakeListener;
import cn.ralravex.locker.widget.OnKeyClickListener;
import cn.ralravex.locker.widget.ScreenLocker;
import cn.ralravex.locker.widget.ShakeToast;
import cn.ralravex.locker.widget.WeatherAndDayDetail;

import java.util.ArrayList;
import java.util.List;

public class ScreenLockActivity extends BaseActivity implements ShakeListener, OnKeyClickListener
{
    /**
     * Memorial days as sorted by dayStore once in initComponents; each refreshWeather passes this
     * same list to markUpcomingDays.
     */
    private List dayList;

    /**
     * Read once at start; when false, refreshWeather hands null weather to the detail view, so
     * only the days are shown.
     */
    private boolean weatherEnabled;

    private Vibrator vibrator;

    private ShakeDetector shakeDetector;

    private ViewFlipper flipper;

    private ScreenLocker locker;

    private DownloadManager downloadManager;

    private ImageView bkgImage;

    private ImageView previousBkgImage;

    /**
     * Bitmap currently behind the lock screen; loadTask recycles it when a different non-null
     * bitmap replaces it, and onDestroy recycles it at the end.
     */
    private Bitmap background;

    private MemorialDayManager dayStore;

    private ShortcutManager shotCutStore;

    private WallpaperManager wallpaperStore;

    private DistrictManager districtStore;

    TaskManager taskStore;

    WeatherAndDayDetail weatherDetail;

    PackageInfoHandler appStore;

    WeatherIconManager weatherStore;

    /**
     * Current task, or null when none was picked; null makes refreshLocker show loading logos and
     * makes the left button open MainActivity instead.
     */
    TaskInfo task;

    /**
     * Set to this in initComponents, so it is null until that call and must not be used earlier in
     * onCreate.
     */
    Context context;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The window flags are added before the content is set, so the activity appears above the
        // lock screen and a non-secure keyguard is dismissed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_lock);
        // Must run before the receivers and requests below, since it sets context and the stores
        // they use.
        initComponents();
        // One receiver instance is registered for both the minute tick and the
        // close-system-dialogs broadcast.
        registerReceiver(timeReceiver, new IntentFilter("android.intent.action.TIME_TICK"));
        registerReceiver(timeReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        syncUserData();
        uploadNewPackages();
        // The preference defaults to true and is saved false right after the toast, so the shake
        // tip appears only on the first launch.
        if (PrefUtils.getBooleanOr(context, "key_show_shake_tips", true))
        {
            ShakeToast.getShakeToast(context).show();
            PrefUtils.saveBoolean(context, "key_show_shake_tips", false);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(timeReceiver);
        // Recycling after super.onDestroy frees the wallpaper memory; the check avoids recycling a
        // bitmap twice.
        if (background != null && !background.isRecycled())
        {
            background.recycle();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Shake detection runs only while the activity is in the foreground, started again in
        // onResume.
        shakeDetector.stop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        shakeDetector.start();
        // Refreshes the shown time each time the lock screen comes back to the front.
        weatherDetail.updateTime();
        Log.e("Sam", "onResume finish ");
    }

    /**
     * The empty body keeps the back key from leaving the lock screen; only the locker buttons
     * close it.
     */
    @Override
    public void onBackPressed()
    {
    }

    private void initComponents()
    {
        context = this;
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        shakeDetector = new ShakeDetector(this, this);
        dayStore = MemorialDayManager.getInstance(this);
        districtStore = DistrictManager.getInstance(context);
        appStore = new PackageInfoHandler(this);
        shotCutStore = ShortcutManager.getInstance(this);
        wallpaperStore = WallpaperManager.getInstance(this);
        taskStore = TaskManager.getInstance(this);
        downloadManager = DownloadManager.getInstance(this);
        weatherStore = WeatherIconManager.getInstance(context);
        weatherDetail = (WeatherAndDayDetail) findViewById(R.id.ll_weather_detail);
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        locker = (ScreenLocker) findViewById(R.id.locker);
        locker.setOnLockerButtonClickedListener(this);
        bkgImage = (ImageView) findViewById(R.id.bkg);
        previousBkgImage = (ImageView) findViewById(R.id.bkg2);
        // Needs the views found above, since loadTask fills bkgImage, the flipper and the locker;
        // true asks for a new task at start.
        loadTask(true);
        dayList = dayStore.getSortedDays();
        weatherEnabled = weatherStore.isWeatherVisible();
        weather = weatherStore.loadWeather();
        // Runs after weather and dayList are loaded, as it reads both.
        refreshWeather();
    }

    Weather weather;

    /**
     * Draws the weather and the days marked as upcoming in one call to the detail view.
     */
    final void refreshWeather()
    {
        weatherDetail.setWeatherAndDays(weatherEnabled ? weather : null, dayStore.markUpcomingDays(dayList));
    }

    /**
     * Shows the slip config's amount with a unit on the right side and copies it to coinAmount for
     * reportCoins; e.g. amount 5 gives "5" plus the unit. When there is no config or the amount is
     * not positive, the text is cleared but coinAmount keeps its last value.
     */
    protected void updateRightText()
    {
        if (slipConfig != null && slipConfig.amount > 0)
        {
            locker.setRightText(slipConfig.amount + "银币");
            coinAmount = slipConfig.amount;
        }
        else
        {
            locker.setRightText("");
        }
    }

    /**
     * Picks a task, fetches its wallpaper, updates the locker and the fade, then swaps background.
     * setupFlipper must run before background is reassigned, because it puts the old bitmap into
     * the second view; background takes the new bitmap even when it is null, so the next call then
     * skips the fade.
     */
    private void loadTask(boolean forceNew)
    {
        task = taskStore.pickTask(forceNew);
        // forceNew is passed through to both stores: true from initComponents, false from onShake.
        WallpaperResult wallpaper = wallpaperStore.getWallpaper(task, forceNew);
        if (wallpaper.bitmap != null)
        {
            bkgImage.setImageBitmap(wallpaper.bitmap);
        }
        // fromRemote decides whether refreshLocker may replace the button drawables with a cached
        // float image.
        refreshLocker(wallpaper.fromRemote);
        setupFlipper();
        // The previous bitmap stays only in the hidden second view, unless bkgImage still shows it.
        if (background != null && !background.isRecycled() && wallpaper.bitmap != null
                && background != wallpaper.bitmap)
        {
            background.recycle();
        }
        background = wallpaper.bitmap;
    }

    /**
     * The fade animations are set again on each call; the flip happens only when an earlier
     * background exists to fade from.
     */
    private void setupFlipper()
    {
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        if (background != null)
        {
            previousBkgImage.setImageBitmap(background);
            flipper.startFlipping();
            flipper.stopFlipping();
        }
    }

    /**
     * Fills the locker from the current task: amount text on the left, tips text, and a
     * normal/selected icon pair chosen by task type. When the wallpaper was not from remote, a
     * cached float image, if both its bitmaps decode, replaces the standard icons.
     */
    private void refreshLocker(boolean fromRemote)
    {
        int leftRes = 0, rightRes = 0;
        String tips = "";
        // With no task, both buttons show the loading logo and the texts are cleared; the return
        // skips the type switch, which reads task fields.
        if (task == null)
        {
            locker.setButtonDrawables(R.drawable.loading_logo, R.drawable.loading_logo);
            locker.setLeftText("");
            locker.setTipsText("");
            return;
        }
        double amount = task.getAmount();
        // e.g. an amount of 12.5 becomes the formatted number followed by the unit; zero or
        // negative shows nothing.
        if (amount > 0)
        {
            locker.setLeftText(NumberFormatUtils.formatNumber(amount) + "金币");
        }
        else
        {
            locker.setLeftText("");
        }
        // 1-下载或签到 2-分享 3-看 4-邀请
        switch (task.type)
        {
        case 1:
            // download
            if (task.is_activated == 0)
            {
                tips = "左划下载" + task.title;
                leftRes = iconPairs[2][0];
                rightRes = iconPairs[2][1];
            }
            else
            {
                tips = "左划签到" + task.title;
                leftRes = iconPairs[1][0];
                rightRes = iconPairs[1][1];
            }
            break;
        case 2:
            tips = "左划分享" + task.title;
            leftRes = iconPairs[3][0];
            rightRes = iconPairs[3][1];
            break;
        case 3:
            tips = "左划看" + task.title;
            leftRes = iconPairs[0][0];
            rightRes = iconPairs[0][1];
            break;
        case 4:
            tips = "左划邀请" + task.title;
            leftRes = iconPairs[4][0];
            rightRes = iconPairs[4][1];
            break;
        // Unknown types get no tips but still use the row-4 icons, the same as type 4.
        default:
            tips = "";
            leftRes = iconPairs[4][0];
            rightRes = iconPairs[4][1];
            break;
        }
        locker.setTipsText(tips);
        locker.setButtonDrawables(leftRes, rightRes);
        // A remote wallpaper keeps the standard icons set above.
        if (!fromRemote)
        {
            // The cache is keyed by the task's float_img; with no cached download both bitmaps
            // stay null and nothing changes.
            DownloadTask cache = downloadManager.getTask(task.float_img);
            Bitmap circleBkgBitmap = null;
            Bitmap iconWraped = null;
            if (cache != null)
            {
                String filePath = cache.getFilePath();
                circleBkgBitmap = BitmapFactory.decodeFile(filePath);
                iconWraped = BitmapUtils.composeWithOverlay(context, filePath, R.drawable.bkg_float_icon);
            }
            // Both the plain image and the overlay composite must decode, or the standard icons
            // stay.
            if (circleBkgBitmap != null && iconWraped != null)
            {
                BitmapDrawable circleBkgDrawable = new BitmapDrawable(null, circleBkgBitmap);
                BitmapDrawable iconWrapedDrawable = new BitmapDrawable(null, iconWraped);
                locker.setCustomDrawables(circleBkgDrawable, iconWrapedDrawable, 4, 2);
            }
        }
    }

    @Override
    public void onShake()
    {
        // Cancelling first stops a vibration still running from an earlier shake before the 300 ms
        // one starts.
        vibrator.cancel();
        vibrator.vibrate(300);
        // false, unlike the true passed at start.
        loadTask(false);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        Log.e("Sam", "onAttachedToWindow finish ");
    }

    /**
     * Created as a field initializer, so the receiver exists before onCreate registers it.
     */
    private BroadcastReceiver timeReceiver = new TimeTickReceiver(this);

    /**
     * Compares every installed package name with those in appStore and submits only names not
     * stored yet; nothing is sent when the list is null or no name is new.
     */
    private void uploadNewPackages()
    {
        List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(
                PackageManager.GET_UNINSTALLED_PACKAGES);
        List<String> updatePackages = new ArrayList<String>();
        List<String> installedPackages = appStore.getAllPackages();
        if (packages != null)
        {
            for (ApplicationInfo info : packages)
            {
                // contains scans the stored list once per installed package.
                if (!installedPackages.contains(info.packageName))
                {
                    updatePackages.add(info.packageName);
                }
            }
            if (updatePackages.size() > 0)
            {
                submitInstalledApps(updatePackages);
            }
        }
    }

    private void submitInstalledApps(List<String> updatePackages)
    {
        AppListUploadTask append = new AppListUploadTask(this, (ApiRequests.installedApp(updatePackages)));
        // The callback is given the same list that was sent in the request.
        append.setCallback(new ListUpdateListener(this, updatePackages));
        append.execute();
    }

    /**
     * Coin amount from the last positive slip config, read by reportCoins.
     */
    private int coinAmount;

    RightSlipConfig slipConfig;

    /**
     * Starts two independent background requests: the right-slip config, without a progress
     * display, and the weather for the current district id.
     */
    private void syncUserData()
    {
        RightSlipConfigTask configTask = new RightSlipConfigTask(this, ApiRequests.rightSlip());
        configTask.setShowProgress(false);
        configTask.setCallback(new RightSlipConfigListener(this, configTask));
        configTask.execute();
        String did = districtStore.getCurrentDistrictId();
        WeatherTask weatherTask = new WeatherTask(context, ApiRequests.weather(did));
        weatherTask.setCallback(new WeatherLoadListener(this, weatherTask));
        weatherTask.execute();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // Opening the memorial-day screen also turns off the add-day tip and closes the lock
        // screen.
        case R.id.ll_add_day:
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(this, MemorialDayActivity.class);
            startActivity(intent);
            PrefUtils.saveBoolean(context, "key_show_add_day_tips", false);
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Normal/selected drawable pairs indexed by refreshLocker: row 0 for type 3, row 1 for
     * activated type 1, row 2 for non-activated type 1, row 3 for type 2, row 4 for type 4 and
     * unknown types.
     */
    private int[][] iconPairs = { { R.drawable.ic_locker_browser_normal,
            R.drawable.ic_locker_browser_selected }, { R.drawable.ic_locker_deep_normal,
            R.drawable.ic_locker_deep_selected }, { R.drawable.ic_locker_download_normal,
            R.drawable.ic_locker_download_selected }, { R.drawable.ic_locker_share_normal,
            R.drawable.ic_locker_share_selected }, { R.drawable.ic_locker_invate_normal,
            R.drawable.ic_locker_invate_selected } };

    /**
     * Handles ScreenLocker buttons; each id, including unknown ones, ends with finish, and the
     * method always returns true.
     */
    @Override
    public boolean onClick(int id)
    {
        switch (id)
        {
        case R.id.btn_locker_left:
            handleLeftAction();
            // The keyguard is disabled only after the left or right action, not for the shortcut
            // buttons.
            disableKeyguard();
            break;
        case R.id.btn_locker_right:
            handleRightAction();
            disableKeyguard();
            break;
        case R.id.btn_locker_app_one:
        case R.id.btn_locker_app_two:
        case R.id.btn_locker_app_three:
            launchShotCutApp();
            break;
        default:
            break;
        }
        finish();
        return true;
    }

    /**
     * Launches the app in the locker's selected shortcut slot; a negative id or an unknown slot
     * does nothing. Type 4 opens the shortcut settings screen; other types need a package name.
     */
    private void launchShotCutApp()
    {
        long appId = locker.getAppId();
        if (appId >= 0)
        {
            ShotCutAppInfo shotCutAppInfo = shotCutStore.getShortcut(appId);
            if (shotCutAppInfo != null)
            {
                if (shotCutAppInfo.getmAppType() == 4)
                {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(this, ShotCutSetActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if(!StringUtils.isEmpty(shotCutAppInfo.getmPackName()))
                {
                    // An intent built from the app type wins; the package's launch intent is the
                    // fallback, and with neither the method returns without starting anything.
                    Intent launchIntent = shotCutStore.createIntent(shotCutAppInfo.getmAppType());
                    if (launchIntent == null)
                    {
                        launchIntent = getPackageManager().getLaunchIntentForPackage(shotCutAppInfo.getmPackName());
                        if (launchIntent == null)
                        {
                            return;
                        }
                    }
                    // setFlags replaces any flags the intent already had, so it starts in its own
                    // task.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(launchIntent);
                }
            }
        }
    }

    /**
     * Reports coins even when there is no task; the task is dropped from the store only when one
     * is shown.
     */
    private void handleRightAction()
    {
        reportCoins();
        if (task != null)
        {
            taskStore.deleteTask(task.getTask_id());
            taskStore.removeTask(task.getTask_id());
        }
    }

    /**
     * Gets a keyguard lock from KeyguardManager and disables the keyguard through it.
     */
    private void disableKeyguard()
    {
        KeyguardManager manager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock lock = manager.newKeyguardLock("");
        lock.disableKeyguard();
    }

    /**
     * Only a positive amount is reported, with action code 9 and the coin amount, and without a
     * progress display.
     */
    private void reportCoins()
    {
        if (coinAmount > 0)
        {
            TaskSubmitTask reportTask = new TaskSubmitTask(this, ApiRequests.submitTask("-1", "-1", 9, coinAmount));
            reportTask.setShowProgress(false);
            reportTask.setCallback(new PushNotifyListener(this, reportTask));
            reportTask.execute();
        }
    }

    /**
     * Runs the current task's action by type: 1 opens the task detail, 2 shares, 3 opens the web
     * page, 4 opens a deep link; other types do nothing.
     */
    private void handleLeftAction()
    {
        if (task == null)
        {
            launchActivity(MainActivity.class);
            finish();
            return;
        }
        // The task is deleted before its action runs, so it is gone even when the action fails or
        // starts nothing.
        taskStore.deleteTask(task.getTask_id());
        switch (task.type)
        {
        case 1:// download
            openTaskDetail();
            break;
        case 2:
            shareTask();
            break;
        case 3:// website
            openWebPage();
            break;
        case 4:
            openDeepLink();
            break;
        default:
            break;
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an instance of the target already in the stack and closes
     * the activities above it.
     */
    private void launchActivity(@SuppressWarnings("rawtypes") Class clazz)
    {
        Intent searchIntent = new Intent(this, clazz);
        searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        searchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(searchIntent);
    }

    /**
     * Starts the task's URL as a browsable VIEW intent and reports action 7 only when an activity
     * was started and the task has a positive amount.
     */
    private void openDeepLink()
    {
        if (task != null && !StringUtils.isEmpty(task.url))
        {
            boolean success = true;
            try
            {
                String url = task.url;
                // Only URLs with the "qm-loker" prefix are started as a browsable VIEW intent;
                // others launch nothing and earn nothing.
                if (url.startsWith("qm-loker"))
                {
                    Intent itent = new Intent();
                    itent.setAction(Intent.ACTION_VIEW);
                    itent.addCategory(Intent.CATEGORY_DEFAULT);
                    itent.addCategory(Intent.CATEGORY_BROWSABLE);
                    itent.setData(Uri.parse(url));
                    startActivity(itent);
                }
                else
                {
                    success = false;
                }
            }
            catch (Exception e)
            {
                success = false;
            }
            if (success && task.amount > 0.0)
            {
                submitTaskAction(task.task_id, 7);
            }
        }
    }

    /**
     * Opens the task detail page for the task's id, passing the title and the task itself as
     * extras, so TaskInfo must be Serializable or Parcelable.
     */
    private void openTaskDetail()
    {
        Intent intent = new Intent();
        // NO_HISTORY keeps the detail screen out of the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setClass(this, TaskDetailActivity.class);
        intent.putExtra("extra_url",
                "http://api.example/index.php/download/taskDetail?task_id=" + task.task_id);
        intent.putExtra("extra_title", task.title);
        intent.putExtra("extra_task", task);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the task's URL in WebViewActivity with sharing enabled, closes the lock screen, then
     * reports action 4 when the task has a positive amount.
     */
    private void openWebPage()
    {
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        intent.putExtra("extra_url", task.url);
        intent.putExtra("extra_title", task.title);
        intent.putExtra("extra_share", true);
        startActivity(intent);
        finish();
        if (task != null && task.amount > 0.0)
        {
            submitTaskAction(task.task_id, 4);
        }
    }

    /**
     * Brings MainActivity up first, then shares the task as a web page through the default channel
     * and closes the lock screen.
     */
    private void shareTask()
    {
        launchActivity(MainActivity.class);
        String title = task.title;
        String url = task.url;
        String desc = task.desc;
        String img = task.icon;
        Sharer sharer = ShareManager.getInstance(this).getHandler(this, ShareChannel.DEFAULT);
        ShareEntity entity = new ShareEntity(ShareEntity.Type.WEBVIEW);
        // Null or empty fields are replaced by empty strings before they go into the entity.
        entity.setTitle(TextUtils.isEmpty(title) ? "" : title)
                .setSummary(TextUtils.isEmpty(desc) ? "" : desc).setUrl(TextUtils.isEmpty(url) ? "" : url)
                .setImageByNetUrl(TextUtils.isEmpty(img) ? "" : img);
        // Only tasks with a positive amount get a token, made of "extra_share#" and the task id.
        if (task != null && task.amount > 0.0)
        {
            entity.setToken("extra_share#" + task.task_id);
        }
        sharer.share(entity);
        finish();
    }

    /**
     * Sends the given task id and action code with "-1" and -1 for the other arguments; nothing is
     * sent when no task is shown.
     */
    private void submitTaskAction(String taskId, int action)
    {
        if (task != null)
        {
            TaskSubmitTask reportTask = new TaskSubmitTask(this, ApiRequests.submitTask(taskId, "-1", action, -1));
            reportTask.setCallback(new TaskSubmitListener(this, reportTask));
            reportTask.execute();
        }
    }

    @Override
    public void finish()
    {
        super.finish();
        // Zero animations make every close of this screen, from any path above, happen without a
        // transition.
        overridePendingTransition(0, 0);
    }
}
