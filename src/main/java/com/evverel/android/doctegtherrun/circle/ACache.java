/*
 * Stores JSON arrays as UTF-8 text files in an ACache folder inside the app's cache directory, one
 * file per key, and reads them back by parsing that text again. Each call to get builds a new
 * instance on the same folder, so instances share state only through the files. A key maps to a
 * file named after its hashCode, so two keys with equal hashes share one file and overwrite each
 * other.
 */
package com.evverel.android.doctegtherrun.circle;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * 磁盘缓存：按key把文本存成应用缓存目录下的文件，下次启动仍可读回
 */
public class ACache {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        // Creates the folder if it is missing; the result is ignored, so a failure shows up only
        // when a later write fails.
        cacheDir.mkdirs();
    }

    public static ACache get(Context ctx) {
        return new ACache(new File(ctx.getCacheDir(), "ACache"));
    }

    public void put(String key, JSONArray value) {
        put(key, value.toJSONString());
    }

    /**
     * @return the array kept under key, or null when none is kept
     */
    public JSONArray getAsJSONArray(String key) {
        String text = getAsString(key);
        // A missing file or a read error gives null instead of an array.
        return text == null ? null : JSON.parseArray(text);
    }

    public void remove(String key) {
        newFile(key).delete();
    }

    private void put(String key, String value) {
        FileOutputStream out = null;
        try {
            // Opening the stream truncates any file already kept under the key, so put replaces
            // the old value instead of appending to it.
            out = new FileOutputStream(newFile(key));
            out.write(value.getBytes(UTF8));
        } catch (IOException e) {
            // Write errors are printed and swallowed; the caller gets no signal, and a partly
            // written file may remain.
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private String getAsString(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized once from the file length; the int cast limits this to files
            // under 2 GB.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                // Stops early if the file shrank while it was read; only the bytes actually read
                // are decoded.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, UTF8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private File newFile(String key) {
        // Example: key "a" has hashCode 97, so its value lives in the file named "97".
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
