/*
 * Starts the app through its launcher intent, runs that activity through setup and prints the
 * toggle text, flash mode, newest wake lock state and first notification; it asserts nothing and
 * fails only when a lookup throws.
 */
package com.braletor.torch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

// Abre o app como o launcher do telefone e mostra o que o usuário vê: mvn -B test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Reflection reads the private field torch on the activity, then camera on that object, so
		// renaming either field breaks this lookup.
		Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "torch"), "camera");
		// get(0) throws when start posted no notification.
		ShadowNotification notification = shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0));
		System.out.println("toggle: " + ((TextView) activity.findViewById(R.id.buttom_on_off)).getText()
				+ "\nflash: " + camera.getParameters().getFlashMode()
				+ "\nwake lock held: " + ShadowPowerManager.getLatestWakeLock().isHeld()
				+ "\nnotification: " + notification.getContentTitle() + " / " + notification.getContentText());
	}
}
