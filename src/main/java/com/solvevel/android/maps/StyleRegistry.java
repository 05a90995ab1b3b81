/*
 * Loads icon bitmaps from binary asset packs into two sparse arrays and serves lookups: map
 * bitmaps for the day or night style, and location icons. load reads the location pack once, and
 * reads the map pack again only when the array is empty or the style changes. Parsing takes two
 * passes. The first pass records where each type's entries sit in the file, in iconTypes, which
 * both packs share. The second pass decodes entries of the requested types. An entry may store an
 * Integer that names another key; getIcon and getBitmap follow that link once, and getIcon first
 * translates its public code with mapIconType.
 */
package com.solvevel.android.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.solvevel.android.config.ConfigLoader;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.util.BitmapHelper;
import com.solvevel.android.util.ByteReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * style resource read and style control
 * 
 */
public class StyleRegistry {

	/**
	 * Both paths are asset paths under the configured app directory.
	 */
	private static final String			mapIconPath	= ConfigLoader.getInstance().getAppDir() + "images/mapicon.dat";
	private static final String			eyeIconPath	= ConfigLoader.getInstance().getAppDir() + "images/eeyeicon.dat";
	private static StyleRegistry		instance	= null;

	/* style map resource */
	private SparseArray<Object>			bitmaps		= null;

	private SparseArray<Object>			icons		= null;
	/**
	 * For each normalized type, maps makeKey(type, id) to a bitmap offset in the file; filled by
	 * the first pass and not cleared anywhere here.
	 */
	private SparseArray<SparseIntArray>	iconTypes	= null;

	/**
	 * The style the current map bitmaps were loaded for.
	 */
	private boolean						nightStyle	= false;

	private boolean						mapIconsLoaded	= false;

	private boolean						eyeIconsLoaded	= false;

	private StyleRegistry() {
		this.bitmaps = new SparseArray<Object>();
		this.icons = new SparseArray<Object>();
		this.iconTypes = new SparseArray<SparseIntArray>();
	}

	public static StyleRegistry getInstance() {
		if (null == instance) {
			synchronized (StyleRegistry.class) {
				if (null == instance) {
					instance = new StyleRegistry();
				}
			}
		}
		return instance;
	}

	public Bitmap getIcon(int type) {
		// Only the low 16 bits count: 0x00011005 becomes 0x1005, which mapIconType turns into key
		// 0x0050.
		int masked = type & 0x0000ffff;
		try {
			int index = mapIconType(masked);
			if (index == -1) {
				return null;
			}
			index &= 0x0000FFFF;
			Object value = icons.get(index);
			if (null == value) {
				return null;
			} else if (value instanceof Bitmap) {
				return (Bitmap)value;
			} else if (value instanceof Integer) {
				// An Integer value is an alias key made by readEntry for a same-type link, so it
				// is looked up once more.
				value = icons.get((Integer)value);
				return (null == value) ? null : (Bitmap)value;
			}
		} catch (Exception e) {
			PrintLog.e("solvevel", "lost icon type : " + Integer.toHexString(type));
		}
		return null;
	}

	public Bitmap getBitmap(int type) {
		try {
			// Unlike getIcon, the masked type is used directly as the key, with no translation.
			Object value = bitmaps.get(type & 0x0000FFFF);
			if (null == value) {
				return null;
			} else if (value instanceof Bitmap) {
				return (Bitmap)value;
			} else if (value instanceof Integer) {
				value = bitmaps.get((Integer)value);
				return (null == value) ? null : (Bitmap)value;
			}
		} catch (Exception e) {
			PrintLog.e("solvevel", "lost icon type : " + Integer.toHexString(type));
		}
		return null;
	}

