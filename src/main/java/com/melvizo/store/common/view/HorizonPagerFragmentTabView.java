/*
 * Combines a ViewPager, a horizontally scrolling strip of PointRadioButton titles and an underline
 * cursor into one tab widget. The child views are found by id in onFinishInflate, so setup() must
 * run after inflation. setup() sizes equal tabs from the screen width, builds and adds the
 * buttons, then attaches the listeners. selectTab() restyles the buttons, moves the cursor,
 * changes the page and scrolls the strip, using the widths and offsets lists that setup() builds.
 */
package com.melvizo.store.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.xender.melvizo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * HorizonPagerFragmentTabView 类
 */
public class HorizonPagerFragmentTabView extends RelativeLayout  {

	private ViewPager viewPager;
	/**
	 * A button's index in this list equals its tab position and its id.
	 */
	List<PointRadioButton> buttons = new ArrayList<PointRadioButton>();
	private HorizonPagerTitleScrollView titleScrollView;
	RadioGroup titleGroup;
	private ImageView cursor;
	private TabPagerAdapter pagerAdapter;
	private List<String> titles = new ArrayList<String>();
	/**
	 * Width of each tab in pixels, parallel to titles and offsets.
	 */
	private List<Integer> widths = new ArrayList<Integer>();
	private int padding = 0;
	private List<Integer> offsets = new ArrayList<Integer>();
	/**
	 * Left offset the cursor last moved to; the next animation starts from it.
	 */
	private int cursorOffset;
	/**
	 * 可见title标签数量
	 */
	public int visibleCount = 4;
	private LayoutInflater inflater;
	private Context context;
	private TabPageListener tabListener;
	private Typeface typeface;

	private TabPageChangeListener pageChangeListener = new TabPageChangeListener(this);

	public HorizonPagerFragmentTabView(Context context) {
		super(context);
	}

