/*
 * Shows the user's invitation statistics and handles the actions on that screen. onActivityCreated
 * and the pull-to-refresh gesture both run onInitData. onInitData first draws any cached
 * InviteInfo, then starts an InviteInfoTask; its InviteLoadCallback stores the server result in
 * inviteInfo and calls updateViews again. updateViews fills the text views, passes the info to the
 * host activity through SetInviteInfo, and saves the invite code in preferences, where the
 * copy-to-clipboard click reads it back. onAttach requires the host to implement SetInviteInfo.
 */
package cn.ralravex.locker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import cn.briletia.common.util.StringUtils;
import cn.briletia.common.widget.ToastHelper;
import cn.ralravex.locker.R;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.api.BaseHttpsManager;
import cn.ralravex.locker.model.InviteInfo;
import cn.ralravex.locker.task.InviteInfoTask;
import cn.ralravex.locker.util.PrefUtils;
import cn.ralravex.locker.util.PullToRefreshHelper;
import cn.ralravex.locker.util.ShareDialogHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class InviteFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {

    /**
     * Package-private so InviteLoadCallback can assign it. It stays null until the cache or the
     * server supplies data, and updateViews draws nothing while it is null.
     */
    InviteInfo inviteInfo;
    private TextView allDisciplesText;
    private TextView goldIncomeText;
    private TextView allBonusText;
    private TextView inviteCodeText;

    private View inviteView;
    private View goldIncomeLayout;
    private View strategyView;
    private View questionView;

    private TextView moneyText;

    private TextView bonusText;
    private TextView grandBonusText;
    private TextView disciplesText;
    private TextView grandDisciplesText;

    private TextView disciplesBonusText;

    private PullToRefreshScrollView refreshLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_invite;
    }

    /**
     * Called twice per load, once with the cached copy and once from InviteLoadCallback, so it
     * must cope with a null value. It relies on onInitView having already bound every view field.
     */
    protected void updateViews() {
        if(inviteInfo != null){

            // Concatenating with an empty string makes the argument a String, whatever type money
            // has.
            moneyText.setText(inviteInfo.money + "");
            bonusText.setText(StringUtils.isEmpty(inviteInfo.bonus) ? "" : inviteInfo.bonus);
            // The suffix is added only when grandBonus is present, so an empty value leaves the
            // field blank instead of showing the suffix alone.
            grandBonusText.setText(StringUtils.isEmpty(inviteInfo.grandBonus) ? "" : inviteInfo.grandBonus + "任务奖励");
            disciplesText.setText(inviteInfo.disciples + "人");
            grandDisciplesText.setText(inviteInfo.grandDisciples + "人");

            goldIncomeText.setText(inviteInfo.discipleGoldIncome + "金币");
            allDisciplesText.setText(inviteInfo.allDisciples);
            allBonusText.setText(inviteInfo.allBonus);

            // Never null here, because onAttach throws unless the host implements SetInviteInfo.
            infoListener.setInviteInfo(inviteInfo);

            disciplesBonusText.setText(StringUtils.isEmpty(inviteInfo.bonus) ? "" : inviteInfo.bonus + "任务奖励");
            String inviteCode = inviteInfo.inviteCode;
            // Only a non-empty code is stored, so a blank server value cannot overwrite a code
            // saved earlier; the tv_code click copies from this preference, not from the view.
            if(!StringUtils.isEmpty(inviteCode)){
                inviteCodeText.setText(inviteCode);
                // Needed because the load callback can arrive after the fragment has detached,
                // when getActivity returns null.
                if(getActivity() != null)
                    PrefUtils.saveString(getActivity(), "key_invite_code", inviteCode);
            }
        }

    }

    @Override
    protected void onInitView() {
        super.onInitView();
        inviteView = findView(R.id.tv_invite);
        moneyText = (TextView) findView(R.id.tv_money);
        bonusText = (TextView) findView(R.id.tv_bonus);
        grandBonusText = (TextView) findView(R.id.tv_grand_bonus);
        disciplesText = (TextView) findView(R.id.tv_disciples);
        grandDisciplesText = (TextView) findView(R.id.tv_grand_disciples);
        goldIncomeText = (TextView) findView(R.id.tv_disciple_gold_income);
        allBonusText = (TextView) findView(R.id.tv_all_bonus);
        allDisciplesText = (TextView) findView(R.id.tv_all_disciples);
        inviteCodeText = (TextView) findView(R.id.tv_code);
        goldIncomeLayout = findView(R.id.ll_disciple_gold_income);
        strategyView = findView(R.id.tv_strategy);
        refreshLayout = (PullToRefreshScrollView) findView(R.id.scrollview);
        disciplesBonusText = (TextView) findView(R.id.tv_disciples_bonus);

        questionView = findView(R.id.iv_question);

        inviteView.setOnClickListener(this);
        goldIncomeLayout.setOnClickListener(this);
        strategyView.setOnClickListener(this);
        inviteCodeText.setOnClickListener(this);
        questionView.setOnClickListener(this);

        setTitle("邀请");
        findView(R.id.check_level).setOnClickListener(this);

        // Passes this fragment as the refresh listener, so a pull gesture reaches onRefresh.
        PullToRefreshHelper.setupRefreshLabels(refreshLayout, this, getResources().getDrawable(R.drawable.ic_ptr_rotate_white));
    }


    private SetInviteInfo infoListener;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof SetInviteInfo){
            infoListener = (SetInviteInfo) activity;
        }else{
            throw new RuntimeException("must implements interface SetInviteInfo");
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        onInitData();
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // A detached fragment has no Context to build the task with, so the load is skipped.
        if(getActivity() == null) return;
        InviteInfoTask loader = new InviteInfoTask(getActivity(), ApiRequests.inviteInfo());
        // show the cached copy first, then refresh from the server
        inviteInfo = (InviteInfo) BaseHttpsManager.loadCached(ApiRequests.inviteInfo());
        updateViews();

        // The callback and the refresh listeners are attached before execute, so they are in place
        // when the task reports back.
        loader.setCallback(new InviteLoadCallback(this, loader));
        PullToRefreshHelper.bindLoadListeners(loader, refreshLayout);
        loader.execute();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load happens here, once the host activity exists.
        onInitData();
    }

    private void showInviteDialog(){
        if(getActivity() != null){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("邀请");
            builder.setMessage("收徒奖励是指徒弟做任务赚金币，您也可获得该金币数的一定比例作为额外奖励");
            builder.setPositiveButton("确定", null);
            // The dialog is not shown while the activity is finishing, since its window is going
            // away.
            if(!getActivity().isFinishing())
                builder.create().show();
        }
    }

    private void openActivity(Class cls){
        startActivity(new Intent(getActivity(), cls));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_invite: ShareDialogHelper.showShareDialog(getActivity()); break;
            case R.id.ll_disciple_gold_income:openActivity(RewardActivity.class);
                break;
            case R.id.iv_question:
                showInviteDialog();
                break;
            case R.id.check_level:
                openActivity(MyLevelActivity.class);
                break;
            case R.id.tv_code:
                // The code comes from the saved preference, so copying works only after
                // updateViews has stored a non-empty code at some point. The code is trimmed
                // before it is placed on the clipboard.
                ClipboardManager clipboard=(ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                String code = PrefUtils.getString(getActivity(), "key_invite_code");
                if(!StringUtils.isEmpty(code)) {
                    clipboard.setText(code.trim());
                    ToastHelper.makeText(getActivity(), "邀请码已经成功复制").show();
                }else{
                    ToastHelper.makeText(getActivity(), "邀请码复制失败").show();
                }
                break;
            case R.id.tv_strategy:
                // Opens WebViewActivity with a title extra and a URL extra.
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("extra_title", "邀请攻略");
                intent.putExtra("extra_url", "http://app.example/index.php/notice/index?id=7");
                startActivity(intent);
                break;
            // Ids not handled here go to the base class.
            default:super.onClick(v);
        }
    }
}
