/*
 * Declares a final class with no fields or methods.
 */
package com.uu.uueeye.state;

public final class EmptyHolder {
}
