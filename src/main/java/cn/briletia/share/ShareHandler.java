/*
 * The listener is read from the manager's config on every share, so a changed config takes effect
 * on the next share, and a null config or listener means outcomes go unreported. ShareManager
 * creates each handler and keeps it in its list until release is called with the same activity.
 */
package cn.briletia.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import cn.briletia.common.util.PackageUtils;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares to one channel from one activity. The channel apps' SDKs are not part of this build, so
 * the hand-off is an ACTION_SEND intent aimed at the channel's app (a chooser for DEFAULT), and
 * starting it counts as success.
 */
public class ShareHandler implements Sharer {

    /**
     * Package-private so ShareManager.release can match handlers against the activity being
     * dropped.
     */
    final Activity activity;
    private final ShareChannel channel;
    private final ShareManager manager;

    ShareHandler(ShareManager manager, Activity activity, ShareChannel channel) {
        this.manager = manager;
        this.activity = activity;
        this.channel = channel;
    }

    /**
     * The channel SDK's API object: WeChat's IWXAPI for WEIXIN and FRIEND_CIRCLE, else null.
     */
    public Object getApi() {
        if (channel != ShareChannel.WEIXIN && channel != ShareChannel.FRIEND_CIRCLE) {
            return null;
        }
        ShareConfig config = manager.getShareConfig();
        return WXAPIFactory.createWXAPI(activity, config == null ? null : config.getWechatAppId(), false);
    }

    @Override
    public void share(ShareEntity entity) {
        ShareConfig config = manager.getShareConfig();
        ShareListener listener = config == null ? null : config.getShareListener();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_SUBJECT, entity.title);
        // Example: summary "Hi" and url "u" give "Hi u"; with both left at their defaults the text
        // is a single space.
        send.putExtra(Intent.EXTRA_TEXT, entity.summary + " " + entity.url);
        // A picture is attached only when the channel's type is IMAGE and a source exists; an
        // IMAGE entity with neither imageUrl nor imageRes is sent as plain text.
        if (entity.getType(channel) == ShareEntity.Type.IMAGE && (entity.imageUrl != null || entity.imageRes != 0)) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, entity.imageUrl != null ? Uri.parse(entity.imageUrl)
                    : Uri.parse("android.resource://" + activity.getPackageName() + "/" + entity.imageRes));
        } else {
            send.setType("text/plain");
        }
        Intent intent = send;
        if (channel.getPackageName() == null) {
            // The chooser wraps send, so the type and extras set above travel inside it.
            intent = Intent.createChooser(send, entity.title);
        } else if (!PackageUtils.isInstalled(activity, channel.getPackageName())) {
            if (listener != null) {
                listener.onUnavailable(channel, entity.token);
            }
            return;
        } else {
            // intent and send are the same object in this branch, so pinning the package here
            // changes what gets started.
            send.setPackage(channel.getPackageName());
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onFailure(channel, entity.token);
            }
            return;
        }
        // Reached as soon as startActivity returns; nothing here learns whether the user finished
        // or backed out.
        if (listener != null) {
            listener.onSuccess(channel, entity.token);
        }
    }
}
