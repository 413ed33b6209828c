/*
 * Drives MainActivity through Robolectric as a user would. Each test starts a fresh activity,
 * types or clicks, then polls with waitFor until the fetched view appears. Only then are texts,
 * icons, saved preferences and the enabled state of the three bottom buttons checked. Numbers are
 * checked by their relations, because the weather server derives them from a hash of the query;
 * the conversions mirror its rounding.
 */
package com.torbedex.weatherforecast;

import static com.torbedex.weatherforecast.Screens.text;
import static com.torbedex.weatherforecast.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.torbedex.weatherforecast2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Forecast by city, the day and weekly views and the bottom menu, against the stand-in weather
 * service of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class ForecastTest
{
	private MainActivity activity;

	@Before
	public void start()
	{
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	/**
	 * The wait is on a view of the day screen, so a search that never leaves the search screen
	 * fails inside waitFor once its time runs out.
	 */
	private void search(String place) throws InterruptedException
	{
		((EditText) activity.findViewById(R.id.edittext_cityname)).setText(place);
		activity.findViewById(R.id.btngetforecast).performClick();
		waitFor(() -> activity.findViewById(R.id.textcurrenttemp) != null);
	}

	/**
	 * Asserts a full match, not a find, and reports the checked text on failure; the returned
	 * matcher gives the captured numbers.
	 */
	private static Matcher match(String regex, String text)
	{
		Matcher m = Pattern.compile(regex).matcher(text);
		assertTrue(text, m.matches());
		return m;
	}

	private void assertButtons(boolean main, boolean day, boolean weekly)
	{
		assertEquals(main, activity.findViewById(R.id.btnmain).isEnabled());
		assertEquals(day, activity.findViewById(R.id.btnday).isEnabled());
		assertEquals(weekly, activity.findViewById(R.id.btnweekly).isEnabled());
	}

	@Test
	public void cityForecastShowsTheDayViewAndSavesTheQuery() throws InterruptedException
	{
		search("New York");

		// The progress dialog must be the latest dialog, and it must already be dismissed once the
		// day view shows.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The stand-in reads '+' as a space and echoes the place.
		assertEquals("New York", text(activity, R.id.txtquery));
		assertEquals(activity.mylist.weatherDesc, text(activity, R.id.textweatherdesc));
		Drawable icon = ((ImageView) activity.findViewById(R.id.imageview_current)).getDrawable();
		// The server's icon is 64 pixels wide, so a width of 128 shows that the activity scaled
		// it.
		assertEquals(128, ((BitmapDrawable) icon).getBitmap().getWidth());
		Matcher temp = match("(-?\\d+)°C - (-?\\d+)°F", text(activity, R.id.textcurrenttemp));
		// For example, 12°C gives 12 * 9 / 5f + 32 = 53.6, which rounds to 54°F; this is the same
		// formula the server uses.
		assertEquals(Math.round(Integer.parseInt(temp.group(1)) * 9 / 5f + 32), Integer.parseInt(temp.group(2)));
		Matcher wind = match("(\\d+) kmph - (\\d+) miles", text(activity, R.id.textwindspeed));
		// For example, 30 kmph / 1.609344 = 18.64, which rounds to 19 miles.
		assertEquals(Math.round(Integer.parseInt(wind.group(1)) / 1.609344f), Integer.parseInt(wind.group(2)));
		match("\\d\\d:\\d\\d [AP]M", text(activity, R.id.textobservationtime));
		match("\\d+ %", text(activity, R.id.texthumidity));
		match("[NESW]{1,3}", text(activity, R.id.textwinddirection));
		assertEquals("New York",
				PreferenceManager.getDefaultSharedPreferences(activity).getString("lastquery", null));
		// After a search the day view is showing, so its own button is the one disabled.
		assertButtons(true, false, true);
	}

	@Test
	public void emptyFieldShowsTheWarning()
	{
		((EditText) activity.findViewById(R.id.edittext_cityname)).setText("");
		activity.findViewById(R.id.btngetforecast).performClick();

		// Nothing is awaited here, so the warning must come straight from the click, and the view
		// never changes from the search screen.
		assertEquals(activity.getString(R.string.warning), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.findViewById(R.id.btnmain).isEnabled());
	}

	@Test
	public void unknownPlaceGivesAnEmptyDayView() throws InterruptedException
	{
		// Digits alone match neither the server's place pattern nor its lat,lon pattern, so it
		// answers with its error JSON and getweatherforecast returns null.
		search("12345");

		assertNull(activity.mylist);
		assertEquals("", text(activity, R.id.txtquery));
		assertEquals("", text(activity, R.id.textcurrenttemp));
	}

	@Test
	public void weeklyViewShowsFiveDays() throws InterruptedException
	{
		search("Paris");
		activity.findViewById(R.id.btnweekly).performClick();
		waitFor(() -> activity.findViewById(R.id.txtday2) != null);

		assertEquals("Paris", text(activity, R.id.txtquery));
		assertEquals(activity.mylist.weathers[0].weatherDesc, text(activity, R.id.textweatherdesc));
		// The server dates day 0 with LocalDate.now() in ISO form.
		assertEquals(LocalDate.now().toString(), text(activity, R.id.textdate));
		Matcher max = match("(-?\\d+)°C - (-?\\d+)°F", text(activity, R.id.textmaxtemp));
		Matcher min = match("(-?\\d+)°C - (-?\\d+)°F", text(activity, R.id.textmintemp));
		// The server sets the minimum to the maximum minus 3 minus a value from 0 to 7, so the
		// maximum is always at least 3 higher.
		assertTrue(Integer.parseInt(max.group(1)) > Integer.parseInt(min.group(1)));
		assertEquals(Math.round(Integer.parseInt(min.group(1)) * 9 / 5f + 32), Integer.parseInt(min.group(2)));

		int[] days = { R.id.txtday2, R.id.txtday3, R.id.txtday4, R.id.txtday5 };
		int[] images = { R.id.imageday2, R.id.imageday3, R.id.imageday4, R.id.imageday5 };
		int[] maxima = { R.id.txttempmaxday2, R.id.txttempmaxday3, R.id.txttempmaxday4, R.id.txttempmaxday5 };
		int[] minima = { R.id.txttempminday2, R.id.txttempminday3, R.id.txttempminday4, R.id.txttempminday5 };
		// Slots 1 to 4 of weathers feed txtday2 to txtday5, so the answer must hold at least five
		// days; each day name comes from adding i + 1 days to today.
		for (int i = 0; i < 4; i++)
		{
			Weather day = activity.mylist.weathers[i + 1];
			assertEquals(LocalDate.now().plusDays(i + 1).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()),
					text(activity, days[i]));
			assertNotNull(((ImageView) activity.findViewById(images[i])).getDrawable());
			assertEquals(day.tempMaxC + "°C - " + day.tempMaxF + "°F", text(activity, maxima[i]));
			assertEquals(day.tempMinC + "°C - " + day.tempMinF + "°F", text(activity, minima[i]));
		}
	}

	@Test
	public void bottomMenuSwitchesViews() throws InterruptedException
	{
		search("Rome");

		activity.findViewById(R.id.btnweekly).performClick();
		waitFor(() -> activity.findViewById(R.id.txtday2) != null);
		assertButtons(true, true, false);

		activity.findViewById(R.id.btnday).performClick();
		assertEquals("Rome", text(activity, R.id.txtquery));
		assertButtons(true, false, true);

		activity.findViewById(R.id.btnmain).performClick();
		assertEquals("Rome", text(activity, R.id.edittext_cityname));
		assertButtons(false, true, true);
	}
}