	public HorizonPagerFragmentTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizonPagerFragmentTabView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		context = getContext();
		inflater = LayoutInflater.from(context);
		viewPager = (ViewPager) findViewById(R.id.mainviewpager);
		titleScrollView = (HorizonPagerTitleScrollView) findViewById(R.id.topscrollview);
		titleGroup = (RadioGroup) findViewById(R.id.toptitle_content);
		cursor = (ImageView) findViewById(R.id.topcursor);
		typeface = Typeface
				.create("sans-serif-condensed", Typeface.BOLD);
	}

	/**
	 * 设置数据<br/>
	 * 注意数据一致性：<br/>
	 * {@code titles.size() == tabs.size()}
	 * 
	 * @param titles
	 *            标签列表
	 * @param tabs
	 *            视图列表
	 * @param activity
	 *            Activity
	 * @param listener
	 *            tab标签变化监听器
	 * @param pagePosition
	 *            page标签索引，如果超出tabs数量则默认为0
	 * @param tabCounts
	 *            一屏最多显示tab标签数量，如果超过tabs容量则显示所有，不大于0时保持原值
	 */
	 public void setup(List<String> titles, List<View> tabs,
	 Activity activity, TabPageListener listener, int pagePosition,
	 int tabCounts) {
	
	
	 // Null or empty titles leave the view untouched, and a single title hides the title strip.
	 if (titles == null || titles.size() <= 0) {
	 return;
	 }
	
	 if (titles.size() == 1) {
	 titleScrollView.setVisibility(View.GONE);
	 }
	
	 if (listener != null) {
	 this.tabListener = listener;
	 }
	
	 // An out-of-range page position falls back to 0, and visibleCount is capped at the tab count:
	 // 3 titles with tabCounts 5 give a visibleCount of 3.
	 int tabsCount = titles.size();
	 if (pagePosition >= tabsCount) {
	 pagePosition = 0;
	 }
	
	 this.titles = titles;
	 if (tabCounts > 0) {
	 this.visibleCount = tabCounts;
	 }
	
	 if (tabsCount < visibleCount) {
	 this.visibleCount = tabsCount;
	 }
	
	 DisplayMetrics dm = new DisplayMetrics();
	 activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	 widths.clear();
	 offsets.clear();
	 // The integer division happens first: 1080 px across 4 visible tabs gives 270 px each, and
	 // any remainder is dropped.
	 float width = dm.widthPixels / visibleCount;
	 for (int i = 0; i < tabsCount; i++) {
	 widths.add((int) width);
	
	 int offset = 0;
	 // The offset of tab i is the sum of the widths before it, here i * width: 0, 270, 540 and 810
	 // in the example.
	 for (int j = 0; j < widths.size() - 1; j++) {
	 offset += widths.get(j);
	 }
	
	 offsets.add(offset);
	 }
	
	 RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cursor
	 .getLayoutParams();
	 params.width = widths.get(pagePosition);
	 if (pagePosition != 0) {
	 int index;
	 // Positions at or beyond visibleCount place the cursor at offsets.get(visibleCount).
	 if (pagePosition < visibleCount) {
	 index = pagePosition;
	 } else {
	 index = visibleCount;
	 }
	 params.leftMargin = offsets.get(index);
	 }
	 cursor.setLayoutParams(params);
	
	 pagerAdapter = new TabPagerAdapter(tabs);
	 // A limit equal to the title count keeps every page alive once it is created.
	 viewPager.setOffscreenPageLimit(titles.size());
	 viewPager.setAdapter(pagerAdapter);
	
	 // Buttons must exist before fillTitleGroup, which reads them by index, and the listeners
	 // attach only after the group is filled.
	 createButtons(pagePosition);
	
	 fillTitleGroup();
	
	 bindListeners();
	 }

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Teardown drops focus, detaches the adapter and listeners, releases the adapter and nulls
		// fields, so any later call that reaches titleGroup or pagerAdapter would meet null.
		buttons.clear();
		for (int i = 0; i < titleGroup.getChildCount(); i++) {
			titleGroup.getChildAt(i).clearFocus();
			titleGroup.getChildAt(i).setFocusable(false);
			titleGroup.getChildAt(i).setFocusableInTouchMode(false);
			titleGroup.clearChildFocus(titleGroup.getChildAt(i));
		}

		viewPager.setOffscreenPageLimit(0);
		viewPager.setAdapter((PagerAdapter) null);
		titleGroup.setOnCheckedChangeListener(null);
		viewPager.setOnPageChangeListener((ViewPager.OnPageChangeListener) null);

		checkedChangeListener = null;
		pageChangeListener = null;

		titleScrollView = null;

		titleGroup.removeAllViews();
		titleGroup = null;

		pagerAdapter.release();
		pagerAdapter = null;
		tabListener = null;

		removeAllViews();
	}

	private void bindListeners() {
		titleGroup.setOnCheckedChangeListener(checkedChangeListener);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	RadioGroup.OnCheckedChangeListener checkedChangeListener = new TitleCheckedChangeListener(this);

	private void createButtons(int pagePosition) {
		for (int i = 0; i < titles.size(); i++) {
			PointRadioButton button = (PointRadioButton) inflater.inflate(
					R.layout.appcenter_horizon_pager_title_item_view, null);
			button.setTitleTypeface(typeface);
			// The id equals the position, so a checked id in titleGroup maps straight to a tab
			// index.
			button.setId(i);
			button.setTitle(titles.get(i));
			button.setOnTitleClickListener(buttonClickListener);
			// Only the starting tab gets focus, the selected colour and the selected look; every
			// other tab gets the normal style.
			if (i == pagePosition) {
				button.setFocusable(true);
				button.setFocusableInTouchMode(true);
				button.requestFocus();

				button.setTitleColor(ColorStateList.valueOf(getResources()
						.getColor(R.color.appcenter_viewpager_title_text_selected)));
				button.showSelected(context);
			} else {
				button.setFocusable(false);
				button.setFocusableInTouchMode(false);
				button.setTitleColor(ColorStateList
						.valueOf(getResources()
								.getColor(R.color.appcenter_viewpager_title_text_normal)));
				button.showNormal();
			}
			button.setPadding(
					padding,
					getResources().getDimensionPixelSize(
							R.dimen.appcenter_horizon_viewpager_title_margin_top),
					padding, 0);
			// Each button takes its tab's width from widths and fills the strip's height.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					widths.get(i), ViewGroup.LayoutParams.MATCH_PARENT);
			button.setLayoutParams(params);
			buttons.add(button);
		}
	}

	private void fillTitleGroup() {
		titleGroup.removeAllViews();
		// Adding buttons in list order keeps each child index equal to its tab position, which
		// selectTab relies on through getChildAt.
		for (int i = 0; i < titles.size(); i++) {
			buttons.get(i).setTitle(titles.get(i));
			titleGroup.addView(buttons.get(i));
		}
	}

	final void notifyTabSelected(int position) {
		if (tabListener != null) {
			tabListener.onTabSelected(position);
		}
	}

	public final void selectTab(int position) {
		// Every button is reset to normal before one is selected; position must index buttons, and
		// this part sits outside the try.
		for (PointRadioButton button : buttons) {
			button.setFocusable(false);
			button.setFocusableInTouchMode(false);
			button.setTitleColor(ColorStateList.valueOf(getResources().getColor(
					R.color.appcenter_viewpager_title_text_normal)));
			button.showNormal();
		}

		buttons.get(position).setFocusable(true);
		buttons.get(position).setFocusableInTouchMode(true);
		buttons.get(position).requestFocus();

		buttons.get(position).setTitleColor(
				ColorStateList.valueOf(getResources().getColor(
						R.color.appcenter_viewpager_title_text_selected)));
		buttons.get(position).showSelected(context);

		// Exceptions from the cursor, page or scroll steps are printed and swallowed, after the
		// button styling above has already been applied.
		try {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cursor
					.getLayoutParams();
			params.width = widths.get(position);
			params.leftMargin = offsets.get(position);
			cursor.setLayoutParams(params);

			viewPager.setCurrentItem(position);
			if (titleGroup != null && titleGroup.getChildCount() > 0
					&& titleGroup.getChildAt(position) != null) {
				TranslateAnimation animation = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, cursorOffset / getWidth(),
						Animation.RELATIVE_TO_PARENT,
						((PointRadioButton) titleGroup.getChildAt(position))
								.getLeft() / getWidth(),
						Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
				// A 100 ms linear slide with fillAfter leaves the cursor at its end point.
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(100L);
				animation.setFillAfter(true);
				cursor.startAnimation(animation);
				cursorOffset = offsets.get(position);
				
				// The scroll target is the selected button's left edge minus the third button's
				// left edge, which keeps the selected tab in the third slot: with 270 px tabs,
				// position 4 gives 1080 - 540 = 540. For positions 0 and 1 the target is negative,
				// and HorizontalScrollView clamps it to the start.
				int hidenWidth = 0;
				if (position > 1) {
					hidenWidth = ((PointRadioButton) titleGroup.getChildAt(position)).getLeft();
				}
				hidenWidth = hidenWidth - ((PointRadioButton) titleGroup.getChildAt(2)).getLeft();
				titleScrollView.smoothScrollTo(hidenWidth, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setCurrentTab(int position) {
		viewPager.setCurrentItem(position);
		// Only positions at or below 0 notify tabListener here, because ViewPager reports no page
		// change when the requested item is already current, as page 0 is after setup.
		if (position <= 0) {
			notifyTabSelected(position);
		}
	}

	private OnTitleClickListener buttonClickListener = new TitleClickListener(this);
}
