/*
 * Builds an ad layout from entry lists by adding text and image views at absolute pixel positions
 * inside an AbsoluteLayout. Each add method walks its list in order, converts the entry's width,
 * height, x and y strings through DisplayUtil.dip2px, and calls addView, so later children are
 * drawn over earlier ones where they overlap. Image loading is started on each view before it is
 * added, through GlideUtil or the AdRequest passed in. Every entry that is added overwrites
 * mCreativeId, which getCreativeId reports, and destoryContext releases the context once building
 * is done.
 */
package com.obvitix.advert.sdk.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.obvitix.advert.sdk.AdRequest;
import com.obvitix.advert.sdk.entry.AdViewDataEntry;
import com.obvitix.advert.sdk.util.ColorUtil;
import com.obvitix.advert.sdk.util.Console;
import com.obvitix.advert.sdk.util.DisplayUtil;
import com.obvitix.advert.sdk.util.GlideUtil;

import java.util.List;

public class AdBaseView extends AbsoluteLayout {
    /**
     * Font size that overrides each entry's own text size when above zero; 0 means no override. It
     * is read only inside addADTextView, so setTextViewSize must be called first to affect the
     * views that method creates.
     */
    private float mFontSize = 0.0F;
    private static final int DEF_TEXTVIEW_NUM = 2;
    private static final int DEF_IMAGEVIEW_NUM = 1;
    private static final String TEXT_VIEW = "TextView";
    private static final String IMAGE_VIEW = "ImageView";
    /**
     * Context given to every new child view; destoryContext clears it.
     */
    private Context mContext;
    /**
     * Creative id of the last entry turned into a view, shared by all add methods, so the most
     * recent call wins.
     */
    private String mCreativeId;

    public AdBaseView(Context context) {
        this(context, (AttributeSet) null);
    }

    public AdBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public void setTextViewSize(float textViewSize) {
        this.mFontSize = textViewSize;
    }

    /**
     * Adds one MultilineTextView per entry in list order; a null or empty list adds nothing. A
     * size or position string that Float.parseFloat cannot read throws out of the loop, and views
     * for earlier entries stay added.
     */
    public void addADTextView(List<AdViewDataEntry.DataEntry.TextViewEntry> textViewEntries) {
        Console.log.d("mseven", "addTextView-----------start");
        if (textViewEntries != null && textViewEntries.size() != 0) {
            for (int i = 0; i < textViewEntries.size(); ++i) {
                AdViewDataEntry.DataEntry.TextViewEntry textViewEntry1 = textViewEntries.get(i);
                // Set before any parsing, so an entry whose numbers later fail to parse still
                // leaves its id here.
                this.mCreativeId = textViewEntry1.getCreativeId();
                MultilineTextView textView = new MultilineTextView(this.mContext);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                String defaultTextView = textViewEntry1.getTextTitle();
                textView.setText(defaultTextView);
                String textColor = textViewEntry1.getTextColor();
                textView.setTextColor(ColorUtil.HextoColor(textColor, "#000000"));
                float textViewSize;
                // Text size order of precedence: a positive override, then the entry's own value,
                // then -1 meaning none.
                if (this.mFontSize > 0.0F) {
                    textViewSize = this.mFontSize;
                } else if (TextUtils.isEmpty(textViewEntry1.getTextSize())) {
                    textViewSize = -1.0F;
                } else {
                    textViewSize = Float.parseFloat(textViewEntry1.getTextSize());
                }

                // Values of 1.0 or less, including the -1 fallback and a value such as "0.5", are
                // ignored, so the view keeps its default size.
                if (textViewSize > 1.0F) {
                    textView.setTextSize(textViewSize);
                }

                int textViewLayout_x1;
                // -1 is MATCH_PARENT, but it never reaches the layout, because the check below
                // turns any dimension under 1 into wrap content.
                if (TextUtils.isEmpty(textViewEntry1.getWidth())) {
                    textViewLayout_x1 = -1;
                } else {
                    // The entry gives sizes as decimal strings such as "12.5", which dip2px turns
                    // into whole pixels.
                    textViewLayout_x1 = DisplayUtil.dip2px(this.mContext, Float.parseFloat(textViewEntry1.getWidth()));
                }

                int textViewLayout_y;
                if (TextUtils.isEmpty(textViewEntry1.getHeight())) {
                    textViewLayout_y = -1;
                } else {
                    textViewLayout_y = DisplayUtil.dip2px(this.mContext, Float.parseFloat(textViewEntry1.getHeight()));
                }

                // A "title" entry always becomes one line sized to its content, whatever width and
                // height it carries.
                if (!TextUtils.isEmpty(textViewEntry1.getName()) && textViewEntry1.getName().equals("title")) {
                    textView.setSingleLine();
                    textViewLayout_y = -2;
                    textViewLayout_x1 = -2;
                }

                // Both dimensions switch to WRAP_CONTENT (-2) together if either one is missing or
                // not positive. For example, width "100" with an empty height gives wrap content
                // on both axes, not a fixed width.
                if (textViewLayout_x1 < 1 || textViewLayout_y < 1) {
                    textViewLayout_y = -2;
                    textViewLayout_x1 = -2;
                }

                int layoutX;
                // A missing position falls back to the top-left corner, x and y 0.
                if (TextUtils.isEmpty(textViewEntry1.getLayout_x())) {
                    layoutX = 0;
                } else {
                    layoutX = DisplayUtil.dip2px(this.mContext, Float.parseFloat(textViewEntry1.getLayout_x()));
                }

                int textViewLayout_y1;
                if (TextUtils.isEmpty(textViewEntry1.getLayout_y())) {
                    textViewLayout_y1 = 0;
                } else {
                    textViewLayout_y1 = DisplayUtil.dip2px(this.mContext, Float.parseFloat(textViewEntry1.getLayout_y()));
                }

                // AbsoluteLayout.LayoutParams takes width, height, x and y, in that order.
                AbsoluteLayout.LayoutParams textViewLayoutParams = new AbsoluteLayout.LayoutParams(textViewLayout_x1, textViewLayout_y, layoutX, textViewLayout_y1);
                this.addView(textView, textViewLayoutParams);
            }

            Console.log.d("mseven", "addTextView-----------------end");
        }
    }

