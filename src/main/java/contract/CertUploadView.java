package contract;

import app.presenter.BaseView;

import java.util.List;

/**
 * Files of the business-certificate upload.
 */
public interface CertUploadView extends BaseView {
    List<String> getCertFiles();
}
