/*
 * Lets the user pick the app for one numbered shortcut slot, given by the EXTRA_SHOTCUT_NUM extra.
 * ShotCutListCallable builds the list on a single-thread executor while a progress bar shows, and
 * ShotCutListLoader, posted to the main handler, receives its Future. Tapping the first row clears
 * the slot; any other row saves that row's app into the slot, and both close the screen.
 */
package cn.ralravex.locker.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.ralravex.locker.R;
import cn.ralravex.locker.display.ShortcutManager;
import cn.ralravex.locker.model.ShotCutAppInfo;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ShotCutActivity extends BaseFrameActivity implements AdapterView.OnItemClickListener
{

    public static String EXTRA_SHOTCUT_NUM = "extra_shotcut_num";

    ListView listView;

    ShotCutAppInfo selectedApp;

    ProgressBar loadingBar;

    /**
     * Slot number from the intent, or -1 when the extra is missing.
     */
    private int slotNum;

    Handler handler;

    List appList;

    /**
     * Read in onItemClick by row position less the header count.
     */
    List<ShotCutAppInfo> appInfos;

    ShortcutManager shotCutStore;

    private ExecutorService executor;

    String[] recommendedPackages = new String[] { "com.netease.newsreader.activity", "com.ss.android.article.news",
            "com.ss.android.essay.joke", "com.jiecao.news.jiecaonews", "com.sina.weibo", "com.tencent.mm",
            "com.immomo.momo" };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews()
    {
        shotCutStore = ShortcutManager.getInstance(this);
        appList = shotCutStore.getShortcuts();
        slotNum = getIntent().getIntExtra(EXTRA_SHOTCUT_NUM, -1);
        selectedApp = shotCutStore.getShortcut((long) slotNum);
        executor = Executors.newSingleThreadExecutor();
        listView = (ListView) findViewById(R.id.lv);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        loadingBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // The apps load on a single background thread; ShotCutListLoader receives the Future on the
        // main thread.
        Future future = executor.submit(new ShotCutListCallable(this));
        // shutdown lets the submitted job finish but accepts no more work, so the thread ends once
        // the list is built.
        executor.shutdown();
        listView.setOnItemClickListener(this);
        handler = new Handler();
        handler.post(new ShotCutListLoader(this, future));
        setTitle("快捷入口" + slotNum);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Row 0 is the entry that clears the slot instead of picking an app.
        if (position == 0)
        {
            shotCutStore.deleteShortcut(slotNum);
            finish();
            return;
        }
        // Positions count header rows, so with one header, position 3 maps to appInfos index 2.
        ShotCutAppInfo shotCutAppInfo = (ShotCutAppInfo) appInfos.get(position - listView.getHeaderViewsCount());
        shotCutStore.saveShortcut(shotCutAppInfo, slotNum);
        finish();
    }

    @Override
    protected int getContentLayoutId()
    {
        return R.layout.activity_shot_cut;
    }
}
