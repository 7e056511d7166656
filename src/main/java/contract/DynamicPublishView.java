package contract;

import java.util.List;

import app.presenter.BaseView;

/**
 * Text and images of a new trend.
 */
public interface DynamicPublishView extends BaseView {
    String getContent();

    List<String> getImagePaths();
}
