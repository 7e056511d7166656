/*
 * Resolves a picked Uri to a readable local path. getPath tries, in order, the file scheme, three
 * known document providers and a plain content query of the _data column. When that yields an
 * empty or unreadable path, copyToCache streams the content into cacheDir/picked and returns the
 * copy's path. If the copy fails too, the unreadable path found earlier, or null, is returned.
 */
package util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri to file path, for file, content and document URIs. When the provider has no file path
 * (scoped storage), the content is copied into the cache dir and that copy's path is returned.
 */
public final class FileUtil {

    private FileUtil() {
    }

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI returns its path at once, without a readability check or a copy.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Document URIs need KitKat APIs; on older releases only the content branch below applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // e.g. "primary:DCIM/a.jpg" gives the external storage dir plus "/DCIM/a.jpg".
                // Other volumes, or "primary:" with nothing after it, leave path null and go to
                // the copy.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A raw: id carries the file path itself after the four-character prefix.
                if (docId.startsWith("raw:")) {
                    path = docId.substring(4);
                } else {
                    try {
                        // A numeric id is looked up in the public downloads table; a non-numeric
                        // one throws NumberFormatException.
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        path = getDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException ignored) {
                        // a non-numeric id: copied below
                    }
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // e.g. "image:42" queries the images table for _id 42; other type prefixes leave
                // the path null.
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            }
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            // Any other content URI is asked for _data directly; a provider without that column
            // gives null, which leads to the copy.
            path = getDataColumn(context, uri, null, null);
        }
        // The path must point to a file that can be read; a _data path that exists but cannot be
        // read still goes to the copy.
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        String copy = copyToCache(context, uri);
        return copy != null ? copy : path;
    }

    /**
     * The "_data" column (the file path) of the first row the query gives, or null.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // The projection is only _data; the selection narrows a media lookup to one id.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The finally block closes the cursor also after the early returns above.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // no display name: a generated one is used
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(name)) {
            // Without a display name a generated one such as "file_" plus the current millis is
            // used, with no extension.
            name = "file_" + System.currentTimeMillis();
        }
        File dir = new File(context.getCacheDir(), "picked");
        // When the directory is absent and mkdirs fails, no copy is made.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // getName keeps only the last path segment, so a display name such as "a/b.jpg" becomes
        // "b.jpg" and stays inside picked. A second pick with the same name overwrites the earlier
        // copy.
        File target = new File(dir, new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            // openInputStream can return null; then no path is returned.
            if (in == null) {
                return null;
            }
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
