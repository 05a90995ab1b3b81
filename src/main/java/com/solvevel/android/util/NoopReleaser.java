/*
 * Callback that ignores the resource handed to it, leaving nothing to release.
 */
package com.solvevel.android.util;

public class NoopReleaser<E> implements Callback<E> {

    @Override
    public void handle(E resource) {

    }

}
