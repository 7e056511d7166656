package download;

import app.download.DownloadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners and cancel flag of one download.
 */
public class DownloadTaskList {
    public static final int STATE_CANCEL = 3;

    public final List<DownloadCallback> callbacks = new ArrayList<>();
    public volatile int state;
}
