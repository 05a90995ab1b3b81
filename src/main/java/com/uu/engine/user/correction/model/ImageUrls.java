/*
 * Carries a small and a big image URL as public fields.
 */
package com.uu.engine.user.correction.model;

import java.io.Serializable;

public final class ImageUrls implements Serializable
{
	public String smallUrl;
	
	public String bigUrl;
}
