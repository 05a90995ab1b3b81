/*
 * Wraps one PoiFullInfo, created with the holder, so poi starts non-null.
 */
package com.uu.model;

public final class PoiHolder
{
    public PoiFullInfo poi = new PoiFullInfo();
}
