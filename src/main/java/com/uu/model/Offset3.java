/*
 * Three float components, dx, dy and dz, each starting at zero.
 */
package com.uu.model;

public final class Offset3 {
    public float dx;
    public float dy;
    public float dz;
}
