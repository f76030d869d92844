/*
 * Holds the text, picture, link and two titles for one share, and builds a Umeng social service
 * each time getShareInstance is called. The constructor only stores values. The service gets the
 * shared text and image plus two WeChat handlers with the same app id and secret: one for a friend
 * chat and one for Moments.
 */
package org.zalrotor.yjgj.control;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * 分享：设置分享的文字和图片，注册微信好友和微信朋友圈两个平台。
 */
public class Share {

	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

	private Context context;
	private String shareContent;
	private String imgUrl;
	private String shareUrl;
	private String shareTitle;
	private String circleContent;

	/**
	 * @param shareContent 分享的文字
	 * @param imgUrl 分享的图片地址
	 * @param shareUrl 点开分享后打开的地址
	 * @param shareTitle 微信好友里的标题
	 * @param circleContent 朋友圈里的标题
	 */
	public Share(Context context, Activity activity, String shareContent, String imgUrl,
			String shareUrl, String shareTitle, String circleContent) {
		this.context = context;
		this.shareContent = shareContent;
		this.imgUrl = imgUrl;
		this.shareUrl = shareUrl;
		this.shareTitle = shareTitle;
		this.circleContent = circleContent;
	}

	/**
	 * 和 ShareView 用同一个描述符取得分享服务，设好分享的内容和微信的两个平台。
	 */
	public UMSocialService getShareInstance() {
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);
		// Text and image are set once on the service, so the two handlers below differ only in
		// their title and the Moments flag.
		mController.setShareContent(shareContent);
		mController.setShareMedia(new UMImage(context, imgUrl));

		// 微信好友
		UMWXHandler wxHandler = new UMWXHandler(context, WX_APP_ID, WX_APP_SECRET);
		wxHandler.setTargetUrl(shareUrl);
		wxHandler.setTitle(shareTitle);
		mController.getConfig().setSsoHandler(wxHandler);

		// 微信朋友圈，标题用朋友圈的文字
		UMWXHandler wxCircleHandler = new UMWXHandler(context, WX_APP_ID, WX_APP_SECRET);
		// This flag sends the second handler to Moments, which is why it takes circleContent as
		// its title instead of shareTitle.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.setTargetUrl(shareUrl);
		wxCircleHandler.setTitle(circleContent);
		mController.getConfig().setSsoHandler(wxCircleHandler);
		return mController;
	}
}
