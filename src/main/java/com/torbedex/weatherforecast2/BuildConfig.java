package com.torbedex.weatherforecast2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
