package com.fenlelin.kf.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File sizes in bytes and as short text ("0B", "12.3KB", "1.5MB", "2.01GB").
 */
public class FileSizeUtil {

	/**
	 * Size of one file in bytes; 0 when it does not exist.
	 */
	public static long getFileSize(File file) throws Exception {
		if (!file.exists()) {
			return 0;
		}
		return file.length();
	}

	/**
	 * Size of a file or of everything under a folder, as text. Errors give "0B".
	 */
	public static String getAutoFileOrFilesSize(String filePath) {
		long blockSize = 0;
		try {
			File file = new File(filePath);
			blockSize = file.isDirectory() ? getFileSizes(file) : getFileSize(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return FormetFileSize(blockSize);
	}

	private static long getFileSizes(File dir) throws Exception {
		long size = 0;
		File[] list = dir.listFiles();
		if (list != null) {
			for (File f : list) {
				size += f.isDirectory() ? getFileSizes(f) : getFileSize(f);
			}
		}
		return size;
	}

	public static String FormetFileSize(double fileS) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (fileS == 0) {
			return "0B";
		}
		if (fileS < 1024) {
			return (long) fileS + "B";
		} else if (fileS < 1048576) {
			return df.format(fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			return df.format(fileS / 1048576) + "MB";
		}
		return df.format(fileS / 1073741824) + "GB";
	}
}
