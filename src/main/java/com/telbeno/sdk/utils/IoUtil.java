/*
 * closeStream closes any Closeable, skipping null and logging an IOException instead of throwing
 * it, which suits finally blocks.
 */
package com.telbeno.sdk.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtil {

    public static void closeStream(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            MrLogger.e("closeStream: " + e.getMessage());
        }
    }
}
