/*
 * An empty final class with no members.
 */
package com.uu.engine.geo;

public final class GeoHolder {
}
