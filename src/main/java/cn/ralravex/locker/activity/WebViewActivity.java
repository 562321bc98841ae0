/*
 * In-app browser screen that adds a share menu and titles taken from the page. The title starts
 * from the "extra_title" extra and is replaced by the page title once the page has one and either
 * the user has navigated within the page or no extra title was given. Sharing chooses its content
 * in order: the custom share fields when customShareEnabled is true, then invite info, then a
 * per-channel ShareModel. Back walks the WebView history before it leaves the screen.
 */
package cn.ralravex.locker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.briletia.common.util.StringUtils;
import cn.briletia.share.ShareChannel;
import cn.briletia.share.ShareEntity;
import cn.briletia.share.ShareManager;
import cn.briletia.share.Sharer;
import cn.ralravex.locker.R;
import cn.ralravex.locker.model.ShareModel;
import cn.ralravex.locker.util.ShareDialogHelper;
import cn.ralravex.locker.util.ShareModels;
import cn.ralravex.locker.widget.FontTextView;
import cn.ralravex.locker.widget.OnShareItemSelectedListener;

public class WebViewActivity extends BaseWebViewActivity implements View.OnClickListener, WebViewCallback, OnShareItemSelectedListener {

	private String pageTitle;
	/**
	 * Custom share values; blank ones are sent as "" by shareWeb, and shareContent also becomes
	 * the SMS body whenever it is non-empty.
	 */
	String shareTitle, shareUrl, shareImageUrl, shareContent;
	/**
	 * When true, the custom fields win over invite info and the ShareModel for every network
	 * channel.
	 */
	boolean customShareEnabled;


	private void shareWeb(ShareChannel channel, ShareModel shareModel) {
		Sharer sharer = ShareManager.getInstance(this).getHandler(this, channel);
		ShareEntity shareEntity = new ShareEntity(ShareEntity.Type.WEBVIEW);
		if(customShareEnabled){
			shareEntity.setTitle(TextUtils.isEmpty(shareTitle)?"":shareTitle).setSummary(TextUtils.isEmpty(shareContent)?"":shareContent)
					.setUrl(TextUtils.isEmpty(shareUrl)? "" :shareUrl).setCustomElement(ShareChannel.WEIBO, ShareEntity.Type.IMAGE);
			// Only QQ and QZone use the network image; other channels use the launcher icon.
			if (channel == ShareChannel.QQ || channel == ShareChannel.QZONE) {
				shareEntity.setImageByNetUrl(TextUtils.isEmpty(shareImageUrl)?"":shareImageUrl);
			} else {
				shareEntity.setImageByLocalRes(R.drawable.ic_launcher);
			}
		}else if(inviteInfo!=null&&inviteInfo.shareInfo!=null){
			shareEntity.setTitle(TextUtils.isEmpty(inviteInfo.shareInfo.title)?"":inviteInfo.shareInfo.title).setSummary(TextUtils.isEmpty(inviteInfo.shareInfo.content)?"":inviteInfo.shareInfo.content)
					.setUrl(TextUtils.isEmpty(inviteInfo.shareInfo.url)? "" :inviteInfo.shareInfo.url).setCustomElement(ShareChannel.WEIBO, ShareEntity.Type.IMAGE);
			if (channel == ShareChannel.QQ || channel == ShareChannel.QZONE) {
				shareEntity.setImageByNetUrl(TextUtils.isEmpty(inviteInfo.shareInfo.img)?"":inviteInfo.shareInfo.img);
			} else {
				shareEntity.setImageByLocalRes(R.drawable.ic_launcher);
			}
		}else{
			shareEntity.setTitle(shareModel.getTitle());
			shareEntity.setSummary(shareModel.getContent());
			shareEntity.setImageByLocalRes(shareModel.getIcon());
			shareEntity.setUrl(shareModel.getUrl());
		}
		sharer.share(shareEntity);
	}

