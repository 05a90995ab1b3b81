/*
 * A string key and value pair; both start empty rather than null.
 */
package com.uu.model;

public final class KeyValue
{
    public String key = "";
    public String value = "";
}
