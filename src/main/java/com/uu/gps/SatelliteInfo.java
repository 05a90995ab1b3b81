package com.uu.gps;

/**
 * One satellite used in the fix, as CellDiagnoseGps draws it on the sky chart.
 */
public final class SatelliteInfo {
	public float azimuth;
	public float elevation;
	public float snr;
}
