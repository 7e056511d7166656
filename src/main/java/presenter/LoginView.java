package presenter;

import android.content.Context;

import app.presenter.BaseView;

/**
 * Phone, code and password form of the login, register and reset screens.
 */
public interface LoginView extends BaseView {
    String getMobile();

    String getCode();

    String getPassword();

    Context getContext();
}
