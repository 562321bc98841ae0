/*
 * Home screen fragment that loads balance, banner, top-exchange and upcoming-income data with a
 * HomeDataTask and draws it into header figures, a looping banner pager, a marquee and red dots.
 * Loading starts on resume and on pull-to-refresh through loadIncome. When the task succeeds,
 * IncomeTaskListener calls applyResult, which moves the task's data into fields, and then
 * refreshIncome, which redraws from those fields. The banner adapter and listeners reach back into
 * the package-visible fields bannerPager, bannerIndicator, bannerAdapter, handler and
 * autoScrollTask. Red dots compare server timestamps with ones saved in preferences when the user
 * opens the matching screen, and the flags also go to the host activity, which must implement
 * IndicatorListener.
 */
package cn.ralravex.locker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.TextView;

import cn.briletia.common.util.IntentUtils;
import cn.briletia.common.util.StringUtils;
import cn.ralravex.locker.R;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.model.BannersInfo;
import cn.ralravex.locker.model.IncomeInfo;
import cn.ralravex.locker.model.TaskInfoList;
import cn.ralravex.locker.model.TopExchangeList;
import cn.ralravex.locker.model.UpComeIncome;
import cn.ralravex.locker.task.HomeDataTask;
import cn.ralravex.locker.util.NumberFormatUtils;
import cn.ralravex.locker.util.PrefUtils;
import cn.ralravex.locker.util.ProfileHolder;
import cn.ralravex.locker.util.PullToRefreshHelper;
import cn.ralravex.locker.util.TaskFilter;
import cn.ralravex.locker.widget.AlwaysMarqueeTextView;
import cn.ralravex.locker.widget.CirclePageIndicator;
import cn.ralravex.locker.widget.PropView;
import cn.ralravex.locker.widget.loopviewpager.LoopViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.DecimalFormat;

public class MainFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {

    /**
     * Set to the host activity in onInitView. refreshIndicators returns early while it is null,
     * and the click handlers use it to build intents.
     */
    private Context context;

    /**
     * 头部数据控件
     */
    private TextView goldNum, silverNum, upcomingGold;
    private TextView goldTitle, silverTitle;
    private PropView goldProp, taskProp;
    private View turntableLayout, incomeLayout, noticeLayout, incomeDetailLayout, myIncomeLayout;
    private View turntablePoint, noticePoint, detailPoint;
    private AlwaysMarqueeTextView scrollText;
    private View propContainer;

    private PullToRefreshScrollView scrollView;

    LoopViewPager bannerPager;
    CirclePageIndicator bannerIndicator;
    private TextView noticeTitle;

    /**
     * lastBannersInfo keeps the data from before the latest applyResult, so refreshBanners can
     * skip resetting the pager when the banners did not change.
     */
    private BannersInfo bannersInfo, lastBannersInfo;
    private IncomeInfo incomeInfo;
    private TopExchangeList topExchangeList;
    private UpComeIncome upComeIncome;

    /**
     * Latest load task. loadIncome checks its status to avoid starting a second load while one
     * runs, and IncomeTaskListener reads results from it.
     */
    HomeDataTask incomeTask;
    BannerPagerAdapter bannerAdapter;

    /**
     * Shared with BannerPageChangeListener, which cancels and reposts autoScrollTask on it around
     * user drags.
     */
    Handler handler = new Handler();
    /**
     * True while balances are on screen. toggleIncome reads it to switch to today's income, and
     * bindUserInfo sets it back to true.
     */
    private boolean showingGold = true;
    private IndicatorListener indicatorListener;

    /**
     * Posted on handler every 5000 ms; it reposts itself while there is more than one banner, until
     * the fragment is destroyed.
     */
    Runnable autoScrollTask = new BannerAutoScrollTask(this);

