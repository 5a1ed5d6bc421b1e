package com.bratelor.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import app.telrotor.MediaItemBean;
import app.telrotor.TribeInfoItemBean;
import app.telrotor.TuiyouItemBean;

import ece.xml.XML;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公共函数
 */
public class CommonFunc {
	private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

	/** 0 for null, "" or text that is not a number. */
	public static int getIntValue(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static float getFloatValue(String value) {
		try {
			return Float.parseFloat(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static double getDoubleValue(String value) {
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Milliseconds since 1970. */
	public static long getDateTimeNow() {
		return System.currentTimeMillis();
	}

	/** Seconds since 1970. */
	public static long getDateTimeNowSecond() {
		return System.currentTimeMillis() / 1000;
	}

	public static String getTimeString(SDateTime time) {
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", time.wYear, time.wMonth, time.wDay,
				time.wHour, time.wMinute, time.wSecond);
	}

	/** Lower-case hex MD5. */
	public static String getMD5(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getRandomString(int length) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
		}
		return sb.toString();
	}

	/** Splits on a literal separator; "" or null gives an empty array. */
	public static String[] StringSplit(String src, String separator) {
		return stringToVector(src, separator).toArray(new String[0]);
	}

	public static Vector<String> stringToVector(String src, String separator) {
		Vector<String> list = new Vector<String>();
		if (src == null || src.length() == 0) {
			return list;
		}
		int start = 0;
		int pos;
		while ((pos = src.indexOf(separator, start)) >= 0) {
			list.add(src.substring(start, pos));
			start = pos + separator.length();
		}
		list.add(src.substring(start));
		return list;
	}

	public static String vectorToString(Vector<String> list, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}

	/** The inverse of ArrayList.toString(): "[a, b]" gives [a, b]. Never null. */
	public static ArrayList<String> arrayStringToArrayList(String src) {
		ArrayList<String> list = new ArrayList<String>();
		if (src != null) {
			String body = src.trim();
			if (body.startsWith("[") && body.endsWith("]")) {
				body = body.substring(1, body.length() - 1);
			}
			list.addAll(stringToVector(body, ", "));
		}
		return list;
	}

	/** The array under key, or null when absent. */
	public static JSONArray getNodeJSonArray(JSONObject node, String key) {
		return node == null ? null : node.optJSONArray(key);
	}

	/** The value under key as text, or null when absent. */
	public static String getNodeJSonValue(JSONObject node, String key) {
		if (node == null || !node.has(key) || node.isNull(key)) {
			return null;
		}
		return node.optString(key);
	}

	/** One tribe_list item; the keys are the bean's field names without "m_tribeinfo_". */
	public static TribeInfoItemBean parserTribeInfo_json(JSONObject item) {
		TribeInfoItemBean bean = new TribeInfoItemBean();
		fillBean(bean, "m_tribeinfo_", item, null);
		return bean;
	}

	/** One &lt;item&gt; element; its children are the bean's field names without "m_". */
	public static TuiyouItemBean parserTuiyouInfo(XML item) {
		TuiyouItemBean bean = new TuiyouItemBean();
		fillBean(bean, "m_", null, item);
		return bean;
	}

	/** Fills list from a JSON array of media items; returns how many were read. */
	public static int parserMediaFile_json(String json, ArrayList<MediaItemBean> list) {
		int count = 0;
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				MediaItemBean bean = new MediaItemBean();
				fillBean(bean, "m_", array.getJSONObject(i), null);
				list.add(bean);
				count++;
			}
		} catch (Exception e) {
		}
		return count;
	}

	/** Sets each public field named prefix+key from json (or xml) where the key is present. */
	private static void fillBean(Object bean, String prefix, JSONObject json, XML xml) {
		for (Field field : bean.getClass().getFields()) {
			if (!field.getName().startsWith(prefix)) {
				continue;
			}
			String key = field.getName().substring(prefix.length());
			String value = null;
			if (json != null) {
				value = getNodeJSonValue(json, key);
			} else {
				XML node = xml.find1stByName(key);
				value = node == null ? null : node.getText();
			}
			if (value == null) {
				continue;
			}
			try {
				Class<?> type = field.getType();
				if (type == int.class) {
					field.setInt(bean, getIntValue(value));
				} else if (type == long.class) {
					field.setLong(bean, (long) getDoubleValue(value));
				} else if (type == String.class) {
					field.set(bean, value);
				}
			} catch (Exception e) {
			}
		}
	}

	public static boolean deleteFile(String path) {
		return path != null && path.length() > 0 && new File(path).delete();
	}

	/** Decodes a file, down-sampled by powers of two to at most maxPixels pixels. */
	public static Bitmap decodeBitmapFile(String path, int maxPixels) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		return BitmapFactory.decodeFile(path, sampledOptions(opts, maxPixels));
	}

