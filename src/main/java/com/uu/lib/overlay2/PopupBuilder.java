/*
 * Assembles a map bubble popup. create() stores the context, point and item listener, and each add
 * call builds one piece through createContent and appends it to one horizontal group in call
 * order. build() wraps that group in a BubblePopupOverlay. Each piece's click listener holds this
 * builder and the piece's content type, so a tap calls the listener's onItemClick with that type.
 * build() clears the context, point and group, so it must be the last call.
 */
package com.uu.lib.overlay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.solvevel.android.maps.PopupContent;
import com.solvevel.android.maps.PopupGroup;
import com.solvevel.android.maps.PopupHorizontalGroup;
import com.solvevel.android.maps.PopupIcon;
import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.maps.PopupText;
import com.solvevel.android.maps.PopupVerticalGroup;
import com.solvevel.android.util.GeoPoint;
import com.uu.lib.overlay.BubblePopupOverlay;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

/**
 *汽泡构造类
 */
public final class PopupBuilder
{

	private Context mContext;

	private PopupHorizontalGroup mGroup;

	private GeoPoint mGeoPoint;

	
	/**
	 * Read by the click listeners when a tap happens, not when content is built; may be null, in
	 * which case taps are ignored.
	 */
	OnPopupItemClickListener mListener;

	int mPopupType;
	

	private PopupBuilder(Context context, GeoPoint geo
			, int type, OnPopupItemClickListener listener)
	{ 
		mContext = context;
		mGeoPoint = geo;
		// Outer row that holds every added piece; it has no click listener of its own.
		mGroup = new PopupHorizontalGroup(null, PopupGroup.GroupStyle.NO_LAYOUT_DIVIDER);
		mPopupType = type;
		mListener = listener;
	}