    /**
     * Adds one LoadImageView per entry that has a non-empty image URL; entries without a URL are
     * skipped and leave mCreativeId unchanged. Sizing and placement follow the addADTextView
     * rules: a missing or non-positive dimension makes both dimensions wrap content, and a missing
     * position means 0.
     */
    public void addADImageView(List<AdViewDataEntry.DataEntry.ImageViewEntry> imageViewEntries) {
        Console.log.d("mseven", "addImageView-----------start");
        if (imageViewEntries != null && imageViewEntries.size() != 0) {
            for (int i = 0; i < imageViewEntries.size(); ++i) {
                AdViewDataEntry.DataEntry.ImageViewEntry imageViewEntry1 = imageViewEntries.get(i);
                // Holds the image URL, not a position.
                String imageViewLayout_x = imageViewEntry1.getImageUrl();
                if (!TextUtils.isEmpty(imageViewLayout_x)) {
                    this.mCreativeId = imageViewEntry1.getCreativeId();
                    LoadImageView imageView = new LoadImageView(this.mContext);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Loading starts before the view has layout params or a parent, and the view
                    // is added whether or not the image ever arrives.
                    GlideUtil.setGlideLoadImage(this.getContext(), imageViewLayout_x, imageView);
                    Log.d("mseven", "imageUrl:" + imageViewEntry1.getImageUrl());
                    int imageViewLayout_x1;
                    if (TextUtils.isEmpty(imageViewEntry1.getWidth())) {
                        imageViewLayout_x1 = -1;
                    } else {
                        imageViewLayout_x1 = DisplayUtil.dip2px(this.mContext, Float.parseFloat(imageViewEntry1.getWidth()));
                    }

                    int imageViewLayout_y;
                    if (TextUtils.isEmpty(imageViewEntry1.getHeight())) {
                        imageViewLayout_y = -1;
                    } else {
                        imageViewLayout_y = DisplayUtil.dip2px(this.mContext, Float.parseFloat(imageViewEntry1.getHeight()));
                    }

                    // Same both-or-neither rule as for text: width "200" with height "0" gives
                    // wrap content on both axes.
                    if (imageViewLayout_x1 < 1 || imageViewLayout_y < 1) {
                        imageViewLayout_y = -2;
                        imageViewLayout_x1 = -2;
                    }

                    int layoutX;
                    if (TextUtils.isEmpty(imageViewEntry1.getLayout_x())) {
                        layoutX = 0;
                    } else {
                        layoutX = DisplayUtil.dip2px(this.mContext, Float.parseFloat(imageViewEntry1.getLayout_x()));
                    }

                    int imageViewLayout_y1;
                    if (TextUtils.isEmpty(imageViewEntry1.getLayout_y())) {
                        imageViewLayout_y1 = 0;
                    } else {
                        imageViewLayout_y1 = DisplayUtil.dip2px(this.mContext, Float.parseFloat(imageViewEntry1.getLayout_y()));
                    }

                    // Logs pixel sizes after the wrap-content rule has run, so -2 here means wrap
                    // content.
                    Log.d("display", "image->width:" + imageViewLayout_x1 + "image->height:" + imageViewLayout_y);
                    AbsoluteLayout.LayoutParams imageViewLayoutParams = new AbsoluteLayout.LayoutParams(imageViewLayout_x1, imageViewLayout_y, layoutX, imageViewLayout_y1);
                    this.addView(imageView, imageViewLayoutParams);
                }
            }

            Console.log.d("mseven", "addImageView-----------end");
        }
    }

