package com.norrarex.util;

import android.content.Context;

import java.io.File;

/**
 * The app's folder for downloaded files; its "cache" subfolder holds the PDF wares and is emptied
 * when the app starts and ends.
 */
public class CacheDirProvider {

    private final String basePath;

    public CacheDirProvider(Context context) {
        basePath = context.getFilesDir().getPath();
    }

    public String getBasePath() {
        return basePath;
    }

    /** Deletes what the folder holds, subfolders included; the folder itself stays. */
    public void clearDirectory(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearDirectory(file);
            }
            file.delete();
        }
    }
}
