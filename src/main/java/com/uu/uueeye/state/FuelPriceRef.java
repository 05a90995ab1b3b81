package com.uu.uueeye.state;

import com.uu.model.FuelPriceResponse;

/**
 * Process-wide reference, null until assigned.
 */
public final class FuelPriceRef {
	public static FuelPriceResponse fuelPrice;
}
