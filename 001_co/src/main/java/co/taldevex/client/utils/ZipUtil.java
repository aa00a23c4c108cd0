package co.taldevex.client.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip files.
 */
public class ZipUtil {

    /**
     * Unpacks zipFile into the folder outPath. With replace, an existing folder is emptied first.
     * False when anything fails; the folder is then removed, so a half-unpacked bundle is never
     * taken for a complete one.
     */
    public static boolean UnZipFile(String zipFile, String outPath, boolean replace) {
        File outDir = new File(outPath);
        if (replace && outDir.exists()) {
            FileUtils.deleteFile(outPath);
        }
        try {
            outDir.mkdirs();
            ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
            try {
                ZipEntry entry;
                byte[] buffer = new byte[8192];
                while ((entry = in.getNextEntry()) != null) {
                    File target = new File(outDir, entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    target.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        out.close();
                    }
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            LogUtils.d("ZipUtil", "unzip failed: " + e.getMessage());
            FileUtils.deleteFile(outPath);
            return false;
        }
    }
}
