/*
 * Checks the options menu and the back key of MainActivity. start builds a RoboMenu and lets the
 * activity fill it, and the tests select items by position. Each test then reads the latest dialog
 * or the started intent through Robolectric shadows. Dialog buttons post their dismissal to the
 * main looper, so each click is followed by idling it before isShowing is checked.
 */
package com.torbedex.weatherforecast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.EditText;

import com.torbedex.weatherforecast2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	private MainActivity activity;
	private Menu menu;

	@Before
	public void start()
	{
		activity = Robolectric.setupActivity(MainActivity.class);
		menu = new RoboMenu(activity);
		// The items come back in the order the activity adds them, and the tests rely on that
		// order as indices 0 to 2.
		activity.onCreateOptionsMenu(menu);
	}

	@Test
	public void menuHoldsAboutFeedbackAndRate()
	{
		assertEquals(3, menu.size());
		assertEquals("About", menu.getItem(0).getTitle());
		assertEquals("Feedback", menu.getItem(1).getTitle());
		assertEquals("Rate", menu.getItem(2).getTitle());
	}

	@Test
	public void aboutShowsTheDeveloper()
	{
		activity.onOptionsItemSelected(menu.getItem(0));

		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(about).getMessage().toString();
		// The message must hold the developer's name and contact address.
		assertTrue(message.contains("Jane Doe") && message.contains("developer@mail.example"));
		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(about.isShowing());
	}

	@Test
	public void feedbackSendsAnEmailThroughAChooser()
	{
		activity.onOptionsItemSelected(menu.getItem(1));

		Dialog feedback = ShadowDialog.getLatestDialog();
		EditText subject = (EditText) feedback.findViewById(R.id.txtsubject);
		// The subject field is shown but disabled, so the subject stays the fixed text checked
		// below.
		assertFalse(subject.isEnabled());
		EditText to = (EditText) feedback.findViewById(R.id.edittextto);
		assertEquals(activity.getString(R.string.mailto), to.getText().toString());
		// The recipient field starts with the mailto string but can be edited, and the intent must
		// carry the edited address.
		to.setText("support@mail.example");
		((EditText) feedback.findViewById(R.id.txtmessage)).setText("Nice app");
		feedback.findViewById(R.id.btnsend).performClick();

		// The send intent arrives wrapped in a chooser, so the email intent is read from its
		// EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "support@mail.example" },
				email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Weather Forecast - Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Nice app", email.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(feedback.isShowing());
	}

	@Test
	public void rateOpensTheStorePage()
	{
		activity.onOptionsItemSelected(menu.getItem(2));

		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://play.google.com/store/apps/details?id=com.torbedex.weatherforecast",
				view.getDataString());
	}

	@Test
	public void backAsksBeforeExiting()
	{
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// The back key must be consumed and must show a confirmation instead of finishing.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.exit), shadowOf(exit).getMessage().toString());
		// The negative button only dismisses the dialog; a second back press followed by the
		// positive button finishes the activity.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
