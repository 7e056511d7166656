package contract;

import app.presenter.BaseView;

import java.util.List;

/**
 * Files of the profile-video upload.
 */
public interface VideoUploadView extends BaseView {
    List<String> getVideoFiles();
}
