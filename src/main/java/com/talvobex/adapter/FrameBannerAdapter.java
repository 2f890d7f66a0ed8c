/*
 * Supplies a ViewPager with two full-size banner images. Each page's ImageView is built on demand
 * and removed when the pager discards it. The page count and the drawable array stay in step, so
 * adding a banner only means adding a drawable to BANNERS.
 */
package com.talvobex.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvobex.app.AppContext;
import com.talvobex.app.R;

/**
 * 轮播横幅适配器: 两页, 与横幅的两个圆点对应
 */
public class FrameBannerAdapter extends PagerAdapter {
	private static final int[] BANNERS = { R.drawable.banner1, R.drawable.banner2 };

	private AppContext appContext;

	public FrameBannerAdapter(AppContext appContext) {
		this.appContext = appContext;
	}

	@Override
	public int getCount() {
		return BANNERS.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its ImageView, so comparing by identity is enough.
		return view == object;
	}

	// ViewPager(r7) calls the ViewGroup overloads
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(appContext);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// The pager passes positions 0 to getCount() - 1, so position always falls inside BANNERS.
		image.setImageResource(BANNERS[position]);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
