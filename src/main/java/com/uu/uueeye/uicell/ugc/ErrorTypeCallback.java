/*
 * Callback through which the error-type dialog hands over its selected flags.
 */
package com.uu.uueeye.uicell.ugc;

interface ErrorTypeCallback {

    public abstract void onErrorTypesSelected(boolean aflag[]);
}
