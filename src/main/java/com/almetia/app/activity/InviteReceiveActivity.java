/*
 * Announces an incoming invitation delivered as a PushMessageBean. It shows the sender's avatar,
 * requests the invite detail by rel_id, and rings the default ringtone. Any click, and onDestroy,
 * stops the ring. The view and refuse buttons need inviteDetail: view opens InviteDetailActivity
 * and closes this screen, and refuse rejects the invite through the presenter.
 */
package com.almetia.app.activity;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almetia.app.R;
import com.almetia.app.bean.InviteDetailData;
import com.almetia.app.bean.PushMessageBean;

import app.request.InviteRequest;
import com.almetia.app.utils.ImageLoader;
import app.callback.InviteReceiveCallback;
import contract.InvitePresenter;

public class InviteReceiveActivity extends BaseActivity {

	
	public PushMessageBean pushMessage;
	public InviteDetailData inviteDetail;
	public TextView itemText;
	public ImageView headImage;
	public Ringtone ringtone;
	
	public InvitePresenter inviteService;
	
	@Override
	public void readArguments(Bundle bundle) {
		pushMessage = (PushMessageBean) bundle.getSerializable("data");
	}
	
	@Override
	public void initViews() {
		itemText = (TextView) findViewById(R.id.tv_item);
		headImage = (ImageView) findViewById(R.id.img_head);
		// The avatar loads only when the push carries inside params.
		if (pushMessage != null && pushMessage.push_inside_params != null) {
			ImageLoader.load(this, pushMessage.push_inside_params.avatar, headImage);
		}
		findViewById(R.id.tv_view).setOnClickListener(this);
		findViewById(R.id.tv_refuse).setOnClickListener(this);
		findViewById(R.id.img_close).setOnClickListener(this);
		addPresenter(inviteService = new InviteRequest(1));
		
		// Without a push message no detail is requested.
		if (pushMessage != null) {
			((InviteRequest) inviteService).loadInviteDetail(pushMessage.rel_id, new InviteReceiveCallback(this, 1), false);
		}

		// ring to announce the incoming invitation
		runOnUiThread(() -> {
			// getRingtone can return null, for example when no ringtone is available, hence the
			// check before play.
			ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
			if (ringtone != null) {
				ringtone.play();
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		// The ring stops first, so even clicks that return early below silence it.
		if (ringtone != null) {
			ringtone.stop();
		}
		// Until inviteDetail is set, every button but close does nothing beyond stopping the ring.
		if (inviteDetail == null && view.getId() != R.id.img_close) {
			return;
		}
		if (view.getId() == R.id.tv_view) {
			Bundle bundle = new Bundle();
			// The detail screen gets state 1 and the invite id; this screen then finishes so it
			// does not remain behind.
			bundle.putInt("state", 1);
			bundle.putInt("id", inviteDetail.id);
			BaseActivity.startActivity(this, InviteDetailActivity.class, bundle);
			finish();
		}
		else if (view.getId() == R.id.tv_refuse) {
			((InviteRequest) inviteService).rejectInvite(inviteDetail.id, new InviteReceiveCallback(this, 0), true);
		}
		else if (view.getId() == R.id.img_close) {
			finish();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also stops the ring if the screen closes without any click, for example on back.
		if (ringtone != null) {
			ringtone.stop();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_invite_receive;
	}

}
