/*
 * Downloads a URL to a local file on a new worker thread and reports back through the Handler
 * given at construction. The worker creates the parent folders and opens an HttpURLConnection. It
 * turns any status other than 200 into a failure, then copies the body in 8 KB chunks and posts
 * the running byte count after each chunk. After the streams close it posts onSuccess, while an
 * IOException at any step posts onFailure instead, so every listener call runs on the Handler's
 * thread.
 */
package com.mitenor.employee.ui.activity.course;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到本地：downloads url into destinationPath on a background thread with HttpURLConnection,
 * and reports progress, success and failure through the listener on the given Handler's thread.
 */
public class DownloadFileUrlConnectionImpl implements DownloadFile {

    private Handler uiHandler;
    private Listener listener;

    /**
     * The context is not needed for the download itself; the callbacks run on uiHandler's thread.
     */
    public DownloadFileUrlConnectionImpl(Context context, Handler uiHandler, Listener listener) {
        this.uiHandler = uiHandler;
        this.listener = listener;
    }

    @Override
    public void download(final String url, final String destinationUrl) {
        // Each call starts its own thread, so download returns at once and all results arrive
        // later through uiHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(destinationUrl);
                    // A bare file name has no parent folder to create; if mkdirs cannot create the
                    // folder, the FileOutputStream below throws and the catch reports onFailure.
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.connect();
                    // Every status other than 200, including 204 or 206, becomes an IOException so
                    // it takes the same onFailure path as a network error.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("下载失败: HTTP " + connection.getResponseCode());
                    }
                    // -1 when the server does not send a length
                    final int max = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    int done = 0;
                    try {
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            // The running total is copied into a final local because the anonymous
                            // Runnable can only capture final values; for example, with max 20000
                            // and reads of 8192, 8192 and 3616 bytes, the posts carry 8192, 16384
                            // and 20000.
                            final int progress = done;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgressUpdate(progress, max);
                                }
                            });
                        }
                    } finally {
                        // The finally block closes both streams and disconnects even when a read
                        // or write throws, and the exception still reaches the outer catch.
                        out.close();
                        in.close();
                        connection.disconnect();
                    }
                    // onSuccess is queued after every progress post, so it runs after the last
                    // onProgressUpdate.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(url, destinationUrl);
                        }
                    });
                } catch (final IOException e) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }
}
