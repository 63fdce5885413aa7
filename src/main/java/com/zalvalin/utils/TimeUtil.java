/*
 * Formats seconds as HH:mm:ss; for example, 3723 becomes "01:02:03".
 */
package com.zalvalin.utils;

public class TimeUtil {

	// 秒数转为 HH:mm:ss
	public static String parseSecondToTime(Long seconds) {
		long s = seconds.longValue();
		return String.format("%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
	}
}
