package compress;

import java.io.File;

/**
 * Result of ImageCompressor, on the main thread.
 */
public interface CompressCallback {

    void onStart();

    void onFileReady(File file);

    void onError(Throwable e);
}
