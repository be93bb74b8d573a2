/*
 * Converts weight and length units, creates a temporary JPEG with a timestamped name in the public
 * Pictures folder, and maps a due date or birth date to a picker position through DateUtils.
 * createImageFile returns null when the file cannot be created.
 */
package com.solvelin.superbaby.callback;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.solvelin.json.LibUtils;

public class PhotoUtils {

	/**
	 * Uses 2.2 pounds per kilogram, so 10 kg gives 22.
	 */
	public static float kgToPounds(float fWeight) {
		return fWeight * 2.2f;
	}

	public static float poundsToKg(float fWeight) {
		return fWeight / 2.2f;
	}

	public static float inchesToCm(float fSize) {
		return fSize * 2.54f;
	}

	public static float cmToInches(float fSize) {
		return fSize / 2.54f;
	}

	/**
	 * 创建保存图片的文件
	 *
	 * @return 创建的文件对象
	 */
	public static File createImageFile() {
		// 根据时间戳创建一个新的临时文件，避免文件名冲突
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.US).format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File imageFile = null;
		try {

			// 获取系统文件夹
			File dir = Environment
					.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES);
			dir.mkdirs();// 确保系统文件夹存在
			imageFile = File.createTempFile(imageFileName, /* 前缀 */
					".jpg", /* 后缀 */
					dir);// 文件夹
		} catch (IOException e) {
			e.printStackTrace();
		}

		return imageFile;
	}

	/**
	 * 根据预产期或出生日期获得选择项的位置
	 *
	 * @param dueDate 预产期或出生日期
	 * @return [0]: 类型（1 孕期，2 或 3 出生后）；[1]: 该类型中的位置
	 */
	public static int[] getGestationPosition(String dueDate) {
		// A future date gives type 1 at 40 minus the weeks left, less 2, with a floor of 0, so 10
		// weeks gives {1, 28}. A past date counts months: 5 gives {2, 4}, 20 gives {3, 7}, and 36
		// or more gives {3, 23}.
		int[] ret = new int[2];
		if (LibUtils.isFutureDate(dueDate)) {
			ret[0] = 1;
			int position = 40 - DateUtils.getWeeksSince(dueDate);
			if (position < 2) {
				ret[1] = 0;
			} else {
				ret[1] = position - 2;
			}

		} else {
			int month = DateUtils.getMonthsSince(dueDate);
			if (month <= 13) {
				ret[0] = 2;
				ret[1] = month - 1;
				if (ret[1] < 0) {
					ret[1] = 0;
				}
			} else {
				ret[0] = 3;
				ret[1] = month - 13;
				if (ret[1] > 23) {
					ret[1] = 23;
				}
			}
		}

		return ret;
	}

	/**
	 * A future date passes if it is at most 40 weeks away, and a past date passes if it is at most
	 * 36 months back.
	 */
	public static boolean isWithinGestationLimit(String strDate) {
		boolean isOK = LibUtils.isFutureDate(strDate);

		if (isOK) {
			// 如果是预产期，则为40周；否则为宝宝月份小于等于 36个月
			isOK = DateUtils.getWeeksSince(strDate) <= 40;
		} else {
			isOK = DateUtils.getMonthsSince(strDate) <= 36;
		}

		return isOK;
	}
}
