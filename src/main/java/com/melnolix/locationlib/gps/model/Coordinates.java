/*
 * Holds a point's latitude, longitude and altitude plus accuracy, heading, speed and altitude
 * accuracy. toPositionRecord copies the three position values from the SDK fix and sets the four
 * integer fields to 0.
 */
package com.melnolix.locationlib.gps.model;

public class Coordinates {
	private double latitude;
	private double longitude;
	private int accuracy;
	private double altitude;
	private int heading;
	private int speed;
	private int altitudeAccuracy;

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public void setHeading(int heading) {
		this.heading = heading;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setAltitudeAccuracy(int altitudeAccuracy) {
		this.altitudeAccuracy = altitudeAccuracy;
	}

}
