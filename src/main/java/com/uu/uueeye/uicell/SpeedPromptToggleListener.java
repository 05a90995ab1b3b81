/*
 * Turns the over-speed prompt on or off from CellPromptSpeed's switch. It flips speedEnabled and
 * the switch background, asks EngineGateway.setOverSpeed for 1 or 0, and then recolours the speed
 * text.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.app.service.EngineGateway;
import com.uu.uueeye.R;
import com.uu.uueeye.state.AppFlags;

/**
 * 超速提示页 - 开关按钮监听器。
 *             切换开关状态与按钮背景，带防重入保护（busy标志）。
 */
final class SpeedPromptToggleListener implements View.OnClickListener {
    final CellPromptSpeed speed;

    SpeedPromptToggleListener(CellPromptSpeed speed) {
        this.speed = speed;
    }

    @Override
    public final void onClick(View v) {
        // isBusy is set and cleared within this one call, so it only blocks a click that arrives
        // while the method is still running.
        if (this.speed.isBusy) {
            return;
        }
        this.speed.isBusy = true;

        // speedEnabled and the background always flip. AppFlags.testEnabled changes only when
        // setOverSpeed returns true.
        if (this.speed.speedEnabled) {
            // 关闭
            this.speed.speedEnabled = false;
            this.speed.switchButton.setBackgroundResource(R.drawable.checkbox_select_off);

            EngineGateway.getInstance();
            if (EngineGateway.setOverSpeed(0)) {
                AppFlags.testEnabled = false;
            }
        } else {
            // 开启
            this.speed.speedEnabled = true;
            this.speed.switchButton.setBackgroundResource(R.drawable.checkbox_select_on);

            EngineGateway.getInstance();
            if (EngineGateway.setOverSpeed(1)) {
                AppFlags.testEnabled = true;
            }
        }

        // Runs after either branch, once speedEnabled already holds its new value.
        this.speed.updateSpeedTextColor();

        this.speed.isBusy = false;
    }
}
