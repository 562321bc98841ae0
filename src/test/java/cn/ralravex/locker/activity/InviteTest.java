/*
 * Tests the invite features with two users on the server. masterWithADisciple registers the
 * inviter, reads its invite code, registers a second user with that code and earns as that user.
 * It then restores the inviter's token, so every screen opened afterwards shows the inviter's
 * side. The share test instead checks that repeated shares hand off to the same package but are
 * credited only once.
 */
package cn.ralravex.locker.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import cn.ralravex.locker.R;
import cn.ralravex.locker.ServerRule;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.api.BaseHttpsManager;
import cn.ralravex.locker.model.IncomeInfo;
import cn.ralravex.locker.model.InviteInfo;
import cn.ralravex.locker.util.PrefUtils;
import cn.ralravex.locker.util.ProfileHolder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static cn.ralravex.locker.ServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A master who invited one disciple, who earned 500 gold. */
    private String masterWithADisciple() throws Exception {
        String master = rule.register("13800000041", "abc123");
        // Runs as the first user, whose token register has just stored.
        String code = ((InviteInfo) BaseHttpsManager.loadWithFlags(ApiRequests.inviteInfo(), false, false)).inviteCode;
        // Registering stores the second user's token, so the earning below is credited to that
        // user.
        rule.register("13800000042", "abc123", code);
        rule.earn("105", 2, 60);
        // Switching the token back is what makes the following screens load the first user's data.
        ProfileHolder.getInstance(app()).setToken(master);
        return code;
    }

    @Test
    public void theInviteTabShowsDisciplesAndCopiesTheCode() throws Exception {
        String code = masterWithADisciple();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerRule.idle();
        View invite = main.getFragment(2).getView();
        // Fragment 2 is the invite tab.
        assertEquals("1人", text(invite, R.id.tv_disciples));
        assertEquals("500金币", text(invite, R.id.tv_disciple_gold_income));
        assertEquals(code, text(invite, R.id.tv_code));
        // Clicking the code copies it to the clipboard and confirms with a toast.
        invite.findViewById(R.id.tv_code).performClick();
        assertEquals("邀请码已经成功复制", ShadowToast.getTextOfLatestToast());
        assertEquals(code, ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void rewardsAndLevelsComeFromTheServer() throws Exception {
        masterWithADisciple();
        RewardActivity rewards = Robolectric.buildActivity(RewardActivity.class).setup().get();
        ServerRule.idle();
        assertEquals("50", text(rewards.getWindow().getDecorView(), R.id.gold_coin));
        ListView list = ((PullToRefreshListView) rewards.findViewById(R.id.listview)).getRefreshableView();
        // The first row after the headers is the reward from the disciple, shown with the
        // disciple's phone number masked.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("徒弟 138****0042 贡献", text(row, R.id.summary));
        assertEquals("+50金币", text(row, R.id.coin));

        MyLevelActivity myLevel = Robolectric.buildActivity(MyLevelActivity.class).setup().get();
        // The level screens also load from the server, so each one needs idling before it is read.
        ServerRule.idle();
        assertEquals("Lv.1", text(myLevel.getWindow().getDecorView(), R.id.tv_member_current_level));
        assertEquals("升级还需收徒2人", text(myLevel.getWindow().getDecorView(), R.id.master_detail));

        LevelActivity levels = Robolectric.buildActivity(LevelActivity.class).setup().get();
        ServerRule.idle();
        ListView table = (ListView) levels.findViewById(R.id.listview);
        // The table has four levels, and its second row is level 2.
        assertEquals(4, table.getAdapter().getCount());
        assertEquals("Lv.2", text(table.getAdapter().getView(1, null, table), R.id.tv_level));
    }

    @Test
    public void theFirstShareToWeChatIsCreditedOnce() throws Exception {
        rule.register("13800000043", "abc123");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package under that name makes it available as the share target the dialog
        // hands off to.
        shadowOf(app().getPackageManager()).installPackage(weChat);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerRule.idle();
        // Shares twice; both hand off the same way, but only the first may be credited.
        for (int share = 0; share < 2; share++) {
            main.getFragment(2).getView().findViewById(R.id.tv_invite).performClick();
            ServerRule.idle();
            // The share dialog is the latest one Robolectric recorded.
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.weixin).performClick();
            ServerRule.idle();
            Intent handOff = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, handOff.getAction());
            assertEquals("com.tencent.mm", handOff.getPackage());
            String code = PrefUtils.getString(app(), "key_invite_code");
            // The shared text must contain the invite link, with the stored code as its r
            // parameter.
            assertTrue(handOff.getStringExtra(Intent.EXTRA_TEXT).contains("http://invite.example/lock.php?r=" + code));
        }
        // Two shares still leave the balance at a single reward.
        IncomeInfo balance = (IncomeInfo) BaseHttpsManager.loadWithFlags(ApiRequests.balanceRequest(), false, false);
        assertEquals("50", balance.current_gold);
        // The preference defaults to true when absent, so false proves the first share was
        // recorded.
        assertFalse(PrefUtils.getBooleanOr(app(), "key_first_share", true));
    }
}
