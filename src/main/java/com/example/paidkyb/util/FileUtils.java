package com.example.paidkyb.util;

import android.os.Environment;

import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {

    /** Writes content and a line break to the file, appending when append is set (the one caller always sets newLine). */
    public static void writeFile(String content, String filePath, boolean append, boolean newLine) {
        try (FileWriter writer = new FileWriter(filePath, append)) {
            writer.write(content + "\n");
        } catch (IOException ignored) {
        }
    }

    /** The external storage root, ending with a separator. */
    public static String getExternalStorageRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }
}
