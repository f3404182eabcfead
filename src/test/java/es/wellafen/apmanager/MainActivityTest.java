/*
 * Robolectric tests that launch MainActivity and check the toolbar, the hotspot details, the
 * hotspot button's art and Wi‑Fi state, the menu intents and the ad view. The button's state is
 * read by drawing its drawable into a bitmap and comparing one pixel with two fixed colours. Each
 * test sets the shared WifiManager's state before the activity is set up.
 */
package es.wellafen.apmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes Canvas really paint pixels, which colourOf depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	/**
	 * Fully opaque ARGB values, compared exactly with the pixel that colourOf samples.
	 */
	private static final int ON = 0xff2e7d32, OFF = 0xff616161;
	private final WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);

	@Test
	public void launchSetsToolbarAsActionBarAndShowsButtonArt() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
		assertEquals(OFF, colourOf(activity));
	}

	@Test
	public void resumeShowsHotspotDetailsAndKeepsThemWhenUnreadable() {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "Casa";
		config.preSharedKey = "clave123";
		// The configuration is stored before setup so that the first resume reads it; it is then
		// cleared and the activity resumed again, and the earlier text must survive a null
		// configuration.
		wifi.setWifiApConfiguration(config);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		wifi.setWifiApConfiguration(null);
		controller.pause().resume();

		assertEquals("Casa", textOf(controller.get(), R.id.txtSSID));
		assertEquals("clave123", textOf(controller.get(), R.id.txtPASS));
	}

	@Test
	public void tapsFlipArtAndRestoreWifiOnlyWhenOnAtLaunch() {
		// With Wi‑Fi on at launch, the first tap turns it off and shows ON art, and the second tap
		// turns it back on.
		wifi.setWifiEnabled(true);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		View button = activity.findViewById(R.id.imageButtonHotspot);
		button.performClick();
		assertFalse(wifi.isWifiEnabled());
		assertEquals(ON, colourOf(activity));
		button.performClick();
		assertTrue(wifi.isWifiEnabled());
		assertEquals(OFF, colourOf(activity));

		// With Wi‑Fi off at launch, two taps must leave it off.
		wifi.setWifiEnabled(false);
		button = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.imageButtonHotspot);
		button.performClick();
		button.performClick();
		assertFalse(wifi.isWifiEnabled());
		// Swaps the application's wifi service for one whose setWifiApEnabled always throws, so a
		// failed tap must leave the art OFF.
		shadowOf(activity.getApplication()).setSystemService("wifi", new WifiManager(activity, new android.net.wifi.IWifiManager.Default(), null) {
			public void setWifiApEnabled(WifiConfiguration c, boolean on) { throw new SecurityException(); }
		});
		activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.imageButtonHotspot).performClick();
		assertEquals(OFF, colourOf(activity));
	}

	@Test
	public void menuOpensTetherSettingsAndAboutPage() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Runs the tasks queued on the main looper before the toolbar's menu is read.
		shadowOf(Looper.getMainLooper()).idle();
		Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();

		menu.performIdentifierAction(R.id.menu_settings, 0);
		assertEquals("com.android.settings/.TetherSettings",
				shadowOf(activity).getNextStartedActivity().getComponent().flattenToShortString());
		menu.performIdentifierAction(R.id.menu_about, 0);
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, about.getAction());
		assertEquals("http://www.appmaker.example", about.getDataString());
		// From here, starting an intent that no installed activity resolves throws; the final tap
		// has no assertion, so it only requires that the exception does not escape.
		shadowOf(activity.getApplication()).checkActivities(true);
		menu.performIdentifierAction(R.id.menu_settings, 0);
	}

	@Test
	public void resumeLoadsAdRequest() {
		// The AdView stub's loadAd sets the text "Ad", so this text shows that loadAd ran.
		assertEquals("Ad", textOf(Robolectric.setupActivity(MainActivity.class), R.id.adView));
	}

	@Test
	public void tetheringReadsOffWhileAccessPointIsNotOn() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		assertFalse(activity.theteringEncendido(activity));
	}

	private static String textOf(MainActivity activity, int id) {
		// This cast also works for the ad view, because the AdView stub extends TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int colourOf(MainActivity activity) {
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		((ImageButton) activity.findViewById(R.id.imageButtonHotspot)).getDrawable().draw(new Canvas(bitmap));
		// Samples one point, horizontally centred near the top of a 100×100 render.
		return bitmap.getPixel(50, 10);
	}
}
