package com.miretra.utils;

import com.miretra.core.agents.FileProperty;

public class DirectoryUtil {
    // The directory part of a file path, "" when there is none.
    public static String getDirectory(String path) {
        return FileProperty.getDirAndFileName(path)[0];
    }
}
