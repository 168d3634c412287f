/*
 * Supplies seven full-page image views to a ViewPager, one for each blurred background drawable.
 * instantiateItem inflates pager_view, sets the drawable for the position, adds the view to the
 * pager and returns the view itself as the page key. isViewFromObject compares by identity and
 * destroyItem removes that same view, so all three methods depend on the key being the view.
 */
package com.lorlalia;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

public class MyPagerAdapter extends PagerAdapter {
	
	
	/**
	 * Holds only the most recently built page's image view, because every instantiateItem call
	 * overwrites it.
	 */
	ImageView iv;
	Drawable d;
	Context cxt;
	InputStream is;

	@Override
	public int getCount() {
		// Fixed count: positions 0 to 6 map to backgrounds 1 to 7, and LockScreenGallery stores
		// this position as the chosen background.
		return 7;
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		
		LayoutInflater inflater = (LayoutInflater) collection.getContext()
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the view is attached to the pager explicitly further down.
		View view = inflater.inflate(R.layout.pager_view, null);
		
		// For example, position 3 loads ic_blurred_background_4. A position outside 0 to 6 matches
		// no case and leaves the layout's own image.
		switch (position) {
		case 0:
			  iv=(ImageView)view.findViewById(R.id.iv_pager);
			  iv.setImageResource(R.drawable.ic_blurred_background_1);
              break;
		case 1:
            iv=(ImageView)view.findViewById(R.id.iv_pager);
            iv.setImageResource(R.drawable.ic_blurred_background_2);
            break;
		case 2:
            iv=(ImageView)view.findViewById(R.id.iv_pager);
            iv.setImageResource(R.drawable.ic_blurred_background_3);
            break;
		case 3:
			iv=(ImageView)view.findViewById(R.id.iv_pager);
            iv.setImageResource(R.drawable.ic_blurred_background_4);
            break;
		case 4:
			iv=(ImageView)view.findViewById(R.id.iv_pager);
            iv.setImageResource(R.drawable.ic_blurred_background_5);
            break;
		case 5:
			iv=(ImageView)view.findViewById(R.id.iv_pager);
            iv.setImageResource(R.drawable.ic_blurred_background_6);
            break;
		case 6:
			iv=(ImageView)view.findViewById(R.id.iv_pager);
            iv.setImageResource(R.drawable.ic_blurred_background_7);
            break;
		
		}
		
	
		((ViewPager) collection).addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) { 
		// Identity comparison works because instantiateItem returns the page view as its key.
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager has no adapter state to restore.
		return null;
	}
}