	/**
	 * 生成content对象
	 */
	private PopupContent createContent(Context context, int type,
			Object... args)
	{
		// Stays null for an unmatched type, or when cases 4 to 8 get too few args; every add
		// method skips a null result.
		PopupContent content = null;

		switch (type)
		{
		// Cases 1, 2, 3, 9 and 10 share one pattern: a drawable resource cast to BitmapDrawable,
		// wrapped in a PopupIcon with its own listener. A resource that is not a bitmap fails the
		// cast with ClassCastException.
		case 1:
			BitmapDrawable firstDrawable = (BitmapDrawable) context
					.getResources().getDrawable(R.drawable.overlay_popup_one);
			Bitmap firstBitmap = firstDrawable.getBitmap();
			content = new PopupIcon(firstBitmap, new FirstIconClickListener(this, type));
			content.setOffset(20, 20);
			break;
		case 2:
			BitmapDrawable secondDrawable = (BitmapDrawable) context
					.getResources().getDrawable(R.drawable.overlay_popup_two);
			Bitmap secondBitmap = secondDrawable.getBitmap();
			content = new PopupIcon(secondBitmap,
					new SecondIconClickListener(this, type));
			content.setOffset(20, 20);
			break;
		case 3:
			BitmapDrawable thirdDrawable = (BitmapDrawable) context
					.getResources().getDrawable(R.drawable.overlay_popup_three);
			Bitmap thirdBitmap = thirdDrawable.getBitmap();
			content = new PopupIcon(thirdBitmap, 
					new ThirdIconClickListener(this, type));
			content.setOffset(20, 20);
			break;
		// Types 4 and 5 share one layout and differ only in the type reported on tap. For example,
		// addMultiLineText("A") gives args {"A"}, so subtitle stays null and one multi-line text
		// is built.
		case 4:
		case 5:
			if (args != null && args.length > 0)
			{
				String title = (String) args[0];
				String subtitle = null;
				if (args.length >= 2)
				{
					subtitle = (String) args[1];
				}
				// A subtitle of only spaces trims to empty, so it gets the same single-text layout
				// as a missing subtitle.
				if (subtitle == null || "".equals(subtitle.trim()))
				{
					PopupText host = new PopupText(title, new TextClickListener(this, type), PopupText.TextStyle.MULTI_LINE_MIDDLE);
					host.setOffset(10, 10, 3, 3);
					
					// Minimum width is 80 + 16 = 96.
					host.setMinWidth(80+ 16);
					content = host;
				}
				else
				{
					// The two lines have no listeners; the enclosing vertical group's listener
					// reports the type, so a tap on either line reports it once.
					PopupText textTitle = new PopupText(title, null, PopupText.TextStyle.SINGLE_LINE_MIDDLE);
					PopupText textSubtitle = new PopupText(subtitle, null, PopupText.TextStyle.SINGLE_LINE_MIDDLE);
					
					PopupVerticalGroup group = new PopupVerticalGroup(new TitleGroupClickListener(this, type));
					content = group;
					
					textTitle.setOffset(10, 10, 8, 0);
					textTitle.setMinWidth(80+ 16);
					textSubtitle.setOffset(10, 10, 8, 0);
		
					textSubtitle.setMinWidth(80+ 16);
					
					textSubtitle.setFontSize(18);
					textSubtitle.setColor(Color.parseColor("#666666"));
					
					group.addContent(textTitle);	
					group.addContent(textSubtitle);
				}	
			}
			break;
		case 6:
			if (args != null && args.length > 0)
			{
				String text = (String) args[0];
				// Passes no listener, so this plain text reports nothing when tapped.
				PopupText host = new PopupText(text, null);
				host.setOffset(10, 10, 3, 2);
				host.setMinWidth(80+ 16);
				content = host;
			}
			break;
		case 7:
			if (args != null && args.length > 0)
			{
				BitmapDrawable iconDrawable = (BitmapDrawable) context
						.getResources().getDrawable(R.drawable.messagecenter_list_down);
				Bitmap iconBitmap = iconDrawable.getBitmap();
				PopupIcon icon = new PopupIcon(iconBitmap, null);
				
				// The text is added before the icon, so the icon follows it in the row; only the
				// row carries a listener.
				PopupText text = new PopupText((String)args[0], null);
				text.setOffset(10, 10, 3, 2);
				text.setMinWidth(80+ 16);
				PopupHorizontalGroup group = new PopupHorizontalGroup(
						new IconTextClickListener(this, type));
				content = group;
				
				icon.setOffset(5, 15);
				
				group.addContent(text);
				group.addContent(icon);
			}
			break;
		case 8:
			// addPriceItem always supplies three values: feature, price and discount.
			if (args != null && args.length >= 2)
			{
				BitmapDrawable priceDrawable = (BitmapDrawable) context
						.getResources().getDrawable(R.drawable.hotel_info_right_mark);
				Bitmap priceBitmap = priceDrawable.getBitmap();
				PopupIcon icon = new PopupIcon(priceBitmap, null);
				icon.setOffset(10, 0);
				
				
				PopupText textTitle = new PopupText((String)args[0], 
						null, PopupText.TextStyle.SINGLE_LINE_LEFT);
				
				// Double.valueOf throws NumberFormatException for a non-numeric price and
				// NullPointerException for null; the parsed value is formatted by
				// DisplayUtil.doubleToString and gets a currency sign in front.
				PopupText textPrice = new PopupText("￥" + DisplayUtil.doubleToString(Double.valueOf((String) args[1])), 
						null, PopupText.TextStyle.SINGLE_LINE_LEFT);
				textPrice.setOffset(0, 0, 5, 0);
				textPrice.setFontSize(22);
				textPrice.setColor(Color.parseColor("#FB9324"));
				
				// The discount is parsed the same way and wrapped in parentheses with a suffix.
				PopupText textDiscount = new PopupText("(" 
						+ DisplayUtil.doubleToString(Double.valueOf((String) args[2])) + "折)", null, PopupText.TextStyle.SINGLE_LINE_LEFT);
				
				textDiscount.setOffset(5, 0, 6, 0);
				textDiscount.setFontSize(18);
				textDiscount.setColor(Color.parseColor("#898989"));
				
				PopupHorizontalGroup titleGroup = new PopupHorizontalGroup(null);
				titleGroup.setOffset(10, 10);
				
				PopupHorizontalGroup priceGroup = new PopupHorizontalGroup(null);
				priceGroup.setOffset(10, 10);
				
				titleGroup.addContent(textTitle);
				titleGroup.addContent(icon);
				
				priceGroup.addContent(textPrice);
				priceGroup.addContent(textDiscount);
				
				// Stacks the title row above the price row; only this outer group has a listener,
				// so a tap anywhere in the item reports type 8.
				PopupVerticalGroup group = new PopupVerticalGroup(new PriceGroupClickListener(this, type));
				content = group;
				group.setOffset(0, 0, 8, 8);
				
				group.addContent(titleGroup);
				group.addContent(priceGroup);
			}
			
			
			break;
		case 9:
			BitmapDrawable fourthDrawable = (BitmapDrawable) context
					.getResources().getDrawable(R.drawable.overlay_popup_four);
			Bitmap fourthBitmap = fourthDrawable.getBitmap();
			content = new PopupIcon(fourthBitmap,
					new FourthIconClickListener(this, type));
			content.setOffset(20, 20);
			break;
			
		case 10:
			BitmapDrawable fifthDrawable = (BitmapDrawable) context
					.getResources().getDrawable(R.drawable.overlay_popup_five);
			Bitmap fifthBitmap = fifthDrawable.getBitmap();
			content = new PopupIcon(fifthBitmap,
					new FifthIconClickListener(this, type));
			content.setOffset(20, 20);
			break;	
		}
		return content;
	}

