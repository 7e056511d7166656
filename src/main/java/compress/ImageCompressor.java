/*
 * Builder.start copies the path list and the callback, then a single worker thread compresses each
 * path in order with compress and posts the callbacks to the main looper. compress reads the image
 * size without decoding pixels and decodes with a power-of-two sample size. It then scales and
 * rotates by the EXIF orientation in one matrix and writes a new JPEG into the compressed folder
 * of the cache dir.
 */
package compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Image compression before upload: each picture is scaled so that its longer side is at most
 * 1280 px and re-encoded as JPEG (quality 80) into the cache dir.
 */
public final class ImageCompressor {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private ImageCompressor() {
    }

    public static class Builder {

        public final Context context;

        public List<String> paths = new ArrayList<>();

        public CompressCallback callback;

        public Builder(Context context) {
            // Keeps the application context when there is one, so the worker thread holds that
            // rather than the caller's context.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /**
         * Compresses the paths in order on a worker thread; onStart, then onFileReady or onError
         * for each path, all on the main thread.
         */
        public void start() {
            // Copies are taken here, so changing paths or callback after start does not affect
            // this run.
            final List<String> todo = new ArrayList<>(paths);
            final CompressCallback cb = callback;
            final Handler main = new Handler(Looper.getMainLooper());
            final File dir = new File(context.getCacheDir(), "compressed");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (final String path : todo) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (cb != null) {
                                    cb.onStart();
                                }
                            }
                        });
                        // A failure on one path is reported through onError, and the loop goes on
                        // with the next. Catching Throwable also covers errors such as running out
                        // of memory while decoding.
                        try {
                            final File file = compress(path, dir);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (cb != null) {
                                        cb.onFileReady(file);
                                    }
                                }
                            });
                        } catch (final Throwable e) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (cb != null) {
                                        cb.onError(e);
                                    }
                                }
                            });
                        }
                    }
                }
            }).start();
        }
    }

    static File compress(String path, File dir) throws IOException {
        if (path == null) {
            throw new IOException("no file path");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels; a file that
        // is not a decodable image gives no positive size, which the check below rejects.
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        int sample = 1;
        // Finds the largest power of two that still leaves the longer side at least 1280 px. For
        // 4000 px, 4000 / 2 = 2000 ≥ 1280 gives 2, and 4000 / 4 = 1000 stops the loop, so the
        // decode is about 2000 px. Images under 2560 px decode at full size.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        // Exact scale for the remainder, e.g. 2000 × 1500 times 1280 / 2000 gives 1280 × 960.
        // Rotation is appended to the same matrix, so one createBitmap call does both.
        if (longer > MAX_SIDE) {
            float scale = MAX_SIDE / (float) longer;
            matrix.postScale(scale, scale);
        }
        int rotation = rotationOf(path);
        if (rotation != 0) {
            matrix.postRotate(rotation);
        }
        if (!matrix.isIdentity()) {
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return the source itself, so the original is recycled only when a
            // new bitmap was made.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The name combines the current time with a random number below 1000, so two files written
        // in the same millisecond usually get different names.
        File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } finally {
            // Runs even if compress throws, so the stream is always closed and the bitmap
            // recycled.
            os.close();
            bitmap.recycle();
        }
        return out;
    }

    private static int rotationOf(String path) {
        try {
            // Only the three rotation orientations map to angles. Mirrored or other values, and a
            // file whose EXIF cannot be read, give 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
