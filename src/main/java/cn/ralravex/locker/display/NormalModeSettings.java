/*
 * Stores one on/off flag for normal mode in preferences, under a key made of the current channel
 * name followed by a fixed suffix, so each channel keeps its own value. The shared instance keeps
 * the context passed by its first caller as given, not as the application context.
 */
package cn.ralravex.locker.display;

import android.content.Context;

import cn.briletia.common.util.ChannelUtils;
import cn.ralravex.locker.util.PrefUtils;

public class NormalModeSettings {
    private static NormalModeSettings instance;
    private Context context;

    public NormalModeSettings(Context context) {
        this.context = context;

    }

    public static NormalModeSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (NormalModeSettings.class) {
                if (instance == null) {
                    instance = new NormalModeSettings(context);
                }
            }
        }

        return instance;
    }

    public void setNormalMode(boolean isNormal) {
        String channel = ChannelUtils.getChannel(context);
        PrefUtils.saveBoolean(context, channel + "is_normal_model", isNormal);
    }

    public boolean isNormalMode() {
        String channel = ChannelUtils.getChannel(context);
        return PrefUtils.getBoolean(context, channel + "is_normal_model");
    }
}
