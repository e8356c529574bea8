package com.welbera.insurance.base.util;

import java.io.File;

/**
 * common utils for file.
 * 
 */
public class FileUtil {
	/**
	 * true only for an existing regular file.
	 */
	public static boolean isFile(File file) {
		// The null check comes first, so a null file gives false instead of throwing.
		return file != null && file.isFile();
	}
}
