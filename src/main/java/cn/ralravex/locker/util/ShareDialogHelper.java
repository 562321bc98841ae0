/*
 * Opens the share dialog on the given activity's support fragment manager under the tag share,
 * offering a fixed set of six share targets; a null activity does nothing.
 */
package cn.ralravex.locker.util;

import android.support.v4.app.FragmentActivity;

import cn.ralravex.locker.R;
import cn.ralravex.locker.widget.ShareDialog;

public class ShareDialogHelper {

    public static void showShareDialog(FragmentActivity fragmentManager) {
        if (fragmentManager != null) {
            // The three arrays are parallel: entry i of ids, drawables and titles describes one
            // target, so they must keep the same length and order.
            int[] ids = new int[]{R.id.qq, R.id.qzone, R.id.sms, R.id.weibo, R.id.weixin, R.id.friend_circle};
            int[] drawables = new int[]{R.drawable.ic_qq, R.drawable.ic_qzone, R.drawable.ic_sms,
                    R.drawable.ic_weibo, R.drawable.ic_weixin, R.drawable.ic_friend_cricle};
            String[] titles = new String[]{"QQ", "QQ空间", "短信", "微博", "微信好友", "朋友圈"};

            ShareDialog dialog = ShareDialog.newInstance(false, ids, drawables, titles);
            dialog.show(fragmentManager.getSupportFragmentManager(), "share");
        }
    }

}
