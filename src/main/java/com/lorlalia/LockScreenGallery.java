/*
 * Lets the user pick a lock screen background from a swipeable pager of images and stores the
 * chosen page index. onCreate removes the title bar and goes full screen before setting the
 * layout, opens the private "app_mode" preferences and starts the pager on the saved "lock_bg"
 * index. A circle indicator follows the pager, and the button saves the current page index back
 * under "lock_bg" and closes the activity.
 */
package com.lorlalia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.viewpagerindicator.CirclePageIndicator;

public class LockScreenGallery extends Activity {

	private MyPagerAdapter adapter;
	private ViewPager pager;
	private String APPMODE = "app_mode";
	private SharedPreferences myPreferences;
	private SharedPreferences.Editor editor;
	private Button btn_set_lockbg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_lock_screen_gallery);
		
		myPreferences = getSharedPreferences(APPMODE, Context.MODE_PRIVATE);
		editor = (getSharedPreferences(APPMODE, Context.MODE_PRIVATE)).edit();

		
		adapter = new MyPagerAdapter();
		pager=(ViewPager)findViewById(R.id.panel);
		btn_set_lockbg = (Button)findViewById(R.id.btn_set_lockbg);
		pager.setAdapter(adapter);
		// Defaults to 0, so the first image is shown when no background has been chosen yet.
		pager.setCurrentItem(myPreferences.getInt("lock_bg", 0));
		
		CirclePageIndicator mindicator = (CirclePageIndicator)findViewById(R.id.indicator);
		mindicator.setViewPager(pager);
		
		btn_set_lockbg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editor.putInt("lock_bg", pager.getCurrentItem());
				// commit writes synchronously, so the index is stored before finish closes the
				// screen.
				editor.commit();
				Log.i("pager", ""+pager.getCurrentItem());
				finish();
			}
		});
	}
	
	
}
