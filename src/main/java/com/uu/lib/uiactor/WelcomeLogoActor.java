/*
 * Splash view that inflates the welcome layout into itself, shows the SplashCache bitmap when one
 * exists and the bg drawable otherwise, and picks a logo by GlobalApplication.channel.
 * setCustomBitmap replaces the background and hides the logo; release detaches the drawables,
 * recycles both bitmaps and removes the children, so it should be the last call.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uu.uueeye.R;
import com.uu.uueeye.splash.SplashCache;
import com.uu.uueeye.uicell.base.GlobalApplication;

public class WelcomeLogoActor extends RelativeLayout {
	/**
	 * True only when the cached bitmap was used in the constructor; setCustomBitmap does not
	 * change it.
	 */
	private boolean hasCustomBackground;
	public Bitmap defaultBitmap;
	public Bitmap customBitmap;
	
	public ImageView mainImage;
	public ImageView logoImage;
	
	public WelcomeLogoActor(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater li = LayoutInflater.from(context);
		
		li.inflate(R.layout.welcomelogo, this, true);
		
		mainImage = (ImageView)findViewById(R.id.mainimage);
		mainImage.setClickable(false);
		logoImage = (ImageView)findViewById(R.id.logoimage);
		
		defaultBitmap = SplashCache.loadIcon();
		if(defaultBitmap != null) {
			Resources res = getResources();
			BitmapDrawable customDrawable = new BitmapDrawable(res, defaultBitmap);
			
			mainImage.setBackgroundDrawable(customDrawable);
			
			hasCustomBackground = true;
		} else {
			mainImage.setBackgroundResource(R.drawable.bg);
		}
		
		String channel = GlobalApplication.channel;
		// Only two of the channel names change the logo; the rest keep the layout's default.
		if(channel.equals(getResources().getString(R.string.ChannelName))) {
			
		} else if(channel.equals(getResources().getString(R.string.ChannelName1))) {
			logoImage.setBackgroundResource(R.drawable.navi_tengxunlogo_02);
		} else if(channel.equals(getResources().getString(R.string.ChannelName2))) {
			
		} else if(channel.equals(getResources().getString(R.string.ChannelName4))) {
        	logoImage.setBackgroundResource(R.drawable.navi_yature_logo_0530);
        } else if(channel.equals(getResources().getString(R.string.ChannelName5))) {
        }
	}
	
	/**
	 * This constructor does not inflate the layout, so mainImage and logoImage stay null and
	 * setCustomBitmap needs the attribute constructor.
	 */
	public WelcomeLogoActor(Context context) {
		super(context);
	}
	
	/**
	 * The background is replaced and the logo hidden; release recycles whichever bitmap is stored
	 * last.
	 */
	public final void setCustomBitmap(Bitmap b) {
		this.customBitmap = b;
		
		BitmapDrawable bd = new BitmapDrawable(getResources(), this.customBitmap);
		
		mainImage.setBackgroundDrawable(bd);
		
		logoImage.setVisibility(View.INVISIBLE);
	}

	/**
	 * Drawables are detached before recycling so no view keeps a recycled bitmap; an exception is
	 * printed and the remaining steps are skipped.
	 */
	public final void release() {
		try {
			mainImage.setBackgroundDrawable(null);
			logoImage.setBackgroundDrawable(null);
			
			if (defaultBitmap != null && !defaultBitmap.isRecycled()) {
				defaultBitmap.recycle();
			}
			
			if (customBitmap != null && !customBitmap.isRecycled()) {
				customBitmap.recycle();
			}
			
			removeAllViews();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports only the constructor's choice between the cached bitmap and the bundled background.
	 */
	public final boolean hasCustomBackground() {
		return hasCustomBackground;
	}
}
