/*
 * Uploads a multipart form on a new thread for each call. post builds the form with the stored
 * token, records the call in UPLOADS and starts a thread that runs send. send writes the whole
 * body into memory, streams it in 8 KB chunks while posting progress to the main thread, and
 * returns the reply text. The result is posted to the main thread and given to onFinish unless
 * cancel has marked the upload. cancel also disconnects the live connection so that blocked I/O
 * fails.
 */
package com.cynemex.base.uploadFile;

import android.os.Handler;
import android.os.Looper;

import com.cynemex.base.request.RequestUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Multipart POST of text fields and files over HttpURLConnection; the listener is called on the main thread. */
public class HttpRequester {
    private static final String BOUNDARY = "----BaseFormBoundary7da2137580612";
    /**
     * Main-thread handler through which every listener call is made.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Uploads in flight, guarded by synchronizing on the list itself; each upload leaves the list
     * when its thread ends.
     */
    private static final List<Upload> UPLOADS = new ArrayList<>();

    public interface OnRequestListener {
        /**
         * sent and total count bytes of the whole encoded body, text fields and boundaries
         * included.
         */
        void onProgressing(int sent, int total);

        void onFinish(String response);
    }

    private static class Upload {
        final String url;
        /**
         * volatile because cancel writes these fields on one thread while the upload thread and
         * the main thread read them.
         */
        volatile boolean cancelled;
        volatile HttpURLConnection conn;

        Upload(String url) {
            this.url = url;
        }
    }

    /** Sends params (with the stored token) and the files that have one; the reply text, or "" on failure, goes to onFinish. */
    public static void post(final String url, Map<String, String> params, final FormFile[] files, final OnRequestListener l) {
        final Map<String, String> form = RequestUtil.formParams(params);
        final Upload upload = new Upload(url);
        synchronized (UPLOADS) {
            UPLOADS.add(upload);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response;
                try {
                    response = send(upload, form, files, l);
                } catch (IOException e) {
                    response = "";
                }
                synchronized (UPLOADS) {
                    // Removed before delivery, so cancel no longer finds it.
                    UPLOADS.remove(upload);
                }
                final String r = response;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread at delivery time, so a cancel that runs
                        // before this point suppresses onFinish.
                        if (!upload.cancelled) {
                            l.onFinish(r);
                        }
                    }
                });
            }
        }).start();
    }

    /** Stops the uploads to url; their listeners are not called. */
    public static void cancel(String url) {
        synchronized (UPLOADS) {
            for (Upload u : UPLOADS) {
                // Matches the exact url given to post; several uploads to the same url are all
                // stopped.
                if (u.url.equals(url)) {
                    u.cancelled = true;
                    if (u.conn != null) {
                        u.conn.disconnect();
                    }
                }
            }
        }
    }

    private static String send(Upload upload, Map<String, String> form, FormFile[] files, final OnRequestListener l) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : form.entrySet()) {
            // Text fields come first, each as its own part: a boundary line, the disposition
            // header, a blank line, then the value.
            body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                    + e.getValue() + "\r\n").getBytes("UTF-8"));
        }
        if (files != null) {
            for (FormFile f : files) {
                if (f.file == null && f.data == null) {
                    continue;
                }
                // A null type, or one that starts with multipart, becomes
                // application/octet-stream.
                String type = f.contentType == null || f.contentType.startsWith("multipart") ? "application/octet-stream" : f.contentType;
                // The name sent is the last path segment of the file or of fileName; a null
                // fileName becomes "null".
                String name = f.file != null ? f.file.getName() : new File(String.valueOf(f.fileName)).getName();
                body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + f.parameterName
                        + "\"; filename=\"" + name + "\"\r\nContent-Type: " + type + "\r\n\r\n").getBytes("UTF-8"));
                if (f.file != null) {
                    InputStream in = new FileInputStream(f.file);
                    try {
                        copy(in, body);
                    } finally {
                        in.close();
                    }
                } else {
                    body.write(f.data);
                }
                // A CRLF ends every part before the next boundary.
                body.write("\r\n".getBytes("UTF-8"));
            }
        }
        // The closing boundary, with its trailing --, ends the body.
        body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        // The whole body is held in memory, so its length is known for fixed-length streaming;
        // large files cost that much memory.
        final byte[] bytes = body.toByteArray();

        HttpURLConnection conn = (HttpURLConnection) new URL(upload.url).openConnection();
        // Stored before connecting so cancel can disconnect it.
        upload.conn = conn;
        conn.setDoOutput(true);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        // A fixed length makes the connection send the body as it is written instead of buffering
        // it all, so progress follows real writes.
        conn.setFixedLengthStreamingMode(bytes.length);
        try {
            OutputStream out = conn.getOutputStream();
            for (int off = 0; off < bytes.length; off += 8192) {
                out.write(bytes, off, Math.min(8192, bytes.length - off));
                // Example: a body of 20000 bytes reports 8192, 16384 and then 20000 of 20000.
                final int sent = Math.min(off + 8192, bytes.length);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onProgressing(sent, bytes.length);
                    }
                });
            }
            out.close();
            // For codes of 400 and above the reply is read from the error stream, so a server
            // error body still reaches onFinish.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (in != null) {
                copy(in, reply);
                in.close();
            }
            return reply.toString("UTF-8");
        } finally {
            // Runs on every path, including after an exception.
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
