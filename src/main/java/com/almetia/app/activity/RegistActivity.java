/*
 * Registration screen that collects a mobile number, a verification code and a password, requires
 * the agreement checkbox, and sends either a code request or a register request through the
 * ProfileRequest presenter. Field edits run checkInputs silently to enable the register button,
 * while clicks run it with toasts. The LoginView getters expose the raw field text, which the
 * register branch reads back through the presenter's view before encrypting.
 */
package com.almetia.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import app.request.BaseRequest;
import app.request.ProfileRequest;
import app.api.ApiService;
import app.callback.RegistCallback;
import crypto.CryptoUtil;
import com.almetia.app.bus.AppDelegate;
import com.almetia.app.utils.DialUtil;
import presenter.LoginView;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.bean.RegistBean;
import com.almetia.app.params.RegisterParams;
import com.almetia.app.views.ProtocalView;
import com.almetia.components.view.ClearableEditText;
import com.almetia.components.view.IntervalView;
import com.almetia.components.view.PasswordEditText;

public class RegistActivity extends BaseActivity implements LoginView {

	public ClearableEditText codeInput;
	public ClearableEditText mobileInput;
	public PasswordEditText passwordInput;
	public TextView registButton;
	public IntervalView sendCodeButton;
	public CheckBox agreementCheck;
	public ProfileRequest presenter;

	@Override
	public void initViews() {
		findViewById(R.id.img_close).setOnClickListener(this);
		registButton = (TextView) findViewById(R.id.tv_regist);
		registButton.setOnClickListener(this);
		mobileInput = (ClearableEditText) findViewById(R.id.ed_mobile);
		mobileInput.setWatcher(textWatcher);
		mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Digits-only input capped at 11 characters.
		mobileInput.setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		passwordInput = (PasswordEditText) findViewById(R.id.ed_psw);
		passwordInput.setWatcher(textWatcher);
		codeInput = (ClearableEditText) findViewById(R.id.ed_code);
		codeInput.setWatcher(textWatcher);
		sendCodeButton = (IntervalView) findViewById(R.id.tv_senMsg);
		sendCodeButton.setOnClickListener(this);
		((ProtocalView)findViewById(R.id.tv_manual1)).setUrl("https://m.service.example/rules/business_user_agreement.php");
		((ProtocalView)findViewById(R.id.tv_manual2)).setUrl("https://m.service.example/rules/business_privacy.php");
		findViewById(R.id.tv_login).setOnClickListener(this);
		findViewById(R.id.layout_read).setOnClickListener(this);
		agreementCheck = (CheckBox) findViewById(R.id.cb_manual);

		presenter = new ProfileRequest(0);
		addPresenter(presenter);
		// On setup a "close_login" event carrying true is posted on the shared event bus.
		AppDelegate.eventBusInstance.post("close_login", true);
	}

	@Override
	public void onError(Throwable e) {
		super.onError(e);
		// Stops the countdown that the tv_senMsg branch started, so it does not keep running after
		// a failed request.
		sendCodeButton.stopCountdown();
	}

	public TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void afterTextChanged(Editable s) {
			registButton.setEnabled(checkInputs(false));
		}
	};

	/**
	 * Checks the mobile, then the code, then the password, and stops at the first empty one; force
	 * only decides whether that failure shows a toast. The password pattern accepts 8 to 16
	 * letters and digits that are neither all digits nor all letters, so "abc12345" passes and
	 * "12345678" does not, but a mismatch never changes the result.
	 */
	public final boolean checkInputs(boolean force) {
		boolean valid = checkMobile(force);
		if(!valid)
			return false;

		valid = true;
		if (DialUtil.isEmpty(codeInput.getText())) {
			if (force)
				showToast(R.string.toast_hint_input_verifycode);
			valid = false;
		}
		if (!valid)
			return false;

		valid = true;
		if (DialUtil.isEmpty(passwordInput.getText())) {
			if (force)
				showToast(R.string.toast_hint_input_password);
			valid = false;
		} else {
			String pswd = passwordInput.getText().toString();
			// a weak password only shows a hint, it does not block the input
			if (!pswd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$")) {
				if (force)
					Toast.makeText(getApplicationContext(), "请输入6-16位数字和字母组合", Toast.LENGTH_SHORT).show();
			}
		}
		if (!valid)
			return false;

		return true;
	}

	/**
	 * Only emptiness is checked here; the length is already capped by the input filter.
	 */
	public final boolean checkMobile(boolean force) {
		if (DialUtil.isEmpty(mobileInput.getText())) {
			if (force)
				showToast(R.string.toast_input_mobile_code);
			return false;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.tv_login:
			case R.id.img_close:
				// The login link and the close icon both open LoginActivity and end this screen.
				BaseActivity.startActivity(this, LoginActivity.class, null);
				finish();
				break;
			case R.id.layout_read:
				// Tapping the reading row toggles the checkbox just as tapping the box does.
				agreementCheck.setChecked(!agreementCheck.isChecked());
				break;
			case R.id.tv_senMsg:
				boolean checked = true;
				if(!agreementCheck.isChecked()) {
					checked = false;
					showToast(R.string.toast_please_read_manual);
				}

				// The code is requested only with the agreement ticked and a non-empty mobile; the
				// countdown starts before the request goes out.
				if(checked && checkMobile(true)) {
					sendCodeButton.startCountdown();
					// RegistCallback built with 1 handles the code request, and the one built with
					// 0 below handles registration.
					presenter.sendVerifyCode(new RegistCallback(this, 1), 10, false);
				}
				break;
			case R.id.tv_regist:
				checked = true;
				if(!agreementCheck.isChecked()) {
					checked = false;
					showToast(R.string.toast_please_read_manual);
				}

				if(checked) {
					if(!checkInputs(true))
						return;

					// After checkInputs passes, the code must have at least 4 characters and the
					// password 6 to 16: a 5-character password stops here with a toast and nothing
					// is sent.
					boolean valid = true;
					if (codeInput.getText().length() < 4) {
						showToast(R.string.toast_hint_input_verifycode);
						valid = false;
					} else {
						String pswd = passwordInput.getText().toString();
						if (pswd.length() < 6 || pswd.length() > 16) {
							showToast(R.string.toast_hint_input_password);
							valid = false;
						}
					}
					if (!valid)
						return;

					BaseRequest request = presenter;
					RegistCallback callback = new RegistCallback(this, 0);
					// The mobile is trimmed and run through CryptoUtil, and the password is
					// trimmed and run through CryptoUtil too. The code is sent as typed, without
					// trimming.
					String mobile = CryptoUtil.encrypt(((LoginView) request.getView()).getMobile().trim().getBytes());
					String password = CryptoUtil.encrypt(((LoginView) request.getView()).getPassword().trim());
					RegisterParams params = RegisterParams.create(((LoginView) request.getView()).getContext(), mobile,
							((LoginView) request.getView()).getCode(), password);
					ApiService api = MyApplication.instance.api;
					// BaseRequest.encodeParams is static and shared by all requests, so it is
					// filled with these params right before execute.
					BaseRequest.encodeParams.setData(params);
					request.execute(api.register(params), callback, RegistBean.class, false);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public String getMobile() {
		return mobileInput.getText().toString();
	}

	@Override
	public String getPassword() {
		return passwordInput.getText().toString();
	}

	@Override
	public String getCode() {
		return codeInput.getText().toString();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_regist;
	}
}
