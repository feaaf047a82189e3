/*
 * Appends a timestamped line to a file in the app's internal files directory, logging and
 * swallowing any failure.
 */
package com.telbeno.sdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用私有目录下的日志文件
 */
public class AppFileHelper {

    /**
     * 在 files 目录的文件末尾追加一行带时间的内容
     */
    public static void saveContent(Context context, String fileName, String content) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        FileOutputStream out = null;
        try {
            // true opens the file in append mode and creates it if missing; the finally block
            // closes it even after a failed write, and does nothing when opening failed and out is
            // null.
            out = new FileOutputStream(new File(context.getFilesDir(), fileName), true);
            out.write((time + " " + content + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            MrLogger.e("saveContent: " + e.getMessage());
        } finally {
            IoUtil.closeStream(out);
        }
    }
}
