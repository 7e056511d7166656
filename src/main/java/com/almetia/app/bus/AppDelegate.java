/*
 * Acts as one of two objects, chosen by the kind passed to the constructor. Only kind 8 creates
 * the download config and task list. As a bus, register and unregister edit a key-to-observers map
 * under the instance lock, and post snapshots a key's observers under that lock and delivers the
 * value on the main thread. As a downloader, setUrl must come before start. start streams the url
 * on a new thread and reports start, progress, completion, cancel or error to the task list's
 * callbacks on the main thread.
 */
package com.almetia.app.bus;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.download.DownloadCallback;
import app.download.DownloadConfig;
import app.event.ValueCallback;

import download.DownloadTaskList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two roles picked by the kind given to the constructor: 9 is the process-wide event bus
 * (key → observers, values delivered on the main thread), 8 downloads one file (the app update).
 */
public class AppDelegate<T> {
    public static final int KIND_DOWNLOAD = 8;
    public static final int KIND_BUS = 9;

    /**
     * The shared bus WXPayEntryActivity posts "pay_ok" to. It must be assigned before such a post,
     * or that call throws NullPointerException.
     */
    public static AppDelegate eventBusInstance;

    public final int kind;
    public final Context context;
    /**
     * Downloader: a DownloadConfig and a DownloadTaskList.
     */
    public Object config;
    /**
     * Null unless kind is 8; start casts both config and task, so it needs a download instance.
     */
    public Object task;
    private String url;

    private final Map<String, List<ValueCallback>> observers = new HashMap<>();
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AppDelegate(Context context, int kind) {
        this.context = context;
        this.kind = kind;
        if (kind == KIND_DOWNLOAD) {
            config = new DownloadConfig();
            task = new DownloadTaskList();
        }
    }

    /**
     * A callback already registered under the key is not added again, so each post reaches it
     * once.
     */
    public synchronized void register(String key, ValueCallback callback) {
        List<ValueCallback> list = observers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(key, list);
        }
        if (!list.contains(callback)) {
            list.add(callback);
        }
    }

    /**
     * An unknown key or callback is a no-op; an emptied list stays in the map.
     */
    public synchronized void unregister(String key, ValueCallback callback) {
        List<ValueCallback> list = observers.get(key);
        if (list != null) {
            list.remove(callback);
        }
    }

    /**
     * The copy is taken under the lock, so a register or unregister during delivery neither
     * changes this post nor breaks its iteration. A key with no observers delivers nothing.
     */
    public void post(String key, final Object value) {
        final List<ValueCallback> targets;
        synchronized (this) {
            List<ValueCallback> list = observers.get(key);
            targets = list == null ? new ArrayList<ValueCallback>() : new ArrayList<>(list);
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (ValueCallback callback : targets) {
                    callback.onValue(value);
                }
            }
        });
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Downloads the url into config.saveDir on a worker thread; cancelled when task.state becomes 3.
     */
    public void start() {
        final DownloadTaskList taskList = (DownloadTaskList) task;
        final File dir = ((DownloadConfig) config).saveDir;
        // The start event is sent before the worker thread exists; when start is called on the
        // main thread, it reaches the callbacks synchronously.
        notifyDownload(taskList, -1, 0, null, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // -1 when the server sends no length; then no progress events are sent, only
                    // start and the final event.
                    int total = connection.getContentLength();
                    String name = Uri.parse(url).getLastPathSegment();
                    // Named after the url's last path segment, or "download.apk" when there is
                    // none; FileOutputStream overwrites an existing file of that name.
                    File file = new File(dir, name == null ? "download.apk" : name);
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            // Checked once per 8 KB chunk, so a cancel takes effect at the next
                            // read and returns without a complete event.
                            if (taskList.state == DownloadTaskList.STATE_CANCEL) {
                                notifyDownload(taskList, 3, 0, null, 0);
                                return;
                            }
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // Float math: total 2,000,000 bytes and done 500,000 gives 500,000
                                // × 100 / 2,000,000 = 25.0.
                                notifyDownload(taskList, 1, done * 100f / total, null, 0);
                            }
                        }
                    }
                    // Reached only after try-with-resources has closed both streams, so the file
                    // is fully written when its path is reported.
                    notifyDownload(taskList, 2, 100f, file.getAbsolutePath(), 0);
                } catch (Exception e) {
                    int code = 0;
                    try {
                        // The response code is read only for the error event; if reading it also
                        // fails, code stays 0.
                        code = connection == null ? 0 : connection.getResponseCode();
                    } catch (Exception ignored) {
                    }
                    notifyDownload(taskList, 4, 0, null, code);
                } finally {
                    // Runs on every exit path, including the early return after a cancel.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * event: -1 start, 1 progress, 2 complete, 3 cancel, 4 error.
     */
    private void notifyDownload(final DownloadTaskList taskList, final int event, final float percent, final String path, final int code) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Iterates a copy, so a callback that removes itself from taskList.callbacks does
                // not disturb the loop.
                for (DownloadCallback callback : new ArrayList<>(taskList.callbacks)) {
                    switch (event) {
                        case -1:
                            callback.onDownloadStart();
                            break;
                        case 1:
                            // Progress is reported as a percentage out of 100f, with 0 as the
                            // first argument.
                            callback.onDownloadProgress(0, percent, 100f);
                            break;
                        case 2:
                            callback.onDownloadComplete(path);
                            break;
                        case 3:
                            callback.onDownloadCancel();
                            break;
                        // Event 4 lands here, and so does any code not matched above.
                        default:
                            callback.onDownloadError(code);
                            break;
                    }
                }
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        // Runs inline on the main thread, so posts from UI code are delivered before post returns;
        // other threads queue the work instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
