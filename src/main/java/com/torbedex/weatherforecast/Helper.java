/*
 * Turns the weather service's JSON answer into a WeatherForecast and fetches icon bitmaps.
 * getweatherforecast gets the whole body as one string through download. It then reads
 * data.request[0], data.current_condition[0] and the data.weather days, taking wrapped texts
 * through value. DownloadImage and getResizedBitmap work as a pair, and the second passes a failed
 * download's null through. Every failure is printed and turned into null, so callers check for
 * null rather than catch.
 */
package com.torbedex.weatherforecast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This fetches the weather service's JSON answer into a WeatherForecast, and the icons it names.
 */
public class Helper
{
	// Fetching and decoding need no context.
	public Helper(Context context)
	{
	}

	/**
	 * This returns null when the request fails or the answer holds no forecast, as the service's
	 * error answer, which has only data.error.
	 */
	public WeatherForecast getweatherforecast(String url)
	{
		try
		{
			// A missing key or a non-numeric value makes a get call throw JSONException, which is
			// caught below, so a partly filled forecast is never returned.
			JSONObject data = new JSONObject(download(url)).getJSONObject("data");
			JSONObject request = data.getJSONArray("request").getJSONObject(0);
			JSONObject current = data.getJSONArray("current_condition").getJSONObject(0);

			WeatherForecast forecast = new WeatherForecast();
			forecast.query = request.getString("query");
			forecast.type = request.getString("type");

			forecast.time = current.getString("observation_time");
			// getInt also accepts numeric strings, so a value sent as "14" gives 14.
			forecast.temp_C = current.getInt("temp_C");
			forecast.temp_F = current.getInt("temp_F");
			forecast.weatherIconUrl = value(current, "weatherIconUrl");
			forecast.weatherDesc = value(current, "weatherDesc");
			forecast.winddir16Point = current.getString("winddir16Point");
			forecast.windspeedMiles = current.getInt("windspeedMiles");
			forecast.windspeedKmph = current.getInt("windspeedKmph");
			forecast.humidity = current.getInt("humidity");

			JSONArray days = data.getJSONArray("weather");
			// Days beyond the length of forecast.weathers are dropped. When the answer has fewer
			// days, the remaining slots are left untouched.
			for (int i = 0; i < days.length() && i < forecast.weathers.length; i++)
			{
				JSONObject day = days.getJSONObject(i);
				forecast.weathers[i] = new Weather(day.getString("date"), day.getInt("tempMaxC"),
						day.getInt("tempMaxF"), day.getInt("tempMinC"), day.getInt("tempMinF"),
						day.getInt("weatherCode"), value(day, "weatherIconUrl"), value(day, "weatherDesc"),
						day.getString("winddirection"), day.getInt("windspeedKmph"), day.getInt("windspeedMiles"));
			}
			return forecast;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public Bitmap DownloadImage(String url)
	{
		try
		{
			InputStream in = new URL(url).openConnection().getInputStream();
			try
			{
				// decodeStream gives null for data it cannot decode, which the caller sees just
				// like a failed download.
				return BitmapFactory.decodeStream(in);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A null bitmap, as from a failed download, stays null.
	 */
	public Bitmap getResizedBitmap(Bitmap bitmap, int width, int height)
	{
		if (bitmap == null)
			return null;
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	private String download(String url) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// readLine strips the line breaks and the lines are joined without them, which does not
		// change how the JSON parses.
		BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
		try
		{
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null)
				sb.append(line);
			return sb.toString();
		}
		finally
		{
			reader.close();
		}
	}

	// The service wraps texts and URLs as [{"value": ...}].
	private static String value(JSONObject object, String name) throws JSONException
	{
		return object.getJSONArray(name).getJSONObject(0).getString("value");
	}
}
