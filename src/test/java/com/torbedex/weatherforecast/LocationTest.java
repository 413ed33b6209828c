/*
 * Checks the search-by-location button. A GPS fix placed in the LocationManager shadow must give a
 * forecast for its coordinates and fill in and save the geocoded address. With no fix, nothing
 * must start. With no active network, both buttons must only show a warning. @Config installs the
 * Geocoder shadow for every test, and start sets its static list before the activity is created.
 */
package com.torbedex.weatherforecast;

import static com.torbedex.weatherforecast.Screens.text;
import static com.torbedex.weatherforecast.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.torbedex.weatherforecast2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Forecast by location: the fix comes from LocationManager's shadow, the address from the
 * geocoder shadow below, the forecast from the stand-in weather service of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.GeocoderAnswer.class)
public class LocationTest
{
	/** The app creates its own Geocoder, so its answer is given here. */
	@Implements(Geocoder.class)
	public static class GeocoderAnswer
	{
		/**
		 * Static because Robolectric creates the shadow instances itself; start fills it before
		 * each test.
		 */
		static List<Address> addresses;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults)
		{
			return addresses;
		}
	}

	private MainActivity activity;

	@Before
	public void start()
	{
		Address address = new Address(Locale.US);
		address.setAddressLine(0, "Galata, Istanbul");
		GeocoderAnswer.addresses = Collections.singletonList(address);
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	@Test
	public void fixGivesTheForecastOfThePointAndSavesItsAddress() throws InterruptedException
	{
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(41.0);
		fix.setLongitude(29.0);
		// The fix is set after setupActivity and before the click, so the last known location must
		// be read when the button is pressed.
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		EditText city = (EditText) activity.findViewById(R.id.edittext_cityname);
		activity.findViewById(R.id.btngetforecastbylocation).performClick();
		// The address line, with a trailing newline, is expected in the field right after the
		// click and before any wait.
		assertEquals("Galata, Istanbul\n", city.getText().toString());
		waitFor(() -> activity.findViewById(R.id.textcurrenttemp) != null);

		// The server echoes q as "Lat " + lat + " and Lon " + lon, so the coordinates must be sent
		// as 41.0,29.0 with their decimals.
		assertEquals("Lat 41.0 and Lon 29.0", text(activity, R.id.txtquery));
		assertEquals("Galata, Istanbul\n",
				PreferenceManager.getDefaultSharedPreferences(activity).getString("lastquery", null));
	}

	@Test
	public void noFixDoesNothing()
	{
		activity.findViewById(R.id.btngetforecastbylocation).performClick();

		// With no fix GPSTracker reports 0.0 for both coordinates; no progress dialog may appear,
		// and the search screen stays.
		assertNull(ShadowDialog.getLatestDialog());
		assertNotNull(activity.findViewById(R.id.edittext_cityname));
	}

	@Test
	public void noConnectionShowsTheWarningOnBothButtons()
	{
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);

		activity.findViewById(R.id.btngetforecast).performClick();
		activity.findViewById(R.id.btngetforecastbylocation).performClick();

		// Two toasts, one for each button, and the last one carries the no-connection warning
		// rather than the empty-field one.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(activity.getString(R.string.warning2), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
