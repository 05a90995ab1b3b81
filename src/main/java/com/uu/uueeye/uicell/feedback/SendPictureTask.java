/*
 * Runs off the UI thread to prepare and submit the feedback picture. It decodes a thumbnail from
 * tempPhotoPath and saves it as quality-100 JPEG through saveLdPicture. It then compresses
 * photoBitmap at quality 60, retrying at 30 if needed, to fit within 200 KB, and saves that
 * through saveHdPicture. The submit call chosen by pendingAction (0 picture, 1 voice, 2 text)
 * stores its result in currentAudio. Each return path posts one notice Runnable to the UI thread,
 * and each notice closes the wait dialog.
 */
package com.uu.uueeye.uicell.feedback;

import android.graphics.Bitmap;

import com.uu.engine.file.util.BitmapUtils;
import com.uu.engine.user.audio.FeedbackManager;
import com.uu.engine.user.audio.StoreFacade;

import java.io.File;

final class SendPictureTask implements Runnable {
	final SendPictureClickListener sender;

	SendPictureTask(SendPictureClickListener sender) {
		this.sender = sender;
	}

	@Override
	public void run() {
		// With both paths cleared first, the cleanup checks below see empty paths until this run
		// saves something.
		sender.owner.localPath = "";
		sender.owner.savedPath = "";
		
		//檢查圖片是否有問題，先檢查解碼結果，如果解碼結果出錯應直接取消發送操作並彈出通知
		Bitmap result = null;
		byte[] data;
		try {
			result = BitmapUtils.decodeThumbnail(sender.owner.tempPhotoPath);
			if (result == null || result.isRecycled()) {
				sender.owner.runOnUiThread(new SendFailedNoticeOne(this));
				return;
			}
			
			data = BitmapUtils.compressToJpeg(result, 100);
			// The thumbnail is recycled as soon as its bytes exist; the catch recycles it only if
			// that has not happened yet.
			result.recycle();
		} catch (Throwable e) {
			if (result != null && !result.isRecycled()) {
				result.recycle();
			}
			sender.owner.runOnUiThread(new SendFailedNoticeTwo(this));
			return;
		}

		// 保存得到的圖片數據，如果保存失敗則提示出錯
		if (data == null) {
			sender.owner.runOnUiThread(new SendFailedNoticeTwo(this));
			return;
		}
		// data is non-null at this point, so this block always runs.
		if (data != null) {
			sender.owner.localPath = StoreFacade.saveLdPicture(data);
			if (sender.owner.localPath == null || sender.owner.localPath.length() <= 0) {
				sender.owner.runOnUiThread(new SendFailedNoticeThree(this));
				return;
			}
		}
		
		// 對圖片進行壓縮，如果壓縮後仍超過200KB則提示失敗並刪除已保存的文件
		byte[] photo = null;
		boolean isSucc = true;
		try {
			photo = BitmapUtils.compressToJpeg(sender.owner.photoBitmap, 60);
			// Example: a 250 KB result at quality 60 triggers a retry at 30; if that is still null
			// or over 204800 bytes, the send fails.
			if (photo == null || photo.length > 200 * 1024) {
				photo = BitmapUtils.compressToJpeg(sender.owner.photoBitmap, 30);
				if (photo == null || photo.length > 200 * 1024) {
					isSucc = false;
				}
			}
		} catch (Throwable e) {
			isSucc = false;
			e.printStackTrace();
		}
		
		// On any failure after the thumbnail was saved, its file is deleted before the notice is
		// posted.
		if (!isSucc) {
			if (sender.owner.localPath != null && !"".equals(sender.owner.localPath)) {
				File file = new File(sender.owner.localPath);
				if (file.exists()) {
					file.delete();
				}
			}
			sender.owner.runOnUiThread(new PictureTooLargeNotice(this));
			return;
		}
		
		if (photo != null) {
			sender.owner.savedPath = StoreFacade.saveHdPicture(photo);
			if (sender.owner.savedPath != null && sender.owner.savedPath.length() > 0) {
				// The HD file is passed twice. Case 1 also passes voicePath and the whole seconds
				// of startTime, so 4700 ms becomes 4.
				switch (sender.owner.pendingAction) {
				case 0 : // 只發送圖片
					sender.owner.currentAudio = FeedbackManager.getInstance().submitPicture(new File(sender.owner.localPath), new File(sender.owner.savedPath), new File(sender.owner.savedPath));
					break;
				case 1 : // 圖片附帶錄音
					sender.owner.currentAudio = FeedbackManager.getInstance().submitVoice(new File(sender.owner.localPath), new File(sender.owner.savedPath), new File(sender.owner.savedPath), new File(sender.owner.voicePath), (int) sender.owner.startTime/1000);
					break;
				case 2 : // 圖片附帶文字備註
					sender.owner.currentAudio = FeedbackManager.getInstance().submitPictureText(new File(sender.owner.localPath), new File(sender.owner.savedPath), new File(sender.owner.savedPath), sender.owner.remarkContent);
					break;
				}
				// SendSuccessNotice decides from currentAudio.index whether the submit actually
				// succeeded.
				sender.owner.runOnUiThread(new SendSuccessNotice(this));
			} else {
				if (sender.owner.localPath != null && !"".equals(sender.owner.localPath)) {
					File file = new File(sender.owner.localPath);
					if (file.exists()) {
						file.delete();
					}
				}
				sender.owner.runOnUiThread(new SendFailedNoticeFour(this));				
			}
		} else {
			if (sender.owner.localPath != null && !"".equals(sender.owner.localPath)) {
				File file = new File(sender.owner.localPath);
				if (file.exists()) {
					file.delete();
				}
			}
			sender.owner.runOnUiThread(new SendFailedNoticeFive(this));	
		}
	}	
}
