/*
 * Checks how TorchMainActivity ties the camera flash, the wake lock and its notification to its
 * life cycle: lit on start, switched by the toggle, released on leaving when off, kept until
 * destroy when on, and a toast and finish when the camera cannot open.
 */
package com.braletor.torch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TorchMainActivityTest {

	// a camera que outro app está usando
	@Implements(Camera.class)
	public static class ShadowCameraInUse extends ShadowCamera {

		/**
		 * Replaces the static Camera.open so every open throws, which the test using this shadow
		 * meets during setup.
		 */
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	/**
	 * Kept so tests can drive later life cycle steps such as pause, stop, restart and destroy on
	 * the same activity.
	 */
	private ActivityController<TorchMainActivity> controller;
	private TorchMainActivity activity;
	private ShadowNotificationManager notifications;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(TorchMainActivity.class);
		// setup() runs create, start and resume, so each test begins with the activity already in
		// front.
		activity = controller.setup().get();
		notifications = shadowOf(activity.getSystemService(NotificationManager.class));
	}

	private Camera camera() {
		// The fields are read anew on each call, so after a reopen this returns whatever camera
		// object the activity holds at that moment.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "torch"), "camera");
	}

	private boolean lit(Camera camera) {
		// The constant is on the left, so a null flash mode counts as not lit instead of throwing.
		return Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
	}

	private boolean wakeLockHeld() {
		return ShadowPowerManager.getLatestWakeLock().isHeld();
	}

	@Test
	public void startLightsTheFlashHoldsTheWakeLockPostsTheNotificationAndTheBanner() throws Exception {
		assertTrue(lit(camera()));
		assertTrue(((ToggleButton) activity.findViewById(R.id.buttom_on_off)).isChecked());
		assertTrue(wakeLockHeld());
		// The notification is fetched by id 1, and size() then confirms it is the only one posted.
		Notification notification = notifications.getNotification(1);
		assertEquals(1, notifications.size());
		// FLAG_ONGOING_EVENT marks the notification as ongoing, so the user cannot swipe it away.
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals("Torch", shadowOf(notification).getContentTitle());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(TorchMainActivity.class.getName(), tap.getComponent().getClassName());
		// singleTop e CLEAR_TOP: o toque volta à activity que já está aberta, mesmo com outra por cima
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, tap.getFlags());
		// launchMode comes from the manifest entry, so this fails if the manifest drops singleTop
		// even when the intent flags are right.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, activity.getPackageManager().getActivityInfo(tap.getComponent(), 0).launchMode);
		RelativeLayout layout = activity.findViewById(R.id.MainRelLayout);
		// The banner must be the layout's last child, so it is added after the others and drawn
		// above them.
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);
	}

	@Test
	public void toggleTurnsTheFlashAndTheNotificationOffAndOn() {
		View button = activity.findViewById(R.id.buttom_on_off);
		// Start leaves the flash on, so the first click turns it off and the second turns it back
		// on.
		button.performClick();
		assertFalse(lit(camera()));
		assertEquals(0, notifications.size());
		button.performClick();
		assertTrue(lit(camera()));
		assertEquals(1, notifications.size());
	}

	@Test
	public void longPressOnTheScreenOrTheImageSharesTheStoreLink() {
		for (int id : new int[] { R.id.MainRelLayout, R.id.imageViewShare }) {
			activity.findViewById(id).performLongClick();
			// getNextStartedActivity removes the intent it returns, so each loop pass checks only
			// the chooser its own long press started.
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(activity.getString(R.string.tit_share), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("text/plain", send.getType());
			assertEquals("Torch", send.getStringExtra(Intent.EXTRA_SUBJECT));
			assertEquals("https://play.google.com/store/apps/details?id=com.braletor.torch", send.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void backRemovesTheNotificationAndReleasesTheCameraAndTheWakeLock() {
		Camera camera = camera();
		activity.onBackPressed();
		// Back alone does not advance the life cycle here, so pause and stop are driven by hand to
		// reach the state after leaving.
		controller.pause().stop();
		assertEquals(0, notifications.size());
		assertTrue(shadowOf(camera).isReleased());
		assertFalse(wakeLockHeld());
	}

	@Test
	public void leavingWithTheFlashOffReleasesAndReturningReopens() {
		activity.findViewById(R.id.buttom_on_off).performClick();
		Camera camera = camera();
		controller.pause().stop();
		assertTrue(shadowOf(camera).isReleased());
		assertFalse(wakeLockHeld());
		controller.restart().start().resume();
		assertFalse(shadowOf(camera()).isReleased());
		assertTrue(wakeLockHeld());
	}

	@Test
	public void leavingWithTheFlashOnKeepsTheLightUntilDestroyed() {
		Camera camera = camera();
		controller.pause().stop();
		assertTrue(lit(camera));
		assertFalse(shadowOf(camera).isReleased());
		assertTrue(wakeLockHeld());
		// girar o aparelho destrói a activity
		controller.destroy();
		assertTrue(shadowOf(camera).isReleased());
		assertFalse(wakeLockHeld());
		assertEquals(0, notifications.size());
	}

	/**
	 * The config swaps in ShadowCameraInUse before start() runs, so the failure happens inside
	 * setup and the test only checks its results.
	 */
	@Test
	@Config(shadows = ShadowCameraInUse.class)
	public void withoutTheCameraTheErrorShowsAndTheActivityFinishes() {
		assertEquals(activity.getString(R.string.text_error_cam), ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		assertTrue(activity.isFinishing());
	}
}
