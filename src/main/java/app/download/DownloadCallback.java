package app.download;

/**
 * Progress of a download, delivered on the main thread.
 */
public interface DownloadCallback {
    void onDownloadStart();

    void onDownloadProgress(int id, float percent, float total);

    void onDownloadPause();

    void onDownloadCancel();

    void onDownloadError(int code);

    void onDownloadComplete(String filePath);
}
