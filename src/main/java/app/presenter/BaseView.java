package app.presenter;

/**
 * The view a presenter calls back with the outcome of each request.
 */
public interface BaseView {
    void onRetry();

    void onLoginRequired();

    void onAction(String action);

    void onError(Throwable e);

    void onRefresh();

    void onLoadMore();

    void onRefreshDone();
}