	/** Decodes downloaded bytes the same way as decodeBitmapFile. */
	public static Bitmap decodeBitmapBytes(byte[] data, int maxPixels) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		return BitmapFactory.decodeByteArray(data, 0, data.length, sampledOptions(opts, maxPixels));
	}

	/** Turns options holding the bounds just read into options that decode at most maxPixels. */
	private static BitmapFactory.Options sampledOptions(BitmapFactory.Options opts, int maxPixels) {
		int sample = 1;
		while ((long) (opts.outWidth / sample) * (opts.outHeight / sample) > maxPixels) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return opts;
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static boolean CopyStream(InputStream is, OutputStream os) {
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) > 0) {
				os.write(buffer, 0, n);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean isChineseChar(char c) {
		return c >= '\u4e00' && c <= '\u9fa5';
	}

	/** True when every character is a Chinese character. */
	public static boolean isChineseCharString(String src) {
		if (src == null || src.length() == 0) {
			return false;
		}
		for (int i = 0; i < src.length(); i++) {
			if (!isChineseChar(src.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/** Splits a mixed name into its Chinese and non-Chinese runs, blanks dropped. */
	public static Vector<String> splitChineseCharString(String src) {
		Vector<String> pieces = new Vector<String>();
		StringBuilder cur = new StringBuilder();
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			if (cur.length() > 0 && isChineseChar(c) != isChineseChar(cur.charAt(0))) {
				addPiece(pieces, cur);
			}
			cur.append(c);
		}
		addPiece(pieces, cur);
		return pieces;
	}

	private static void addPiece(Vector<String> pieces, StringBuilder cur) {
		String piece = cur.toString().trim();
		if (piece.length() > 0) {
			pieces.add(piece);
		}
		cur.setLength(0);
	}

	/**
	 * Candidate sub-names of a long name: the name itself when bWithWhole, then its words of two
	 * characters (an odd last character joins the word before it).
	 */
	public static Vector<String> stringFenCi(String name, boolean bWithWhole) {
		Vector<String> words = new Vector<String>();
		if (bWithWhole) {
			words.add(name);
		}
		int i = 0;
		while (i + 1 < name.length()) {
			int end = (name.length() - i == 3) ? i + 3 : i + 2;
			words.add(name.substring(i, end));
			i = end;
		}
		return words;
	}

	/** Non-empty and only digits. */
	public static boolean isNumeric(String src) {
		return src != null && src.matches("[0-9]+");
	}

	/** The text without symbols, punctuation and spaces: a spoken number becomes its digits. */
	public static String getNumberString(String src) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; src != null && i < src.length(); i++) {
			if (Character.isLetterOrDigit(src.charAt(i))) {
				sb.append(src.charAt(i));
			}
		}
		return sb.toString();
	}

	/** Removes every occurrence of sub. */
	public static String stringRemove(String src, String sub) {
		return src == null ? "" : src.replace(sub, "");
	}

	/** A search tag holds letters, digits or Chinese characters, and may have spaces between. */
	public static boolean checkUserTagIsOk(String tag) {
		int kept = getNumberString(tag).length();
		return kept > 0 && kept == tag.replace(" ", "").length();
	}
}
