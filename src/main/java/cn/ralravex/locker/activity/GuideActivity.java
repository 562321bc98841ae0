/*
 * Entry screen offering login and register; picking either starts that screen and finishes this
 * one. onCreate loads the config through a ConfigTask with its BannerLoadListener and, when the
 * "extra_update" extra is true, also runs a VersionCheckTask with a VersionCheckListener. banners,
 * newVersion and the pager fields are package-visible and setupGuidePages and promptUpdateIfNeeded
 * are protected; neither method is called inside this class. setupGuidePages chooses between a
 * static image and a looping, auto-scrolling pager.
 */
package cn.ralravex.locker.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.briletia.common.util.PackageUtils;
import cn.briletia.common.util.StringUtils;
import cn.ralravex.locker.R;
import cn.ralravex.locker.activity.profile.LoginActivity;
import cn.ralravex.locker.activity.profile.RegisterActivity;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.model.BannersInfo;
import cn.ralravex.locker.model.NewVersionModel;
import cn.ralravex.locker.task.ConfigTask;
import cn.ralravex.locker.task.VersionCheckTask;
import cn.ralravex.locker.widget.CirclePageIndicator;
import cn.ralravex.locker.widget.loopviewpager.LoopViewPager;

public class GuideActivity extends BaseActivity {

    private View loginView;
    private View registerView;
    private View pageContainer;
    private View defaultGuideView;
    LoopViewPager pager;
    CirclePageIndicator indicator;
    private boolean updateRequested;
    BannersInfo banners;
    NewVersionModel newVersion;
    GuideBannerAdapter guideAdapter;

    private void openActivity(Class<?> targetClass) {
        Intent intent = new Intent(this, targetClass);
        startActivity(intent);
    }

    private void checkForUpdate() {
        VersionCheckTask task = new VersionCheckTask(this, ApiRequests.checkVersion());
        task.setCallback(new VersionCheckListener(this, task));
        task.execute();
    }

    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("检查更新");
        String editTitle = "当前没有新版本";
        // Falls back to the no-new-version text when there is no version data or its release note
        // is empty.
        if (newVersion != null && !StringUtils.isEmpty(newVersion.release_note)) {
            editTitle = newVersion.release_note;
        }
        builder.setMessage(editTitle);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("更新", new UpdateDialogListener(this));
        // Skips the dialog when the activity is finishing.
        if (!isFinishing()) {
            builder.create().show();
        }
    }

    private void loadBanners() {
        ConfigTask task = new ConfigTask(this, ApiRequests.config());
        task.setCachePolicy(true, true);
        task.setCallback(new BannerLoadListener(this, task));
        task.execute();
    }

    @Override
    protected int getEnterAnimation() {
        return R.anim.fade_in;
    }

    @Override
    protected int getExitAnimation() {
        return R.anim.fade_out;
    }

    @Override
    protected boolean hasCustomTransition() {
        return true;
    }


    private void initViews() {
        pageContainer = findViewById(R.id.page_container);
        defaultGuideView = findViewById(R.id.iv_default_guide);
        pager = (LoopViewPager) findViewById(R.id.pager);
        loginView = findViewById(R.id.tv_login);
        registerView = findViewById(R.id.tv_register);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        loginView.setOnClickListener(this);
        registerView.setOnClickListener(this);

    }

    protected void promptUpdateIfNeeded() {
        // Prompts only when the server's version code is strictly greater than the installed one:
        // 12 against 11 prompts, 12 against 12 does not.
        if (newVersion != null && newVersion.version > PackageUtils.getVersionCode(this)) {
            showUpdateDialog();
        }
    }

    /**
     * Created during construction on the main thread, so posted runnables run on the UI thread.
     */
    Handler handler = new Handler();
    Runnable autoScrollTask = new GuideAutoScrollTask(this);

    protected void setupGuidePages() {
        // Without config data, or when off_guide is 1, only the default image is shown.
        if (banners == null || banners.off_guide == 1) {
            defaultGuideView.setVisibility(View.VISIBLE);
            pageContainer.setVisibility(View.GONE);
            return;
        }
        defaultGuideView.setVisibility(View.GONE);
        pageContainer.setVisibility(View.VISIBLE);
        guideAdapter = new GuideBannerAdapter(this);
        // Four local images fill the pager; the config only decides whether it appears.
        int resIds[] = {R.drawable.img_guide_1, R.drawable.img_guide_2, R.drawable.img_guide_3
                , R.drawable.img_guide_4};

        guideAdapter.setResIds(resIds);
        pager.setAdapter(guideAdapter);
        pager.setInitialItem(600);
        pager.setOnPageChangeListener(new GuidePageChangeListener(this));
        // Starts auto-scrolling as soon as the pager has its adapter and listener.
        handler.post(autoScrollTask);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                openActivity(LoginActivity.class);
                // Finishing removes the guide from the back stack.
                finish();
                break;
            case R.id.tv_register:
                openActivity(RegisterActivity.class);
                finish();
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initViews();
        loadBanners();
        updateRequested = getIntent().getBooleanExtra("extra_update", false);
        if (updateRequested) {
            checkForUpdate();
        }
    }
}
