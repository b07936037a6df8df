package com.example.paidkyb.util;

import android.os.Environment;

import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {

    /** Writes content to the file, appending when append is set and ending it with a line break when newLine is set. */
    public static boolean writeFile(String content, String filePath, boolean append, boolean newLine) {
        try (FileWriter writer = new FileWriter(filePath, append)) {
            writer.write(content);
            if (newLine) writer.write("\n");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The external storage root, ending with a separator. */
    public static String getExternalStorageRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }
}
