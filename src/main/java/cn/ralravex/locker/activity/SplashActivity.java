/*
 * Decides after a splash screen whether the guide or the main screen comes next. In normal mode
 * run is posted after 2 seconds; otherwise a config request starts and SplashLoadCallback receives
 * its result, with startTime recorded at the request's start. run opens the guide only when the
 * guide flag is set and normal mode still holds, else MainActivity, and finishes either way.
 */
package cn.ralravex.locker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.briletia.common.util.PackageUtils;
import cn.ralravex.locker.R;
import cn.ralravex.locker.activity.guide.GuideContainerActivity;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.display.NormalModeSettings;
import cn.ralravex.locker.task.ConfigTask;
import cn.ralravex.locker.util.PrefUtils;

public class SplashActivity extends BaseActivity implements Runnable
{
    public static String GUIDE_USED_KEY = "key_guide_used";

    NormalModeSettings configStore;

    Handler handler = new Handler();

    private boolean guideShown;

    long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The key is prefixed with the version name, so each version reads its own flag, which
        // defaults to true when nothing is stored.
        guideShown = PrefUtils.getBooleanOr(this, PackageUtils.getVersionName(this) + GUIDE_USED_KEY, true);
        configStore = NormalModeSettings.getInstance(this);
        if (configStore.isNormalMode())
        {
            handler.postDelayed(this, 2000);
        }
        else
        {
            startTime = System.currentTimeMillis();
            ConfigTask configTask = new ConfigTask(this, ApiRequests.config());
            configTask.setCallback(new SplashLoadCallback(this, configTask));
            configTask.execute();
        }
    }

    @Override
    public void run()
    {
        if (guideShown && configStore.isNormalMode())
        {
            Intent intent = new Intent();
            intent.setClass(this, GuideContainerActivity.class);
            startActivity(intent);
            finish();
        }
        else
        {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removing the pending run stops a delayed navigation after the splash has been destroyed.
        handler.removeCallbacks(this);
    }
}
