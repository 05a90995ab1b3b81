/*
 * Keeps one static FuelPriceResponse, fuelPrices, which is null until assigned elsewhere.
 */
package com.uu.uueeye.state;

import com.uu.model.FuelPriceResponse;

public final class ServiceHolder
{

    public static FuelPriceResponse fuelPrices = null;

    public ServiceHolder()
    {
    }

}
