/*
 * Turns queued text into speech for an AudioProvider. It first checks the TTS data file and three
 * prompt WAV files by size and recopies the assets when any looks short. It then starts the native
 * engine and applies the saved volume. After that it loops: it takes a comma-separated task,
 * builds one PCM buffer from an optional '*' prompt and the synthesized parts, and writes it to
 * the owner's track. The engine is stopped when the loop ends.
 */
package com.uu.engine.audio;

import com.uu.app.service.VersionSettingsStore;
import com.uu.engine.file.util.AssetCopier;
import com.uu.engine.file.util.FileDeleter;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.file.util.StreamUtils;

import org.apache.http.util.ByteArrayBuffer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

final class AudioSynthTask implements Runnable {

	final AudioProvider owner;

	AudioSynthTask(AudioProvider audioProvider) {
		this.owner = audioProvider;
	}

	// 工作线程
	@Override
	public final void run() {
		try {
			// 文件自检，资源文件缺失或长度不足时重新拷贝
			{
				int ttsDat024_size = 0;
				int prompt_12_size = 0;
				int prompt_13_size = 0;
				int prompt_15_size = 0;

				File ttsDat024_file = new File(StoragePaths.getTtsResourcePath());
				File prompt_12_file = new File(StoragePaths.getTtsDir() + File.separator + "12.wav");
				File prompt_13_file = new File(StoragePaths.getTtsDir() + File.separator + "13.wav");
				File prompt_15_file = new File(StoragePaths.getTtsDir() + File.separator + "15.wav");
				InputStream[] inputStreams = new InputStream[4];
				try {
					inputStreams[0] = new FileInputStream(ttsDat024_file);
					ttsDat024_size = inputStreams[0].available();
					inputStreams[1] = new FileInputStream(prompt_12_file);
					prompt_12_size = inputStreams[1].available();
					inputStreams[2] = new FileInputStream(prompt_13_file);
					prompt_13_size = inputStreams[2].available();
					inputStreams[3] = new FileInputStream(prompt_15_file);
					prompt_15_size = inputStreams[3].available();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					StreamUtils.closeAll(inputStreams);
				}

				// Assets are recopied when the data file is missing or under 1 MiB, or any prompt
				// is under 1 KiB. An open that fails leaves that size and every later size at 0,
				// which forces a recopy.
				if (!ttsDat024_file.exists() || (ttsDat024_file.exists() && ttsDat024_size < 1024 * 1024) || prompt_12_size < 1024
						|| prompt_15_size < 1024 || prompt_13_size < 1024) {
					FileDeleter.clearDirectory(new File(StoragePaths.getTtsDir()));
					AssetCopier.copyAssetsToStorage();
				}
			}
			// TTS引擎[Start]
			AudioProvider.TTSStart(StoragePaths.getTtsResourcePath());

			// 初始化音量调节
			try {
				// A stored 0 means mute, and -1 leaves the engine volume unchanged. Any other
				// value is passed to the engine.
				final int adjustVol = VersionSettingsStore.getInt("media_volume");
				if (0 == adjustVol) {
					owner.muted = true;
				} else {
					if (-1 != adjustVol) {
						AudioProvider.TTSAdjustIncrease(adjustVol);
					}
					owner.muted = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			while (!owner.stopRequested) {
				String task = null;
				try {
					// [ 等待添加TTS任务 ]
					task = (String) owner.textQueue.poll(24 * 3600, TimeUnit.SECONDS);

					// [ 进入工作状态 ]
					owner.speaking = true;

					// [ 静音模式下不合成 ]
					if (owner.muted) {
						// A muted task is consumed and discarded; the finally block still clears
						// speaking when the queue is empty.
						continue;
					}
					// [ 合成任务,以逗号分隔 ]
					String[] parts = task.split(",");

					if (null == parts || 0 >= parts.length) {
						continue;
					}

					// [ 音频项组成 ]
					final int partLength = parts.length;
					int taskIndex = 0;

					final ByteArrayBuffer subsidiary = new ByteArrayBuffer(256 * 1024);

					// [ 特殊ID: 以*开头的提示音 ]
					if ('*' == parts[taskIndex].charAt(0)) {

						// A task such as "*12,turn left" plays prompt 12 before synthesizing "turn
						// left". The two characters after '*' are the id, and only ids 12, 13 and
						// 15 are loaded from disk.
						final int specialKey = Integer.valueOf(parts[0].substring(1, 3));
						byte[] data = (byte[]) owner.promptCache.get(specialKey);
						if (null == data && (12 == specialKey || 13 == specialKey || 15 == specialKey)) {
							data = AudioProvider.readPromptFile(specialKey);
							if (null != data) {
								owner.promptCache.put(specialKey, data);
							}
						}// 缓存提示音数据

						if (null != data) {
							subsidiary.append(data, 0, data.length);
						}
						taskIndex++;
					}

					// [ *** 按序使用TTS合成 *** ]
					while (taskIndex < partLength) {
						final byte[] data = AudioProvider.TTSSynthText(parts[taskIndex]);
						if (null != data) {
							subsidiary.append(data, 0, data.length);
						}
						taskIndex++;
					}

					// [ 写缓存 ]
					if (subsidiary.length() > 0) {

						owner.track.play();

						// 末尾补静音
						subsidiary.append(new byte[7 * 1024], 0, 7 * 1024);

						final byte[] result = subsidiary.toByteArray();

						int writed = 0;
						final int group = owner.channelCount * owner.sampleSize;
						// [ 修正写缓存长度 ]

						final int minBufferSize = 16000;
						final byte[] thisbuffer = new byte[minBufferSize];

						// The length is rounded down to whole groups; with group 2, 16001 bytes
						// become 16000. Data up to 16000 bytes is copied into a zero-filled
						// 16000-byte array that is written in full, so short clips are padded with
						// silence.
						final int all = (result.length / group) * group;
						if (0 < all) {
							if (all <= minBufferSize) {
								for (int m = 0; m < all; m++) {
									thisbuffer[m] = result[m];
								}
								writed += owner.track.write(thisbuffer, 0, // offset
										minBufferSize);

							} else {
								writed += owner.track.write(result, 0, // offset
										all);
							}

						}// 对结果修剪后写缓存

						owner.track.flush();
						owner.track.stop();
					}
				} catch (final Throwable e) {
					// Any error in a task is logged and the loop goes on. This includes the null
					// task returned when the poll times out, which fails at split.
					e.printStackTrace();
				} finally {

					// speaking stays true while more tasks wait, so isSpeaking covers the whole
					// queue, not just the current task.
					if (0 == owner.getQueueSize()) {
						owner.speaking = false;
					}
				}
			}
		} finally {
			// TTS引擎[停止]
			AudioProvider.TTSStop();
		}
	}
}