	/**
	 * Opens the SMS composer. The body is shareContent when it is non-empty, otherwise the invite
	 * content plus its url, otherwise the default invite text; a failure shows a toast.
	 */
	private void requestInviteInfo(){
		try {
			Intent mmsIntent = new Intent(Intent.ACTION_VIEW);
			if(!StringUtils.isEmpty(shareContent)){
				mmsIntent.putExtra("sms_body", shareContent);
			}
			else if(inviteInfo!=null&&inviteInfo.shareInfo!=null){
				if(!StringUtils.isEmpty(inviteInfo.shareInfo.content)){
					mmsIntent.putExtra("sms_body", inviteInfo.shareInfo.content + "下载地址：" + inviteInfo.shareInfo.url);
				}
				else{
					mmsIntent.putExtra("sms_body", ShareModels.getInviteTextShareModel(this).getContent());
				}
			}else{
				mmsIntent.putExtra("sms_body", ShareModels.getInviteTextShareModel(this).getContent());
			}
			mmsIntent.setType("vnd.android-dir/mms-sms");
			startActivity(mmsIntent);
		} catch (Exception e) {
			Toast.makeText(this, "分享出状况了 ，稍后再试吧", Toast.LENGTH_SHORT).show();
			return;
		}
	}


	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_webview;
	}

	@Override
	protected Class getBackTarget() {
		// Returns MainActivity only when "extra_back_to_main_enabled" is true, otherwise null.
		boolean fromNotification = getIntent().getBooleanExtra("extra_back_to_main_enabled",false);
		return fromNotification?MainActivity.class:null;
	}

	@Override
	protected WebViewCallback getWebViewCallback() {
		return this;
	}

	@Override
	public void onPageStarted(WebView webView, String url, Bitmap favicon) {

	}

	@Override
	public boolean shouldOverrideUrl(WebView webView, String url) {
		return false;
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		String title = webView.getTitle();
		if (!StringUtils.isEmpty(title) && (webView.canGoBack() || StringUtils.isEmpty(pageTitle))) {
			FontTextView titleView = (FontTextView) titleContainer.findViewById(R.id.title);
			titleView.setTextSize(20);
			setTitleText(webView.getTitle());
		}
	}

	@Override
	public void onBackPressed() {
		// Walks back through page history first and leaves the screen only when there is none.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share:
			ShareDialogHelper.showShareDialog(this);
			break;
		// Close leaves the screen at once, whatever the page history.
		case R.id.close:
			finish();
			break;
		default:
			super.onClick(v);
		}
	}

	@Override
	public void onShareItemSelected(int itemId) {
		switch (itemId) {
		case R.id.qq:
			shareWeb(ShareChannel.QQ, ShareModels.getJoinBonusShareModel(this));
			break;
		case R.id.weixin:
			shareWeb(ShareChannel.WEIXIN, ShareModels.getJoinShareModel(this));
			break;
		case R.id.weibo:
			shareWeb(ShareChannel.WEIBO, ShareModels.getInviteWebShareModel(this));
			break;
		case R.id.qzone:
			shareWeb(ShareChannel.QZONE, ShareModels.getJoinCashShareModel(this));
			break;
		case R.id.sms:
			requestInviteInfo();
			break;
		case R.id.friend_circle:
			shareWeb(ShareChannel.FRIEND_CIRCLE, ShareModels.getJoinRewardShareModel(this));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pageTitle = getIntent().getStringExtra("extra_title");
		// With no extra title the base title stays until the page supplies one.
		if (pageTitle != null) {
			setTitleText(pageTitle);
		}
		ImageView backButton = (ImageView) findViewById(R.id.back);
		backButton.setImageResource(R.drawable.ic_browser_back);
		// Exposes WebShareBridge to page scripts under the name "initShareContent".
		webView.addJavascriptInterface(new WebShareBridge(this), "initShareContent");
	}

	@Override
	public void onReceivedTitle(WebView webView, String title) {
		// The title is shown at text size 20 and only when it is non-empty.
		if (!StringUtils.isEmpty(title) && (webView.canGoBack() || StringUtils.isEmpty(pageTitle))) {
			FontTextView titleView = (FontTextView) titleContainer.findViewById(R.id.title);
			titleView.setTextSize(20);
			setTitleText(title);
		}
	}

}