	/**
	 * recycle map resource
	 */
	public void recycleBitmaps() {
		// Integer aliases are skipped; the finally block always clears the array and marks map
		// icons unloaded, even if recycling throws. The location icons are not touched.
		SparseArray<Object> ics = bitmaps;
		Bitmap tmpbm = null;
		try {
			for (int i = 0, size = ics.size(); i < size; i++) {
				Object value = ics.get(ics.keyAt(i));
				if (value instanceof Bitmap
					&& null != (tmpbm = ((Bitmap)value)) && !tmpbm.isRecycled()) {
					tmpbm.recycle();
					tmpbm = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ics.clear();
			mapIconsLoaded = false;
		}
	}

	/**
	 * load map resource
	 * 
	 * @param context
	 *            context
	 * @param nightStyle
	 *            is map night style
	 */
	public void load(Context context, boolean nightStyle) {
		load(context, nightStyle, false);
	}

	public void load(Context context, boolean nightStyle, boolean showlocation) {

		// Location icons are read only when none are held and showlocation is set; the flag is set
		// even if the file failed to load.
		if (iconsEmpty() && showlocation) {
			loadIconFile(context, icons, eyeIconPath, 0x0B02);
			eyeIconsLoaded = true;
		}

		// The night style requests type 0x0A01 from the map pack and the day style 0x0A02.
		if (checkStyleChanged(nightStyle)) {
			loadIconFile(context, bitmaps, mapIconPath, nightStyle ? 0x0A01 : 0x0A02);
			mapIconsLoaded = true;
		}
	}

	private boolean iconsEmpty() {
		return icons.size() == 0;
	}

	/**
	 * An empty array records the style and reports true; a different style clears the array and
	 * reports true; the same style with bitmaps loaded reports false.
	 */
	private boolean checkStyleChanged(boolean nightStyle) {
		boolean changed = true;
		if (bitmaps.size() == 0) {
			this.nightStyle = nightStyle;
		} else if (this.nightStyle != nightStyle) {
			this.nightStyle = nightStyle;
			this.bitmaps.clear();
		} else {
			changed = false;
		}
		return changed;
	}

	private void loadIconFile(Context context, SparseArray<Object> array, String path, int... icontypes) {
		InputStream is = null;
		try {
			is = context.getResources().getAssets().open(path);
			if (null != is) {
				// The whole asset is read into memory in one call before parsing.
				byte[] datas = new byte[is.available()];
				is.read(datas);
				ByteReader reader = new ByteReader(datas);
				// Only files whose first int matches this marker are parsed; any other file is
				// skipped silently.
				if (reader.readInt() == 0x5A5A5A59) {
					parseIconFile(reader, array, icontypes);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void parseIconFile(ByteReader reader, SparseArray<Object> array, int... icontypes) throws IOException {
		// The second header int is skipped; the third gives the number of directory records.
		reader.readInt();
		int count = reader.readInt();
		int pointer = reader.getPosition();
		List<IconEntry> tempList = new ArrayList<IconEntry>(count);
		IconEntry temp = null;
		// Each directory record is a u16 type, a u16 entry count and an int offset; pointer keeps
		// the directory position because reading entries moves the reader.
		for (int i = 0, j = 0; i < count; i++) {
			reader.setPosition(pointer);
			temp = new IconEntry();
			temp.key = normalizeType(reader.readUnsignedShort());
			temp.count = reader.readUnsignedShort();
			temp.offset = reader.readInt();
			pointer = reader.getPosition();
			// A type already indexed, by this file or an earlier one, is not indexed again.
			if (null == iconTypes.get(temp.key)) {
				iconTypes.put(temp.key, new SparseIntArray());
				reader.setPosition(temp.offset);
				for (j = 0; j < temp.count; j++) {
					int p = reader.getPosition();
					readEntry(reader, array, temp.key, false);
					// Every entry takes a fixed 8-byte slot, so the reader jumps to start plus 8
					// whatever readEntry consumed.
					reader.setPosition(p + 8);
				}
			}
			tempList.add(temp);
		}
		// Only requested types are decoded; the first pass has indexed every type, so links to
		// other types can find their offsets.
		for (int i = 0, j = 0; i < count; i++) {
			temp = tempList.get(i);
			if (contains(temp.key, icontypes)) {
				reader.setPosition(temp.offset);
				for (j = 0; j < temp.count; j++) {
					int p = reader.getPosition();
					readEntry(reader, array, temp.key, true);
					reader.setPosition(p + 8);
				}
			}
		}
	}

	private boolean contains(int type, int[] types) {
		boolean contains = false;
		if (null != types) {
			for (int t : types) {
				if (t == type) {
					contains = true;
					break;
				}
			}
		}
		return contains;
	}

	/**
	 * An entry is a u16 id and a u16 flag, followed by an int offset, or by a u16 type and u16 id
	 * link when flag bit 0x02 is set.
	 */
	private void readEntry(ByteReader reader, SparseArray<Object> array, int type, boolean recoverable) throws IOException {
		int dataID = reader.readUnsignedShort();
		int flag = reader.readUnsignedShort();
		int k = (makeKey(type, dataID));
		if (isExtended(flag)) {
			if (recoverable) {
				int ntype = normalizeType(reader.readUnsignedShort()), ndataID = reader.readUnsignedShort();
				k = makeKey(ntype, ndataID);
				// A same-type link stores an Integer alias; a link to another type decodes that
				// type's bitmap now and stores it under this id; a missing target stores nothing.
				if (ntype == type) {
					// Both ids are read unsigned, 0..65535, so the 0xFFFF masks keep them as they are.
					array.put(dataID & 0xFFFF, (ndataID & 0xFFFF));
				} else {
					SparseIntArray types = iconTypes.get(ntype);
					if (null != types) {
						Integer offset = types.indexOfKey(k) >= 0 ? types.get(k) : null;
						if (null != offset) {
							readBitmapEntry(reader, array, offset, dataID);
						}
					}
				}
			}
		} else {
			int offset = reader.readInt();
			// The first pass only records the offset under its key; the second pass decodes the
			// bitmap.
			if (recoverable) {
				readBitmapEntry(reader, array, offset, dataID);
			} else {
				SparseIntArray types = iconTypes.get(type);
				if (null != types) {
					types.put(k, offset);
				}
			}
		}
	}

	private void readBitmapEntry(ByteReader reader, SparseArray<Object> array, int offset, int key) throws IOException {
		// Keys keep only the id, so entries of different types with the same id share a slot, and
		// the later write wins.
		key &= 0xFFFF;
		Bitmap bitmap = decodeBitmap(reader, offset);
		if (null != bitmap) {
			array.put(key, bitmap);
		}
	}

	private Bitmap decodeBitmap(ByteReader reader, int offset) throws IOException {
		reader.setPosition(offset);
		// Header bytes: width and height as single bytes (at most 255 each), two skipped bytes,
		// bits per pixel, one more skipped byte.
		short width = reader.readUnsignedByte();
		short height = reader.readUnsignedByte();

		reader.readUnsignedByte();
		reader.readUnsignedByte();
		// bits per pixel
		int mode = reader.readUnsignedByte();
		reader.readUnsignedByte();

		// With 32 bits per pixel and a 10 by 12 image, this reads 4 × 120 = 480 bytes.
		byte[] data = new byte[(mode >> 3) * ((width) * (height))];
		reader.readFully(data);
		return toBitmap(data, width, height);
	}

	private Bitmap toBitmap(byte[] data, int width, int height) {
		Bitmap bitmap = null;
		try {
			int[] colors = new int[width * height];
			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					// Pixels are stored as R, G, B, A bytes and packed as ARGB; bytes 0x10, 0x20,
					// 0x30, 0xFF give 0xFF102030.
					int k = (i * width + j) * 4;
					int r = data[k] & 0xFF, g = data[k + 1] & 0xFF, b = data[k + 2] & 0xFF, a = data[k + 3] & 0xFF;
					colors[i * width + j] = a << 24 | r << 16 | g << 8 | b;
				}
			}
			bitmap = BitmapHelper.createBitmap(colors, width, height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private boolean isExtended(int flag) {
		return (flag & 0x02) != 0;
	}

	private int makeKey(int type, int dataID) {
		// Puts the type in the high 16 bits and the id in the low 16: type 0x0A01 with id 5 gives
		// 0x0A010005.
		return ((type << 16) & 0xFFFF0000) | (dataID & 0xFFFF);
	}

	private int normalizeType(int type) {

		switch (type) {
		case 0x0c00:
		case 0x0c01:
		case 0x0c02:
		case 0x0c03:
		case 0x0c04:
		case 0x0c05:
		case 0x0c06:
		case 0x0c07:
		case 0x0c08:
		case 0x0c09:
		case 0x0c0A:
		case 0x0c0b:
		case 0x0c0c:
		case 0x0c0D:
		case 0x0c0E:
			// Shifts left 4 bits and keeps 16, so 0x0c05 becomes 0xc050.
			type = (type << 4) & 0xFFFF;
			break;

		default:
			break;
		}
		return type;
	}

	/**
	 * Codes 0x1001 to 0x1018, except 0x100F, are translated; any other code gives -1, and getIcon
	 * then returns null.
	 */
	private int mapIconType(int type) {
		int code = -1;
		switch (type) {
		case 0x1001:
			code = 0x0122;
			break;
		case 0x1002:
			code = 0x0020;
			break;
		case 0x1003:
			code = 0x0030;
			break;
		case 0x1004:
			code = 0x0040;
			break;
		case 0x1005:
			code = 0x0050;
			break;
		case 0x1006:
			code = 0x0060;
			break;
		case 0x1007:
			code = 0x0070;
			break;
		case 0x1008:
			code = 0x0080;
			break;
		case 0x1009:
			code = 0x0090;
			break;
		case 0x100A:
			code = 0x0100;
			break;
		case 0x100B:
			code = 0x0110;
			break;
		case 0x100C:
			code = 0x0120;
			break;
		case 0x100D:
			code = 0x0121;
			break;
		case 0x100E:
			code = 0x0123;
			break;
		case 0x1010:
			code = 0xc800;
			break;
		case 0x1011:
			code = 0xc801;
			break;
		case 0x1012:
			code = 0xc802;
			break;
		case 0x1013:
			code = 0xc803;
			break;
		case 0x1014:
			code = 0xc804;
			break;
		case 0x1015:
			code = 0xc805;
			break;
		case 0x1016:
			code = 0xc807;
			break;
		case 0x1017:
			code = 0xc808;
			break;
		case 0x1018:
			code = 0xc809;
			break;
		default:
			break;
		}
		return code;
	}

	/**
	 * icon entry info
	 * 
	 * 
	 */
	private class IconEntry {
		/**
		 * file offset
		 */
		int	offset;
		/**
		 * icon and image count
		 */
		int	count;
		/**
		 * icon type
		 */
		int	key;
	}
}
