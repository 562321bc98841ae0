/*
 * Runs a share-related request; when error code 30003 is handled, it clears the first-share flag
 * and marks its token inactive in the manager's store.
 */
package cn.ralravex.locker.util;

import android.content.Context;

import cn.briletia.common.net.Request;
import cn.ralravex.locker.task.ConfiguredTask;

class ShareTokenTask extends ConfiguredTask {
    final ShareManager manager;
    final String token;

    ShareTokenTask(ShareManager manager, Context c, Request r, String token) {
        super(c, r);
        this.manager = manager;
        this.token = token;
    }

    @Override
    protected boolean handleErrorCode(int errorCode) {
        switch (errorCode) {
            case 30003:
                PrefUtils.saveBoolean(context, "key_first_share", false);
                manager.store.markInactive(token);
                break;
        }

        // Every code, 30003 included, still goes through the base handling, and its result is
        // returned.
        return super.handleErrorCode(errorCode);
    }
}
