/*
 * Shows the first-run guide as swipeable pages, pairing each layout in R.array.guide_layouts with
 * the background at the same index in R.array.guide_backgrounds. onCreate inflates every page up
 * front through createView and hands the list to a PagerAdapter that only attaches and detaches
 * those views. The pager's scroll callbacks drive the Indicator. Both the skip text and the start
 * control on the final page open HomeAty, store "first-open" as "false" through SPUtil and finish
 * without a transition animation.
 */
package com.cynemex.driver.module.guide;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cynemex.base.BaseAty;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.widget.Indicator;
import com.cynemex.driver.R;
import com.cynemex.driver.module.home.HomeAty;

import java.util.ArrayList;
import java.util.List;

public class GuideAty extends BaseAty {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_guide);
		textView_skip= (TextView) findViewById(R.id.textView_skip);
		textView_skip.setOnClickListener(this);
		mGuideViewpage = (ViewPager) findViewById(R.id.guide_viewpage);
		mGuideIndicator = (Indicator) findViewById(R.id.guide_indicator);

		mViewList = new ArrayList<>();
		TypedArray layouts = getResources().obtainTypedArray(R.array.guide_layouts);
		TypedArray drawables = getResources().obtainTypedArray(R.array.guide_backgrounds);

		// The page count is the shorter array, e.g. 4 layouts and 3 backgrounds give 3 pages;
		// extra entries are ignored.
		int maxSize = layouts.length() < drawables.length() ? layouts.length() : drawables.length();

		for (int i = 0; i < maxSize; i++) {
			// The last flag is true only for index maxSize - 1, e.g. i = 2 when maxSize is 3. An
			// entry with a missing id (getResourceId returns 0) yields null and is left out.
			View view = createView(layouts.getResourceId(i, 0), drawables.getResourceId(i, 0), i + 1 == maxSize);
			if (view != null) {
				mViewList.add(view);
			}
		}
		// The TypedArrays are recycled as soon as the ids are read, since they are not used
		// afterwards.
		layouts.recycle();
		drawables.recycle();

		// Set only after mViewList is filled, because getCount reads its size.
		mGuideViewpage.setAdapter(mPagerAdapter);
		// Uses the list size rather than maxSize so skipped entries don't get indicator dots.
		mGuideIndicator.setCount(mViewList.size());

		mGuideViewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Position plus fraction lets the indicator follow the finger during a swipe.
				mGuideIndicator.move(position, positionOffset);
			}

			@Override
			public void onPageSelected(int position) {
				mGuideIndicator.setC(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * Created at construction time, before onCreate, but its methods run only after setAdapter,
	 * once mViewList exists.
	 */
	PagerAdapter mPagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return mViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page View is its own key, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same prebuilt View is reused; destroyItem must remove it first, since a View
			// that still has a parent cannot be added again.
			container.addView(mViewList.get(position));
			return mViewList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViewList.get(position));
		}
	};

	/**
	 * 根据布局id、drawableid和是否为最后一页 创建view对象
     */
	private View createView(@LayoutRes int layoutRes, @DrawableRes int imgRes, boolean last) {
		View view = null;
		if (layoutRes != 0 && imgRes != 0) {
			// Inflated against the pager for layout params but not attached; instantiateItem
			// attaches it.
			view = getLayoutInflater().inflate(layoutRes, mGuideViewpage, false);
			ImageView imageView = (ImageView) view.findViewById(R.id.img_guide);
			if (last) {
				// If the layout has no guide_start view, the whole last page becomes the start
				// button.
				View start = view.findViewById(R.id.guide_start);
				if (start == null) {
					start = view;
				}
				start.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//进入首页
						Intent intent = new Intent(GuideAty.this, HomeAty.class);
						startActivity(intent);
						SPUtil.getInstance().setData("first-open","false");
						overridePendingTransition(0, 0);
						finish();
					}
				});
			}
			// Assumes every guide layout contains img_guide; Glide loads the background drawable
			// into it.
			Glide.with(this)
					.load(imgRes)
					.into(imageView);
		}

		return view;
	}


	String [] resStr;

	ViewPager        mGuideViewpage;
	Indicator mGuideIndicator;
	private List<View> mViewList;
	private TextView textView_skip=null;

	@Override
	public void onClick(View v) {
		// Only textView_skip registers this listener here, so any click is a skip and repeats the
		// last page's start steps.
		super.onClick(v);
		Intent intent = new Intent(GuideAty.this, HomeAty.class);
		startActivity(intent);
		SPUtil.getInstance().setData("first-open","false");
		overridePendingTransition(0, 0);
		finish();
	}
}
