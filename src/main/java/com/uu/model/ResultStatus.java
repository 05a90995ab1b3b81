/*
 * A status code and message that default to -1 and an empty string.
 */
package com.uu.model;

public final class ResultStatus
{
    public int code = -1;
    public String message = "";
}
