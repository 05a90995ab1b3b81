/*
 * Lists RowModel entries and builds a new ListRowView for each position. Building a row inflates
 * the row's layout, then binds each ItemStyle entry to the view whose id it carries. The caller's
 * list is kept as the full set next to a separate visible copy. getCount and getItem read the
 * copy, and notifyDataSetChanged refills it from the full list before notifying. Within an item,
 * the width field picks the widget kind (0 text, 1 edit text, 2 image, 3 button, 4 check box) and
 * the height field holds the target view id.
 */
package com.uu.uueeye.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public final class SimpleModeAdapter extends BaseAdapter{
	/**
	 * getCount and getItem read from this copy; it is rebuilt from alllineinfos on each
	 * notifyDataSetChanged.
	 */
	private List visiblelineinfos = new ArrayList();
	private List alllineinfos = new ArrayList();
    public SimpleModeAdapter(Context context,List data) {
    	this.context = context;
    	this.alllineinfos = data;
    	// Only the references are added, so both lists share the same RowModel objects.
    	for(int i=0; i<alllineinfos.size(); i++) {
    		visiblelineinfos.add(alllineinfos.get(i));
    	}
    }
    
	public int getCount() {
		return visiblelineinfos.size();
	}

	public Object getItem(int position) {
		return visiblelineinfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
    Context context;
    
    public View getView(int position, View convertView, ViewGroup parent) {
	    try {
	    	RowModel row = (RowModel) visiblelineinfos.get(position);
	        // convertView is ignored, so every call inflates and binds a fresh row, and no stale
	        // bindings carry over from a recycled view.
	        View view = new ListRowView(this, context, row, position);
	        // Clickable is set in both directions so the row always matches row.clickable.
	        if(row.clickable){
	        	view.setClickable(true);
	        }else{
	            view.setClickable(false);
	        }
	        return view; 
	    } catch (Exception ex) { 
	    	ex.printStackTrace();
	    }
    	// Returned only when binding throws; an empty view, so no recycled row's data is shown.
    	return new View(context);
    }

	public void notifyDataSetChanged() {
		// The list is refilled before super is called, so the list view reads the new count when
		// it is notified.
		visiblelineinfos.clear();
		visiblelineinfos.addAll(alllineinfos);
		super.notifyDataSetChanged();
	}
    
    public class ListRowView extends LinearLayout{
    
    private RowModel row;
    final SimpleModeAdapter owner;

    public ListRowView(SimpleModeAdapter adapter, Context context,
        							                    RowModel row,int rowIndex) {
        super(context);
        owner = adapter;
        this.row = row;
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated children become children of this LinearLayout, and
        // the findViewById calls in bindRow find them.
        inflater.inflate(row.layoutRes, this, true);
        bindRow(row, rowIndex);
    }

    private void bindRow(RowModel row, int rowIndex) {
    	List items = row.items;
    	int itemCount = items.size();
		if (items != null && itemCount > 0) {
			ItemStyle style = new ItemStyle();
			for (int i = 0; i < itemCount; i++) {
				style = (ItemStyle) items.get(i);
				// A target view missing from the layout is skipped through the null checks below;
				// the edit, button and check-box kinds ignore the visible flag.
				int resid = style.height;
				switch (style.width) {
				case 2: {
					ImageItem imageItem = (ImageItem) style;
					ImageView simg = (ImageView) this.findViewById(resid);
					if (simg != null) {
						if (imageItem.visible) {
							simg.setVisibility(View.VISIBLE);
							if (imageItem.image != null) {
								simg.setImageDrawable(imageItem.image);
							}
							if (imageItem.icon != null) {
								simg.setBackgroundDrawable(imageItem.icon);
							}
							if (imageItem.clickListener != null) {
								simg.setOnClickListener(imageItem.clickListener);
							}
							// 行号作为标签保存
							simg.setTag(R.string.tag_group_position, rowIndex);
							// The enabled state mirrors the item's clickable flag, so a listener
							// is set but inactive when clickable is false.
							simg.setEnabled(imageItem.clickable);
						} else {
							simg.setVisibility(View.GONE);
						}
					}
					break;
				}
				case 0: {
					TextItem textItem = (TextItem) style;
					// The highlight path sets only text and spans; visible, textColor, icon and
					// linkify are applied only in the plain branch.
					if (textItem.highlight) {
						String keyword = textItem.keyword;
						TextView stv = ((TextView) this.findViewById(resid));
						String text = textItem.text;
						// Highlight positions are computed on this padded text. For example,
						// "A(B,C)" becomes "A ( B, C ) ".
						text = text.replaceAll("\\(", " ( ").replaceAll("\\)", " ) ").replaceAll("\\,", ", ");
						
						if (keyword != null) {
							// The keyword is trimmed and passed through DisplayUtil before use.
							// The count from countNonBlankChars sizes the position array, where -1
							// in a slot means that character was not matched.
							keyword = DisplayUtil.removeWhitespace(keyword.trim());
							int length = DisplayUtil.countNonBlankChars(keyword);
							boolean off = false;
							if (!"".equals(keyword) && keyword != null && keyword.length() != 0) {
								if (!text.equals("")) {

									stv.setText(text);
									// 标红
									if (keyword.length() > 0) {
										int position = 0;
										int temp = 0;
										int[] highLightCharPositionInText = new int[length];
										for (int i1 = 0; i1 < highLightCharPositionInText.length; i1++) {
											highLightCharPositionInText[i1] = -1;
										}
										SpannableString textstyle = new SpannableString(text);
										// Each keyword character is matched at its first
										// occurrence after the previous match, in order. The scan
										// stops at the first character that is not found or when
										// the text is exhausted, and earlier matches stay
										// highlighted.
										for (int i1 = 0; i1 < keyword.length(); i1++) {
											int index = -1;
											String theWord = "" + keyword.charAt(i1);
											theWord = theWord.trim();
											if (theWord != null && !"".equals(theWord)) {
												boolean isStart = false;
												while (temp < text.length()) {
													// The index is relative to temp, the position just
													// after the previous match.
													index = text.substring(temp, text.length()).indexOf(theWord);
													if (index < 0) {
														highLightCharPositionInText[i1] = -1;
														break;
													}
													int begin = index;
													// After a match, temp equals the previous position
													// plus 1, so adding index+1 gives the absolute
													// index. For example, in text "ABCABC" with keyword
													// "AC", A matches at 0 (temp becomes 1); C is found
													// at 1 in "BCABC", so begin is 2 and C is
													// highlighted at 2.
													if (temp != 0) {
														begin = begin + 1;
													}
													if (begin > 0 || begin == 0) {
														isStart = true;
														position = position + begin;
														highLightCharPositionInText[i1] = position;
														temp = position + 1;
													}
													if (isStart) {
														break;
													}
												}
												if (isStart) {
													off = true;
												}
											}
											// 到达文本末尾或找不到匹配的字符时停止
											if (temp == text.length() || -1 == index) {
												break;
											}
										}
										// off becomes true once any character matches, and each
										// matched position then gets a one-character color span.
										if (off) {
											for (int i2 = 0; i2 < highLightCharPositionInText.length; i2++) {
												if (highLightCharPositionInText[i2] != -1) {
													int p1 = highLightCharPositionInText[i2];
													// -1 means no color was given; the red resource
													// color is resolved and written back into the
													// TextItem, so later binds reuse it.
													if (textItem.highlightColor==-1) {
														textItem.highlightColor=owner.context.getResources().getColor(R.color.uu_text_red);
													}
													textstyle.setSpan(new ForegroundColorSpan(
															textItem.highlightColor), p1, p1 + 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
												}
											}
											((TextView) this.findViewById(resid)).setText(textstyle);
										} else {// 关键字没有在结果中找到，直接显示结果
											((TextView) this.findViewById(resid)).setText(text);
										}
									}
								} else {
									((TextView) this.findViewById(resid)).setText(text);
								}
							} else {
								((TextView) this.findViewById(resid)).setText(text);
							}
						} else {
							((TextView) this.findViewById(resid)).setText(text);
						}
					} else {
						TextView tv = (TextView) this.findViewById(resid);
						if (tv != null) {
							if (textItem.visible) {
								tv.setVisibility(View.VISIBLE);
								// A textColor of 0 leaves the layout's color unchanged.
								if (textItem.textColor != 0) {
									tv.setTextColor(textItem.textColor);
								}
								if (textItem.icon != null) {
									tv.setBackgroundDrawable(textItem.icon);
								}
								// Spanned text takes precedence over plain text; linkify only
								// matters on this branch.
								if (textItem.spannedText != null
										&& !"".equals(textItem.spannedText)) {
									tv.setText(textItem.spannedText);
									if (textItem.linkify) {
										tv
												.setMovementMethod(LinkMovementMethod
														.getInstance());
									}
								} else {
									tv.setText(textItem.text);
									// fallbackColor is applied after textColor, so it wins when
									// both are set; -1 means unset.
									if (-1 != textItem.fallbackColor) {
										tv.setTextColor(textItem.fallbackColor);
									}
								}
							} else {
								tv.setVisibility(View.GONE);
							}
						}
					}
					break;
				}
				case 1:
					EditTextItem etext = (EditTextItem) style;
					EditText stv = (EditText) this.findViewById(resid);
					if (stv != null) {
						stv.setText(etext.text);
						if (-1 != etext.textColor) {
							stv.setTextColor(etext.textColor);
						}
						// textColorAlt is applied after textColor, so a non-zero textColorAlt
						// overrides it. A textColor of -1 and a textColorAlt of 0 both leave the
						// color unchanged.
						if (etext.textColorAlt != 0) {
							stv.setTextColor(etext.textColorAlt);
						}
						if (etext.icon != null) {
							stv.setBackgroundDrawable(etext.icon);
						}
					}
					break;
				case 3:
					ButtonItem outbuttonItem = (ButtonItem) style;
					Button button = (Button) this.findViewById(resid);
					if (button != null) {
						button.setText(outbuttonItem.text);
					}
					break;
				case 4:
					CheckBoxItem checkItem = (CheckBoxItem) style;
					CheckBox checkBox = (CheckBox) this.findViewById(resid);
					if (checkBox != null) {
						checkBox.setChecked(checkItem.checked);
					}
					break;
				}
			}
		}
	}
}
}
