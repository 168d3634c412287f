package com.lorlalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockScreenReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void assertLockScreenStarted() {
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void screenOffLocksAndScreenOnOnlyNotesIt() {
		new LockScreenReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
		assertLockScreenStarted();
		assertFalse(LockScreenReceiver.wasScreenOn);

		new LockScreenReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
		assertTrue(LockScreenReceiver.wasScreenOn);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void bootLocksAndTurnsTheKeyguardOff() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// the manifest registers the receiver for it
		assertEquals(LockScreenReceiver.class.getName(),
				app.getPackageManager().queryBroadcastReceivers(boot, 0).get(0).activityInfo.name);
		new LockScreenReceiver().onReceive(app, boot);
		assertLockScreenStarted();
		KeyguardManager keyguardManager = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		assertFalse(shadowOf(keyguardManager.newKeyguardLock("test")).isEnabled());
	}
}
