package cn.briletia.share;

import android.app.Activity;
import android.content.Context;

public class ShareHelper extends ShareService {

    protected ShareHelper() {
    }

    public static ShareHelper getInstance(Context context) {
        return (ShareHelper) ShareService.getInstance(context);
    }

    public ShareSender getSender(Activity activity, ShareChannel channel) {
        return getHandler(activity, channel);
    }
}
