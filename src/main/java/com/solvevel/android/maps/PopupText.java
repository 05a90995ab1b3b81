/*
 * Lays out and draws a short piece of popup text as either one line or two lines, with left,
 * middle or right alignment. The caller first sizes the content through getIdealWidth and
 * getIdealHeight, then calls prepareContent with the final area, and then calls drawContent.
 * prepareContent runs layoutText, which cuts the text with splitText and stores one or two
 * TextLine entries. Each entry gets its offset from calcDrawInfo, and drawContent reads those
 * entries back. Font size, colour and the width clamps take effect at the next layout, not at
 * once.
 */
package com.solvevel.android.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;

import com.solvevel.android.log.PrintLog;

public class PopupText extends PopupContent {
	/**
	 * Each constant holds a line count (1 or 2) and an alignment code (1 left, 2 middle, 3 right),
	 * which the methods below turn into size estimates and x offsets.
	 */
	public enum TextStyle {
		SINGLE_LINE_LEFT(1, 1), SINGLE_LINE_MIDDLE(1, 2), SINGLE_LINE_RIGHT(1, 3), MULTI_LINE_LEFT(
				2, 1), MULTI_LINE_MIDDLE(2, 2), MULTI_LINE_RIGHT(2, 3);

		private int lineCount;
		private int alignment;

		TextStyle(int count, int align) {
			lineCount = count;
			alignment = align;
		}

		boolean isSingleLine() {
			return (lineCount == 1);
		}

		/**
		 * The width of one trailing space is added to the measured text, so the ideal width keeps
		 * that much margin past the last character.
		 */
		int calcWidth(String text, int fontSize) {
			Paint paint = new Paint();
			paint.setTextSize(fontSize);
			return (int) paint.measureText(text + " ");
		}

		/**
		 * Ascent is negative, so descent minus ascent is the height of one line; the two-line
		 * styles therefore ask for twice that height.
		 */
		int calcHeight(int fontSize) {
			Paint paint = new Paint();
			Paint.FontMetrics metrics = new Paint.FontMetrics();
			paint.setTextSize(fontSize);
			paint.getFontMetrics(metrics);
			return (int) ((metrics.descent - metrics.ascent) * lineCount);
		}

		/**
		 * For text 80 wide in an area 200 wide, this returns 0 for left, 60 for middle and 120 for
		 * right.
		 */
		int calcDrawPosition(int textWidth, int drawWidth) {
			int position = 0;

			switch (alignment) {
			case 2:
				position = (drawWidth - textWidth) / 2;
				break;

			case 3:
				position = drawWidth - textWidth;
				break;

			default:
				break;
			}

			return position;
		}

	}

	private class TextLine {
		Paint paint;
		String lineText;
		Point position;
		int height;
	}

	private TextStyle style = TextStyle.SINGLE_LINE_MIDDLE;
	private int fontSize = 24;
	private int color = Color.parseColor("#000000");
	private int minWidth = 0;
	private String text = null;
	/**
	 * Filled by layoutText and read by drawContent; it stays null until a layout succeeds.
	 */
	private TextLine[] lines = null;
	private int maxWidth = Integer.MAX_VALUE;

	public PopupText(String text, ItemListener listener) {
		super(listener);
		this.text = text;
	}

	public PopupText(String text, ItemListener listener, TextStyle style) {
		super(listener);
		this.text = text;
		this.style = style;
	}

	public void setMaxWidth(int width) {
		maxWidth = width;
	}