	/**
	 * 获取汽泡构造对象
	 */
	public static PopupBuilder create(Context context, GeoPoint geo,
			int type, OnPopupItemClickListener listener)
	{
		return new PopupBuilder(context, geo, type, listener);
	}

	/**
	 * 添加图标
	 */
	public final PopupBuilder addIcon()
	{
		// The icon branch sets content on every path, so this null check only matters for the text
		// types.
		PopupContent content = createContent(mContext, 1);

		if (content != null)
		{
			mGroup.addContent(content);
		}
		return this;
	}

	/**
	 * 添加点击带右侧图标的内容
	 */
	public final PopupBuilder addIconText(String text)
	{
		// A null text still arrives as a one-element args array, so the row is built.
		PopupContent content = createContent(mContext, 7, text);
		
		if (content != null)
		{
			mGroup.addContent(content);
		}
		return this;
	}

	/**
	 * 添加双行文本
	 * 第一行放标题， 第二行放提示
	 */
	public final PopupBuilder addTitleSubtitle(String title,
			String subtitle)
	{
		// A null or blank subtitle gives a single-line layout.
		PopupContent content = createContent(mContext, 4, title, subtitle);
		
		if (content != null)
		{
			mGroup.addContent(content);
		}
		return this;
	}
	
	/**
	 * 添加价格样式
	 */
	public final PopupBuilder addPriceItem(String feature, String price, String discount)
	{
		PopupContent content = createContent(mContext, 8, feature, price, discount);
		
		if (content != null)
		{
			mGroup.addContent(content);
		}		
		return this;
	}
	
	/**
	 * 第二个图标
	 */
	public final PopupBuilder addSecondIcon()
	{
		PopupContent content = createContent(mContext, 2);
		
		if (content != null)
		{
			mGroup.addContent(content);
		}
		
		return this;
	}

	/**
	 * 添加多行文本
	 */
	public final PopupBuilder addMultiLineText(String text)
	{
		// With only one arg, type 5 always takes the single-text branch.
		PopupContent content = createContent(mContext, 5, text);
		
		if (content != null)
		{
			mGroup.addContent(content);
		}
		return this;
	}
	
	/**
	 * 第三个图标
	 */
	public final PopupBuilder addThirdIcon()
	{
		PopupContent content = createContent(mContext, 3);
		
		if (content != null)
		{
			mGroup.addContent(content);
		}
		
		return this;
	}

	/**添加文本
	 */
	public final PopupBuilder addText(String text)
	{
		PopupContent content = createContent(mContext, 6, text);
		
		if (content != null)
		{
			mGroup.addContent(content);
		}
		return this;
	}
	
	/**第四个图标
	 */
	public final PopupBuilder addFourthIcon()
	{
		PopupContent content = createContent(mContext, 9);
		
		if (content != null)
		{
			mGroup.addContent(content);
		}
		return this;
	}
	
	/**第五个图标
	 */
	public final PopupBuilder addFifthIcon()
	{
		PopupContent content = createContent(mContext, 10);
		
		if (content != null)
		{
			mGroup.addContent(content);
		}
		return this;
	}

	
	/**
	 * 构造最终的汽泡对象
	 */
	public final PopupOverlay build()
	{
		PopupOverlay overlay = new BubblePopupOverlay(mContext,	mGeoPoint);
		// Applied before the content is set.
		overlay.setMinHeight(75);
		overlay.setContent(mGroup);
		
		// After this, add calls reach a null context or group and throw NullPointerException.
		// Listeners already attached still hold this builder, and mListener is not cleared, so
		// taps keep reporting.
		mContext = null;
		mGeoPoint = null;
		mGroup = null;
		return overlay;
	}
}
