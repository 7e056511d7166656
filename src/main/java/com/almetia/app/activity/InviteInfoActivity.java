/*
 * Embeds an InviteInfoDialog's view full-screen in this activity, preset to the single service
 * passed as "data" and aimed at the user passed as "userid". The activity acts as the dialog's
 * InviteCallback. When location permission is granted, it opens MyLocationActivity with request
 * code 1007. The picked place comes back in onActivityResult and is copied into the helper's
 * location fields and address text.
 */
package com.almetia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetia.app.R;
import com.almetia.app.bean.ServiceItemData;

import app.request.InviteRequest;
import app.util.DensityUtils;
import app.invite.InviteInfoDialog;
import app.callback.TextAppendUtil;
import contract.InvitePresenter;

import java.util.List;

public class InviteInfoActivity extends BaseActivity implements InviteInfoDialog.InviteCallback {

	public ServiceItemData serviceItem;
	public int userId;

	public InviteInfoDialog inviteInfoHelper;

	public LinearLayout container;
	public InvitePresenter inviteService;

	@Override
	public void readArguments(Bundle bundle) {
		userId = bundle.getInt("userid");
		serviceItem = (ServiceItemData) bundle.getSerializable("data");
	}

	@Override
	public void initViews() {

		container = (LinearLayout) findViewById(R.id.layoutview);

		inviteInfoHelper = new InviteInfoDialog(this);
		// serviceItem must be set before the label and updatePrice below, since both read it; a
		// missing "data" extra would fail at setText.
		inviteInfoHelper.serviceItem = serviceItem;

		// show the chosen service as a single label
		ViewGroup labelLayout = inviteInfoHelper.purposeLayout;
		// Whatever options the helper placed in purposeLayout are replaced by one fixed label for
		// the chosen service.
		labelLayout.removeAllViews();
		TextView label = new TextView(inviteInfoHelper.activity);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
		label.setText(inviteInfoHelper.serviceItem.name);
		label.setGravity(4);
		// Padding is 10dp horizontally and 5dp vertically, converted to pixels for the current
		// screen density.
		int paddingHorizontal = DensityUtils.dp2px(10);
		int paddingVertical = DensityUtils.dp2px(5);
		label.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
		label.setBackgroundResource(R.drawable.shape_invite_info_label_sel);
		label.setTextColor(0xFF9A4CFA);
		labelLayout.addView(label);

		// The price is recomputed only after serviceItem is assigned, so it reflects the preset
		// service.
		inviteInfoHelper.updatePrice();
		inviteInfoHelper.callback = this;
		inviteInfoHelper.targetUserId = userId;

		// The dialog's view is shown inline, filling the container, rather than as a popup.
		container.addView(inviteInfoHelper.dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		findViewById(R.id.img_close_view).setOnClickListener(this);
		addPresenter(inviteService = new InviteRequest(1));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or empty results leave the previously chosen location untouched.
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == 1007) {
				inviteInfoHelper.districtCode = data.getExtras().getString("code");
				inviteInfoHelper.longitude = data.getExtras().getString("lng");
				inviteInfoHelper.latitude = data.getExtras().getString("lat");
				inviteInfoHelper.title = data.getExtras().getString("title");
				inviteInfoHelper.cityName = data.getExtras().getString("value");
				// The address view shows the city name followed by the place title, joined by
				// TextAppendUtil.
				TextAppendUtil.appendText(new StringBuilder().append(inviteInfoHelper.cityName), inviteInfoHelper.title, inviteInfoHelper.addressView);
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		if (id == R.id.img_close_view) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_inviteinfo;
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		Bundle bundle = new Bundle();
		bundle.putString("type", inviteInfoHelper.serviceType);
		// Request code 1007 must match the check in onActivityResult, or the picked location is
		// ignored.
		BaseActivity.startActivityForResult(inviteInfoHelper.activity, MyLocationActivity.class, 1007, bundle);
	}
	
}
