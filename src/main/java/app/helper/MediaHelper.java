/*
 * Launches the Matisse image picker, configured through the shared PickerSpec singleton, and
 * starts a crop activity for an image URI; it also maps integer states to status codes and display
 * texts. openPicker limits the picker to five image formats and delegates to openPickerWithTypes,
 * which rewrites the singleton before each launch. toStatusCode returns codes that statusText has
 * texts for.
 */
package app.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.almetia.app.R;
import com.zhihu.matisse.ui.MatisseActivity;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.Set;

import app.capture.CaptureConfig;
import app.engine.PickerImageEngine;
import app.mime.PickerFileType;
import app.selection.PickerSpec;

public class MediaHelper {
    public MediaHelper() {}

    public static void openPicker(Activity activity, int maxSelectable) {
        EnumSet<PickerFileType> mimeTypes = EnumSet.of(PickerFileType.JPEG, PickerFileType.PNG, PickerFileType.GIF, PickerFileType.BMP, PickerFileType.WEBP);
        openPickerWithTypes(activity, mimeTypes, maxSelectable);
    }

    public static void openPickerWithTypes(Activity activity, Set<PickerFileType> mimeTypes, int maxSelectable) {
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        WeakReference<Fragment> fragmentRef = new WeakReference<>(null);
        // The shared spec is first reset to default values and then overwritten, so later
        // assignments win: maxSelectable ends at the argument, thumbnailScale at 0.85, orientation
        // at -1 and imageEngine built with 3.
        PickerSpec instance = PickerSpec.Holder.INSTANCE;
        instance.mimeTypes = null;
        instance.mediaTypeExclusive = true;
        instance.showSingleMediaType = false;
        instance.themeId = R.style.Matisse_Zhihu;
        instance.orientation = 0;
        instance.countable = false;
        instance.maxSelectable = 1;
        instance.capture = false;
        instance.captureStrategy = null;
        instance.spanCount = 3;
        instance.thumbnailScale = 0.5f;
        instance.imageEngine = new PickerImageEngine(4);
        instance.hasInited = true;
        instance.originalMaxSize = Integer.MAX_VALUE;
        instance.autoHideToolbar = true;
        instance.mimeTypes = mimeTypes;
        instance.mediaTypeExclusive = true;
        instance.orientation = -1;
        instance.showSingleMediaType = true;
        instance.countable = true;
        instance.capture = true;
        // Capture is enabled and configured with the app's fileprovider authority string.
        instance.captureStrategy = new CaptureConfig(false, "com.almetia.app.fileprovider");
        // The check runs after the spec has been changed, so a value below 1 throws with the
        // singleton already modified and maxSelectable left at 1.
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        instance.maxSelectable = maxSelectable;
        instance.orientation = -1;
        instance.thumbnailScale = 0.85f;
        instance.imageEngine = new PickerImageEngine(3);
        Activity hostActivity = activityRef.get();
        if (hostActivity != null) {
            Intent intent = new Intent(hostActivity, MatisseActivity.class);
            // fragmentRef always wraps null here, so the host activity starts the picker and its
            // result arrives under request code 1006.
            Fragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.startActivityForResult(intent, 1006);
            } else {
                hostActivity.startActivityForResult(intent, 1006);
            }
        }
    }

    public static void startCrop(Activity activity, Uri uri, int requestCode) {
        // Asks a crop activity for a square 800x800 JPEG written back to the same uri; with
        // return-data false the result is read from uri rather than an extra, and the two grant
        // flags let the crop app read and write it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("output", uri);
        intent.putExtra("return-data", false);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static int toStatusCode(int state) {
        // Unknown states fall through to 5; for example, state 20 gives 3, which statusText shows
        // as "邀约中…".
        switch (state) {
            case -10: return 6;
            case 10: return 1;
            case 20: return 3;
            case 30: return 4;
            case 40: return 7;
            default: return 5;
        }
    }

    public static String statusText(int statusCode) {
        // Codes 4 and 7 share one text, as do 11 and 12; any code without a case, such as 2 or 9,
        // gets "无人接单".
        switch (statusCode) {
            case 0: return "未开始";
            case 1: return "服务中";
            case 3: return "邀约中…";
            case 4: return "已完成";
            case 5: return "已接单未开始";
            case 6: return "已接单服务中";
            case 7: return "已完成";
            case 8: return "未接单已超时";
            case 10: return "已拒绝";
            case 11:
            case 12: return "已取消";
            case 13: return "已终止";
            default: return "无人接单";
        }
    }
}
