package com.example.foxconniqdemo.setting;

import android.content.Context;
import android.text.format.Formatter;

import com.norrarex.util.CacheDirProvider;

import java.io.File;

/**
 * The app's cache: its internal cache folder (PDF wares, JSON, the image loaders' files) and its
 * external cache folder where there is one.
 */
public class CacheCleaner {

	/** Size of both cache folders, e.g. "1.20 MB". */
	public static String getCacheSize(Context context) {
		long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
		return Formatter.formatFileSize(context, size);
	}

	/** Empties both cache folders; the folders themselves stay. */
	public static void clearCache(Context context) {
		CacheDirProvider provider = new CacheDirProvider(context);
		provider.clearDirectory(context.getCacheDir());
		File external = context.getExternalCacheDir();
		if (external != null) {
			provider.clearDirectory(external);
		}
	}

	private static long folderSize(File folder) {
		if (folder == null) {
			return 0;
		}
		File[] files = folder.listFiles();
		if (files == null) {
			return 0;
		}
		long size = 0;
		for (File file : files) {
			size += file.isDirectory() ? folderSize(file) : file.length();
		}
		return size;
	}
}
