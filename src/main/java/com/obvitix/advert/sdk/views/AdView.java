/*
 * Shows one advert for the placement ID in mPlaceId and reports what the user does with it.
 * startLoadAd asks the AdRequest for ads, and results come back through ServiceController into
 * mServiceListener. A result for this placement is posted to the main looper, where loadAdView
 * parses the JSON and picks one DataEntry. updateAdViewData then rebuilds the children through
 * addADAllViews and reports impressions. Taps on the view, the install button or the popup reached
 * from the AD sign report clicks or dislikes through the same AdRequest. setPlaceId must come
 * before startLoadAd, and the display setters only affect the next rebuild.
 */
package com.obvitix.advert.sdk.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvitix.advert.sdk.AdRequest;
import com.obvitix.advert.sdk.entry.AdViewDataEntry;
import com.obvitix.advert.sdk.entry.AdViewDataEntry.DataEntry;
import com.obvitix.advert.sdk.entry.AdViewDataEntry.DataEntry.ImageViewEntry;
import com.obvitix.advert.sdk.entry.AdViewDataEntry.DataEntry.TextViewEntry;
import com.obvitix.advert.sdk.policy.AdvertInterface;
import com.obvitix.advert.sdk.policy.ServiceController;
import com.obvitix.advert.sdk.util.ColorUtil;
import com.obvitix.advert.sdk.util.Console;
import com.obvitix.advert.sdk.util.ContentUtil;
import com.obvitix.advert.sdk.util.DisplayUtil;
import com.obvitix.advert.sdk.util.GlideUtil;
import com.obvitix.advert.sdk.util.GsonUtil;
import com.obvitix.advert.sdk.util.SecurityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdView extends RelativeLayout {
    static final String TAG = AdView.class.getSimpleName();
    /**
     * Resource name and package passed to DisplayUtil.getDrawableFromPackage to fetch the icon
     * shown beside the AD label.
     */
    private static final String AD_UNLIKE_NAME = "ad_unlike_click";
    private static final String PACKAGE_NAME = "com.system.common.service";
    /**
     * Null until startLoadAd; most paths check it before reporting or opening links.
     */
    AdRequest mAdRequest;
    /**
     * Private and never assigned in this class, so it stays 0 and loadAdView always shows the
     * first entry of the parsed list.
     */
    private int mAdIndex;
    private String mAdId;
    private String mOfferId;
    private String mOfferName;
    private String mCreativeId;
    String mUniqueId;
    String mPlaceId;
    /**
     * Set by addADLayout from the entry's click URL; empty means taps do nothing.
     */
    String mClickUrl;
    /**
     * Pressed and normal fills for the fallback background used when the theme has no
     * selectableItemBackground.
     */
    private final static int HIGHLIGHT_COLOR = Color.parseColor("#F0F0F0");
    private final static int NORMAL_COLOR = Color.WHITE;
    private final static int LINE_DIVIER = Color.parseColor("#FFE8E8E8");
    public static int[] RIPPLE_BACKGROUND = {
            android.R.attr.selectableItemBackground
            };
    public static int[] RIPPLE_BACKGROUND_OUT = {
            android.R.attr.selectableItemBackgroundBorderless
            };
    /**
     * Pressed drawable needs both pressed and enabled; the empty mNormalState matches any state,
     * so it must be added after the pressed one or it would always win.
     */
    public static int[] mPressState = {
            android.R.attr.state_pressed,
            android.R.attr.state_enabled
    };
    public static int[] mNormalState = {};

    private AdViewDataEntry mAdViewDataEntry;
    private Drawable mDefaultLoadDrawable;
    /**
     * Display switches read by addADAllViews: the AD sign and the install controls are on by
     * default, the static bottom sign is off.
     */
    private boolean mADSignEnabled = true;
    private boolean mStaticADEnabled = false;
    private boolean mADDownloadEnabled = true;
    /**
     * -1 means no placeholder resource; addADLayout only uses values above 0.
     */
    private int mDefaultLoadResId = -1;
    /**
     * Always 0 here, so the fallback background has square corners.
     */
    private int mRadius = 0;

    //广告标语设置
    private List<TextViewEntry> mTextViewEntries;
    private List<ImageViewEntry> mImageViewEntries;
    /**
     * Entries from the last parsed response; loadAdView replaces it and destory clears it.
     */
    private List<DataEntry> mDataEntries;
    private InstallButton mInstallButton;
    private AdBaseView mAdBaseView;
    private boolean mStartLoad = false;
    /**
     * Placeholder values substituted into tracking URLs by SecurityUtil.replaceNetUrl.
     * updateAdViewData and contentString replace it with the AdRequest's device info, and
     * contentString then adds the ad fields before serialising it.
     */
    Map mEchoMap = new HashMap<>();

    //跟平台交互类
    ServiceController mServiceController;
    /**
     * Bound to the main looper so that results from the service are applied to the views on the UI
     * thread, whatever thread delivers the callback.
     */
    Handler mHandler;

    private AdvertInterface.ServiceCallBackListener mServiceListener = new AdvertInterface.ServiceCallBackListener() {

        @Override
        public void onServiceConnected() {
            Console.log.d(TAG, "onServiceConnected------");
            if (mAdRequest != null) {
                // Reissues the load with the same arguments as startLoadAd once the service
                // connects.
                mAdRequest.startLoadAd(mPlaceId, 10);
            }
        }

        @Override
        public void onServiceDisconnected() {
            if (mServiceController != null) {
                mServiceController.unRegisteAdCallBack();
            }
        }

        @Override
        public void onCallBackSuccessed(String placeId, String json) {
            Console.log.d(TAG, "onCallBackSuccessed------" + placeId);
            Console.log.d(TAG, "onCallBackSuccessed------" + json);

            // Drops results for other placements and results with no placement, e.g. with mPlaceId
            // "A", a result for "B" is ignored and the view is left as it is.
            if (TextUtils.isEmpty(placeId) || !placeId.equals(mPlaceId)) {
                return;
            }

            if (mServiceController != null) {
                // Unregisters after the first matching result; refreshLoadAd is what registers
                // again when a new ad is wanted.
                mServiceController.unRegisteAdCallBack();
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadAdView(mPlaceId, json);
                }
            });
        }

        @Override
        public void onCallBackFailed(String placeId, String json) {
            // A failure is only logged; whatever the view currently shows stays.
            Console.log.d(TAG, "onCallBackFailed------" + json);
        }
    };

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAdBaseView = new AdBaseView(context);
        mServiceController = new ServiceController(context);
        mServiceController.setServiceCallBackListener(mServiceListener);
        mHandler = new Handler(Looper.getMainLooper());
        this.setClickable(true);
        // Uses the theme's selectableItemBackground when it defines one; otherwise a state list of
        // two rounded rectangles gives a grey pressed look on white.
        Drawable drawable = rippleBackGround(RIPPLE_BACKGROUND);
        if (drawable == null) {
            // All eight radii use mRadius, which is 0, so the shapes are plain rectangles.
            float[] outerRadius = {
                    mRadius,mRadius,mRadius,mRadius,
                    mRadius,mRadius,mRadius,mRadius};
            StateListDrawable bg = new StateListDrawable();
            RoundRectShape shape = new RoundRectShape(outerRadius,null,null);
            ShapeDrawable drawable1 = new ShapeDrawable(shape);
            Paint p = drawable1.getPaint();
            p.setColor(HIGHLIGHT_COLOR);
            bg.addState(mPressState,drawable1);

            ShapeDrawable drawable2 = new ShapeDrawable(shape);
            Paint p2 = drawable2.getPaint();
            p2.setColor(NORMAL_COLOR);
            bg.addState(mNormalState,drawable2);
            setBackground(bg);
        } else {
            // Resolves the theme attribute again, so the background is a fresh drawable from the
            // theme.
            setBackground(rippleBackGround(RIPPLE_BACKGROUND));
        }

        ContentUtil.checkContentResolver(context.getContentResolver());
    }

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * just for start load ad;
     */

    public void startLoadAd(AdRequest adRequest) {
        Console.log.d(TAG, "startLoadAd---------");
        mAdRequest = adRequest;
        // mPlaceId is passed as it stands, so setPlaceId must be called first; a null adRequest
        // throws here.
        mAdRequest.startLoadAd(mPlaceId, 10);
    }
    /**
     * 设置是否显示广告标志（及下载按钮）
     */
    public void setAdNext(boolean enable) {
        // Read at the next addADAllViews; views already shown are not changed. Turning it off also
        // suppresses the download label and install button.
        mADSignEnabled = enable;
    }

    /**
     *设置广告主文本的字体大小
     */
    public void setAdFontSize(float size){

        if(mAdBaseView != null){
            mAdBaseView.setTextViewSize(size);
        }
    }
    /**
     * 是否允许显示固定广告标志
     */
    public void setAdSignEnable(boolean enable) {
        // Controls the fixed AD label at the bottom right, added independently of the top-right
        // sign.
        mStaticADEnabled = enable;
    }

    /**
     * 设置等待加载图片
     */
    public void setDefaultLoadIcon(Drawable defaultLoadDrawable) {
        // A drawable set here wins over a resource ID when addADLayout picks the image
        // placeholder.
        mDefaultLoadDrawable = defaultLoadDrawable;
    }

    /**
     * 设置等待加载图片
     */
    public void setDefaultLoadIcon(int resId) {
        // Used only when no placeholder drawable is set and the ID is above 0.
        mDefaultLoadResId = resId;
    }

    /**
     * 设置广告位ID
     */
    public void setPlaceId(String placeId) {
        // Also used to filter service results in mServiceListener, so results that arrive for a
        // previous ID are ignored after a change.
        mPlaceId = placeId;
    }

    /**
     * 设置是否使用广告下载按钮
     */
    public void setAdInstall(boolean isUsed) {
        mADDownloadEnabled = isUsed;
    }

    /**
     * 清理所有资源文件
     */
    public void unbindDrawables(AdView view) {

        // Empties the ad body first, then removes every direct child of view, including
        // mAdBaseView itself. This lets addADLayout add the same mAdBaseView again, since a view
        // that still has a parent cannot be added. All shown calls pass this.
        if(mAdBaseView != null){
            mAdBaseView.removeAllViews();
        }
        if (view != null) {
            for (int i = 0; i < view.getChildCount(); i++) {
                View child = view.getChildAt(i);
                // Only direct ImageView children have their background callback cleared; views
                // nested inside mAdBaseView are just removed.
                if (child instanceof ImageView) {
                    if (child.getBackground() != null) {
                        child.getBackground().setCallback(null);
                    }
                }
            }
            view.removeAllViews();
        }
    }

    private Drawable rippleBackGround(int[] styleableRes) {
        // Reads the first attribute in styleableRes from the current theme; the result is null
        // when the theme defines none. The array is recycled before returning.
        TypedArray a = getContext().obtainStyledAttributes(styleableRes);
        Drawable drawableFromTheme = a.getDrawable(0);
        a.recycle();
        return drawableFromTheme;
    }

    public void addADLayout(DataEntry dataEntry) {

        Console.log.d(TAG,"addADLayout------------------start");

        // A null entry adds nothing and leaves the click listener as it was.
        if (dataEntry == null) {
            return;
        }

        String layoutType = dataEntry.getPlaceType();
        mTextViewEntries = dataEntry.getTextViewEntries();
        mImageViewEntries = dataEntry.getImageViewEntries();

        // Every non-empty image URL is recorded in the set from AdRequest.getUrlHashSet before the
        // images are requested.
        if(mImageViewEntries != null){
            int size = mImageViewEntries.size();
            for(int i =0;i < size; i++){
                String imgUrl = mImageViewEntries.get(i).getImageUrl();
                if(!TextUtils.isEmpty(imgUrl)){
                    AdRequest.getUrlHashSet().add(imgUrl);
                }
            }
        }

        // Falls back to white when the entry's layout color cannot be used.
        mAdBaseView.setBackgroundColor(ColorUtil.HextoColor(dataEntry.getLayoutColor(),
                "#ffffff"));

        mAdBaseView.addADTextView(mTextViewEntries);

        // Place type "0" is the full-image layout and gets the AdRequest. Any other type uses the
        // placeholder drawable if set, else the resource ID if above 0, else no placeholder.
        if ("0".equals(layoutType)) {
            mAdBaseView.addFullADImageView(mImageViewEntries,mAdRequest);
        } else {
            if (mDefaultLoadDrawable != null) {
                mAdBaseView.addADImageView(mImageViewEntries,mDefaultLoadDrawable);
            } else if (mDefaultLoadResId > 0) {
                mAdBaseView.addADImageView(mImageViewEntries,mDefaultLoadResId);
            }else{
                mAdBaseView.addADImageView(mImageViewEntries);
            }
        }

        // Sizes arrive as dp strings; an empty string gives -1, and a non-numeric one makes
        // Integer.parseInt throw.
        int widthPx = TextUtils.isEmpty(dataEntry.getLayout_w()) ? -1 : DisplayUtil.dip2px(
                getContext(), Integer.parseInt(dataEntry.getLayout_w()));


        int heightPx = TextUtils.isEmpty(dataEntry.getLayout_h()) ? -1 : DisplayUtil.dip2px(
                getContext(), Integer.parseInt(dataEntry.getLayout_h()));


        // Non-positive sizes fall back, e.g. empty width and height give MATCH_PARENT by
        // WRAP_CONTENT.
        if (widthPx <= 0) {
            widthPx = LayoutParams.MATCH_PARENT;
        }
        if (heightPx <= 0) {
            heightPx = LayoutParams.WRAP_CONTENT;
        }

        // The full-image type ignores the given sizes and fills the AdView both ways.
        if ("0".equals(layoutType)) {
            widthPx = LayoutParams.MATCH_PARENT;
            heightPx = LayoutParams.MATCH_PARENT;
        }

        final String isThirdAd = dataEntry.getIsThirdAd();
        final List<String> clickUrlList = dataEntry.getClickUrlList();
        final String clickUrl = dataEntry.getClickUrl();

        // Taken after the images were added, so it reflects the creative mAdBaseView just built.
        mCreativeId = mAdBaseView.getCreativeId();
        mClickUrl = clickUrl;

        // RelativeLayout converts these LinearLayout params into its own type, keeping the width
        // and height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPx, heightPx);
        addView(mAdBaseView, params);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping does nothing while there is no click URL.
                if (!TextUtils.isEmpty(mClickUrl)) {

                    if (mAdRequest != null) {
                        // Reports the click, then each tracking URL. Every literal "$TS" becomes
                        // the current time in milliseconds, placeholders are filled from mEchoMap,
                        // and the result is sent as a pixel impression.
                        mAdRequest.onReportAdClick(mUniqueId);
                        if (clickUrlList != null) {
                            for (String src : clickUrlList) {
                                src = src.replaceAll("\\$TS", String.valueOf(System.currentTimeMillis()));
                                String dstUrl = SecurityUtil.replaceNetUrl(mEchoMap, src);
                                Console.log.d("imp", "clickUrl:" + dstUrl);
                                mAdRequest.onReportPixelImp(dstUrl);
                            }
                        }

                        // For a third-party ad, the click URL gets the same timestamp and
                        // placeholder treatment. It is then passed to encryptUrl with the
                        // contentString payload and mPlaceId.
                        if("1".equals(isThirdAd)){
                            mClickUrl = mClickUrl.replaceAll("\\$TS",String.valueOf(System.currentTimeMillis()));
                            mClickUrl = SecurityUtil.replaceNetUrl(mEchoMap,mClickUrl);
                            mClickUrl = SecurityUtil.encryptUrl(mClickUrl,contentString(),mPlaceId);
                        }

                        Console.log.d("click","mClickUrl" + mClickUrl);
                    }

                    try {

                        // The URL is opened only when an AdRequest exists. A registered URL click
                        // listener takes precedence over the VIEW intent.
                        if (mAdRequest != null) {
                            if (mAdRequest.getUrlClickListener() != null) {
                                mAdRequest.onUrlClick(mClickUrl);
                            } else {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                Console.log.d("click"," onClick:" + mClickUrl);
                                intent.setData(Uri.parse(mClickUrl));
                                // NEW_TASK lets the view context start the activity even when that
                                // context is not an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getContext().startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Builds the JSON payload that encryptUrl receives. It starts from the AdRequest's device info
     * when a request exists, else from the current map, and adds adId, offerId, offerName,
     * creativeId and the current time in milliseconds as dateTime.
     */
    final String contentString(){

        //校验信息
        String date = String.valueOf(System.currentTimeMillis());

        if(mAdRequest != null){
            mEchoMap.clear();
            mEchoMap = mAdRequest.getDeviceInfo();
        }
        mEchoMap.put("adId", mAdId);
        mEchoMap.put("offerId",mOfferId);
        mEchoMap.put("offerName",mOfferName);
        mEchoMap.put("creativeId",mCreativeId);
        mEchoMap.put("dateTime",date);

        Gson gson = new Gson();
        String originCont = gson.toJson(mEchoMap);
        Console.log.d("click","origin:" + originCont);
        return originCont;
    }
    /**
     * The encrypted URL also replaces mClickUrl, which the click handlers open.
     */
    public String getAdUrl(){
        mClickUrl = SecurityUtil.encryptUrl(mClickUrl,contentString(),mPlaceId);

        return mClickUrl;
    }
    public void addADSignLayout() {
        // Anchored to the top-right corner, 11.7dp down and 20dp in. Tapping it toggles the popup
        // built in addADSignView.
        LayoutParams signParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        signParams.addRule(ALIGN_PARENT_TOP);
        signParams.addRule(ALIGN_PARENT_RIGHT);
        signParams.topMargin = DisplayUtil.dip2px(getContext(), 11.7f);
        signParams.rightMargin = DisplayUtil.dip2px(getContext(), 20);
        addView(addADSignView(), signParams);
    }

    private void addStaticADSign() {
        // Fixed label in the bottom-right corner; it has no click handling of its own.
        LayoutParams signParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        signParams.addRule(ALIGN_PARENT_BOTTOM);
        signParams.addRule(ALIGN_PARENT_RIGHT);
        signParams.rightMargin = DisplayUtil.dip2px(getContext(), 18f);
        signParams.bottomMargin = DisplayUtil.dip2px(getContext(), 8f);
        View signView = new AdTextView(getContext());
        addView(signView, signParams);
    }
    public void addDownloadView(){
        // Placed 65dp from the top, below the install button. That button starts at 33dp and is
        // 26dp tall, ending at 59dp, which leaves a 6dp gap.
        LayoutParams downParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        downParams.addRule(ALIGN_PARENT_TOP);
        downParams.addRule(ALIGN_PARENT_RIGHT);
        downParams.topMargin = DisplayUtil.dip2px(getContext(), 65f);
        downParams.rightMargin = DisplayUtil.dip2px(getContext(), 15f);

        TextView downloadView = new TextView(getContext());
        downloadView.setText("1280'Mil Download");
        downloadView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        downloadView.setTextColor(Color.parseColor("#FF9E9E9E"));
        addView(downloadView,downParams);
    }
    private LinearLayout addADSignView() {

        // The popup is built first so the sign's click listener can capture it and toggle it.
        final UnlikeWindow window = new UnlikeWindow();
        window.setContentView(addDoNotLikeLayout(window));
        window.setWidth(LayoutParams.WRAP_CONTENT);
        window.setHeight(LayoutParams.WRAP_CONTENT);

        LinearLayout adSignLinearLayout = new LinearLayout(getContext());
        TextView tv = new TextView(getContext());
        TextView tvTag = new TextView(getContext());
        adSignLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        adSignLinearLayout.setGravity(Gravity.CENTER);
        // The icon comes from the package and resource named by the constants; a missing resource
        // just leaves it without a background.
        tvTag.setBackground(DisplayUtil.getDrawableFromPackage(getContext(),PACKAGE_NAME,AD_UNLIKE_NAME));
        int paddingLeft = DisplayUtil.dip2px(getContext(),1.5f);
        adSignLinearLayout.setPadding(paddingLeft, 0, paddingLeft, 0);
        tv.setTextColor(ColorUtil.HextoColor("#FF767676", "#FF767676"));

        tv.setText("AD");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        //不喜欢功能
        adSignLinearLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (window != null && window.isShowing()) {
                    window.dismiss();
                } else {
                    // Shown relative to the tapped sign, offset by -36dp horizontally and 3dp
                    // vertically; a second tap while it is showing dismisses it.
                    window.showUlikeView(v,-DisplayUtil.dip2px(
                            getContext(), 36), DisplayUtil.dip2px(getContext(), 3));
                }
            }
        });

        int adTextWidth = DisplayUtil.dip2px(getContext(),15.6f);
        int adTextHeight = DisplayUtil.dip2px(getContext(),13.6f);
        LinearLayout.LayoutParams adTextParams = new LinearLayout.LayoutParams(adTextWidth,
                adTextHeight);
        adTextParams.setMargins(DisplayUtil.dip2px(getContext(),3.5f),  0, 0, 0);

        int tagIconWidth = DisplayUtil.dip2px(getContext(),8.2f);
        int tagIconHeight = DisplayUtil.dip2px(getContext(),5.0f);
        LinearLayout.LayoutParams tagIconParams = new LinearLayout.LayoutParams(tagIconWidth,
                tagIconHeight);
        tagIconParams.setMargins(0, DisplayUtil.dip2px(getContext(), 1), 0, 0);

        // Icon first, so in the horizontal row it sits left of the "AD" text.
        adSignLinearLayout.addView(tvTag,tagIconParams);
        adSignLinearLayout.addView(tv, adTextParams);

        return adSignLinearLayout;
    }

    public void addInstallView(){
        LayoutParams downParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        downParams.addRule(ALIGN_PARENT_RIGHT);
        // Right-aligned like the other overlays, 15dp in and 33dp down.
        downParams.rightMargin = DisplayUtil.dip2px(getContext(), 15);
        downParams.topMargin = DisplayUtil.dip2px(getContext(),33f);

        InstallButton button = new InstallButton(getContext());
        button.setWidth(DisplayUtil.dip2px(getContext(),67.7f));
        button.setHeight(DisplayUtil.dip2px(getContext(), 26));
        button.setText("Install");
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the main tap handler, this one sends no tracking URLs, never encrypts the
                // URL and ignores the URL click listener. It opens mClickUrl directly even without
                // an AdRequest.
                if (!TextUtils.isEmpty(mClickUrl)) {

                    if (mAdRequest != null) {
                        mAdRequest.onReportAdClick(mUniqueId);
                    }

                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse(mClickUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mInstallButton = button;
        addView(mInstallButton, downParams);
    }
    private LinearLayout addDoNotLikeView(final UnlikeWindow window){

        AdView$LineLinearLayout buttonLayout = new AdView$LineLinearLayout(this, getContext());
        buttonLayout.setGravity(Gravity.CENTER);
        
        // The 64 by 20 dp button sits centred in a bordered AdView$LineLinearLayout.
        NotLikeButton notLikeButton = new NotLikeButton(getContext());
        notLikeButton.setText("Don't like it");
        notLikeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

        notLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reporting and reloading only happen once an AdRequest has been set.
                if (mAdRequest != null) {
                    mAdRequest.onReportUnLikeAd(mUniqueId);
                    //再次加载广告，填充
                    refreshLoadAd();
                }

                // The popup is dismissed whether or not a report was sent.
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(
                getContext(), 64),
                DisplayUtil.dip2px(getContext(), 20));
        buttonLayout.addView(notLikeButton, params);
        return buttonLayout;
    }

    public LinearLayout addDoNotLikeLayout(UnlikeWindow window) {
        // Fixed 78 by 50 dp container used as the popup's content view.
        int width = DisplayUtil.dip2px(this.getContext(), 78);
        int height = DisplayUtil.dip2px(this.getContext(), 50);
        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        layout.addView(addDoNotLikeView(window), params);
        return layout;
    }

    final void refreshLoadAd() {
        // Re-registers the callback that a successful result removed. If the first attempt returns
        // false it is tried once more, and the second result is not checked.
        if (mServiceController != null) {
            if (!mServiceController.registeAdCallBack()) {
                mServiceController.registeAdCallBack();
            }
        }
        // mAdRequest must be set; the only shown caller checks it before calling.
        mAdRequest.startLoadAd(mPlaceId, 10);
    }

    /**
     * 清空后根据数据重新添加广告的全部视图
     */
    public void addADAllViews(DataEntry dataEntry) {
        Console.log.d(TAG,"addADAllViews---------start:dataEntry"+dataEntry);
        // Removes the previous ad before anything else, so a null entry leaves the view empty.
        unbindDrawables(this);

        if(dataEntry == null){
            if(mAdRequest != null){
                // Tells the AdRequest that nothing could be shown.
                mAdRequest.imageLoadFail();
            }
            return;
        }

        // The content is added before the overlays, so the sign, label and button are drawn on top
        // of it.
        addADLayout(dataEntry);

        String installShow = dataEntry.getIsInstallShow();

        if(mADSignEnabled){
            addADSignLayout();
            // The download label and install button need all three: the sign enabled, downloads
            // enabled and isInstallShow exactly "true". With the sign disabled, neither appears,
            // whatever the other values are.
            if(mADDownloadEnabled && !TextUtils.isEmpty(installShow) && installShow.equals("true")){
                addDownloadView();
                addInstallView();
            }
        }
        if(mStaticADEnabled){
            addStaticADSign();
        }
        invalidate();
        Console.log.d(TAG,"addADAllViews---------end");

    }

    public void destory() {
        // Removes children first, then tears down the service link. After that, service callbacks
        // and refreshLoadAd's registration are skipped because the controller is null.
        unbindDrawables(this);
        if (mServiceController != null) {
            mServiceController.destory();
            mServiceController = null;
            mServiceListener = null;
        }

        // Drops the background's callback to this view.
        if(getBackground() != null){
            getBackground().setCallback(null);
        }

        if(mAdBaseView != null){
            mAdBaseView.destoryContext();
        }
        if (mImageViewEntries != null) {
            mImageViewEntries.clear();
        }
        if (mDataEntries != null) {
            mDataEntries.clear();
        }
        // Releases Glide's in-memory image cache for this context.
        GlideUtil.clearMemory(getContext());
    }

    /**
     * 解析服务返回的数据并展示广告
     */
    public void loadAdView(String placeId,String json) {
        Console.log.d(TAG,"loadAdView-------placeId:" + placeId);
        // Clears the current ad first, so empty JSON or an empty entry list leaves the view blank.
        unbindDrawables(this);

        if (!TextUtils.isEmpty(json)) {
            Gson gson = GsonUtil.getStringGson();
            mAdViewDataEntry = gson.fromJson(json,AdViewDataEntry.class);
            if (mAdViewDataEntry != null) {
                mDataEntries = mAdViewDataEntry.getLocalDataEntryList();
                if (mDataEntries != null && mDataEntries.size() > 0) {
                    // Unregisters here too, since loadAdView is public and can be called without
                    // going through the service callback.
                    if (mServiceController != null) {
                        mServiceController.unRegisteAdCallBack();
                    }

                    // mAdIndex stays 0, so this is always the first entry.
                    DataEntry dataEntry = mDataEntries.get(mAdIndex);
                    updateAdViewData(dataEntry);
                }
            }
        }
    }

    private void updateAdViewData(DataEntry dataEntry) {
        // The views are rebuilt before mUniqueId and the offer fields are updated. The click
        // handlers read them only when tapped, so they see the new values.
        addADAllViews(dataEntry);
        String showImp = dataEntry.getShowImp();
        String uniqueId = dataEntry.getUniqueId();
        mUniqueId = uniqueId;

        mOfferId = dataEntry.getOfferId();
        mAdId = dataEntry.getAdId();
        mOfferName = dataEntry.getTargetName();

        // Remaining impressions after this one. If showImp is "3" the count is 2, so onUpdateAdImp
        // gets 2; "1" gives 0 and the ad is marked finished; empty gives 100. A non-numeric value
        // makes parseInt throw.
        int impCount = 100;
        if (!TextUtils.isEmpty(showImp)) {
            impCount = Integer.parseInt(showImp) - 1;
        }

        if(mAdRequest != null){
            mAdRequest.onReportAdImp(uniqueId, impCount);
            List<String> imps = dataEntry.getImpUrlList();
            // The fresh device info becomes the placeholder map for these impression URLs and for
            // later click tracking.
            mEchoMap = mAdRequest.getDeviceInfo();
            if (imps != null) {
                for (String str : imps) {

                    // Literal "$TS" becomes the current time in milliseconds before the
                    // placeholders are filled and the pixel is reported.
                    str = str.replaceAll("\\$TS",String.valueOf(System.currentTimeMillis()));
                    String dstUrl = SecurityUtil.replaceNetUrl(mEchoMap,str);
                    Console.log.d("imp","impUrl:" + dstUrl);
                    mAdRequest.onReportPixelImp(dstUrl);
                }
            }

            //当展示次数用完后，标记广告结束，否则更新剩余展示次数
            if (impCount < 1) {
                mAdRequest.onMarkFinishAd(uniqueId);
            } else {
                mAdRequest.onUpdateAdImp(uniqueId, impCount);
            }
        }
    }
}
