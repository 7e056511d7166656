/*
 * Binds the account to a new mobile number, verified by an SMS code. The send button checks that a
 * number is typed, starts the countdown on its own view and asks ProfileRequest to send a code.
 * The OK button checks that both code and number are filled in. It then encrypts the trimmed
 * number and posts it with the trimmed code to the bindSmsPhoneNumber endpoint. The results come
 * back to ChangPhoneCallback, with 0 for binding and 1 for sending.
 */
package com.almetia.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.params.BindMobileParams;
import com.almetia.components.view.IntervalView;
import com.almetia.netlib.bean.BaseBean;

import app.api.ApiService;
import app.callback.BaseTitleActivity;
import app.callback.ChangPhoneCallback;
import app.request.BaseRequest;
import contract.AuthorityPresenterContract;
import presenter.LoginView;
import com.almetia.app.contract.RequestContract;
import app.request.PaymentRequest;
import app.request.ProfileRequest;
import crypto.CryptoUtil;

public class ChangPhoneActivity extends BaseTitleActivity implements LoginView {

	public EditText phoneEdit;
	public EditText codeEdit;
	public IntervalView countdownView;
	public AuthorityPresenterContract bindPresenter;
	public RequestContract smsPresenter;

	@Override
	public String getTitleText() {
		return "更换手机号";
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_chang_phone;
	}

	@Override
	public void initViews() {
		super.initViews();
		countdownView = findViewById(R.id.tv_senMsg);
		countdownView.setOnClickListener(this);
		codeEdit = findViewById(R.id.ed_code);
		phoneEdit = findViewById(R.id.ed_phone);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		bindPresenter = new PaymentRequest(3);
		smsPresenter = new ProfileRequest(0);
		addPresenter(bindPresenter);
		addPresenter(smsPresenter);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		if (id == R.id.tv_ok) {
			boolean canSubmit = true;
			// The code is checked before the number, so when both are empty the toast asks for the
			// code.
			if (TextUtils.isEmpty(codeEdit.getText())) {
				canSubmit = false;
				Toast.makeText(getApplicationContext(), "请填写短信验证码", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(phoneEdit.getText())) {
				canSubmit = false;
				Toast.makeText(getApplicationContext(), "请填写手机号码", Toast.LENGTH_SHORT).show();
			}
			if (!canSubmit) {
				return;
			}
			String code = getCode();
			String phone = getMobile();
			ChangPhoneCallback callback = new ChangPhoneCallback(this, 0);
			BaseRequest request = (PaymentRequest) bindPresenter;
			BindMobileParams params = new BindMobileParams();
			params.code = code.trim();
			// Only the mobile is encrypted, from the bytes of its trimmed text; the code is sent
			// as plain trimmed text.
			params.mobile = CryptoUtil.encrypt(phone.trim().getBytes());
			ApiService api = MyApplication.instance.api;
			// The params are handed to the shared BaseRequest.encodeParams just before execute, as
			// the other direct execute calls in these screens also do.
			BaseRequest.encodeParams.setData(params);
			request.execute(api.bindSmsPhoneNumber(params), callback, BaseBean.class, true);
		} else if (id == R.id.tv_senMsg) {
			boolean canSubmit = true;
			if (TextUtils.isEmpty(phoneEdit.getText())) {
				canSubmit = false;
				Toast.makeText(getApplicationContext(), "请填写手机号码", Toast.LENGTH_SHORT).show();
			}
			if (!canSubmit) {
				return;
			}
			// The countdown starts before the send request is made, so it runs whatever that
			// request's outcome.
			countdownView.startCountdown();
			((ProfileRequest) smsPresenter).sendVerifyCode(
					new ChangPhoneCallback(this, 1),
					60,
					false);
		}
	}

	@Override
	public String getMobile() {
		// Returns trimmed text, while the empty checks in onClick run on the untrimmed text.
		return phoneEdit.getText().toString().trim();
	}

	@Override
	public String getCode() {
		return codeEdit.getText().toString().trim();
	}

	/**
	 * Returns null because this screen has no password to supply.
	 */
	@Override
	public String getPassword() {
		return null;
	}
}
