/*
 * Base class for the app's fragment activities. Subclasses opt into custom transitions and a back
 * target through overridable hooks. They inherit back-button handling, analytics pause and resume
 * reporting, share-manager release on destroy, and a logout path that runs when a task reports an
 * error. startActivity and finish are overridden so every launch and close from a subclass passes
 * the same transition check, and onError relies on this when it calls startActivity and then
 * finish.
 */
package cn.ralravex.locker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.briletia.share.ShareManager;
import cn.ralravex.locker.R;
import cn.ralravex.locker.service.HostService;
import cn.ralravex.locker.task.TaskListener;
import cn.ralravex.locker.util.ProfileHolder;

import com.umeng.analytics.MobclickAgent;

/**
 * Base activity.
 */
public abstract class BaseActivity extends FragmentActivity
        implements View.OnClickListener, TaskListener {

    /**
     * Enter animation resource used by startActivity when hasCustomTransition returns true; 0
     * means no animation.
     */
    protected int getEnterAnimation(){
        return 0;
    }

    protected int getExitAnimation() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareManager.getInstance(this)
                .release(this);
    }

    /**
     * Activity class to return to on back; null keeps the default back behaviour.
     */
    protected Class getBackTarget() {
        return null;
    }

    @Override
    public void onBackPressed() {
        if (getBackTarget() == null) {
            super.onBackPressed();
        }
        else {
            Intent intent = new Intent(this, getBackTarget());
            // CLEAR_TOP together with SINGLE_TOP reuses an instance of the target already on the
            // back stack and drops everything above it, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    protected boolean hasCustomTransition(){
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // The override runs after super.finish so it replaces the default close animation; the
        // enter side is 0, so the screen revealed underneath does not animate.
        if(hasCustomTransition()) {
            overridePendingTransition(0, getExitAnimation());
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if(hasCustomTransition()) {
            overridePendingTransition(getEnterAnimation(), R.anim.fade_out);
        }
    }

    // 清除登录信息并回到引导页
    @Override
    public void onError() {
        Intent intent = new Intent(this,GuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_update",true);
        startActivity(intent);
        // The guide screen is launched first, then the token is cleared, the host service is
        // stopped and this activity finishes, leaving the user on the guide with no saved session.
        ProfileHolder.getInstance(this).setToken("");
        stopHostService();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the view with the back id is handled; clicks on any other view do nothing here.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    private void stopHostService() {
        Intent hostIntent = new Intent(this, HostService.class);
        stopService(hostIntent);
    }

    // Umeng analytics
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// Android bug 19917 的规避方法
    	outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    	super.onSaveInstanceState(outState);
    }
}
