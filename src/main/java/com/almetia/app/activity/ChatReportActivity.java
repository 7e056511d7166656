/*
 * Lets the user report another user with a text reason and optional pictures. The reason text and
 * the target user id arrive as arguments, and the reason prefills the content field. Pictures
 * picked under request code 1006 are added to the three-column PicAdapter grid. Submitting needs
 * non-blank content. It then posts the target id and the full, untrimmed text to the reportMsg
 * endpoint. ChatReportCallback receives the result and also serves as the grid's listener.
 */
package com.almetia.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.params.ReportParams;
import com.almetia.netlib.bean.BaseBean;

import app.adapter.PicAdapter;
import app.api.ApiService;
import app.callback.BaseTitleActivity;
import app.callback.ChatReportCallback;
import app.helper.MediaHelper;
import app.request.BaseRequest;
import contract.AuthorityPresenterContract;
import app.request.PaymentRequest;

import java.util.ArrayList;
import java.util.List;

public class ChatReportActivity extends BaseTitleActivity {

	public AuthorityPresenterContract presenter;
	public PicAdapter picAdapter;
	public EditText contentEdit;
	public String reason;
	public int targetUserId;

	@Override
	public String getTitleText() {
		return getString(R.string.title_chat_report);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_chat_report;
	}

	public RecyclerView picRecyclerView;

	@Override
	public void initViews() {
		super.initViews();
		findViewById(R.id.tv_submit).setOnClickListener(this);
		picRecyclerView = findViewById(R.id.picviews);
		contentEdit = findViewById(R.id.ed_content);
		GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
		picRecyclerView.setLayoutManager(layoutManager);
		picAdapter = new PicAdapter(this, picRecyclerView);
		picRecyclerView.setAdapter(picAdapter);
		picAdapter.listener = new ChatReportCallback(this);
		// The field starts out holding the reason passed in as an argument, and the user can still
		// edit it.
		contentEdit.setText(reason);
		presenter = new PaymentRequest(3);
		addPresenter(presenter);
	}

	@Override
	public void readArguments(Bundle arguments) {
		reason = arguments.getString("reason");
		// Bundle.getInt returns 0 when "userid" is absent.
		targetUserId = arguments.getInt("userid");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1006 && resultCode == RESULT_OK) {
			ArrayList<Uri> uris = data.getParcelableArrayListExtra("extra_result_selection");
			// Adds to the list instead of replacing it, so repeated picks build up; the whole grid
			// is then redrawn.
			picAdapter.pics.addAll(uris);
			picAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.tv_submit:
				boolean canSubmit = true;
				// Text made only of spaces is rejected too.
				if (TextUtils.isEmpty(contentEdit.getText()) || contentEdit.getText().toString().trim().length() == 0) {
					canSubmit = false;
					Toast.makeText(getApplicationContext(), "请填写举报内容", Toast.LENGTH_SHORT).show();
				}
				if (canSubmit) {
					ChatReportCallback callback = new ChatReportCallback(this);
					BaseRequest request = (PaymentRequest) presenter;
					ReportParams params = new ReportParams();
					params.touid = targetUserId;
					// Sent untrimmed, even though the check above trims.
					params.comment = contentEdit.getText().toString();
					ApiService api = MyApplication.instance.api;
					BaseRequest.encodeParams.setData(params);
					request.execute(api.reportMsg(params), callback, BaseBean.class, true);
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> names) {
		// The picker opens on any granted request, with 9 as its argument; the picked Uris come
		// back through onActivityResult.
		MediaHelper.openPicker(this, 9);
	}
}
