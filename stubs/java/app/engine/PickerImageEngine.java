// Stand-in for Matisse's Glide image engine (com.zhihu.matisse.engine), under the name the app
// uses. The int is the kind of engine the app asks for; the stand-in picker loads its thumbnails
// with Glide itself, so this carries nothing.
package app.engine;

public class PickerImageEngine {

    public final int kind;

    public PickerImageEngine(int kind) {
        this.kind = kind;
    }
}
