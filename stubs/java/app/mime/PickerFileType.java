// Stand-in for Matisse's MimeType (com.zhihu.matisse), under the name the app uses: the media
// types the picker (com.zhihu.matisse.ui.MatisseActivity) lists.
package app.mime;

public enum PickerFileType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp"),
    MP4("video/mp4");

    public final String mimeType;

    PickerFileType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isVideo() {
        return mimeType.startsWith("video/");
    }
}
