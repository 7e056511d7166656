// Stand-in for Matisse's SelectionSpec (com.zhihu.matisse.internal.entity), under the name the
// app uses: the picker settings app/helper/MediaHelper writes before it starts
// com.zhihu.matisse.ui.MatisseActivity, which reads mimeTypes and maxSelectable.
package app.selection;

import java.util.Set;

import app.capture.CaptureConfig;
import app.engine.PickerImageEngine;
import app.mime.PickerFileType;

public final class PickerSpec {

    public Set<PickerFileType> mimeTypes;
    public boolean mediaTypeExclusive;
    public boolean showSingleMediaType;
    public int themeId;
    public int orientation;
    public boolean countable;
    public int maxSelectable = 1;
    public boolean capture;
    public CaptureConfig captureStrategy;
    public int spanCount = 3;
    public float thumbnailScale = 0.5f;
    public PickerImageEngine imageEngine;
    public boolean hasInited;
    public int originalMaxSize = Integer.MAX_VALUE;
    public boolean autoHideToolbar;

    private PickerSpec() {
    }

    public static final class Holder {
        public static final PickerSpec INSTANCE = new PickerSpec();

        private Holder() {
        }
    }
}
