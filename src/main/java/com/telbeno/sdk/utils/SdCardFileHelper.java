/*
 * Writes, reads and deletes a UTF-8 text file at a path relative to the external storage root.
 * Each method first checks the external storage permission through PermissionUtil and that storage
 * is mounted, and stops quietly otherwise. saveContent reports success as a boolean, getContent
 * returns an empty string on any failure, and clearContent returns nothing.
 */
package com.telbeno.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class SdCardFileHelper {

    /**
     * 保存信息到sd卡
     * @param context 初始化的上下文
     * @param dst 存储到sd卡的路径
     * @param content 文件内容
     * @return true保存文件成功 false保存文件失败
     */
    public static boolean saveContent(Context context, String dst, String content) {
        boolean result = false;
        File file;
        // Empty text is refused along with null, so saving "" returns false and leaves any
        // existing file untouched.
        if (content == null || TextUtils.isEmpty(dst) || TextUtils.isEmpty(content)) {
            return result;
        }
        if (!PermissionUtil.isExternalPermissionGranted(context)) {
            return result;
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcardDir = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
            file = new File(sdcardDir, dst);
            if (!file.exists()) {
                // The parent directory is created because FileOutputStream cannot create missing
                // directories; the mkdirs result is ignored, and a failure shows up as an
                // exception caught below.
                file.getParentFile().mkdirs();
            }
        } else {
            return result;
        }
        FileOutputStream fileOutputStream = null;
        try {
            // Opened without append, so an existing file is replaced; any exception leaves result
            // false.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(content.getBytes("utf-8"));
            fileOutputStream.flush();
            result = true;
        } catch (Exception e) {
        } finally {
            IoUtil.closeStream(fileOutputStream);
        }
        return result;
    }

    /**
     * 从sd卡中获取文本文件内容
     * @param context 初始化的上下文
     * @param dst 读取sd卡的路径
     * @return 读取到的文件内容，空串表示读取文件失败
     */
    public static String getContent(Context context, String dst) {
        String result = "";
        // The empty string doubles as the failure value, so an empty file and a missing one look
        // the same to callers.
        if (context == null || TextUtils.isEmpty(dst)) {
            return result;
        }
        if (!PermissionUtil.isExternalPermissionGranted(context)) {
            return result;
        }
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcardDir = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
            file = new File(sdcardDir, dst);
            if (!file.exists() || !file.isFile()) {
                return result;
            }
        } else {
            return result;
        }
        FileInputStream fileInputStream = null;
        byte[] buffer = new byte[512];
        int byteCount = -1;
        try {
            fileInputStream = new FileInputStream(file);
            // decoded once at the end, so that a character split between two reads stays whole
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            while ((byteCount = fileInputStream.read(buffer)) > -1) {
                content.write(buffer, 0, byteCount);
            }
            // Decoding as UTF-8 matches the encoding saveContent writes, so a saved string reads
            // back unchanged.
            result = content.toString("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            IoUtil.closeStream(fileInputStream);
        }
        return result;
    }

    /**
     * 清除sd卡的内容
     * @param context
     * @param dst 清除文件的路径
     */
    public static void clearContent(Context context, String dst) {
        MrLogger.e("clear token from sd card file called");
        if (!PermissionUtil.isExternalPermissionGranted(context)) {
            return;
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Built by string concatenation instead of new File(dir, dst); only an existing file
            // is deleted, and the delete result is only logged.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + dst;
            if (!TextUtils.isEmpty(path)) {
                try {
                    File tokenFile = new File(path);
                    if (tokenFile.exists()) {
                        boolean delResult = tokenFile.delete();
                        MrLogger.e("clear token file from sd card path = " + path + ", result :" + delResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
