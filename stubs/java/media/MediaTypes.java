// Stand-in for Matisse's MimeType.of...() sets (com.zhihu.matisse), under the name the app uses.
package media;

import java.util.EnumSet;
import java.util.Set;

import app.mime.PickerFileType;

public final class MediaTypes {

    private MediaTypes() {
    }

    /**
     * The types of the one pick that uses this set: PersonalInfoActivity's video upload (Matisse's
     * MimeType.ofVideo()).
     */
    public static Set<PickerFileType> getVideoTypes() {
        return EnumSet.of(PickerFileType.MP4);
    }
}
