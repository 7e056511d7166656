package app.presenter;

/**
 * Super-interface of every presenter (the request classes).
 */
public interface BasePresenter {
}
