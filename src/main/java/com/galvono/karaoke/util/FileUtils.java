package com.galvono.karaoke.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copies. Both return false, and leave no partial target, when the copy fails.
 */
public class FileUtils {

    public static boolean copyFile(File source, File target) {
        if (source == null || target == null || !source.exists()) {
            return false;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            target.delete();
            return false;
        }
    }

    /** Copies the file at sourcePath into the directory targetDir, under the same name. */
    public static boolean copyFile(String sourcePath, String targetDir) {
        File source = new File(sourcePath);
        return copyFile(source, new File(targetDir, source.getName()));
    }
}
