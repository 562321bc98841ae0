/*
 * Builds the invite share payloads, each embedding the invite code read from preferences under
 * key_invite_code at the moment of the call. The text model carries only content, with the
 * download link inline. The web-style models add an icon, a title and a separate URL that also
 * ends with the invite code.
 */
package cn.ralravex.locker.util;

import android.content.Context;

import cn.ralravex.locker.R;
import cn.ralravex.locker.model.ShareModel;

public class ShareModels {

    public static ShareModel getInviteTextShareModel(Context context) {
        ShareModel shareModel = new ShareModel();
        // The invite code is read once for the message text and again for the link's r parameter.
        shareModel.setContent("我在用“锁屏高手”，手机解锁就能赚钱！每天解锁50次，月赚千元冇问题的啦~"
        		+"注册填写邀请码"+PrefUtils.getString(context, "key_invite_code")+"，领取2元现金红包哦！5元就能提现啦！"
				+"下载地址:http://invite.example/lock.php?r="+PrefUtils.getString(context, "key_invite_code"));
        return shareModel;
    }

    public static ShareModel getInviteWebShareModel(Context context) {
        ShareModel shareModel = new ShareModel();

        shareModel.setIcon(R.drawable.ic_launcher);
        shareModel.setTitle("来用锁屏高手！立拿2元月赚千元！");
        shareModel.setContent("小伙伴们看这里==>我在用“锁屏高手”，手机解锁就能赚钱！每天解锁50次，月赚千元冇问题的啦~"
        		+"注册填写邀请码"+PrefUtils.getString(context, "key_invite_code")+"，领取2元现金红包哦！5元就能提现啦！"
				+"下载地址：http://invite.example/lock.php?r="+PrefUtils.getString(context, "key_invite_code"));
        // Unlike the text model, the link is also set as its own URL field besides appearing
        // inside the content.
        shareModel.setUrl("http://invite.example/lock.php?r="+PrefUtils.getString(context, "key_invite_code"));

        return shareModel;
    }
    
    // 加入锁屏高手模板模型
    public static ShareModel getJoinShareModel(Context context) {
    	// This content holds no invite code; the code reaches the recipient only through the URL.
    	ShareModel model = new ShareModel();
		model.setIcon(R.drawable.ic_launcher);
		model.setTitle("来用锁屏高手！立拿2元月赚千元！");
		model.setContent("加入锁屏高手，手机解锁就能赚钱！赶快点击领取2元红包并开启赚钱之旅吧！");
        model.setUrl("http://invite.example/lock.php?r="+PrefUtils.getString(context, "key_invite_code"));
        return model;
    }
    
    /**
     * Sets exactly the same icon, title, content and URL as getJoinShareModel, as do
     * getJoinBonusShareModel and getJoinCashShareModel, so changing one template's text does not
     * change the others.
     */
    public static ShareModel getJoinRewardShareModel(Context context) {
        ShareModel shareModel = new ShareModel();

        shareModel.setIcon(R.drawable.ic_launcher);
        shareModel.setTitle("来用锁屏高手！立拿2元月赚千元！");
        shareModel.setContent("加入锁屏高手，手机解锁就能赚钱！赶快点击领取2元红包并开启赚钱之旅吧！");
        shareModel.setUrl("http://invite.example/lock.php?r="+PrefUtils.getString(context, "key_invite_code"));

        return shareModel;
    }

    public static ShareModel getJoinBonusShareModel(Context context) {
        ShareModel shareModel = new ShareModel();

        shareModel.setIcon(R.drawable.ic_launcher);
        shareModel.setTitle("来用锁屏高手！立拿2元月赚千元！");
        shareModel.setContent("加入锁屏高手，手机解锁就能赚钱！赶快点击领取2元红包并开启赚钱之旅吧！");
        shareModel.setUrl("http://invite.example/lock.php?r="+PrefUtils.getString(context, "key_invite_code"));

        return shareModel;
    }

    public static ShareModel getJoinCashShareModel(Context context) {
        ShareModel shareModel = new ShareModel();

        shareModel.setIcon(R.drawable.ic_launcher);
        shareModel.setTitle("来用锁屏高手！立拿2元月赚千元！");
        shareModel.setContent("加入锁屏高手，手机解锁就能赚钱！赶快点击领取2元红包并开启赚钱之旅吧！");
        shareModel.setUrl("http://invite.example/lock.php?r="+PrefUtils.getString(context, "key_invite_code"));

        return shareModel;
    }
    
}
