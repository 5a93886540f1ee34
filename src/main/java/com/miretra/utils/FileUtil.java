/*
 * Reads whole files into strings and writes strings back to files.
 */
package com.miretra.utils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtil {
    public static String loadFileInfo(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), Charset.defaultCharset());
    }

    public static void saveToFile(String path, String encoding, String content) throws IOException {
        // Creates the file or truncates an existing one; an unknown encoding throws
        // UnsupportedEncodingException.
        Files.write(Paths.get(path), content.getBytes(encoding));
    }
}
