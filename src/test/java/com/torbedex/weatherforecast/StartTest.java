/*
 * Checks the first screen of a fresh MainActivity. The query saved under lastquery must be
 * prefilled in the city field, the content layout must have a background, and all three bottom
 * buttons must start disabled.
 */
package com.torbedex.weatherforecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torbedex.weatherforecast2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void startsOnTheSearchViewWithTheSavedQuery()
	{
		// The preference is written before the activity is created, since the field must already
		// be filled right after setup.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("lastquery", "Ankara").commit();

		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		LinearLayout content = (LinearLayout) activity.findViewById(R.id.content_layout);
		assertNotNull(content.getBackground());
		EditText city = (EditText) content.findViewById(R.id.edittext_cityname);
		assertEquals("Ankara", city.getText().toString());
		assertFalse(activity.findViewById(R.id.btnmain).isEnabled());
		assertFalse(activity.findViewById(R.id.btnday).isEnabled());
		assertFalse(activity.findViewById(R.id.btnweekly).isEnabled());
	}
}
