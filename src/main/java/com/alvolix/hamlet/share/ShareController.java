/*
 * Wraps one Umeng UMSocialService for sharing to WeChat friends and Moments. Callers enable both
 * platforms with configPlatforms, set each platform's content from a ShareContent through
 * wxShareContent or circleShareContent, and then call postShare. postShare opens the share board
 * on the held activity and reports to the listener.
 */
package com.alvolix.hamlet.share;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * Shares a page to WeChat friends and Moments through the Umeng share service; configPlatforms
 * puts both on the share board.
 */
public class ShareController {
	private static final String DESCRIPTOR = "com.umeng.share";

	private Activity mActivity;
	private UMSocialService mController = new UMSocialService(DESCRIPTOR);

	public ShareController(Activity activity) {
		mActivity = activity;
	}

	public void configPlatforms() {
		mController.enablePlatform(SHARE_MEDIA.WEIXIN);
		mController.enablePlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	/** 微信好友 */
	public void wxShareContent(ShareContent shareContent) {
		mController.setShareContent(SHARE_MEDIA.WEIXIN, toContent(shareContent));
	}

	/** 微信朋友圈 */
	public void circleShareContent(ShareContent shareContent) {
		mController.setShareContent(SHARE_MEDIA.WEIXIN_CIRCLE, toContent(shareContent));
	}

	public void postShare(SnsPostListener listener) {
		mController.openShare(mActivity, listener);
	}

	/**
	 * Copies the four fields one to one, with content going to text and urlImage going to
	 * imageUrl.
	 */
	private static UMSocialService.Content toContent(ShareContent shareContent) {
		UMSocialService.Content c = new UMSocialService.Content();
		c.title = shareContent.getTitle();
		c.text = shareContent.getContent();
		c.targetUrl = shareContent.getTargetUrl();
		c.imageUrl = shareContent.getUrlImage();
		return c;
	}
}