    /**
     * Same as the single-argument overload, except that errorDrawable is passed to GlideUtil along
     * with the URL.
     */
    public void addADImageView(List<AdViewDataEntry.DataEntry.ImageViewEntry> imageViewEntries, Drawable errorDrawable) {
        Log.d("mseven", "addImageView-----------start");
        if (imageViewEntries != null && imageViewEntries.size() != 0) {
            for (int i = 0; i < imageViewEntries.size(); ++i) {
                AdViewDataEntry.DataEntry.ImageViewEntry imageViewEntry1 = imageViewEntries.get(i);
                String imageViewLayout_x = imageViewEntry1.getImageUrl();
                if (!TextUtils.isEmpty(imageViewLayout_x)) {
                    this.mCreativeId = imageViewEntry1.getCreativeId();
                    LoadImageView imageView = new LoadImageView(this.mContext);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    GlideUtil.setGlideLoadImage(this.getContext(), imageViewLayout_x, imageView, errorDrawable);
                    Log.d("mseven", "imageUrl:" + imageViewEntry1.getImageUrl());
                    int imageViewLayout_x1;
                    if (TextUtils.isEmpty(imageViewEntry1.getWidth())) {
                        imageViewLayout_x1 = -1;
                    } else {
                        imageViewLayout_x1 = DisplayUtil.dip2px(this.mContext, Float.parseFloat(imageViewEntry1.getWidth()));
                    }

                    int imageViewLayout_y;
                    if (TextUtils.isEmpty(imageViewEntry1.getHeight())) {
                        imageViewLayout_y = -1;
                    } else {
                        imageViewLayout_y = DisplayUtil.dip2px(this.mContext, Float.parseFloat(imageViewEntry1.getHeight()));
                    }

                    if (imageViewLayout_x1 < 1 || imageViewLayout_y < 1) {
                        imageViewLayout_y = -2;
                        imageViewLayout_x1 = -2;
                    }

                    int layoutX;
                    if (TextUtils.isEmpty(imageViewEntry1.getLayout_x())) {
                        layoutX = 0;
                    } else {
                        layoutX = DisplayUtil.dip2px(this.mContext, Float.parseFloat(imageViewEntry1.getLayout_x()));
                    }

                    int imageViewLayout_y1;
                    if (TextUtils.isEmpty(imageViewEntry1.getLayout_y())) {
                        imageViewLayout_y1 = 0;
                    } else {
                        imageViewLayout_y1 = DisplayUtil.dip2px(this.mContext, Float.parseFloat(imageViewEntry1.getLayout_y()));
                    }

                    AbsoluteLayout.LayoutParams imageViewLayoutParams = new AbsoluteLayout.LayoutParams(imageViewLayout_x1, imageViewLayout_y, layoutX, imageViewLayout_y1);
                    this.addView(imageView, imageViewLayoutParams);
                }
            }

            Console.log.d("mseven", "addImageView-----------end");
        }
    }

