/*
 * Runs a Retrofit call that yields a raw ResponseBody and turns its JSON envelope into a typed
 * result. executeFiltered shows the progress dialog and runs the blocking call on a shared thread
 * pool. It then posts the text or the failure to the main looper, where deliver hides the dialog
 * and routes the outcome. viewRef is public and starts null; while it is null or cleared, errors,
 * login prompts and actions are dropped, but successful results still reach the callback.
 */
package http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.fragment.BaseFragment;
import app.presenter.BasePresenter;
import app.presenter.BaseView;
import app.result.ResponseFilter;

import com.almetia.app.activity.BaseActivity;
import com.almetia.netlib.bean.BaseBean;
import com.almetia.netlib.callback.ResultCallback;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Base presenter: runs a call on a worker thread, reads the envelope {code, msg, data, action} on
 * the main thread and hands the outcome to the callback or the view.
 */
public class HttpExecutor<V extends BaseView> implements BasePresenter {
    /**
     * Envelope code of a missing or expired token.
     */
    public static final int CODE_LOGIN_REQUIRED = 401;

    /**
     * A cached pool makes a new thread when all are busy, so concurrent calls do not queue behind
     * each other; idle threads are reused.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so deliver, the callbacks and the hiding of the dialog run on the
     * UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    /**
     * Held weakly, so a pending request does not keep the screen reachable; once the view is
     * collected, getView returns null.
     */
    public WeakReference<V> viewRef;

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public <T> void execute(Call<ResponseBody> call, ResultCallback<T> callback, Class<T> type, boolean showProgress) {
        executeFiltered(call, callback, null, type, showProgress);
    }

    public <T> void executeFiltered(final Call<ResponseBody> call, final ResultCallback<T> callback,
                                    final ResponseFilter filter, final Class<T> type, final boolean showProgress) {
        if (showProgress) {
            showLoading(true);
        }
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                String text = null;
                Throwable failure = null;
                try {
                    Response<ResponseBody> response = call.execute();
                    // A non-2xx response reads the error body, which is then parsed exactly like a
                    // success body, so an envelope sent with an error status still reaches the
                    // code checks.
                    ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                    text = body == null ? null : body.string();
                    // A failed status counts as a transport error only when its body is empty;
                    // e.g. a 500 whose body holds envelope text goes on to deliver's checks.
                    if (!response.isSuccessful() && TextUtils.isEmpty(text)) {
                        failure = new Exception("HTTP " + response.code());
                    }
                } catch (Throwable t) {
                    failure = t;
                }
                final String result = text;
                final Throwable error = failure;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Hiding uses the same flag as showing, so each call pairs its show and
                        // hide.
                        if (showProgress) {
                            showLoading(false);
                        }
                        deliver(result, error, callback, filter, type);
                    }
                });
            }
        });
    }

    /**
     * Checks run in this order: transport error, filter rewrite, code 401, non-empty action,
     * nonzero code. Only code 0 parses the text a second time, as the requested type, for the
     * callback.
     */
    private <T> void deliver(String text, Throwable error, ResultCallback<T> callback, ResponseFilter filter, Class<T> type) {
        V view = getView();
        try {
            if (error != null) {
                if (view != null) {
                    view.onError(error);
                }
                return;
            }
            if (filter != null) {
                // A null from the filter keeps the original text.
                String converted = filter.convertText(text);
                if (converted != null) {
                    text = converted;
                }
            }
            BaseBean envelope = GSON.fromJson(text, BaseBean.class);
            // Gson returns null for null or empty text, e.g. an empty success body; that is
            // reported to the view as an error.
            if (envelope == null) {
                throw new IllegalStateException("empty response");
            }
            // 401 takes priority over action and msg: e.g. {code:401, action:"x"} calls only
            // onLoginRequired.
            if (envelope.code == CODE_LOGIN_REQUIRED) {
                if (view != null) {
                    view.onLoginRequired();
                }
            } else if (!TextUtils.isEmpty(envelope.action)) {
                if (view != null) {
                    view.onAction(envelope.action);
                }
            } else if (envelope.code != 0) {
                if (view != null) {
                    view.onError(new Exception(envelope.msg));
                }
            } else {
                callback.onResult(GSON.fromJson(text, type));
            }
        } catch (JsonParseException | IllegalStateException e) {
            if (view != null) {
                view.onError(e);
            }
        } finally {
            // onRefreshDone runs on every path, including the early return for transport errors,
            // so a view can end its refresh state whatever the outcome.
            if (view != null) {
                view.onRefreshDone();
            }
        }
    }

    /**
     * The blocking progress dialog of the view's screen, where it has one.
     */
    protected void showLoading(boolean show) {
        V view = getView();
        BaseActivity activity = null;
        // The dialog belongs to the BaseActivity that is the view itself or hosts the fragment; a
        // detached fragment or another kind of view gets no dialog.
        if (view instanceof BaseActivity) {
            activity = (BaseActivity) view;
        } else if (view instanceof BaseFragment && ((BaseFragment) view).getActivity() instanceof BaseActivity) {
            activity = (BaseActivity) ((BaseFragment) view).getActivity();
        }
        if (activity == null) {
            return;
        }
        if (show) {
            activity.showLoading();
        } else {
            activity.hideLoading();
        }
    }
}
