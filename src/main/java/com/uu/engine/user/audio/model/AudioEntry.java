/*
 * Pairs an AudioInfo with an integer index, both held in public fields.
 */
package com.uu.engine.user.audio.model;

public final class AudioEntry {

	public AudioInfo info;
	public int index;
}
