/*
 * Draws a debug side panel over the map as stacked text lines, plus a scale bar along the bottom
 * edge. A Timer thread refreshes the memory, CPU, network and traffic strings every two seconds
 * for the bits set in displayFlags, then posts an invalidate. onDraw, on the UI thread, only draws
 * the strings last stored, so drawing does no sampling. The memory class, GL version, peak memory
 * and traffic baselines are static, so every instance shares them. The timer runs from startTimer
 * until stopTimer cancels it.
 */
package com.solvevel.android.maps;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.TrafficStats;
import android.os.Debug;
import android.util.DisplayMetrics;
import android.view.View;

import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.net.util.NetworkMonitor;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 调试侧面板覆盖视图.
 */
public class DebugOverlayView extends View {
	private MapView mapView;//地图视图对象
	private Runtime runtime;//运行时对象
	private Timer timer;//定时器对象
	
	/**
	 * memoryClass and glVersion are static and are filled in by the first constructor that finds
	 * either unset, so later instances reuse them.
	 */
	private static int memoryClass = 0;//内存等级
	/**
	 * Largest Java-plus-native heap total seen by getMemInfo, in MB; being static, it keeps its
	 * maximum across instances and never decreases.
	 */
	private static float peakMemory = 0.0f;// 调试中发现地图占用的最大内存(MB)
	private static String glVersion = null;// opengl es版本
	private Paint paint;// 画笔
	/**
	 * Bit mask choosing panel lines: 0x1 frame text, 0x2 memory, 0x4 CPU, 0x8 scale bar, 0x10
	 * network, 0x20 traffic, 0x40 GL version; both the timer task and onDraw read it.
	 */
	private int displayFlags = 0; // View显示标记
	private int panelTop = 0; // 调试侧面板的起始点
	private int lineHeight = 0; // 文本行高
	/**
	 * These four strings are written by the timer thread and read by onDraw; each keeps its last
	 * value when its flag bit is cleared.
	 */
	private String netStatus = "";//网络状态
	private String cpuText = "";// cpu占用率string
	private String memText = "";//内存string
	private String gprsText = "";// gprs流量string
	
	/**
	 * -1 marks an unset baseline; the constructor records the app's byte counters once so
	 * getGprsInfo reports traffic since then, and a -1 from TrafficStats leaves it unset for the
	 * next instance to retry.
	 */
	private static long baseRxBytes = -1;// 应用收包字节数基准
	private static long baseTxBytes = -1;// 应用发包字节数基准
	
	/**
	 * Both lists are indexed by the order of accepted /proc/stat lines: entry i in each belongs to
	 * the i-th line that parseLine accepted.
	 */
	private List<Float> cpuUsages = new ArrayList<Float>();// 各个cpu占用率
	private List<CpuStat> cpuSamples = new ArrayList<CpuStat>();//cpu样本
	private int uid = -1; // 应用程序的uid
	
	//cpu状态信息
	class CpuStat {
		// 以下字段见/proc/stat文件
		int user;
		int system;
		int iowait;
		int idle;

		/**
		 * 根据cpu一行的状态解析出其各个组成字段
		 * 
		 * @param line
		 * @return 行为null或解析出错时返回false，其余返回true
		 */
		public boolean parseLine(String line) {
			// Only lines that split on single spaces into exactly 11 pieces are accepted; any
			// other line, or a number that fails to parse, returns false and getCpuUsage skips it.
			boolean ret = true;
			if (null == line) 
				return false;

			try {
				String[] parts = line.split(" ");
				if (parts.length != 11) 
					return false;

				int startIndex = 1;// parts[0]是"cpuX"字段，不需要
				// Several spaces after the name leave empty pieces, so the first non-empty piece
				// is taken as the first number.
				while ("".equals(parts[startIndex])) {
					startIndex++; // 跳过字段之间的空格
				}

				int index = startIndex;
				// Takes the numbers at offsets 0, 2, 3 and 4 after the name; offset 1 and offsets
				// from 5 on are not read.
				user = Integer.parseInt(parts[index]);
				system = Integer.parseInt(parts[index + 2]);
				idle = Integer.parseInt(parts[index + 3]);
				iowait = Integer.parseInt(parts[index + 4]);
			} catch (Exception e) {
				e.printStackTrace();
				ret = false;
			}

			return ret;
		}
		/**
		 * 获取使用率
		 */
		public float usageSince(CpuStat other) {
			// Share of non-idle time between this older sample and the newer one:
			// (user+system+iowait) over that plus idle, all as differences; diffs 30, 10, 10 and
			// idle 50 give 50/100 = 0.5, and if no counter moved the result is 0/0, which is NaN.
			int userDiff = other.user - user;
			int systemDiff = other.system - system;
			int iowaitDiff = other.iowait - iowait;
			int idleDiff = other.idle - idle;
			return (float) (userDiff + systemDiff + iowaitDiff)
					/ (userDiff + iowaitDiff + systemDiff + idleDiff);
		}