	public void setFontSize(int size) {
		this.fontSize = size;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setMinWidth(int value) {
		minWidth = value;
	}

	@Override
	protected void prepareContent(int width, int height) {
		layoutText(width, height);
		mItemSize = new ItemSize(width, height);
	}

	/**
	 * Every line shares the one Paint created here, so colour and size are fixed at layout time.
	 */
	private void layoutText(int drawWidth, int drawHeight) {
		try {
			Paint paint = new Paint();
			paint.setTextSize(fontSize);
			paint.setColor(color);

			String displayText = text;
			if (displayText == null) {
				displayText = "暂无信息";
			}

			// Takes off the width that the base class reports for itself, so splitting and
			// alignment use only the room left for text.
			drawWidth -= super.getIdealWidth();
			if (style.isSingleLine()) {
				// 单行样式
				String[] lineTexts = splitText(displayText, drawWidth, "...",
						paint);
				lines = new TextLine[1];

				TextLine line = createLine(lineTexts[0], paint);
				calcDrawInfo(line, drawWidth, drawHeight, offsetToLeft,
						offsetToTop - offsetToBottom);
				lines[0] = line;

			} else {
				// 多行样式
				String[] lineTexts = splitText(displayText, drawWidth, null,
						paint);
				if (lineTexts != null) {
					// A non-null remainder means the text did not fit on one line; the remainder
					// is split again with "..." so the second line is cut off rather than wrapped
					// further.
					if (lineTexts[1] != null) {
						// 第二行显示
						lines = new TextLine[2];

						TextLine line1 = createLine(lineTexts[0], paint);
						// Each line gets half the height; the first is pushed down by the top
						// padding and the second is pulled up by the bottom padding.
						calcDrawInfo(line1, drawWidth, drawHeight / 2,
								offsetToLeft, offsetToTop);
						lines[0] = line1;

						lineTexts = splitText(lineTexts[1], drawWidth, "...",
								paint);
						TextLine line2 = createLine(lineTexts[0], paint);
						calcDrawInfo(line2, drawWidth, drawHeight / 2,
								offsetToLeft, -offsetToBottom);
						lines[1] = line2;

					} else {
						// 第二行不显示
						lines = new TextLine[1];

						TextLine line = createLine(lineTexts[0], paint);
						calcDrawInfo(line, drawWidth, drawHeight, offsetToLeft,
								offsetToTop - offsetToBottom);
						lines[0] = line;
					}
				}
			}

		} catch (Exception e) {
			// Any failure is only logged, so lines keeps whatever the previous layout left in it.
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}
	}

	@Override
	protected void freeContent() {
	}

	@Override
	protected int getIdealWidth() {
		// Example: measured width 300, minWidth 100 and maxWidth 250 give 250, and the base class
		// minimum width is then added.
		int width = style.calcWidth(text, fontSize);
		if (width < this.minWidth) {
			width = this.minWidth;
		}

		if (width > this.maxWidth) {
			width = this.maxWidth;
		}
		return width + super.getMinWidth();
	}

	@Override
	protected int getIdealHeight() {
		return style.calcHeight(fontSize) + super.getMinHeight();
	}

	@Override
	protected void drawContent(Canvas canvas, int x, int y) {
		if (lines != null) {
			int yOffset = 0;
			for (int i = 0; i < lines.length; i++) {
				TextLine line = lines[i];

				if (line != null) {
					int px = x + line.position.x;
					// yOffset adds up each line's stored height, so in a two-line layout the
					// second baseline is measured from half-way down the area.
					int py = y + yOffset + line.position.y;

					line.paint.setAntiAlias(true);
					canvas.drawText(line.lineText, px, py, line.paint);
					yOffset += line.height;
				}
			}
		}
	}

	private TextLine createLine(String lineText, Paint paint) {
		TextLine line = new TextLine();
		line.lineText = lineText;
		line.paint = paint;

		return line;
	}

	/**
	 * Example: drawHeight 60, offsetToTop 10, font height 28, leading 0 and ascent -22 give
	 * (60-10-28)/2 = 11, then 11+22 = 33, so position.y is 43; the division is integer.
	 */
	public void calcDrawInfo(TextLine line, int drawWidth, int drawHeight,
			int offsetToLeft, int offsetToTop) {
		int textWidth = (int) line.paint.measureText(line.lineText);
		int xOffset = style.calcDrawPosition(textWidth, drawWidth);

		Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
		line.paint.getFontMetrics(fontMetrics);
		int fontHeight = (int) (fontMetrics.descent - fontMetrics.ascent);

		int yOffset = (int) ((drawHeight - offsetToTop - fontHeight) / 2
		+ fontMetrics.leading - fontMetrics.ascent);
		line.position = new Point(xOffset + offsetToLeft, yOffset
				+ offsetToTop);
		line.height = drawHeight;
	}

	/**
	 * Returns the first line and the remainder, with the remainder null when the whole text fits;
	 * with an ellipsis, the first line is the longest prefix that still fits once the ellipsis is
	 * added.
	 */
	private String[] splitText(String text, float width, String ellipsis,
			Paint paint) {
		String[] texts = new String[2];
		int i;

		if (paint.measureText(text) <= width) {
			texts[0] = text;
			texts[1] = null;
		} else {
			int end = text.length();
			for (i = 1; i <= end; i++) {
				if (paint.measureText(text.substring(0, i)) > width) {
					if (ellipsis == null) {
						// Steps back to the last prefix that fits; if even the first character
						// overflows, i becomes 0, the first line is empty and the remainder is the
						// whole text.
						i--;
						texts[0] = text.substring(0, i);
						texts[1] = text.substring(i);
					} else {
						i--;
						// If no prefix fits together with the ellipsis, texts[0] stays null and is
						// replaced below.
						while (i > 0) {
							String temp = text.substring(0, i) + ellipsis;
							if (paint.measureText(temp) <= width) {
								texts[0] = temp;
								texts[1] = text.substring(i);
								break;
							}

							i--;
						}
					}
					break;
				}
			}
		}

		if (texts[0] == null) {
			// With an ellipsis this leaves just "..."; with none it can leave null.
			texts[0] = ellipsis;
		}

		return texts;
	}
}