    /**
     * Same as the single-argument overload, except that the int errorDrawable is passed to
     * GlideUtil along with the URL.
     */
    public void addADImageView(List<AdViewDataEntry.DataEntry.ImageViewEntry> imageViewEntries, int errorDrawable) {
        Log.d("mseven", "addImageView-----------start");
        if (imageViewEntries != null && imageViewEntries.size() != 0) {
            for (int i = 0; i < imageViewEntries.size(); ++i) {
                AdViewDataEntry.DataEntry.ImageViewEntry imageViewEntry1 = imageViewEntries.get(i);
                String imageViewLayout_x = imageViewEntry1.getImageUrl();
                if (!TextUtils.isEmpty(imageViewLayout_x)) {
                    this.mCreativeId = imageViewEntry1.getCreativeId();
                    LoadImageView imageView = new LoadImageView(this.mContext);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    GlideUtil.setGlideLoadImage(this.getContext(), imageViewLayout_x, imageView, errorDrawable);
                    Log.d("mseven", "imageUrl:" + imageViewEntry1.getImageUrl());
                    int imageViewLayout_x1;
                    if (TextUtils.isEmpty(imageViewEntry1.getWidth())) {
                        imageViewLayout_x1 = -1;
                    } else {
                        imageViewLayout_x1 = DisplayUtil.dip2px(this.mContext, Float.parseFloat(imageViewEntry1.getWidth()));
                    }

                    int imageViewLayout_y;
                    if (TextUtils.isEmpty(imageViewEntry1.getHeight())) {
                        imageViewLayout_y = -1;
                    } else {
                        imageViewLayout_y = DisplayUtil.dip2px(this.mContext, Float.parseFloat(imageViewEntry1.getHeight()));
                    }

                    // Either dimension under 1 makes both wrap content, as in the other overloads.
                    if (imageViewLayout_x1 < 1 || imageViewLayout_y < 1) {
                        imageViewLayout_y = -2;
                        imageViewLayout_x1 = -2;
                    }

                    int layoutX;
                    if (TextUtils.isEmpty(imageViewEntry1.getLayout_x())) {
                        layoutX = 0;
                    } else {
                        layoutX = DisplayUtil.dip2px(this.mContext, Float.parseFloat(imageViewEntry1.getLayout_x()));
                    }

                    int imageViewLayout_y1;
                    if (TextUtils.isEmpty(imageViewEntry1.getLayout_y())) {
                        imageViewLayout_y1 = 0;
                    } else {
                        imageViewLayout_y1 = DisplayUtil.dip2px(this.mContext, Float.parseFloat(imageViewEntry1.getLayout_y()));
                    }

                    AbsoluteLayout.LayoutParams imageViewLayoutParams = new AbsoluteLayout.LayoutParams(imageViewLayout_x1, imageViewLayout_y, layoutX, imageViewLayout_y1);
                    this.addView(imageView, imageViewLayoutParams);
                }
            }

            Log.d("mseven", "addImageView-----------end");
        }
    }

    /**
     * Adds nothing when adRequest is null. Entry size and position are ignored: every image fills
     * the layout from 0,0, so with several URLs the last one added sits on top. Uses a plain
     * ImageView and leaves loading to adRequest.setFullScreenGlideLoadImage.
     */
    public void addFullADImageView(List<AdViewDataEntry.DataEntry.ImageViewEntry> imageViewEntries, AdRequest adRequest) {
        Console.log.d("mseven", "addFullADImageView-----------start");
        if (imageViewEntries != null && imageViewEntries.size() != 0 && adRequest != null) {
            for (int i = 0; i < imageViewEntries.size(); ++i) {
                AdViewDataEntry.DataEntry.ImageViewEntry imageViewEntry1 = imageViewEntries.get(i);
                String imageViewLayout_x = imageViewEntry1.getImageUrl();
                if (!TextUtils.isEmpty(imageViewLayout_x)) {
                    this.mCreativeId = imageViewEntry1.getCreativeId();
                    ImageView imageView = new ImageView(this.mContext);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    adRequest.setFullScreenGlideLoadImage(this.getContext(), imageViewLayout_x, imageView);
                    // -1, -1 is MATCH_PARENT on both axes, placed at the origin.
                    AbsoluteLayout.LayoutParams imageViewLayoutParams = new AbsoluteLayout.LayoutParams(-1, -1, 0, 0);
                    this.addView(imageView, imageViewLayoutParams);
                }
            }

            Console.log.d("mseven", "addFullADImageView-----------end");
        }
    }