		/**
		 * Copies only the four parsed counters; a null source leaves this sample unchanged.
		 */
		public void copyFrom(CpuStat other) {
			if (null == other) {
				return;
			}

			user = other.user;
			system = other.system;
			idle = other.idle;
			iowait = other.iowait;
		}
	}
	
	public DebugOverlayView(Context context, MapView mMapView) {
		super(context);

		uid = context.getApplicationInfo().uid;
		mapView = mMapView;
		if (0 == memoryClass || null == glVersion) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			memoryClass = am.getMemoryClass();
			glVersion = "GlEsVersion:" + am.getDeviceConfigurationInfo().getGlEsVersion();
		}

		runtime = Runtime.getRuntime();
		// The context must be an Activity, since the window manager is reached through a cast; the
		// display metrics size the text and place the panel.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Text size is a twentieth of the screen width, line height 1.5 times that, and the panel
		// starts a third of the way down: a 1080x1920 screen gives 54 px text, 81 px lines and a
		// top of 640.
		int textSize = dm.widthPixels / 20;
		lineHeight = textSize * 3 / 2;
		panelTop = dm.heightPixels / 3;

		if (-1 == baseRxBytes) {
			baseRxBytes = TrafficStats.getUidRxBytes(uid);
		}

		if (-1 == baseTxBytes) {
			baseTxBytes = TrafficStats.getUidTxBytes(uid);
		}

