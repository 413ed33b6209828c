/*
 * Holds shared test helpers. waitFor polls up to 1000 times, every 10 ms (about ten seconds),
 * idling the main looper between polls, and fails if the condition is still false. text reads a
 * TextView's text by id.
 */
package com.torbedex.weatherforecast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

/**
 * The forecast tasks fetch on a background thread and finish on the main looper: this runs the
 * looper until the screen shows what a test waits for.
 */
final class Screens
{
	static void waitFor(BooleanSupplier shown) throws InterruptedException
	{
		for (int i = 0; i < 1000 && !shown.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(shown.getAsBoolean());
	}

	static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
