/*
 * Reacts to the outcome of a share by showing a toast and logging the channel and token. On
 * success, the token's prefix decides which follow-up request the owning ShareManager runs. The
 * token format set when the share starts must therefore match the prefixes checked here.
 */
package cn.ralravex.locker.util;

import android.util.Log;

import cn.briletia.common.util.StringUtils;
import cn.briletia.common.widget.ToastHelper;
import cn.briletia.share.ShareChannel;
import cn.briletia.share.ShareListener;

class ShareCallback implements ShareListener {
    final ShareManager owner;

    ShareCallback(ShareManager manager) {
        this.owner = manager;
    }

    @Override
    public void onSuccess(ShareChannel platform, String token) {
        ToastHelper.makeText(owner.context, "推荐成功啦~朋友们会很感激你!").show();
        if (!StringUtils.isEmpty(token)) {
            // The token prefix tells which task this share completes
            if (token.startsWith("key_first_share")) {
                // The flag defaults to true when it was never saved, so the first-share request
                // keeps running until false is stored under this key.
                if (PrefUtils.getBooleanOr(owner.context, "key_first_share", true)) {
                    owner.runRequest("-1", 5);
                }
            }
            if (token.startsWith("extra_share")) {
                // Example: token extra_share#42 splits into extra_share and 42, so runRequest gets
                // 42 and 3; a token without a # yields one element and nothing runs.
                String[] args = token.split("#");
                if (args != null && args.length >= 2 && !StringUtils.isEmpty(args[1])) {
                    owner.runRequest(args[1], 3);
                }
            }
        }

        Log.v("Briletia", "share success. channel:" + platform + ", token:" + token);
    }

    @Override
    public void onFailure(ShareChannel platform, String token) {
        ToastHelper.makeText(owner.context, "分享出了状况，马上再试一次吧!").show();
        Log.v("Briletia", "share failed. channel:" + platform + ", token:" + token);
    }

    @Override
    public void onCancel(ShareChannel platform, String token) {
        ToastHelper.makeText(owner.context, "分享失败，请重新尝试分享吧").show();
        Log.v("Briletia", "share cancaled. channel:" + platform + ", token:" + token);
    }

    @Override
    public void onUnavailable(ShareChannel platform, String token) {
        ToastHelper.makeText(owner.context, "您未安装此软件或版本太低").show();
        Log.v("Briletia", "share unavailable. channel:" + platform + ", token:" + token);
    }

    /**
     * Only this outcome shows no toast; it is just logged.
     */
    @Override
    public void onTimeout(ShareChannel platform, String token) {
        Log.v("Briletia", "share wait cbk overtime. channel:" + platform + ", token:" + token);
    }
}