		paint = new Paint();
		paint.setTextSize(textSize);
		paint.setStrokeWidth(2);
		paint.setColor(Color.BLUE);
	}
	/**
	 * 设置显示标志
	 * @param flags 显示标志位
	 */
	public void setDisplayFlags(int flags) {
		displayFlags = flags;
	}
	/**
	 * 启动定时器
	 */
	public void startTimer() {
		// The task runs on the timer's own thread and refreshes only the strings whose bits are
		// set.
		timer = new Timer("DefaultViewTimer");
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				if ((displayFlags & 0x2) != 0) {
					memText = getMemInfo();
				}
				if ((displayFlags & 0x4) != 0) {
					cpuText = getCpuUsage();
				}
				if ((displayFlags & 0x10) != 0) {
					netStatus = getNetStatus();
				}
				if ((displayFlags & 0x20) != 0) {
					gprsText = getGprsInfo();
				}
				// postInvalidate can be called off the UI thread; it schedules onDraw to draw the
				// freshly stored strings.
				postInvalidate();
			}
		};
		// First run after 1000 ms, then every 2000 ms, so the CPU figure covers roughly the last
		// two seconds.
		timer.schedule(task, 1000, 2000);
	}
	/**
	 * 停止定时器
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The global debug switch in MapView overrides the flags: when it is off nothing is drawn.
		if (!MapView.getDebugViewShowFlag()) {
			return;
		}
		
		// Each enabled line is drawn at posY and moves the next one down by lineHeight, so
		// disabled lines leave no gap.
		int posY = panelTop;// Y轴坐标，每次递增
		if ((displayFlags & 0x1) != 0) {
			drawFrequency(canvas, paint, posY);
			posY += lineHeight;
		}
		if ((displayFlags & 0x2) != 0) {
			drawMemInfo(canvas, paint, posY);
			posY += lineHeight;
		}
		if ((displayFlags & 0x4) != 0) {
			drawCpuInfo(canvas, paint, posY);
			posY += lineHeight;
		}
		if ((displayFlags & 0x10) != 0) {
			drawNetStatus(canvas, paint, posY);
			posY += lineHeight;
		}
		if ((displayFlags & 0x20) != 0) {
			drawGprsInfo(canvas, paint, posY);
			posY += lineHeight;
		}
		if ((displayFlags & 0x40) != 0) {
			drawGlVersion(canvas, paint, posY);
			posY += lineHeight;
		}
		// The scale bar comes last and is placed from the map's bottom edge rather than from posY.
		if ((displayFlags & 0x8) != 0) {
			drawScale(canvas, paint, posY);
			posY += lineHeight;
		}
	}
	/**
	 * 绘制比例尺
	 * @param canvas 画布对象
	 * @param paint 画笔对象
	 * @param posY 位置Y
	 */
	private void drawScale(Canvas canvas, Paint paint, int posY) {
		String scaleText = "";
		int mapScale = (int) mapView.getMapScale();
		// Below 1000 the value is shown whole with 米; from 1000 up it is divided by 1000 and shown
		// to one decimal with 千米, so 750 gives 750米 and 2500 gives 2.5千米.
		if (mapScale < 1000) {
			scaleText = mapScale + "米";
		} else {
			float scale = (float) mapScale / 1000;
			scaleText = String.format("%.1f", scale) + "千米";
		}
		canvas.drawText(scaleText, 10, mapView.getHeight() - 50, paint);//绘制比例尺值坐标
		
		// This width stays on the shared paint for later frames as well.
		paint.setStrokeWidth(3);//设置画笔线宽
		int statY = mapView.getHeight() - 40;//设置比例尺起始坐标
		// densityDpi / 2.54 is pixels per centimetre, so the bar is about 1 cm long starting 10 px
		// from the left; 480 dpi gives endX = (int)(10 + 188.98) = 198.
		int endX = (int) (10 + (DataManager.densityDpi / 2.54));//设置结束坐标
		canvas.drawLine(10, statY, endX, statY, paint);//绘制比例尺值
		// Ticks 10 px tall mark both ends of the bar.
		canvas.drawLine(10, statY - 5, 10, statY + 5, paint);//绘制比例尺左侧代表值
		canvas.drawLine(endX, statY - 5, endX, statY + 5, paint);//绘制比例尺右侧代表值
	}
	/**
	 * 绘制帧率
	 * @param canvas 画布对象
	 * @param paint 画笔对象
	 * @param posY 位置Y
	 */
	private void drawFrequency(Canvas canvas, Paint paint, int posY) {
		// Reads the render time at draw time, not from a timer-refreshed string.
		String frameText = "Frequence:" + mapView.getRenderTime();
		canvas.drawText(frameText, 0, posY, paint);
	}
	/**
	 * 绘制加载网络状态
	 * @param canvas 画布对象
	 * @param paint 画笔对象
	 * @param posY 位置Y
	 */
	private void drawNetStatus(Canvas canvas, Paint paint, int posY) {
		canvas.drawText(netStatus, 0, posY, paint);
	}
	/**
	 * 绘制加载内存信息
	 * @param canvas 画布对象
	 * @param paint 画笔对象
	 * @param posY 位置Y
	 */
	private void drawMemInfo(Canvas canvas, Paint paint, int posY) {
		String memoryText = "MemInfo:" + memText;
		canvas.drawText(memoryText, 0, posY, paint);
	}
	/**
	 * 绘制加载Cpu信息
	 * @param canvas 画布对象
	 * @param paint 画笔对象
	 * @param posY 位置Y
	 */
	private void drawCpuInfo(Canvas canvas, Paint paint, int posY) {
		String cpuString = "CPU:" + cpuText;
		canvas.drawText(cpuString, 0, posY, paint);
	}
	/**
	 * 绘制加载Gprs信息
	 * @param canvas 画布对象
	 * @param paint 画笔对象
	 * @param posY 位置Y
	 */
	private void drawGprsInfo(Canvas canvas, Paint paint, int posY) {
		String gprsString = "GPRS:" + gprsText;
		canvas.drawText(gprsString, 0, posY, paint);
	}
	/**
	 * 绘制加载GlEsVersion版本信息
	 * @param canvas 画布对象
	 * @param paint 画笔对象
	 * @param posY 位置Y
	 */
	private void drawGlVersion(Canvas canvas, Paint paint, int posY) {
		canvas.drawText(glVersion, 0, posY, paint);
	}
	/**
	 * 获取网络状态
	 * @return 当前网络状态标识
	 */
	private String getNetStatus() {
		String netStr = "";
		// Only network type 2 counts as connected; every other value is shown as disconnected.
		if(2 == NetworkMonitor.getNetworkType())
		{
			netStr = "Net:connected";
		}
		else
		{
			netStr = "Net:disconnected";
		}
		return netStr;
	}
	/**
	 * 获取Gprs网络状态信息
	 * @return 网络流量标识
	 */
	private String getGprsInfo() {
		String strGprs = "";
		long gprsRxBytes = TrafficStats.getUidRxBytes(uid);
		long gprsTxBytes = TrafficStats.getUidTxBytes(uid);
		long gprsRxDiff = -1;
		long gprsTxDiff = -1;

		// TrafficStats returns -1 when per-uid counters are unsupported; the line then shows 无效.
		if (gprsRxBytes != -1 && gprsTxBytes != -1) {
			gprsRxDiff = (gprsRxBytes - baseRxBytes);
			gprsTxDiff = (gprsTxBytes - baseTxBytes);

			// Bytes since the baseline, integer-divided by 1000: 2,500,999 received bytes show as
			// down 2500kb.
			strGprs += "down " + (gprsRxDiff / 1000) + "kb up " + (gprsTxDiff / 1000) + "kb";
		} else {
			strGprs = "无效";
		}

		return strGprs;
	}
	/*
	 * 得到cpu占用率
	 * 首次读取只记录状态，因为占用率需要监控一段时间后才能算出
	 */
	private String getCpuUsage() {
		BufferedReader stat = null;
		try {
			// Each call rereads /proc/stat from the start; a missing file or read error leaves
			// earlier usages untouched.
			stat = new BufferedReader(new FileReader("/proc/stat"), 8);

			String line = "";
			// One scratch object receives every line; stored samples take copies, so the scratch
			// can be reused.
			CpuStat newCpuStat = new CpuStat();
			int index = 0;
			while (null != (line = stat.readLine())) {
				// Rejected lines do not advance index, so indexes count accepted lines only.
				if (!newCpuStat.parseLine(line)) {
					continue;
				}

				// A stored sample at this index means the previous tick saw this line: usage since
				// then is stored or appended, and the new counters become the next baseline.
				if (cpuSamples.size() > index) {
					// 将新状态数据更新到旧的useage对象中
					CpuStat oldCpuStat = cpuSamples.get(index);
					float f = oldCpuStat.usageSince(newCpuStat);
					if (cpuUsages.size() > index) {
						cpuUsages.set(index, f);
					} else {
						cpuUsages.add(f);
					}

					oldCpuStat.copyFrom(newCpuStat);// 将状态拷贝出来
				} else {// 还未新建过的状态对象则新建
					// The first time an index is seen only its counters are kept, so the first
					// call produces no usages and returns 0%.
					CpuStat oldCpuStat = new CpuStat();// 保存旧对象
					oldCpuStat.copyFrom(newCpuStat);// 将状态拷贝出来
					cpuSamples.add(oldCpuStat);
				}

				index++;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != stat) {
				try {
					stat.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// 取第一个有效的占用率生成字符串
		StringBuffer sb = new StringBuffer();

		// Only the first usage that is neither 0 nor NaN is shown, as a percentage truncated
		// toward zero: 0.437 becomes 43%.
		for (Float usage : cpuUsages) {
			if (0 == usage || Float.isNaN(usage)) {// 可能算出NaN
				continue;
			}
			sb.append((int) (usage * 100));
			sb.append("%");
			break;
		}

		if (0 == sb.length()) {
			sb.append("0%");
		}

		return sb.toString();
	}
	/**
	 * 获得内存信息
	 */
	private String getMemInfo() {
		DecimalFormat f = new DecimalFormat("0.0");
		// Java heap in use is total minus free; the native heap allocation is added, both in MB.
		float javaUsed = (runtime.totalMemory() - runtime.freeMemory()) / 1024f / 1024;
		float nativeUsed = (Debug.getNativeHeapAllocatedSize()) / 1024f / 1024;
		float heapUsed = javaUsed + nativeUsed;

		if (heapUsed > peakMemory) {
			peakMemory = heapUsed;
		}

		// Output reads [java+native M]=peak M<memory class M, for example [12.3+20.1M]=35.0M<128M.
		return "[" + f.format(javaUsed) + "+" + f.format(nativeUsed) + "M]=" + f.format(peakMemory) + "M<"
				+ memoryClass + "M";
	}
}
