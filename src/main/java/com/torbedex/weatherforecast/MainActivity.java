/*
 * Runs a weather app's single screen. A content area switches between a search form, a
 * current-conditions view and a five-day view, and three bottom buttons choose among them. A
 * search by typed place or by GPS fix builds a request URL and starts getAsyncWeatherForecast,
 * which stores the parsed result in the shared field mylist and then shows the day view. Both
 * result views only read mylist. The last query is kept in lastquery and written to default shared
 * preferences when the day view is drawn, so the search box can prefill it on a later launch.
 */
package com.torbedex.weatherforecast;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbedex.weatherforecast2.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

/**
 * Serves as the click listener for the three bottom buttons; onClick picks the action by view id.
 */
public class MainActivity extends Activity implements View.OnClickListener
{
	private Helper helper;
	private ConnectionDetector cdetector;
	private LinearLayout content_layout, adlayout;
	private RelativeLayout bottommenu;
	/**
	 * Shared by the fetch task and the weekly task; each one creates a fresh dialog in
	 * onPreExecute and dismisses it in onPostExecute.
	 */
	private ProgressDialog pdialog;
	/**
	 * Screen size used to scale the background image; height is reduced by the ad and bottom-menu
	 * heights.
	 */
	private int width, height;
	/**
	 * Latest parsed forecast, written on a worker thread by getAsyncWeatherForecast and read by
	 * both result views; null until a fetch completes.
	 */
	public WeatherForecast mylist;
	private Button btnmain, btnday, btnweekly;
	private SharedPreferences preference;
	private SharedPreferences.Editor editor;
	/**
	 * Most recent query text, typed or geocoded; saved under the preference key lastquery when the
	 * day view shows data.
	 */
	private String lastquery = "";

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The lax thread policy lets network calls made on the main thread, such as the icon
		// download in the day view, go ahead without StrictMode penalties.
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);

		cdetector = new ConnectionDetector(MainActivity.this);
		helper = new Helper(MainActivity.this);
		preference = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
		editor = preference.edit();

		// Views must be bound after setContentView, because findViewById searches the inflated
		// layout.
		initialization_views();
	}

	private void initialization_views()
	{
		btnmain = (Button) findViewById(R.id.btnmain);
		btnday = (Button) findViewById(R.id.btnday);
		btnweekly = (Button) findViewById(R.id.btnweekly);

		btnmain.setOnClickListener(this);
		btnday.setOnClickListener(this);
		btnweekly.setOnClickListener(this);

		content_layout = (LinearLayout) findViewById(R.id.content_layout);
		adlayout = (LinearLayout) findViewById(R.id.adlayout);
		bottommenu = (RelativeLayout) findViewById(R.id.bottommenu);
		// Measures and paints the background before the first screen is added, so content_layout
		// and the other layouts must already be found.
		getContentLayoutParams();
		setContentLayout(R.layout.search_layout);

		// All three navigation buttons stay disabled until the first forecast arrives, since the
		// result views depend on mylist.
		btnmain.setEnabled(false);
		btnday.setEnabled(false);
		btnweekly.setEnabled(false);
	}

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private void setContentLayout(int layoutId)
	{
		// Each case clears content_layout and puts in a freshly inflated layout, so views from the
		// previous screen are never reused.
		switch (layoutId)
		{
		case R.layout.day_forecast_layout:

			content_layout.removeAllViews();
			View childday = getLayoutInflater().inflate(layoutId, null);

			TextView txtquery = (TextView) childday.findViewById(R.id.txtquery);
			TextView textweatherdesc = (TextView) childday.findViewById(R.id.textweatherdesc);
			TextView textcurrenttemp = (TextView) childday.findViewById(R.id.textcurrenttemp);
			TextView textobservationtime = (TextView) childday.findViewById(R.id.textobservationtime);
			TextView texthumidity = (TextView) childday.findViewById(R.id.texthumidity);
			TextView textwinddirection = (TextView) childday.findViewById(R.id.textwinddirection);
			TextView textwindspeed = (TextView) childday.findViewById(R.id.textwindspeed);

			ImageView imageview_current = (ImageView) childday.findViewById(R.id.imageview_current);

			// With no forecast yet, the day layout is added with its default texts.
			if (mylist != null)
			{
				txtquery.setText(mylist.query);

				// Downloaded on the calling thread, then scaled to 128 by 128 pixels.
				Bitmap currentbitmap = helper.DownloadImage(mylist.weatherIconUrl);
				imageview_current.setImageBitmap(helper.getResizedBitmap(currentbitmap, 128, 128));

				textweatherdesc.setText(mylist.weatherDesc);
				textcurrenttemp.setText(mylist.temp_C + "°C - " + mylist.temp_F + "°F");

				textobservationtime.setText(mylist.time);
				texthumidity.setText(mylist.humidity + " %");
				textwinddirection.setText(mylist.winddir16Point);
				textwindspeed.setText(mylist.windspeedKmph + " kmph - " + mylist.windspeedMiles + " miles");

				// Saving here, inside the mylist check, stores the query only with a view that
				// shows data; commit writes synchronously.
				editor.putString("lastquery", lastquery);
				editor.commit();
			}
			content_layout.addView(childday);

			break;

		case R.layout.search_layout:

			content_layout.removeAllViews();
			View child = getLayoutInflater().inflate(layoutId, null);

			Button btngetforecast = (Button) child.findViewById(R.id.btngetforecast);
			final EditText edittext_cityname = (EditText) child.findViewById(R.id.edittext_cityname);

			String sharedquery = preference.getString("lastquery", "");
			// The saved preference wins whenever it is non-empty. lastquery is used only when the
			// preference is empty and lastquery is not: for example, saved empty and lastquery
			// Oslo gives Oslo.
			if (lastquery == "" || lastquery.equals("") || lastquery == null || !sharedquery.equals(""))
				edittext_cityname.setText(sharedquery);
			else
				edittext_cityname.setText(lastquery);

			btngetforecast.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String query = edittext_cityname.getText().toString();
					// Connectivity is checked first, so an empty box while offline shows the
					// offline warning rather than the empty-input one.
					if (cdetector.isConnectedToInternet())
					{
						if (!query.equals(""))
						{
							// Stored before the spaces are replaced, so the saved text keeps them.
							lastquery = query;

							// Words are joined with '+' for the URL, e.g. "New York" becomes
							// "New+York". A run of spaces counts as one.
							if (query.trim().contains(" "))
							{
								// Only trimmed text is split, and a query with no inner space is
								// sent as typed, so Paris with a trailing space keeps it. The
								// two-word and three-word branches give the same result as the
								// join.
								String split[] = query.trim().split(" +");
								if (split.length == 2)
									query = split[0] + "+" + split[1];
								else if (split.length == 3)
									query = split[0] + "+" + split[1] + "+" + split[2];
								else
									query = TextUtils.join("+", split);
							}

							Log.w("TEST", "query : " + query);
							// Asks for JSON covering five days, the number of entries the weekly
							// view reads.
							String url = "http://api.worldweatheronline.com/free/v1/weather.ashx?q="
									+ query
									+ "&format=json&num_of_days=5&key=YOUR_API_KEY";

							// When it finishes, the forecast task swaps in the day view.
							new getAsyncWeatherForecast().execute(url);
						}
						else
						{
							Toast.makeText(
									MainActivity.this,
									getResources().getString(R.string.warning),
									Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(MainActivity.this, getResources().getString(R.string.warning2), Toast.LENGTH_SHORT)
								.show();
					}
				}
			});

			Button btngetforecastbylocation = (Button) child.findViewById(R.id.btngetforecastbylocation);
			btngetforecastbylocation.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (cdetector.isConnectedToInternet())
					{
						// GPSTracker
						GPSTracker tracker = new GPSTracker(MainActivity.this);
						// Coordinates are read once and the tracker is stopped right away; no
						// update listener is kept.
						double latitude = tracker.getLatitude();
						double longitude = tracker.getLongitude();
						tracker.stopUsingGPS();
						Log.w("TEST", "Location : " + latitude + "," + longitude);

						// A reading with either coordinate exactly 0.0 is treated as no fix, and
						// nothing is fetched or shown.
						if (latitude != 0.0 && longitude != 0.0)
						{
							String address = "";
							try
							{
								// get() holds this click handler until geocoding ends. The task's
								// onPostExecute, which sets lastquery, runs only after this
								// handler returns.
								address = new getAsyncAddress().execute(latitude, longitude).get();
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
							catch (ExecutionException e)
							{
								e.printStackTrace();
							}

							// The geocoder task's error messages are also written into the box; a
							// caught exception here leaves the empty string.
							if (address != null)
								edittext_cityname.setText(address);

							// The forecast is requested by raw latitude,longitude, not by the
							// geocoded text.
							String url = "http://api.worldweatheronline.com/free/v1/weather.ashx?q="
									+ latitude
									+ ","
									+ longitude
									+ "&format=json&num_of_days=5&key=YOUR_API_KEY";

							new getAsyncWeatherForecast().execute(url);
						}

					}
					else
					{
						Toast.makeText(MainActivity.this,
								getResources().getString(R.string.warning2), Toast.LENGTH_SHORT)
								.show();
					}
				}
			});

			content_layout.addView(child);

			break;

		case R.layout.weekly_forecast_layout:

			content_layout.removeAllViews();

			// The weekly view is built on a worker thread because it downloads five icons; the
			// task adds the view when done.
			new prepareAsyncWeeklyLayout().execute(layoutId);
			break;
		}
	}

	private void getContentLayoutParams()
	{
		// Uses the default display size; the ad and menu heights are whatever they measure when
		// this is called.
		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight() - adlayout.getHeight()
				- bottommenu.getHeight();

		Log.w("TEST", "Width : " + width + " Height : " + height);

		setLayoutBackground();
	}

	@SuppressLint("SimpleDateFormat")
	private void setLayoutBackground()
	{
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");

		// The hour comes from the HH field, so 18:59 counts as day, while 19:00 and 05:59 count as
		// night.
		int hourofday = Integer.parseInt(df.format(c.getTime()).split(":")[0]);
		boolean day = false;
		if (hourofday >= 6 && hourofday < 19)
			day = true;

		if (day)
		{
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.day_sky);
			// Scaled to the computed content size so the sky fills content_layout.
			bitmap = helper.getResizedBitmap(bitmap, width, height);
			Drawable drawable = new BitmapDrawable(bitmap);

			content_layout.setBackgroundDrawable(drawable);

		}
		else
		{
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.night_sky);
			bitmap = helper.getResizedBitmap(bitmap, width, height);
			Drawable drawable = new BitmapDrawable(bitmap);

			content_layout.setBackgroundDrawable(drawable);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Each branch disables the button for the screen now showing and enables the other two.
		case R.id.btnmain:

			setContentLayout(R.layout.search_layout);

			btnmain.setEnabled(false);
			btnday.setEnabled(true);
			btnweekly.setEnabled(true);

			break;

		case R.id.btnday:

			setContentLayout(R.layout.day_forecast_layout);

			btnmain.setEnabled(true);
			btnday.setEnabled(false);
			btnweekly.setEnabled(true);

			break;

		case R.id.btnweekly:

			setContentLayout(R.layout.weekly_forecast_layout);

			btnmain.setEnabled(true);
			btnday.setEnabled(true);
			btnweekly.setEnabled(false);

			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back asks for confirmation; returning true consumes the key, so the activity stays open
		// unless yes is chosen.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.exit))
					.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							MainActivity.this.finish();
						}
					}).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
						}
					}).show();
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		// Items carry no ids; onOptionsItemSelected tells them apart by their title text.
		menu.add(getResources().getString(R.string.menuabout))
				.setIcon(android.R.drawable.ic_menu_info_details)
				.setTitle(getResources().getString(R.string.menuabout));

		menu.add(getResources().getString(R.string.menufeedback))
				.setIcon(android.R.drawable.ic_dialog_email)
				.setTitle(getResources().getString(R.string.menufeedback));

		menu.add(getResources().getString(R.string.menurate)).setIcon(android.R.drawable.ic_menu_more)
				.setTitle(getResources().getString(R.string.menurate));

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Titles are compared to the string resources; any item that is neither about nor rate
		// opens the feedback form.
		if (item.getTitle().toString().compareTo(getResources().getString(R.string.menuabout)) == 0)
		{
			StringBuilder sb = new StringBuilder();
			sb.append("Developed by :\n" + "Jane Doe\n");

			sb.append("Mail :\n" + "developer@mail.example\n");

			new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.about))
					.setCancelable(true)
					.setIcon(R.drawable.ic_launcher)
					.setMessage(sb.toString())
					.setPositiveButton(getResources().getString(R.string.close),
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								}
							}).show();
		}
		else if (item.getTitle().toString().compareTo(getResources().getString(R.string.menurate)) == 0)
		{

			String url = "http://play.google.com/store/apps/details?id=com.torbedex.weatherforecast";
			// Opens the app's store page in whatever app handles the view intent.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(browserIntent);

		}
		else
		{
			showDialog();
		}

		return super.onOptionsItemSelected(item);
	}

	
	
	private void showDialog()
	{
		// Builds a feedback form whose subject is fixed, made from the app name, and cannot be
		// edited.
		final Dialog dialog = new Dialog(MainActivity.this);

		dialog.setContentView(R.layout.feedback_layout);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		final EditText txtmessage = (EditText) dialog.findViewById(R.id.txtmessage);
		final EditText edittextto = (EditText) dialog.findViewById(R.id.edittextto);
		final EditText subject = (EditText) dialog.findViewById(R.id.txtsubject);

		String msubject = getResources().getString(R.string.app_name) + " - Feedback";
		subject.setText(msubject);
		subject.setEnabled(false);

		Button btnsend = (Button) dialog.findViewById(R.id.btnsend);

		btnsend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String to = edittextto.getText().toString();
				String mailsubject = subject.getText().toString();
				String message = txtmessage.getText().toString();

				// Sends to the single recipient typed in the form; the message/rfc822 type makes
				// the chooser offer apps that handle mail.
				Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL, new String[]
				{ to });
				email.putExtra(Intent.EXTRA_SUBJECT, mailsubject);
				email.putExtra(Intent.EXTRA_TEXT, message);
				email.setType("message/rfc822");
				startActivity(Intent.createChooser(email, "Choose an Email client :"));

				dialog.dismiss();
			}

		});

		dialog.show();
	}
	
	/**
	 * This turns a latitude/longitude pair into an address line. The result is returned and kept in
	 * the ret field, which onPostExecute reads.
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private class getAsyncAddress extends AsyncTask<Double, Void, String>
	{
		Geocoder geocoder;
		String ret;

		@Override
		protected void onPreExecute()
		{
			// Created on the UI thread before the work starts, using the device's default locale.
			geocoder = new Geocoder(MainActivity.this, Locale.getDefault());
			ret = "";
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Double... params)
		{
			try
			{
				// Asks for at most one match.
				List<Address> addresses = geocoder.getFromLocation(params[0], params[1], 1);

				if (addresses != null && !addresses.isEmpty())
				{
					Address returnedAddress = addresses.get(0);
					StringBuilder strReturnedAddress = new StringBuilder();
					// Address lines are joined with a newline after each one, so a two-line
					// address ends in a newline; with no lines the result is empty.
					for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++)
					{
						strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
					}
					ret = strReturnedAddress.toString();
				}
				else
				{
					// The two fixed messages act as markers that onPostExecute filters out.
					ret = "No Address returned!";
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				ret = "Can't get Address!";
			}
			return ret;
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Only a real address, even an empty one, becomes lastquery.
			if (!ret.equals("Can't get Address!") && !ret.equals("No Address returned!"))
				lastquery = ret;

			super.onPostExecute(result);
		}
	}

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private class getAsyncWeatherForecast extends AsyncTask<String, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			// Indeterminate spinner shown while the request runs.
			pdialog = new ProgressDialog(MainActivity.this);
			pdialog.setMessage(getString(R.string.progressDialog));
			pdialog.setIndeterminate(true);
			pdialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params)
		{
			// The result goes out through mylist rather than through the task's return value; the
			// views read it later on the UI thread in onPostExecute.
			mylist = helper.getweatherforecast(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// Always ends on the day view and sets the buttons to match it, whichever screen
			// started the search.
			setContentLayout(R.layout.day_forecast_layout);

			btnmain.setEnabled(true);
			btnday.setEnabled(false);
			btnweekly.setEnabled(true);

			pdialog.dismiss();
			super.onPostExecute(result);
		}
	}

	@SuppressLint("SimpleDateFormat")
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private class prepareAsyncWeeklyLayout extends AsyncTask<Integer, Void, Void>
	{
		View childweekly;
		/**
		 * Parses year-month-day strings from the forecast and formats them as full weekday names.
		 */
		SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat outFormat = new SimpleDateFormat("EEEE");

		@Override
		protected void onPreExecute()
		{
			pdialog = new ProgressDialog(MainActivity.this);
			pdialog.setMessage(getString(R.string.progressPrepare));
			pdialog.setIndeterminate(true);
			pdialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Integer... params)
		{
			// Views are inflated and filled here on the worker thread; nothing is attached to the
			// window until onPostExecute runs on the UI thread.
			childweekly = getLayoutInflater().inflate(params[0], null);

			TextView txtquery = (TextView) childweekly.findViewById(R.id.txtquery);
			TextView textweatherdesc = (TextView) childweekly.findViewById(R.id.textweatherdesc);

			ImageView imageview_current = (ImageView) childweekly.findViewById(R.id.imageview_current);
			TextView textmaxtemp = (TextView) childweekly.findViewById(R.id.textmaxtemp);
			TextView textmintemp = (TextView) childweekly.findViewById(R.id.textmintemp);
			TextView textdate = (TextView) childweekly.findViewById(R.id.textdate);

			TextView txtday2 = (TextView) childweekly.findViewById(R.id.txtday2);
			TextView txtday3 = (TextView) childweekly.findViewById(R.id.txtday3);
			TextView txtday4 = (TextView) childweekly.findViewById(R.id.txtday4);
			TextView txtday5 = (TextView) childweekly.findViewById(R.id.txtday5);

			ImageView imageday2 = (ImageView) childweekly.findViewById(R.id.imageday2);
			ImageView imageday3 = (ImageView) childweekly.findViewById(R.id.imageday3);
			ImageView imageday4 = (ImageView) childweekly.findViewById(R.id.imageday4);
			ImageView imageday5 = (ImageView) childweekly.findViewById(R.id.imageday5);

			TextView txttempmaxday2 = (TextView) childweekly.findViewById(R.id.txttempmaxday2);
			TextView txttempmaxday3 = (TextView) childweekly.findViewById(R.id.txttempmaxday3);
			TextView txttempmaxday4 = (TextView) childweekly.findViewById(R.id.txttempmaxday4);
			TextView txttempmaxday5 = (TextView) childweekly.findViewById(R.id.txttempmaxday5);

			TextView txttempminday2 = (TextView) childweekly.findViewById(R.id.txttempminday2);
			TextView txttempminday3 = (TextView) childweekly.findViewById(R.id.txttempminday3);
			TextView txttempminday4 = (TextView) childweekly.findViewById(R.id.txttempminday4);
			TextView txttempminday5 = (TextView) childweekly.findViewById(R.id.txttempminday5);

			// Needs weathers to hold at least five entries, indices 0 to 4: the first fills the
			// top block and the next four fill the day rows.
			if (mylist != null)
			{
				txtquery.setText(mylist.query);
				textweatherdesc.setText(mylist.weathers[0].weatherDesc);

				// Download weather image
				Bitmap currentbitmap = helper.DownloadImage(mylist.weathers[0].weatherIconUrl);
				imageview_current.setImageBitmap(helper.getResizedBitmap(currentbitmap, 128, 128));

				textmaxtemp.setText(mylist.weathers[0].tempMaxC + "°C - "
						+ mylist.weathers[0].tempMaxF + "°F");

				textmintemp.setText(mylist.weathers[0].tempMinC + "°C - "
						+ mylist.weathers[0].tempMinF + "°F");

				textdate.setText(mylist.weathers[0].date);

				// PREPARE DAYS -->
				Date date2 = null, date3 = null, date4 = null, date5 = null;
				try
				{
					// Entries 1 to 4 each become a weekday label below.
					date2 = inFormat.parse(mylist.weathers[1].date);
					date3 = inFormat.parse(mylist.weathers[2].date);
					date4 = inFormat.parse(mylist.weathers[3].date);
					date5 = inFormat.parse(mylist.weathers[4].date);
				}
				catch (ParseException e1)
				{
					e1.printStackTrace();
				}

				txtday2.setText(outFormat.format(date2));
				txtday3.setText(outFormat.format(date3));
				txtday4.setText(outFormat.format(date4));
				txtday5.setText(outFormat.format(date5));

				// prepare days icons
				imageday2.setImageBitmap(helper.DownloadImage(mylist.weathers[1].weatherIconUrl));
				imageday3.setImageBitmap(helper.DownloadImage(mylist.weathers[2].weatherIconUrl));
				imageday4.setImageBitmap(helper.DownloadImage(mylist.weathers[3].weatherIconUrl));
				imageday5.setImageBitmap(helper.DownloadImage(mylist.weathers[4].weatherIconUrl));

				// prepare max temperatures
				txttempmaxday2.setText(mylist.weathers[1].tempMaxC + "°C - "
						+ mylist.weathers[1].tempMaxF + "°F");
				txttempmaxday3.setText(mylist.weathers[2].tempMaxC + "°C - "
						+ mylist.weathers[2].tempMaxF + "°F");
				txttempmaxday4.setText(mylist.weathers[3].tempMaxC + "°C - "
						+ mylist.weathers[3].tempMaxF + "°F");
				txttempmaxday5.setText(mylist.weathers[4].tempMaxC + "°C - "
						+ mylist.weathers[4].tempMaxF + "°F");

				// prepare min temperatures
				txttempminday2.setText(mylist.weathers[1].tempMinC + "°C - "
						+ mylist.weathers[1].tempMinF + "°F");
				txttempminday3.setText(mylist.weathers[2].tempMinC + "°C - "
						+ mylist.weathers[2].tempMinF + "°F");
				txttempminday4.setText(mylist.weathers[3].tempMinC + "°C - "
						+ mylist.weathers[3].tempMinF + "°F");
				txttempminday5.setText(mylist.weathers[4].tempMinC + "°C - "
						+ mylist.weathers[4].tempMinF + "°F");

				// <-- PREPARE DAYS
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// setContentLayout cleared the layout before this task started, so the prepared view
			// becomes its only child.
			content_layout.addView(childweekly);

			pdialog.dismiss();
			super.onPostExecute(result);
		}
	}
}
