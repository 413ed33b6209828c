/*
 * Groups current readings, a query and type, and five Weather slots that start out null.
 */
package com.torbedex.weatherforecast;

public class WeatherForecast {

	String time;

	int temp_C;
	int temp_F;

	String weatherIconUrl;
	String weatherDesc;
	String winddir16Point;

	int windspeedMiles;
	int windspeedKmph;

	int humidity;

	String type;
	String query;

	Weather[] weathers = new Weather[5];
}
