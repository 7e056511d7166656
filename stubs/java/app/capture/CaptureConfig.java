// Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse), under the name the app uses. The
// stand-in picker takes no photos, so it only keeps what it was given.
package app.capture;

public class CaptureConfig {

    public final boolean isPublic;
    public final String authority;

    public CaptureConfig(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
