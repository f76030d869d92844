/*
 * Builds a full-screen share popup from the share_view layout with two targets, WEIXIN and
 * WEIXIN_CIRCLE. A caller creates the view with the share text, image, link, title and circle
 * text, then calls getPopupWindow, which inflates and wires the popup on first use and returns it
 * for the caller to show. Tapping a target builds a fresh controller from Share with the stored
 * values and checks that the client app is installed. It then either posts the share or shows a
 * dialog offering to open a web page, and dismisses the popup. A touch on the layout or the back
 * key also dismisses it and drops the window reference.
 */
package org.zalrotor.yjgj.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.control.Share;
import org.zalrotor.yjgj.utils.log.MyLog;

public class ShareView extends LinearLayout {

	private String shareContent;
	private String imgUrl;
	private String targetName;
	private String targetId;
	private int type;
    /**
     * Replaced on every target click by the instance from Share, so getController returns the
     * controller of the latest share, or this initial one before any click.
     */
    UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share",
            RequestType.SOCIAL);
    /**
     * Passed to every postShare call; it only logs through MyLog when a share starts and does
     * nothing on completion.
     */
    SocializeListeners.SnsPostListener listener = new SocializeListeners.SnsPostListener() {
		
		@Override
		public void onStart() {
			MyLog.i("UMzzz", "分享开始llll");
		}
		
		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity entity) {

		}
	}; 
    private String shareUrl;
    private String shareTitle;
    private String circleContent;

	/**
	 * The constructor used for sharing: it stores the Activity that later hosts the install dialog
	 * and starts the view intent, plus every value handed to Share on a click.
	 */
	public ShareView(Context context, Activity avtivity,
			String shareContent, String imgUrl, String shareUrl,String shareTitle,String circleContent) {
		super(context);
		this.activity = avtivity;
		this.shareContent = shareContent;
		this.imgUrl = imgUrl;
		this.context = context;
		this.shareUrl = shareUrl;
		this.shareTitle = shareTitle;
		this.circleContent = circleContent;
	}

	private PopupWindow popupWindow;
	private RelativeLayout share_wechat;
	private RelativeLayout share_wxcircle;
	private Context context;
	private Activity activity;

	
	/**
	 * Layout-inflation constructor; it sets none of the share values and leaves the activity and
	 * context fields unset.
	 */
	public ShareView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	/**
	 * context must be an Activity, because the layout is inflated through its inflater; any other
	 * Context makes the cast throw ClassCastException. Within this class it is called only from
	 * getPopupWindow, when no window is held.
	 */
	protected void init(Context context) {

		View popupWindow_view = ((Activity)context).getLayoutInflater().inflate(
				R.layout.share_view, null, false);
		final View topview = popupWindow_view.findViewById(R.id.topview);
		// Sets the top area to 0.4 opacity while the popup is open; both dismiss listeners set it
		// back to 1.
		topview.setAlpha((float) 0.4);
		// The final true makes the window focusable, which it needs in order to take key input
		// such as back.
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		// An empty BitmapDrawable gives the window a background, which a PopupWindow on older
		// platform versions needs before it reacts to outside touches and the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		share_wechat = (RelativeLayout) popupWindow_view
				.findViewById(R.id.share_wechat);
		share_wxcircle = (RelativeLayout) popupWindow_view
				.findViewById(R.id.share_wxcircle);
		popupWindow_view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A touch that reaches the layout dismisses the window, and nulling the field
				// makes the next getPopupWindow call inflate a new one. Returning false leaves the
				// touch unconsumed.
				if (popupWindow != null && popupWindow.isShowing()) {
					topview.setAlpha(1);
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
		popupWindow_view.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Only the back key dismisses; other keys pass through, and false is returned in
				// every case.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (popupWindow != null && popupWindow.isShowing()) {
						topview.setAlpha(1);
						popupWindow.dismiss();
						popupWindow = null;
					}
				}

				return false;
			}
		});
		share_wechat.setOnClickListener(onClickListener);
		share_wxcircle.setOnClickListener(onClickListener);

	}

	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// A new controller is built on each click from the stored values, and its config
			// listeners are cleared before the share is posted.
			mController = new Share(context,activity,shareContent,imgUrl,shareUrl,shareTitle,circleContent).getShareInstance();
			mController.getConfig().cleanListeners();
			switch (v.getId()) {

			case R.id.share_wechat:

					// The same SSO handler check guards both targets; when the client is missing,
					// nothing is posted and the dialog is shown instead.
					if (!mController.getConfig().getSsoHandler(10086).isClientInstalled()) {

						showDialog(R.string.share_wx_install, "http://weixin.qq.com/m");

					} else {
						mController.postShare(context, SHARE_MEDIA.WEIXIN, listener);
					}
				
				// Dismissed but not nulled, so a later getPopupWindow call dismisses and returns
				// this same window rather than inflating a new one.
				popupWindow.dismiss();
				break;
			case R.id.share_wxcircle:

						if (!mController.getConfig().getSsoHandler(10086).isClientInstalled()) {

							showDialog(R.string.share_wx_install, "http://weixin.qq.com/m");

						} else {
							mController.postShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
						}
				
				popupWindow.dismiss();
				break;

			default:
				break;
			}

		}
		
		// Shows a confirm dialog with the text of the given string resource; confirming opens url
		// with an ACTION_VIEW intent from the stored activity, and cancel only closes the dialog.
		private void showDialog(int resource, final String url){
			new AlertDialog.Builder(activity)
			.setTitle("提示") 
			.setMessage(getResources().getString(resource)) 
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				@Override 
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(); 
					intent.setAction("android.intent.action.VIEW"); 
					Uri content_url = Uri.parse(url); 
					intent.setData(content_url); 
					activity.startActivity(intent);
				} 
			}) 
			.setNegativeButton("取消", null) 
			.show();
		}
	};


	/**
	 * If a window is held, it is dismissed and returned as is; otherwise init builds one. The
	 * context argument is used only in that second case, and the caller is the one who shows the
	 * window.
	 */
	public PopupWindow getPopupWindow(Context context) {

		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			init(context);
		}
		return popupWindow;
	}

	public UMSocialService getController() {
		return mController;
	}

}
