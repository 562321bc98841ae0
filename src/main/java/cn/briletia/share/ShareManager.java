package cn.briletia.share;

import android.app.Activity;
import android.content.Context;

public class ShareManager extends ShareHelper {

    protected ShareManager() {
    }

    public static ShareManager getInstance(Context context) {
        return (ShareManager) ShareService.getInstance(context);
    }

    public ShareClient getClient(Activity activity, ShareChannel channel) {
        return getHandler(activity, channel);
    }

    public Sharer createSharer(Activity activity, ShareChannel channel) {
        return getHandler(activity, channel);
    }
}
