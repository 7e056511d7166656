/*
 * Collects a real name, an ID card number and front and back photos of the card, then starts an
 * upload through the PaymentRequest presenter. Tapping either card image records in selectedSide
 * which side is being chosen and asks for the image-picking permission. Once it is granted, the
 * picker opens. A result with request code 1006 is turned into a file path and shown on that
 * side's ImageView. The next button checks the inputs in a fixed order and submits only when every
 * check passes.
 */
package com.almetia.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.almetia.app.R;

import app.callback.BaseTitleActivity;
import app.callback.CertificationCallback;
import config.Permissions;
import app.helper.MediaHelper;
import app.request.PaymentRequest;
import com.almetia.app.utils.DialUtil;
import util.FileUtil;
import com.almetia.app.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CertificationActivity extends BaseTitleActivity {

	public EditText nameEdit;
	public EditText cardEdit;
	public String realName;
	public String idCardNumber;
	/**
	 * Server ids of the uploaded front and back photos, filled by the upload callbacks.
	 */
	public String frontImageId;
	public String backImageId;
	public ImageView frontImageView;
	public ImageView backImageView;
	public PaymentRequest presenter;

	@Override
	public String getTitleText() {
		return getString(R.string.title_certification);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_certification;
	}

	@Override
	public void initViews() {
		super.initViews();
		titleBarView.setBackgroundColor(Color.WHITE);
		nameEdit = findViewById(R.id.ed_name);
		cardEdit = findViewById(R.id.ed_card);
		frontImageView = findViewById(R.id.img_card_front);
		frontImageView.setOnClickListener(this);
		backImageView = findViewById(R.id.img_card_back);
		backImageView.setOnClickListener(this);
		findViewById(R.id.tv_next).setOnClickListener(this);
		// Built with 1 and registered through addPresenter; the submit branch of onClick uses this
		// instance.
		presenter = new PaymentRequest(1);
		addPresenter(presenter);
	}

	public String frontImagePath;
	public String backImagePath;
	/**
	 * 0 means the front photo is being picked and any other value the back; onActivityResult reads
	 * it to decide which path and view get the picked photo.
	 */
	public int selectedSide = 0;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null == data || resultCode != Activity.RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			if (requestCode == 1006 && resultCode == Activity.RESULT_OK) {
				ArrayList<Uri> uris = data.getParcelableArrayListExtra("extra_result_selection");
				if (selectedSide == 0) {
					// Only the first selected Uri is used. It is turned into a filesystem path,
					// and the submit check later requires that path to be non-empty.
					frontImagePath = FileUtil.getPath(this, uris.get(0));
					ImageLoader.load(this, frontImagePath, frontImageView, 0);
				} else {
					backImagePath = FileUtil.getPath(this, uris.get(0));
					ImageLoader.load(this, backImagePath, backImageView, 0);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.img_card_front:
				selectedSide = 0;
				requestPermission(1001, Permissions.PICK_IMAGE);
				break;
			case R.id.img_card_back:
				selectedSide = 1;
				requestPermission(1001, Permissions.PICK_IMAGE);
				break;
			case R.id.tv_next:
				boolean canSubmit = true;
				// Both the raw text and its trimmed form are checked, so a name of only spaces is
				// rejected too. The else-if chain stops at the first failure, so one tap shows at
				// most one toast.
				if (DialUtil.isEmpty(nameEdit.getText()) || DialUtil.isEmpty(nameEdit.getText().toString().trim())) {
					canSubmit = false;
					Toast.makeText(getApplicationContext(), "请填写姓名", Toast.LENGTH_SHORT).show();
				} else if (DialUtil.isEmpty(cardEdit.getText()) || DialUtil.isEmpty(cardEdit.getText().toString().trim())) {
					canSubmit = false;
					Toast.makeText(getApplicationContext(), "请填写身份证号码", Toast.LENGTH_SHORT).show();
				} else if (DialUtil.isEmpty(frontImagePath) || DialUtil.isEmpty(backImagePath)) {
					canSubmit = false;
					Toast.makeText(getApplicationContext(), "请选择身份证正反面照片", Toast.LENGTH_SHORT).show();
				}
				if (canSubmit) {
					// CertificationCallback, bound to this activity, receives the result of the
					// upload.
					presenter.uploadIdCard(frontImagePath, 0, new CertificationCallback(this), true);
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
		// The picker opens on any granted request, with 1 as its argument; its selection is
		// handled in onActivityResult only under request code 1006.
		MediaHelper.openPicker(this, 1);
	}
}
