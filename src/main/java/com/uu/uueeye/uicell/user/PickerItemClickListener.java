/*
 * Handles taps in AvatarPickerDialog's list: position 0 opens an image chooser for
 * ACTION_GET_CONTENT with request code 1, position 1 opens the camera with request code 2 and an
 * output file, and every tap then dismisses the dialog. Both branches cast dialog.context to
 * Activity, so the dialog must be built with an Activity context.
 */
package com.uu.uueeye.uicell.user;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class PickerItemClickListener implements AdapterView.OnItemClickListener {
    final AvatarPickerDialog dialog;
    PickerItemClickListener(AvatarPickerDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (position) {
        case 0:
            try {
                Intent innerIntent = new Intent();
                innerIntent.setType("image/*");
                innerIntent.setAction(Intent.ACTION_GET_CONTENT);
                Intent wrapperIntent = Intent.createChooser(innerIntent, "浏览相册");
                ((Activity)dialog.context).startActivityForResult(wrapperIntent, 1);
            } catch (ActivityNotFoundException e) {
                // A missing handler is only logged; the dialog is still dismissed below.
                e.printStackTrace();
            }
            break;
        case 1:
            try {
                File cameraPath = new File(StoragePaths.basePath + 
                Delimiters.slash + "config" + Delimiters.slash + "camera");
                // If a plain file sits at the camera folder path, it is deleted and replaced by a
                // directory.
                if (!cameraPath.exists()) {
                    cameraPath.mkdirs();
                } else if (cameraPath.isFile()){
                    cameraPath.delete();
                    cameraPath.mkdirs();
                }
                // The name is 16 digits plus ".jpg": HH is the 24-hour hour, and the trailing ms
                // repeats minute and second.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssms", Locale.SIMPLIFIED_CHINESE);
                // The path is stored on AvatarPickerDialog.photoPath before the camera starts, and
                // the same file is passed as EXTRA_OUTPUT.
                AvatarPickerDialog.photoPath = cameraPath.getAbsolutePath() 
                    + "/" + dateFormat.format(new Date()) 
                    + ".jpg";
                File file = new File(AvatarPickerDialog.photoPath);
                // A leftover file with the same name is removed, so the camera writes a new one.
                if (file.isFile()) {
                    file.delete();
                }
                Uri originalUri = Uri.fromFile(file);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, originalUri);
                ((Activity)dialog.context).startActivityForResult(cameraIntent, 2);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
