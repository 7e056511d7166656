/*
 * Lets the user pick a head photo, crop it and upload it, or skip the step. Tapping the image asks
 * for the image-picking permission, and the grant callback opens the picker. A result with request
 * code 1006 stores the first Uri in headUri and starts a crop with request code 1011. The next
 * button uploads the file behind headUri through ProfileRequest, and skip closes the screen.
 */
package com.almetia.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.almetia.app.R;

import app.callback.BaseTitleActivity;
import app.callback.CallbackDispatcher;
import config.Permissions;
import app.helper.MediaHelper;
import app.request.ProfileRequest;
import util.FileUtil;
import com.almetia.app.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

public class CertificationHeadActivity extends BaseTitleActivity {

	public ImageView headImageView;
	public ProfileRequest headPresenter;

	@Override
	public String getTitleText() {
		return getString(R.string.title_certification_upload_head);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_certification_head;
	}

	@Override
	public void initViews() {
		super.initViews();
		headImageView = findViewById(R.id.img_head);
		headImageView.setOnClickListener(this);
		headPresenter = new ProfileRequest(2);
		addPresenter(headPresenter);
		findViewById(R.id.tv_next).setOnClickListener(this);
		findViewById(R.id.tv_skip).setOnClickListener(this);
	}

	/**
	 * Set only when the picker returns, so it stays null until then; the next button checks for
	 * that.
	 */
	public Uri headUri;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and results without data skip both branches and go straight to super.
		if (null != data && resultCode == Activity.RESULT_OK) {
			if (requestCode == 1006 && resultCode == Activity.RESULT_OK) {
				ArrayList<Uri> uris = data.getParcelableArrayListExtra("extra_result_selection");
				// Only the first selected Uri is kept, and a later pick replaces it.
				headUri = uris.get(0);
				MediaHelper.startCrop(this, headUri, 1011);
			} else if (requestCode == 1011) {
				// The crop result is shown by reloading headUri; the crop Intent's data is not
				// read.
				// Glide rejects loads for a destroyed activity, so the image is only loaded while
				// the activity is alive.
				if (ImageLoader.isActivityAlive(this)) {
					RequestOptions options = RequestOptions.centerCropTransform();
					Glide.with(this).asDrawable().load(headUri).apply(options).placeholder(ImageLoader.DEFAULT_IMAGE).error(ImageLoader.DEFAULT_IMAGE).into(headImageView);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.img_head) {
			requestPermission(1001, Permissions.PICK_IMAGE);
		} else if (view.getId() == R.id.tv_next) {
			// Uploads from the path of headUri, the Uri picked most recently; none picked asks for one.
			if (headUri == null) {
				showToast("请选择头像照片");
				return;
			}
			// The Uri is turned into a file path here, at upload time; CallbackDispatcher, bound
			// to this activity, receives the result.
			headPresenter.uploadHeadPic(FileUtil.getPath(this, headUri), new CallbackDispatcher(this), true);
		} else if (view.getId() == R.id.tv_skip) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> names) {
		MediaHelper.openPicker(this, 1);
	}
}
