/*
 * Toggles one of the four CellPromptType checkboxes when its row layout is clicked, so the whole
 * row acts as the tap target for its checkbox.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;
import android.view.View;

/**
 * 提醒方式选择页 - 选项点击监听器。
 *             点击四个选项之一时切换对应复选框的选中状态。
 */
final class PromptTypeCheckListener implements View.OnClickListener {
    final CellPromptType type;

    PromptTypeCheckListener(CellPromptType type) {
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        // One listener instance serves all four rows, and the clicked view's id picks the
        // checkbox. Each case returns, so none falls through to the next. A view with any other id
        // leaves every checkbox as it was.
        switch (v.getId()) {
            case R.id.prompt_one_layout:
                // Only the checkbox state changes here. Nothing is stored until saveSettings runs
                // from the confirm or exit listener.
                if (this.type.checkBoxOne.isChecked()) {
                    this.type.checkBoxOne.setChecked(false);
                } else {
                    this.type.checkBoxOne.setChecked(true);
                }
                return;

            case R.id.prompt_two_layout:
                if (this.type.checkBoxTwo.isChecked()) {
                    this.type.checkBoxTwo.setChecked(false);
                } else {
                    this.type.checkBoxTwo.setChecked(true);
                }
                return;

            case R.id.prompt_three_layout:
                if (this.type.checkBoxThree.isChecked()) {
                    this.type.checkBoxThree.setChecked(false);
                } else {
                    this.type.checkBoxThree.setChecked(true);
                }
                return;

            case R.id.prompt_four_layout:
                if (this.type.checkBoxFour.isChecked()) {
                    this.type.checkBoxFour.setChecked(false);
                } else {
                    this.type.checkBoxFour.setChecked(true);
                }
                return;
        }
    }
}