    /**
     * Same sizing and placement as addADImageView, but adRequest does the loading, and nothing is
     * added when adRequest is null.
     */
    public void addLockScreenADImageView(List<AdViewDataEntry.DataEntry.ImageViewEntry> imageViewEntries, AdRequest adRequest) {
        Log.d("mseven", "addImageView-----------start");
        if (imageViewEntries != null && imageViewEntries.size() != 0 && adRequest != null) {
            for (int i = 0; i < imageViewEntries.size(); ++i) {
                AdViewDataEntry.DataEntry.ImageViewEntry imageViewEntry1 = imageViewEntries.get(i);
                String imageViewLayout_x = imageViewEntry1.getImageUrl();
                if (!TextUtils.isEmpty(imageViewLayout_x)) {
                    this.mCreativeId = imageViewEntry1.getCreativeId();
                    LoadImageView imageView = new LoadImageView(this.mContext);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    adRequest.setLockScreenGlideLoadImage(this.getContext(), imageViewLayout_x, imageView);
                    Log.d("mseven", "imageUrl:" + imageViewEntry1.getImageUrl());
                    int imageViewLayout_x1;
                    if (TextUtils.isEmpty(imageViewEntry1.getWidth())) {
                        imageViewLayout_x1 = -1;
                    } else {
                        imageViewLayout_x1 = DisplayUtil.dip2px(this.mContext, Float.parseFloat(imageViewEntry1.getWidth()));
                    }

                    int imageViewLayout_y;
                    if (TextUtils.isEmpty(imageViewEntry1.getHeight())) {
                        imageViewLayout_y = -1;
                    } else {
                        imageViewLayout_y = DisplayUtil.dip2px(this.mContext, Float.parseFloat(imageViewEntry1.getHeight()));
                    }

                    // Either dimension under 1 makes both wrap content, as in addADImageView.
                    if (imageViewLayout_x1 < 1 || imageViewLayout_y < 1) {
                        imageViewLayout_y = -2;
                        imageViewLayout_x1 = -2;
                    }

                    int layoutX;
                    if (TextUtils.isEmpty(imageViewEntry1.getLayout_x())) {
                        layoutX = 0;
                    } else {
                        layoutX = DisplayUtil.dip2px(this.mContext, Float.parseFloat(imageViewEntry1.getLayout_x()));
                    }

                    int imageViewLayout_y1;
                    if (TextUtils.isEmpty(imageViewEntry1.getLayout_y())) {
                        imageViewLayout_y1 = 0;
                    } else {
                        imageViewLayout_y1 = DisplayUtil.dip2px(this.mContext, Float.parseFloat(imageViewEntry1.getLayout_y()));
                    }

                    AbsoluteLayout.LayoutParams imageViewLayoutParams = new AbsoluteLayout.LayoutParams(imageViewLayout_x1, imageViewLayout_y, layoutX, imageViewLayout_y1);
                    this.addView(imageView, imageViewLayoutParams);
                }
            }

        }
    }

    /**
     * Clears the background drawable's callback so the drawable no longer refers back to this
     * view, then drops the context. The add methods give mContext to each new view, so they must
     * all run before this.
     */
    public void destoryContext() {
        if (this.getBackground() != null) {
            this.getBackground().setCallback((Drawable.Callback) null);
        }

        this.mContext = null;
    }

    /**
     * Null until at least one entry has been added.
     */
    public String getCreativeId() {
        return this.mCreativeId;
    }
}
