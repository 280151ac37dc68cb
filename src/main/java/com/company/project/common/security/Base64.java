/*
 * Reads a whole file into memory and returns it as single-line Base64 text, with NO_WRAP adding no
 * line breaks.
 */
package com.company.project.common.security;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 文件转Base64
 */
public class Base64 {

    /**
     * The file's bytes as Base64 text, or null when the file cannot be read.
     */
    public static String fileToBase64(String path) {
        // Starts as null so finally can tell whether the stream was opened.
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Copies in chunks of up to 8 KB until read returns -1 at end of file.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
