/*
 * Sends one picture as a multipart/form-data POST through the priority-task HTTP base class. The
 * constructor sets the default headers and a boundary unique to this instance. openConnection then
 * writes the part header, the file's bytes and the closing boundary, and only after that hands the
 * connection back.
 */
package cn.garrotro.brisavan.sport.net;

import cn.jalvovio.core.lib.MiaoCoreApplication;
import cn.jalvovio.core.lib.net.NetUtils;
import cn.jalvovio.core.lib.net.core.OnHttpResponseListener;
import cn.jalvovio.core.lib.threadpool.BasePriorityTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.UUID;

/**
 * Picture upload: a multipart/form-data POST of the file (form field "file"), answered like the other
 * requests, with tag NetRequestManager.API_UPLOAD_FILE and the upload listener.
 */
public class UploadUtil extends BasePriorityTask {
    /**
     * Random per upload so that the file's bytes are unlikely to contain it: "----MiaoUpload"
     * followed by 32 hex digits.
     */
    private final String boundary = "----MiaoUpload" + UUID.randomUUID().toString().replace("-", "");
    private final String fileName;
    private final File file;

    public UploadUtil(String url, OnHttpResponseListener onHttpListener, MiaoSportUploadListener uploadListener, String fileName, File file) {
        super(NetRequestManager.API_UPLOAD_FILE, url, 0, null, null, onHttpListener, uploadListener, false);
        // Only the last path segment is sent as the form's filename, e.g. "/a/b/run.jpg" becomes
        // "run.jpg".
        this.fileName = new File(fileName).getName();
        this.file = file;
        addHeaders(NetUtils.makeHeader(MiaoCoreApplication.getMiaoContext(), 0));
        // Set after the default headers, so this multipart type with its boundary is the one sent.
        headers.put("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    protected HttpURLConnection openConnection() throws IOException {
        HttpURLConnection connection = super.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Closing this stream ends the request body, so the returned connection already carries
        // the whole request.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            // The final delimiter has a trailing "--", which marks the end of the multipart body.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        return connection;
    }
}
