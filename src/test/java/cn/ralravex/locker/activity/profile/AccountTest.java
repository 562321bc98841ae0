/*
 * Covers account flows against ServerRule's test server. They are SMS registration over two
 * screens, login with a prefilled phone, password reset, token refresh after the server expires
 * tokens, password change, phone rebinding, logout and feedback. Each step types into fields and
 * clicks through the click helper so that background calls finish, then follows the intent the
 * activity started into the next screen with open. Login state lives in ProfileHolder, and the
 * tests read and overwrite its token and stored credentials to force the path they want.
 */
package cn.ralravex.locker.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.briletia.common.util.MD5Utils;
import cn.ralravex.locker.R;
import cn.ralravex.locker.ServerRule;
import cn.ralravex.locker.activity.GuideActivity;
import cn.ralravex.locker.activity.MainActivity;
import cn.ralravex.locker.activity.MyLevelActivity;
import cn.ralravex.locker.activity.ScreenLockActivity;
import cn.ralravex.locker.service.HostService;
import cn.ralravex.locker.util.ProfileHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static cn.ralravex.locker.ServerRule.open;
import static cn.ralravex.locker.ServerRule.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Idling after the click lets every request the click triggers complete, so the toast or
     * started activity it produces can be checked on the next line.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ServerRule.idle();
    }

    private static ProfileHolder profile() {
        return ProfileHolder.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void registerWithTheSmsCode() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With the phone field still empty, the code request is refused locally with a toast.
        click(register, R.id.tv_auth_code);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_phone, "13800000011");
        click(register, R.id.tv_auth_code);
        // The second argument to lastCode is 0 here, 1 in the reset flow and 2 in the rebinding
        // flow, one value per flow.
        String code = rule.server.lastCode("13800000011", 0);
        // Typing whichever of the two fixed codes differs from the issued one guarantees a wrong
        // code, so this attempt must start no activity.
        type(register, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.tv_next);
        assertNull(shadowOf(register).getNextStartedActivity());
        type(register, R.id.et_code, code);
        click(register, R.id.tv_next);

        RegisterNextActivity next = open(RegisterNextActivity.class, shadowOf(register).getNextStartedActivity());
        // Three letters fail the format check first. A valid password with a different
        // confirmation then fails the equality check, and only the third attempt goes through.
        type(next, R.id.et_password, "abc");
        type(next, R.id.et_confirm_password, "abc");
        click(next, R.id.tv_submit);
        assertEquals("密码格式错误", ShadowToast.getTextOfLatestToast());
        type(next, R.id.et_password, "abc123");
        type(next, R.id.et_confirm_password, "abc124");
        click(next, R.id.tv_submit);
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        type(next, R.id.et_confirm_password, "abc123");
        click(next, R.id.tv_submit);

        // On success the app starts MainActivity with the registration flag and starts
        // HostService. ProfileHolder then holds a token and login credentials under the registered
        // phone.
        Intent main = shadowOf(next).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("key_register_sucess", false));
        assertEquals(HostService.class.getName(), shadowOf(next).getNextStartedService().getComponent().getClassName());
        assertFalse(profile().getToken().isEmpty());
        assertEquals("13800000011", profile().getLoginToken().username);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Every dialog shown when the main screen opens with that flag is searched for the
        // to-locker button, and clicking it must start ScreenLockActivity.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.tv_to_locker) != null) {
                dialog.findViewById(R.id.tv_to_locker).performClick();
            }
        }
        assertEquals(ScreenLockActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginAndResetThePassword() throws Exception {
        rule.register("13800000012", "abc123");
        // Clearing the token leaves only the stored credentials, so the login below must obtain a
        // new token from the server for the non-empty check to pass.
        profile().setToken("");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("extra_phone", "13800000012");
        LoginActivity login = open(LoginActivity.class, intent);
        assertEquals("13800000012", ((TextView) login.findViewById(R.id.et_phone)).getText().toString());
        type(login, R.id.et_password, "abc123");
        click(login, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(profile().getToken().isEmpty());

        click(login, R.id.tv_forget_password);
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, shadowOf(login).getNextStartedActivity());
        type(reset, R.id.et_phone, "13800000012");
        click(reset, R.id.tv_auth_code);
        type(reset, R.id.et_verify_code, rule.server.lastCode("13800000012", 1));
        click(reset, R.id.tv_next);
        ResetPasswordNextActivity resetNext = open(ResetPasswordNextActivity.class, shadowOf(reset).getNextStartedActivity());
        type(resetNext, R.id.et_password, "xyz789");
        type(resetNext, R.id.et_confirm_password, "xyz789");
        click(resetNext, R.id.tv_next);
        assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());

        // After the reset the app returns to login with the phone prefilled. The token is cleared
        // again so that the following login shows the new password being accepted.
        LoginActivity again = open(LoginActivity.class, shadowOf(resetNext).getNextStartedActivity());
        assertEquals("13800000012", ((TextView) again.findViewById(R.id.et_phone)).getText().toString());
        profile().setToken("");
        type(again, R.id.et_password, "xyz789");
        click(again, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheRequestGoesOn() throws Exception {
        String first = rule.register("13800000013", "abc123");
        // The level request on an expired token must fetch a new token with the stored credentials
        // and carry on. The level is shown, the token differs from the first one, and the screen
        // stays open.
        rule.server.expireTokens();
        MyLevelActivity levels = Robolectric.buildActivity(MyLevelActivity.class).setup().get();
        ServerRule.idle();
        assertEquals("Lv.1", ((TextView) levels.findViewById(R.id.tv_member_current_level)).getText().toString());
        assertNotEquals(first, profile().getToken());
        assertFalse(levels.isFinishing());
    }

    @Test
    public void aFailedRefreshClearsTheTokenAndOpensTheLandingScreen() throws Exception {
        rule.register("13800000014", "abc123");
        rule.server.expireTokens();
        // Credentials built from a wrong password make the refresh fail. The app then empties the
        // token, finishes the screen and opens GuideActivity with extra_update set.
        profile().updateCredentials("13800000014", MD5Utils.md5("wrong1"));
        MyLevelActivity levels = Robolectric.buildActivity(MyLevelActivity.class).setup().get();
        ServerRule.idle();
        Intent landing = shadowOf(levels).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), landing.getComponent().getClassName());
        assertTrue(landing.getBooleanExtra("extra_update", false));
        assertEquals("", profile().getToken());
        assertTrue(levels.isFinishing());
    }

    @Test
    public void theAccountScreenChangesPasswordAndPhoneAndLogsOut() throws Exception {
        rule.register("13800000015", "abc123");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        assertEquals("13800000015", ((TextView) account.findViewById(R.id.tv_phone)).getText().toString());

        click(account, R.id.ll_change_password);
        ChangePasswordActivity change = open(ChangePasswordActivity.class, shadowOf(account).getNextStartedActivity());
        type(change, R.id.et_old_password, "abc123");
        type(change, R.id.et_new_password, "new456");
        type(change, R.id.et_confirm_password, "new456");
        click(change, R.id.tv_submit);
        assertTrue(change.isFinishing());
        // the stored credentials still refresh a forgotten token
        rule.server.expireTokens();
        assertEquals(1, profile().fetchTokenWithRetry(1));

        click(account, R.id.ll_change_phone);
        ChangeBindingPhoneActivity phone = open(ChangeBindingPhoneActivity.class, shadowOf(account).getNextStartedActivity());
        type(phone, R.id.et_password, "new456");
        type(phone, R.id.et_new_phone, "13900000015");
        click(phone, R.id.tv_auth_code);
        // Rebinding needs the current password, the new phone and the code sent to that new phone.
        // On success the app returns to MyAccountActivity.
        type(phone, R.id.et_verify_code, rule.server.lastCode("13900000015", 2));
        click(phone, R.id.tv_binding);
        Intent back = shadowOf(phone).getNextStartedActivity();
        assertEquals(MyAccountActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("13900000015", profile().getLoginToken().username);
        // The stored username is now the new phone, and a forced refresh must still succeed with
        // it.
        rule.server.expireTokens();
        assertEquals(1, profile().fetchTokenWithRetry(1));

        // Logout first asks for confirmation. The positive button then leads to GuideActivity, an
        // empty token and a stopped HostService.
        click(account, R.id.tv_login_out);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.idle();
        assertEquals(GuideActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", profile().getToken());
        assertEquals(HostService.class.getName(), shadowOf(account).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void feedbackOfFourToTwoHundredCharactersIsSent() throws Exception {
        rule.register("13800000016", "abc123");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // One character is below the accepted length, so nothing reaches the server. The
        // five-character text is sent, and the server records it prefixed with the account's phone
        // and a colon.
        type(feedback, R.id.content, "好");
        click(feedback, R.id.submit);
        assertTrue(rule.server.feedback().isEmpty());
        type(feedback, R.id.content, "锁屏很好用");
        click(feedback, R.id.submit);
        assertEquals("您的意见已收到，谢谢反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000016: 锁屏很好用", rule.server.feedback().get(0));
    }
}
