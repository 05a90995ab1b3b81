/*
 * Toggles the shown remark between two lines and the full text. A click while remarkIconState is 2
 * only resets that icon to the mic image and leaves the text unchanged.
 */
package com.uu.uueeye.uicell.feedback;

import android.text.TextUtils;
import android.view.View;

import com.uu.uueeye.R;

final class ExpandTextClickListener implements View.OnClickListener {
	private final CellFeedbackPictureWithRemark owner;

	ExpandTextClickListener(CellFeedbackPictureWithRemark owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.remarkIconState == 2) {
			owner.remarkIconState = 1;
			owner.remarkImage.setImageResource(R.drawable.remark_mic);
		} else if (owner.remarkIconState == 1) {
			switch (owner.imageIconState) {
			case 1: // 展開全文
				owner.imageIconState = 2;
				// 100 lines serves as the expanded limit; clearing the ellipsize drops the
				// trailing ellipsis that the collapsed state adds.
				owner.remarkText.setMaxLines(100);
				owner.remarkText.setEllipsize(null);
				break;
			case 2: // 收起為兩行
				owner.imageIconState = 1;
				owner.remarkText.setMaxLines(2);
				owner.remarkText.setEllipsize(TextUtils.TruncateAt.END);
				break;
			}
		}
	}
}
