/*
 * Defines how an HTTP response body becomes a result: UrlHttpUtil calls onParseResponse on its
 * worker thread, then onResponse or onFailure on the main thread. The two nested classes read the
 * body either as text or into a file.
 */
package com.pelvinix.urlhttp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 请求回调：onParseResponse 在后台线程把响应体转成结果，onResponse/onFailure 在主线程回调
 */
public abstract class CallBackUtil<T> {

    public abstract void onFailure(int code, String errorMessage);

    public abstract void onResponse(T response);

    /**
     * Package-private, so classes outside this package cannot implement it and have to extend
     * CallBackString or CallBackFile.
     */
    abstract T onParseResponse(InputStream in) throws IOException;

    /**
     * Copies in 8 KB chunks until end of stream and closes neither stream; the caller owns both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    /**
     * 响应体作为 UTF-8 文本
     */
    public abstract static class CallBackString extends CallBackUtil<String> {
        @Override
        String onParseResponse(InputStream in) throws IOException {
            // The whole body is held in memory before it is decoded.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        }
    }

    /**
     * 响应体保存为 dir 下名为 name 的文件
     */
    public abstract static class CallBackFile extends CallBackUtil<File> {
        private final String dir;
        private final String name;

        public CallBackFile(String dir, String name) {
            this.dir = dir;
            this.name = name;
        }

        @Override
        File onParseResponse(InputStream in) throws IOException {
            File folder = new File(dir);
            // An IOException here reaches UrlHttpUtil's catch and becomes onFailure with
            // ERROR_NETWORK.
            if (!folder.exists() && !folder.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File file = new File(folder, name);
            // An existing file with the same name is overwritten.
            try (OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            }
            return file;
        }
    }
}
