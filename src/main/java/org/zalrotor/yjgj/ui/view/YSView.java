/*
 * Custom LinearLayout that fills itself with the ysview layout when it is built through the
 * two-argument constructor used for XML inflation. Its fields are typed for a camera player screen
 * built on EZOpenSDK: camera and device info, an EZPlayer, a SurfaceView with its holder, title
 * bars, control, quality and loading views, a wait dialog and an orientation helper. All of them
 * start at their declared defaults: null views, portrait orientation, a 9/16f ratio, scale 1.0,
 * status 0. Public int constants give message codes, 105 and 200 to 207.
 */
package org.zalrotor.yjgj.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.LocalInfo;
import com.videogo.widget.TitleBar;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.utils.YS.ScreenOrientationHelper;

public class YSView extends LinearLayout{

    private EZCameraInfo mCameraInfo = null;
    private LocalInfo    mLocalInfo = null;
    public  static final int MSG_SET_VEDIOMODE_SUCCESS = 105;
    
    private Handler mHandler = null;
    /**
     * 9/16f is float division, giving 0.5625; written as 9/16, both operands would be int and the
     * result would be 0.
     */
    private float mRealRatio = 9/16f;
    private int mStatus = 0;
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    private TitleBar mPortraitTitleBar = null;
    private TitleBar mLandscapeTitleBar = null;
    private Button mTiletRightBtn = null;
    private RelativeLayout mRealPlayPlayRl = null;
    private SurfaceView mRealPlaySv = null;
    private SurfaceHolder mRealPlaySh = null;
    private ImageView mPageAnimIv = null;
    private AnimationDrawable mPageAnimDrawable = null;
    private LinearLayout mRealPlayControlRl = null;
    private ImageButton mRealPlayBtn = null;
    private CheckTextButton mFullScreenTitleBarBackBtn;
    private int mControlDisplaySec = 0;
    private CheckTextButton mFullscreenButton;
    private float mPlayScale = 1.0f;
    private Button mRealPlayQualityBtn = null;
    private WaitDialog mWaitDialog = null;
    private TextView mRealPlayPreviewTv = null;
    private TextView mRealPlayTipTv;
    private RelativeLayout mRealPlayLoadingRl;
	private LinearLayout mRealPlayPlayPrivacyLy;
	private ImageView mRealPlayPlayIv;
	private LoadingTextView mRealPlayPlayLoading;
    private EZPlayer mEZPlayer = null;
    /**
     * Fetched from the SDK's getInstance in a field initializer, so this runs for every
     * constructor before the constructor body.
     */
    private EZOpenSDK mEZOpenSDK = EZOpenSDK.getInstance();
    private EZDeviceInfo mDeviceInfo = null;
    private ScreenOrientationHelper mScreenOrientationHelper;
    
 	public final static int MSG_AUTO_START_PLAY = 202;
 	public final static int MSG_CLOSE_PTZ_PROMPT = 203;
 	public final static int MSG_HIDE_PTZ_DIRECTION = 204;
 	public final static int MSG_HIDE_PAGE_ANIM = 205;
 	public final static int MSG_PLAY_UI_REFRESH = 206;
 	public final static int MSG_PREVIEW_START_PLAY = 207;
 	public final static int MSG_PLAY_UI_UPDATE   = 200; 
    
    
	/**
	 * Unlike the two-argument constructor, this one and the three-argument one do not call init,
	 * so a YSView built through them has no child views.
	 */
	public YSView(Context context) {
		super(context);
	}
	
	public YSView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public YSView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void init(Context context, AttributeSet attrs) {
		// Inflates ysview with this view as the parent, so the layout's views are attached
		// directly under this LinearLayout.
		inflate(context, R.layout.ysview, this);
		
	}
	
}
