/*
 * Shows a captcha image and collects the typed answer for CellUserRegister. loadCaptcha starts
 * CaptchaLoadTask on a new thread, which picks a fresh captchaId and fetches the image;
 * CaptchaLoadResultTask then swaps the bitmap into captchaView on the UI thread. Tapping the image
 * reloads it, the confirm button copies the answer into inputText, and dismiss frees the current
 * bitmap.
 */
package com.uu.uueeye.uicell.user;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

final class CaptchaDialog extends Dialog {
    final CellUserRegister register;
    Button captchaView;
    Bitmap captchaBitmap;
    EditText input;
    String inputText;
    /**
     * Written on the loader thread when a load starts, then again on the UI thread from the
     * result's caption.
     */
    String captchaId;

    public CaptchaDialog(CellUserRegister register, Context context) {
        super(context, R.style.transPopuStyle);
        this.register = register;
        setCanceledOnTouchOutside(false);
    }

    // Loads a new captcha image; a progress dialog is shown unless silent.
    final void loadCaptcha(boolean silent) {
        // silent is true only for the first load from onCreate; refreshes from
        // CaptchaRefreshListener pass false, and CaptchaLoadResultTask closes the dialog when the
        // load finishes.
        if (!silent) {
            Resources res = register.getResources();
            UIActivity.showDialog(register, res.getString(R.string.dialog_title),
                res.getString(R.string.dialog_fetching), true, false, null);
        }
        new Thread(new CaptchaLoadTask(this)).start();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // The bitmap is recycled once and the reference nulled, so a second dismiss or a later
        // image swap skips it.
        if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
            captchaBitmap.recycle();
            captchaBitmap = null;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_digit);
        TextView contentText = (TextView) findViewById(R.id.content);
        DisplayUtil.limitTextHeight(register, contentText);
        Button yesBtn = (Button) findViewById(R.id.btnConfirm);
        Button cancelBtn = (Button) findViewById(R.id.btnCancel);
        input = (EditText) findViewById(R.id.edtDigit);
        input.addTextChangedListener(register.passwordWatcher);
        captchaView = (Button) findViewById(R.id.btnDigit);
        // Placeholder image, shown until the first load replaces it.
        captchaBitmap = BitmapFactory.decodeResource(register.getResources(),
           R.drawable.ic_digit);
        captchaView.setBackgroundDrawable(new BitmapDrawable(captchaBitmap));
        loadCaptcha(true);
        captchaView.setOnClickListener(new CaptchaRefreshListener(this));
        yesBtn.setOnClickListener(new CaptchaConfirmListener(this));
        cancelBtn.setOnClickListener(new CaptchaCancelListener(this));
    }

    @Override
    public final void show() {
        // The soft-input mode is set on the window after showing, forcing the keyboard open for
        // the answer field.
        super.show();
        getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
