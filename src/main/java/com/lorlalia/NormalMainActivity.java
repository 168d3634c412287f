/*
 * On creation, enables this package's MainActivity component so that it can be launched again,
 * without killing the running app. No layout is set.
 */
package com.lorlalia;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class NormalMainActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPackageManager().setComponentEnabledSetting(new ComponentName(
				"com.lorlalia", "com.lorlalia.MainActivity"),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}
}
