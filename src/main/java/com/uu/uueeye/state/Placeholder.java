/*
 * Declares an empty final class with no fields or behaviour.
 */
package com.uu.uueeye.state;

public final class Placeholder
{

    public Placeholder()
    {
    }
}
