package com.lorlalia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorlalia.service.NormalPinService;

public class LockScreenActivity extends Activity {

	// the pages of MyPagerAdapter, in its order
	private static final int[] backgrounds = { R.drawable.ic_blurred_background_1,
			R.drawable.ic_blurred_background_2, R.drawable.ic_blurred_background_3,
			R.drawable.ic_blurred_background_4, R.drawable.ic_blurred_background_5,
			R.drawable.ic_blurred_background_6, R.drawable.ic_blurred_background_7 };
	private String APPMODE = "app_mode";
	private SharedPreferences myPreferences;
	private SharedPreferences.Editor editor;
	private EditText et_pin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_lock_screen);

		myPreferences = getSharedPreferences(APPMODE, Context.MODE_PRIVATE);
		editor = (getSharedPreferences(APPMODE, Context.MODE_PRIVATE)).edit();

		((ImageView) findViewById(R.id.iv_lock_bg)).setImageResource(backgrounds[myPreferences.getInt("lock_bg", 0)]);
		et_pin = (EditText) findViewById(R.id.et_pin);

		findViewById(R.id.btn_unlock).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String str_pin = et_pin.getText().toString();
				if (str_pin.equals("")) {
					Toast.makeText(LockScreenActivity.this, R.string.enter_pin, Toast.LENGTH_SHORT).show();
				} else if (!str_pin.equals(myPreferences.getString("normal_pin", ""))) {
					et_pin.setText("");
					Toast.makeText(LockScreenActivity.this, R.string.wrong_pin, Toast.LENGTH_SHORT).show();
				} else {
					editor.putString("str_login_pin", "normal");
					editor.putInt("normal_login_count", myPreferences.getInt("normal_login_count", 0) + 1);
					editor.commit();
					startService(new Intent(LockScreenActivity.this, NormalPinService.class));
					finish();
				}
			}
		});
	}
}