    /**
     * refresh banners
     */
    private void refreshBanners() {
        // Null or empty banner data changes nothing, so the pager keeps its previous pages.
        if (bannersInfo != null && bannersInfo.getBanner() != null
                && bannersInfo.getBanner().length > 0) {
            BannersInfo.BannerModel[] banners = bannersInfo.getBanner();
            // The adapter always gets the new list. The pager is re-attached and rewound only when
            // the data differs from the previous load, so an unchanged refresh does not jump back
            // to the first page.
            bannerAdapter.setBanners(banners);
            if (lastBannersInfo == null || !bannersInfo.equals(lastBannersInfo)) {
                bannerPager.setAdapter(bannerAdapter);
                bannerPager.setScrollingEnable(true);
                bannerPager.setCurrentItem(0);
                // With a single banner, swiping is turned off again right after being enabled.
                if (banners != null && banners.length <= 1) {
                    bannerPager.setScrollingEnable(false);
                }
                // Removing before posting leaves at most one pending auto-scroll, so repeated
                // refreshes do not stack timers.
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, 5000);

                if (bannersInfo.notice != null) {
                    noticeTitle.setText(truncateTitle(bannersInfo.notice.title));
                }
                // Dots are recomputed here only when the banner data changed; the open handlers
                // recompute them after saving a timestamp.
                refreshIndicators();
            }
        }

    }

    /**
     * 刷新收益数据
     */
    final void refreshIncome() {
        // Draws balances and props first, then banners, marquee and upcoming income. Each part is
        // skipped when its data is null, so older text stays on screen.
        bindUserInfo();
        refreshBanners();
        if (topExchangeList != null && topExchangeList.list != null
                && topExchangeList.list.length > 0) {
            // Titles are joined with a run of spaces between them for the marquee. Null entries
            // and empty titles are skipped, and a null or empty list leaves the old marquee text.
            StringBuffer sb = new StringBuffer();
            for (TopExchangeList.TopExchangeModel m : topExchangeList.list) {
                if (m != null && !StringUtils.isEmpty(m.title)) {
                    sb.append(m.title + "          ");
                }
            }
            scrollText.setText(sb.toString());
        }
        // Example: download amounts 1.5 and 2.0 plus a newUser amount of 0.5 give income 4.0,
        // which NumberFormatUtils formats before the gold-coin suffix is added.
        double income = 0;
        if (upComeIncome != null) {
            // The filtered array replaces upComeIncome.download, so the total below and the object
            // later passed to UpComeIncomeActivity both leave out filtered tasks.
            upComeIncome.download = TaskFilter.filterTaskArray(getActivity(), upComeIncome.download);
            if (upComeIncome.download != null) {
                for (TaskInfoList.TaskInfo info : upComeIncome.download) {
                    income += info.amount;
                }
            }
            if (upComeIncome.newUser != null) {
                for (TaskInfoList.TaskInfo info : upComeIncome.newUser) {
                    income += info.amount;
                }
            }
            upcomingGold.setText((StringUtils.isEmpty("" + NumberFormatUtils.formatNumber(income)) ? ""
                    : NumberFormatUtils.formatNumber(income) + "金币"));
        }
    }

    /**
     * 更新 indicator
     */
    private void refreshIndicators() {
        // Preferences need a context and the timestamps need banner data; without either, the dots
        // keep their current state.
        if (context == null || bannersInfo == null) {
            return;
        }

        // A missing server timestamp counts as an empty string.
        String noticeTimeStamp = "";
        String turntableTimeStamp = "";
        String detailTimeStamp = "";
        if (bannersInfo.notice != null && !StringUtils.isEmpty(bannersInfo.notice.time)) {
            noticeTimeStamp = bannersInfo.notice.time;
        }

        if (bannersInfo.setting != null && !StringUtils.isEmpty(bannersInfo.setting.game_time)) {
            turntableTimeStamp = bannersInfo.setting.game_time;
        }

        if (bannersInfo.setting != null && !StringUtils.isEmpty(bannersInfo.setting.detail_time)) {
            detailTimeStamp = bannersInfo.setting.detail_time;
        }

        String lastNoticeTimeStamp = PrefUtils.getString(context, "key_notice_indicator");
        String lastTurntableTimeStamp = PrefUtils.getString(context, "key_turntable_indicator");
        String lastDetailTimeStamp = PrefUtils.getString(context, "key_detail_indicator");

        // A dot shows whenever the server timestamp differs from the one saved when that screen
        // was last opened. For example, server notice time B against saved A shows the dot, and
        // after openNotice saves B it hides.
        boolean noticeIndicatorChanged = !noticeTimeStamp.equals(lastNoticeTimeStamp);
        boolean turntableIndicatorChanged = !turntableTimeStamp.equals(lastTurntableTimeStamp);
        boolean detailIndicatorChanged = !detailTimeStamp.equals(lastDetailTimeStamp);

        // INVISIBLE rather than GONE keeps each dot's space in the layout.
        turntablePoint.setVisibility(turntableIndicatorChanged ? View.VISIBLE : View.INVISIBLE);
        noticePoint.setVisibility(noticeIndicatorChanged ? View.VISIBLE : View.INVISIBLE);
        detailPoint.setVisibility(detailIndicatorChanged ? View.VISIBLE : View.INVISIBLE);

        // tell activity to change the tab indicator
        if (indicatorListener != null) {
            // Tab index 0 is passed with the three flags in notice, turntable, detail order.
            indicatorListener.updateIndicators(0, noticeIndicatorChanged,
                    turntableIndicatorChanged, detailIndicatorChanged);
        }
    }

    /**
     * 在今日收入与余额之间切换显示
     */
    private void toggleIncome() {
        // Each tap flips between today's income and current balances; without income data both
        // figures show zero in their own formats.
        if (showingGold) {
            goldTitle.setText("今日金币收入");
            silverTitle.setText("今日银币收入");
            if (incomeInfo != null) {
                goldNum.setText(formatGold(incomeInfo.today_gold + ""));
                silverNum.setText(formatSilver(incomeInfo.today_silver + ""));
            } else {
                goldNum.setText("0.00");
                silverNum.setText("0");
            }
            showingGold = false;
        } else {
            goldTitle.setText("我的金币余额");
            silverTitle.setText("我的银币余额");
            if (incomeInfo != null) {
                goldNum.setText(formatGold(incomeInfo.current_gold + ""));
                silverNum.setText(formatSilver(incomeInfo.current_silver + ""));
            } else {
                goldNum.setText("0.00");
                silverNum.setText("0");
            }
            showingGold = true;
        }
    }

    /**
     * 进入银币大转盘
     */
    private void openSilverGame() {
        // The login token from ProfileHolder is appended to the page address as the token query
        // parameter.
        Intent intent = new Intent();
        intent.putExtra("extra_url", "https://portal.example/index.php/game/silverGame?token="
                + ProfileHolder.getInstance(context).getToken());
        intent.putExtra("extra_title", "银币大转盘");
        intent.setClass(context, WebViewActivity.class);
        startActivity(intent);
    }

    /**
     * 打开银币商店
     */
    private void openCoinShop() {
        // Opens the shop page in WebViewActivity with a fixed title; no token is sent.
        Intent intent = new Intent();
        intent.putExtra("extra_url", "http://portal.example/index.php/game/buffDetail");
        intent.putExtra("extra_title", "银币商店");
        intent.setClass(context, WebViewActivity.class);
        startActivity(intent);
    }

    private void openNotice() {
        // Saving the notice time after opening marks the notice as seen, so the following
        // refreshIndicators hides its dot. An empty time is not saved, and without a notice
        // nothing happens.
        if (bannersInfo != null && bannersInfo.notice != null) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("extra_url", bannersInfo.notice.url);
            startActivity(intent);

            if (!StringUtils.isEmpty(bannersInfo.notice.time)) {
                PrefUtils.saveString(getActivity(), "key_notice_indicator", bannersInfo.notice.time);
            }

            refreshIndicators();
        }
    }

    /**
     * The turntable page opens even without banner data. The game time is saved only when settings
     * exist, and then the dots are recomputed.
     */
    private void openTurntable() {
        openSilverGame();

        if (bannersInfo != null && bannersInfo.setting != null) {
            PrefUtils.saveString(getActivity(), "key_turntable_indicator", bannersInfo.setting.game_time);
            refreshIndicators();
        }
    }

    /**
     * Called by the adapter for every page it builds. A null model is bound too, and
     * handleBannerClick ignores it.
     */
    void bindBannerClick(View view, final BannersInfo.BannerModel model) {
        if (view == null)
            return;

        view.setOnClickListener(new BannerClickListener(this, model));
    }

    /**
     * Copies the four results out of a task. The current banners move to lastBannersInfo first so
     * refreshBanners can tell whether they changed; a null task changes nothing.
     */
    void applyResult(HomeDataTask result) {
        if (result != null) {
            lastBannersInfo = bannersInfo;
            bannersInfo = result.getBanners();
            topExchangeList = result.getTopExchanges();
            upComeIncome = result.getUpComeIncome();
            incomeInfo = result.getIncomeInfo();
        }
    }

    private void launchActivity(Class cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main;
    }

    /**
     * Always switches the header to balances and sets showingGold, so the next tap on the income
     * area shows today's figures.
     */
    protected void bindUserInfo() {
        if (incomeInfo != null) {
            goldTitle.setText("我的金币余额");
            silverTitle.setText("我的银币余额");
            showingGold = true;
            goldNum.setText(formatGold(incomeInfo.current_gold));
            silverNum.setText(formatSilver(incomeInfo.current_silver));

            // The first prop drives goldProp and the second drives taskProp; further entries are
            // ignored, and with none both views keep their previous state.
            IncomeInfo.PropModel buffs[] = incomeInfo.buff;
            if (buffs != null && buffs.length > 0) {
                goldProp.setPropTitle(buffs[0].title);
                goldProp.setPropType(buffs[0].badge);
                goldProp.startCountDown(buffs[0].end_time);
                goldProp.setPropEnable(buffs[0].is_enabled == 1);
                if (buffs.length > 1) {
                    taskProp.setPropTitle(buffs[1].title);
                    taskProp.setPropType(buffs[1].badge);
                    taskProp.startCountDown(buffs[1].end_time);
                    taskProp.setPropEnable(buffs[1].is_enabled == 1);
                }
            }
        }
    }

    /**
     * Titles longer than 12 characters keep their first 11 and gain three dots, so a 15-character
     * title becomes 14 characters. Titles of 12 or fewer pass unchanged, and null or empty gives
     * an empty string.
     */
    private String truncateTitle(String title) {
        String str;
        if (StringUtils.isEmpty(title)) {
            str = "";
        } else {
            if (title.length() > 12) {
                str = title.substring(0, 11) + "...";
            } else {
                str = title;
            }
        }

        return str;
    }

    /**
     * 金币格式
     */
    private SpannableString formatGold(String origin) {
        SpannableString str;
        if (StringUtils.isEmpty(origin)) {
            return new SpannableString("0.00");
        }

        // Always two decimals: "123.456" gives "123.46", and text that does not parse, such as
        // "abc", gives "0.00".
        try {
            double source = Double.parseDouble(origin);
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String result = decimalFormat.format(source);
            // Values above 99999 are capped, so 150000 shows "99999.99+". The span from 8 to 9
            // covers only the final plus sign, which is raised as a superscript.
            if (source > 99999) {
                result = "99999.99+";
                str = new SpannableString(result);
                str.setSpan(new SuperscriptSpan(), 8, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                str = new SpannableString(result + "");
            }
        } catch (NumberFormatException ne) {
            str = new SpannableString("0.00");
        }

        return str;
    }

    /**
     * 银币格式，如果超出某个范围给出加号，银币要求没有小数点
     */
    private SpannableString formatSilver(String origin) {
        SpannableString str;
        if (StringUtils.isEmpty(origin)) {
            return new SpannableString("0");
        }

        try {
            // Whole numbers only: "12.5" fails Long.parseLong and shows "0".
            long source = Long.parseLong(origin);
            // Anything above 99999 shows "99999+", with the plus at index 5 raised as a
            // superscript.
            if (source > 99999) {
                origin = "99999+";
                str = new SpannableString(origin);
                str.setSpan(new SuperscriptSpan(), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                str = new SpannableString(source + "");
            }
        } catch (NumberFormatException ne) {
            str = new SpannableString("0");
        }

        return str;
    }

    @Override
    protected void onInitView() {
        setTitle("锁屏高手");
        // Must be set before any refresh, since refreshIndicators and the click intents depend on
        // it.
        context = getActivity();
        goldNum = (TextView) findView(R.id.tv_mygold_num);
        upcomingGold = (TextView) findView(R.id.tv_upcoming_gold);
        incomeDetailLayout = findView(R.id.rl_income_detail);
        silverNum = (TextView) findView(R.id.tv_mysilver_num);

        goldTitle = (TextView) findView(R.id.tv_mygold_text);
        silverTitle = (TextView) findView(R.id.tv_mysilver_text);
        turntableLayout = findView(R.id.rl_turntable);
        incomeLayout = findView(R.id.rl_income);
        noticeLayout = findView(R.id.rl_notice);
        myIncomeLayout = findView(R.id.ll_myincome);
        propContainer = findView(R.id.ll_prop_container);

        turntablePoint = findView(R.id.iv_turntable_point);
        noticePoint = findView(R.id.iv_notice_point);
        detailPoint = findView(R.id.iv_detail_point);

        goldProp = (PropView) findView(R.id.pv_glod_prop);
        taskProp = (PropView) findView(R.id.pv_task_prop);

        scrollView = (PullToRefreshScrollView) findView(R.id.scrollview);

        bannerPager = (LoopViewPager) findView(R.id.pager);
        bannerIndicator = (CirclePageIndicator) findView(R.id.indicator);
        noticeTitle = (TextView) findView(R.id.tv_notice_title);
        scrollText = (AlwaysMarqueeTextView) findView(R.id.tv_scroll);

        // The adapter is created here but is attached to the pager only when refreshBanners first
        // gets banner data.
        bannerAdapter = new BannerPagerAdapter(this);
        bannerPager = (LoopViewPager) findView(R.id.pager);
        bannerPager.setScrollDuration(600);
        // The page-change listener moves the indicator dot and pauses auto-scroll during user
        // drags.
        bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));

        // All six areas report to this fragment's onClick, which dispatches by view id.
        turntableLayout.setOnClickListener(this);
        incomeLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        incomeDetailLayout.setOnClickListener(this);
        myIncomeLayout.setOnClickListener(this);
        propContainer.setOnClickListener(this);

        PullToRefreshHelper.setupRefreshLabels(scrollView, this,
                getResources().getDrawable(R.drawable.ic_ptr_rotate_white));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement IndicatorListener; any other host fails here with a
        // RuntimeException.
        if (activity instanceof IndicatorListener) {
            indicatorListener = (IndicatorListener) activity;
        } else {
            throw new RuntimeException("activity must implents IndicatorListener");
        }
    }

    protected void handleBannerClick(View v, BannersInfo.BannerModel banner) {
        // Banner type picks the action. Type 0 opens the url in WebViewActivity with sharing on.
        // Type 1 hands the url to IntentUtils.openUrl. Type 3 fires a view intent carrying the
        // task info when the url has the prefix checked below. Other types and null banners do
        // nothing.
        if (banner == null) {
            return;
        }
        try {
            // Any exception from the switch, such as no activity matching the view intent, is
            // caught and the click is dropped.
            switch (banner.type) {
                case 0: {

                    if (!StringUtils.isEmpty(banner.url)) {
                        Intent intent = new Intent();
                        intent.putExtra("extra_url", banner.url);
                        intent.putExtra("extra_title", banner.title);
                        intent.putExtra("extra_share", true);
                        intent.setClass(getActivity(), WebViewActivity.class);
                        startActivity(intent);
                    }
                    break;
                }
                case 1: {
                    IntentUtils.openUrl(getActivity(), banner.url);
                    break;
                }
                case 3: {
                    if (!StringUtils.isEmpty(banner.url)) {
                        String url = banner.url;
                        if (url.startsWith("qm-loker")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.putExtra("extra_task", banner.getTaskInfo());
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pull-to-refresh waits for the task's callback instead of drawing from the new task
        // first.
        loadIncome(false);
    }

    protected void loadIncome(boolean immediate) {
        // While a load is running, no second one starts; the running load's callback still redraws
        // when it succeeds.
        if (incomeTask != null && incomeTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        incomeTask = new HomeDataTask(context, ApiRequests.balanceRequest(),
                ApiRequests.config(), ApiRequests.balanceTopList(),
                ApiRequests.upcomingIncome());
        // With immediate set, the screen is drawn from the new task's getters before it runs, and
        // drawn again on success through IncomeTaskListener.
        if (immediate) {
            applyResult(incomeTask);
            refreshIncome();
        }
        incomeTask.setCallback(new IncomeTaskListener(this));
        PullToRefreshHelper.bindLoadListeners(incomeTask, scrollView);
        incomeTask.execute();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the id switch below runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_turntable:
                openTurntable();
                break;
            case R.id.ll_myincome:
                toggleIncome();
                break;
            case R.id.rl_notice:
                openNotice();
                break;
            case R.id.rl_income:
                Intent intent = new Intent();
                intent.setClass(context, UpComeIncomeActivity.class);
                // upComeIncome stays null until applyResult sets it, and the target activity
                // receives it as it is.
                intent.putExtra("extra_upcomeing_task", upComeIncome);
                startActivity(intent);
                break;
            case R.id.rl_income_detail:
                launchActivity(IncomeDetailActivity.class);
                // The detail time is saved only when it is non-empty, and the dots are recomputed
                // either way.
                if (bannersInfo != null && bannersInfo.setting != null
                        && !StringUtils.isEmpty(bannersInfo.setting.detail_time)) {
                    PrefUtils.saveString(getActivity(), "key_detail_indicator", bannersInfo.setting.detail_time);
                }
                refreshIndicators();
                break;
            case R.id.ll_prop_container:
                openCoinShop();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen starts a load with immediate display.
        loadIncome(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the auto-scroll loop so it does not run against the pager after the fragment is
        // destroyed.
        handler.removeCallbacks(autoScrollTask);
    }
}
