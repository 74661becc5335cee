/*
 * Bound service whose binder starts a single APK download on a new thread. It writes the file to
 * the public Downloads folder as the package name plus ".apk", then opens it with the system
 * installer through the main-thread Handler. mDownloading is volatile because it is set on the
 * caller's thread and cleared on the download thread. It makes a request that arrives during a
 * download return early. Failures print the stack trace and show a toast on the main thread.
 */
package com.cynemex.driver;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.cynemex.base.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 新版本安装包下载：在后台线程下载到外部存储的Download目录，完成后打开系统安装界面。
 */
public class DownloadService extends Service {

    private final DownloadBinder mBinder = new DownloadBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mDownloading;

    public class DownloadBinder extends Binder {

        /**
         * 非http(s)地址抛出IllegalArgumentException；下载进行中时忽略
         */
        public void startDownload(final String downloadUrl) {
            String scheme = Uri.parse(downloadUrl).getScheme();
            if (!"http".equals(scheme) && !"https".equals(scheme)) {
                throw new IllegalArgumentException("下载地址异常：" + downloadUrl);
            }
            if (mDownloading) {
                return;
            }
            mDownloading = true;
            ToastUtil.getInstance().toast("正在后台下载新版本");
            new Thread() {
                @Override
                public void run() {
                    download(downloadUrl);
                }
            }.start();
        }
    }

    private void download(String downloadUrl) {
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            dir.mkdirs();
            // Every download writes to the same file name, so a new download replaces the previous
            // file.
            final File file = new File(dir, getPackageName() + ".apk");
            InputStream in = new URL(downloadUrl).openStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Service
                    // context. The read-grant flag lets the installer read the file URI.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.getInstance().toast("下载失败，请稍后重试");
                }
            });
        } finally {
            // Cleared in finally, so a new startDownload can begin after either success or
            // failure.
            mDownloading = false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY the system does not recreate the service after killing the
        // process.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
