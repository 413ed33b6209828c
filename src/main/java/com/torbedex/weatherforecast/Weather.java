/*
 * Holds one dated forecast record in plain package-visible fields, with temperatures in both
 * Celsius and Fahrenheit and wind speed in both km/h and miles. The constructor copies its eleven
 * arguments into the fields and adds no conversion or checks.
 */
package com.torbedex.weatherforecast;

public class Weather {

	String date;
	
	int tempMaxC;
	int tempMaxF;
	
	int tempMinC;
	int tempMinF;
	
	int weatherCode;
	String weatherIconUrl;
	String weatherDesc;
	
	String winddirection;
	
	int windspeedKmph;
	int windspeedMiles;

/**
 * Values are stored as given, so each unit pair matches only if the caller passes matching
 * numbers.
 */
public Weather(String date, int tempMaxC, int tempMaxF, int tempMinC, int tempMinF, int weatherCode, 
		String weatherIconUrl, String weatherDesc, String winddirection, int windspeedKmph, int windspeedMiles) {
	this.date = date;
	
	this.tempMaxC = tempMaxC;
	this.tempMaxF = tempMaxF;
	
	this.tempMinC = tempMinC;
	this.tempMinF = tempMinF;
	
	this.weatherCode = weatherCode;
	this.weatherIconUrl = weatherIconUrl;
	this.weatherDesc = weatherDesc;
	
	this.winddirection = winddirection;
	
	this.windspeedKmph = windspeedKmph;
	this.windspeedMiles = windspeedMiles;
}

}
