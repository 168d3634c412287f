/*
 * Reacts to screen-off, screen-on and boot broadcasts. On screen off it records the state in the
 * static wasScreenOn flag and starts LockScreenActivity, so the custom lock screen is already up
 * when the screen comes back on. After boot it disables the system keyguard and starts the same
 * activity.
 */
package com.lorlalia;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LockScreenReceiver extends BroadcastReceiver {
	/**
	 * Static, so it is shared by every receiver instance in the process, and it is not persisted
	 * across process restarts.
	 */
	public static boolean wasScreenOn = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			
			wasScreenOn = false;
		    Intent intent_off = new Intent(context, LockScreenActivity.class);
			// A non-activity context can only start an activity when FLAG_ACTIVITY_NEW_TASK is
			// set.
			intent_off.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent_off);
		    
		}
		else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			
			wasScreenOn = true;
			Intent intent_on = new Intent(context, LockScreenActivity.class);
		    intent_on.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
		{
			KeyguardManager mKeyGuardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
	        KeyguardManager.KeyguardLock mLock = mKeyGuardManager.newKeyguardLock("activity_classname");
	        // Hides the system keyguard so that only LockScreenActivity is shown after boot.
	        mLock.disableKeyguard();
				 Intent intent_boot = new Intent(context, LockScreenActivity.class);
				 intent_boot.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 context.startActivity(intent_boot);
		}
	}
}
