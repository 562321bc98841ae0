/*
 * Builds default form-encoded request parameters: the profile token, the package, version code and
 * channel, device identifiers, the model and OS release, a server-corrected timestamp and a device
 * token. Each call to getHttpRequest reads the token again and signs the request through
 * ApiRequests.signRequest before building it.
 */
package cn.ralravex.locker.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import cn.briletia.common.net.HttpRequest;
import cn.briletia.common.net.NetUtils;
import cn.briletia.common.net.RequestConfig;
import cn.briletia.common.net.RequestParams;
import cn.briletia.common.util.ChannelUtils;
import cn.briletia.common.util.DeviceUtils;
import cn.briletia.common.util.PackageUtils;
import cn.briletia.common.util.TimeUtils;
import cn.ralravex.locker.util.DeviceTokenManager;
import cn.ralravex.locker.util.ProfileHolder;

public class DefaultRequestHeaders extends RequestParams {

	@SuppressLint("NewApi")
	public DefaultRequestHeaders(Context c, RequestConfig group) {
		super(group);
		setMethod(0);
		addHeader("Content-Type", "application/x-www-form-urlencoded");
		// Most values come from the shared BaseHttpsManager context; only the device token uses
		// the context passed in.
		addParam("token", ProfileHolder.getInstance(BaseHttpsManager.context).getToken());
		addParam("app_name", DeviceUtils.getPackageName(BaseHttpsManager.context));
		addParam("version", PackageUtils.getVersionCode(BaseHttpsManager.context));
		addParam("channel", ChannelUtils.getChannel(BaseHttpsManager.context));
		addParam("imei", DeviceUtils.getImei(BaseHttpsManager.context));

    	String imsi = DeviceUtils.getImsi(BaseHttpsManager.context);
    	// A missing IMSI is sent as an empty string.
    	if(imsi == null){
    		imsi = "";
    	}
		addParam("imsi", imsi);
    	addParam("mac", "" + NetUtils.getMacAddress(BaseHttpsManager.context));
		addParam("platform", android.os.Build.MODEL);
		addParam("system_version", android.os.Build.VERSION.RELEASE);
		// Local time plus the server offset, so the timestamp follows the server clock.
		addParam("timestamp", TimeUtils.currentTimeMillis() + BaseHttpsManager.getServerTime());
		addParam("device_token", DeviceTokenManager.getInstance(c).getDeviceToken());
 
	}
	
	public DefaultRequestHeaders(RequestConfig group) {
		// Uses the shared context for the device token too.
		this(BaseHttpsManager.context, group);
	}

	/**
	 * A token refreshed after this request was built is sent in place of the old one, signed
	 * again, so a request retried after a refresh goes on with the new token.
	 */
	@Override
	public HttpRequest getHttpRequest() {
		addParam("token", ProfileHolder.getInstance(BaseHttpsManager.context).getToken());
		ApiRequests.signRequest(this);
		return super.getHttpRequest();
	}

}
