/*
 * Mutable holder for one GPS fix: coordinates as doubles, and speed, heading, accuracy, altitudes
 * and dilution values as floats.
 */
package com.bratelor.common;

public class SLocationGpsInfo {
	public SDateTime
				sUTCTime;
	public double 		dblLatitude;
	public double 		dblLongitude;
	public float  		flSpeed;
	public float 		flHeading;
	public float 		flHorizontalAccuracy;
	public float 		flAltitudeWRTSeaLevel;
	public float 		flAltitudeWRTEllipsoid;
	public float 		flHorizontalDilutionOfPrecision;
	public float 		flVerticalDilutionOfPrecision;
	public SLocationGpsInfo()
	{
		// Created here so sUTCTime is never null after construction.
		sUTCTime = new SDateTime();
		dblLatitude = 0;
		dblLongitude = 0;
		flSpeed = 0;
		flHeading = 0;
		flHorizontalAccuracy = 0;
		flAltitudeWRTSeaLevel = 0;
		flAltitudeWRTEllipsoid = 0;
		flHorizontalDilutionOfPrecision = 0;
		flVerticalDilutionOfPrecision = 0;
	}
}
