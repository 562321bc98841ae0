package cn.briletia.share;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The process's share manager; ShareHelper and ShareManager are the same object under more names.
 * The last one built is the one getInstance returns, so an app's own subclass built at start
 * serves every caller with its settings.
 */
public class ShareService {

    private static ShareService current;

    final List<ShareHandler> handlers = new ArrayList<ShareHandler>();

    protected ShareService() {
        current = this;
    }

    public static synchronized ShareService getInstance(Context context) {
        if (current == null) {
            new ShareManager();
        }
        return current;
    }

    /** The app's settings; none by default. */
    public ShareConfig getShareCallback() {
        return null;
    }

    public ShareHandler getHandler(Activity activity, ShareChannel channel) {
        ShareHandler handler = new ShareHandler(this, activity, channel);
        synchronized (handlers) {
            handlers.add(handler);
        }
        return handler;
    }

    /** Drops the handlers bound to the activity. */
    public void release(Activity activity) {
        synchronized (handlers) {
            for (Iterator<ShareHandler> it = handlers.iterator(); it.hasNext(); ) {
                if (it.next().activity == activity) {
                    it.remove();
                }
            }
        }
    }
}
