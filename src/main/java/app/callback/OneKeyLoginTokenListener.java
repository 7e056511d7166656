/*
 * Receives token results from the one-key login SDK for OneKeyLoginActivity, parsing each JSON
 * string into a TokenRet. On success, only code 600000 stores the token, starts the presenter's
 * login with a CallbackDispatcher and detaches the listener. On failure, code 700000 just closes
 * the screen. Other failure codes show the SDK message and a dialog that switches to the regular
 * login screen. Parse exceptions are printed and swallowed.
 */
package app.callback;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.LoginActivity;
import com.almetia.app.activity.OneKeyLoginActivity;

public class OneKeyLoginTokenListener implements TokenResultListener {
	private final OneKeyLoginActivity activity;

	public OneKeyLoginTokenListener(OneKeyLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTokenSuccess(String s) {
		try {
			TokenRet tokenRet = TokenRet.fromJson(s);
			if ("600001".equals(tokenRet.getCode())) {// 唤起授权页成功
				Log.i("TAG", "唤起授权页成功：" + s);
			}
			// Only this code carries the token. It is stored in token before login starts.
			if ("600000".equals(tokenRet.getCode())) {// 获取token成功
				Log.i("TAG", "获取token成功：" + s);
				activity.token = tokenRet.getToken();
				activity.loginPresenter.login(new CallbackDispatcher(activity), false);
				// Clearing the helper's auth listener once login has started detaches this
				// listener from it.
				activity.authHelper.setAuthListener(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTokenFailed(String s) {
		try {
			TokenRet tokenRet = TokenRet.fromJson(s);
			if ("700000".equals(tokenRet.getCode())) {
				// Code 700000 closes the screen with no toast or dialog.
				activity.finish();
			} else { // sdk其他失败的类型错误。
				activity.showToast(tokenRet.getMsg());
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("提示");
				builder.setMessage("一键登录失败切换到其他登录方式");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Confirming opens LoginActivity and finishes this activity, so it leaves
						// the back stack.
						BaseActivity.startActivity(activity, LoginActivity.class, null);
						activity.finish();
					}
				});
				builder.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs after either branch and also after a parse exception, so the listener is
		// detached on every failure.
		activity.authHelper.setAuthListener(null);
	}
}
