/*
 * Tile showing a photo and a name, inflated into itself; a null photo or name at construction
 * leaves that view as the layout defines it.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.uu.uueeye.R;

public class FeedbakViewPagerActorItem extends RelativeLayout{
	public ImageView photoView;
	private TextView nameView;
	public FeedbakViewPagerActorItem(Context context,Bitmap photo, String name) {
		super(context);
		// Attaching to this makes inflate return this layout, so the lookups search the tile
		// itself.
		View view = LayoutInflater.from(context).inflate(R.layout.item_actor, this, true);
		photoView = (ImageView)view.findViewById(R.id.actor_photo);
		nameView = (TextView)view.findViewById(R.id.actor_name);
		
		if(photo!=null)
			setPhoto(photo);
		if(name!=null)
			nameView.setText(name);
	}
	public final void setPhoto(Bitmap photo){
		// The bitmap becomes the view's background, not its image content; a null bitmap is
		// ignored.
		if(photo!=null)
			photoView.setBackgroundDrawable(new BitmapDrawable(photo));
	}
}
