/*
 * Shows a user's profile page in one of two modes chosen by the flag argument. Flag 1 is profile
 * mode, for the signed-in user's own page or another user's page; any other value is invite mode,
 * which shows invite details with accept and refuse actions. initViews reads flag, userId and
 * inviteId, which readArguments sets, so the arguments must be read first. initViews then shows or
 * hides sections by mode and isSelf, creates and registers request objects, and calls loadInfo.
 * onResult fills the page and, in profile mode, asks for the dynamics list; video cover frames
 * come back from a worker thread through coverHandler.
 */
package com.almetia.app.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.callback.ConfirmDialogListener;
import app.callback.DialogHelper;
import app.callback.EndorseResultHandler;
import app.callback.MultiActionCallback;
import app.callback.PersonalInfoResultHandler;
import app.callback.PersonalInfoServiceClickListener;
import app.callback.ToggleResultCallback;

import com.almetia.app.R;
import com.almetia.app.bean.DynamicData;
import com.almetia.app.bean.ServiceItemData;
import com.almetia.app.bean.TagData;
import com.almetia.app.bean.UserDetailBean;
import com.almetia.app.bean.UserDetailData;
import com.almetia.app.views.InviteImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import org.apmem.tools.layouts.FlowLayout;

import app.util.DensityUtils;
import com.almetia.app.utils.StringUtil;
import common.TextConverter;

import contract.AuthorityPresenterContract;
import contract.InvitePresenter;
import contract.VideoUploadView;
import contract.UserDetailView;

import com.almetia.app.dialog.CommonDialog;

import com.almetia.app.bus.AppDelegate;

import com.scwang.smart.refresh.header.ClassicsHeader;

import app.helper.DialogClickListener;
import app.helper.MediaHelper;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import media.MediaTypes;

import app.event.ValueCallback;

import config.Permissions;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.request.InviteRequest;
import app.request.PaymentRequest;
import app.request.ProfileRequest;
import app.request.UploadRequest;
import app.request.UserRequest;

import app.result.ResponseFilter;
import com.almetia.netlib.callback.ResultCallback;

import session.UserSession;

import share.ShareManager;

import sharing.ShareCallback;

import com.almetia.app.utils.DialUtil;
import com.almetia.app.utils.ImageLoader;
import util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends BaseActivity implements UserDetailView, VideoUploadView, ResultCallback, ResponseFilter, ShareCallback, OnRefreshListener {


    public LinearLayout inviteContent;
    public TextView titleText;
    public TextView nameText;
    public TextView valueText;

    public SmartRefreshLayout refreshLayout;
    public View videoView;
    public View editMyView;
    public View delVideoView;
    public ImageView coverImage;
    /**
     * 1 selects profile mode and any other value selects invite mode. Both the field default and
     * readArguments fall back to 1.
     */
    public int flag = 1;
    /**
     * Set only by loadCover. When it is null or empty on the user's own page, tapping the video
     * area opens the picker instead of playing a video.
     */
    public String videoUrl;
    public TextView tipText;
    /**
     * The same instance is registered under "edit_service_item" in initViews and unregistered in
     * onDestroy, so it must not be replaced in between.
     */
    public ValueCallback<ServiceItemData> serviceItemCallback;

    // Counts the remaining invite time down once per second
    public Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int seconds = remainSeconds;
            timeCountText.setText(String.format("", seconds / 60, seconds % 60));
            // Stops at zero so the count never goes below it. Starting from 2, the values 2, 1 and
            // 0 are shown, and then no further message is posted.
            if (remainSeconds == 0) {
                return;
            }
            remainSeconds--;
            sendEmptyMessageDelayed(0, 1000L);
        }
    };

    // 0: cover loaded, 1: start upload, 2: upload progress
    public Handler coverHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 0) {
                Bitmap cover = (Bitmap) msg.obj;
                coverImage.setVisibility(View.VISIBLE);
                coverImage.setImageBitmap(cover);
                stateText.setVisibility(View.GONE);
            } else if (what == 1) {
                // Starts the same upload as request code 1006 in onActivityResult, with result
                // handler code 1. The uploader gets its file list from getVideoFiles.
                videoUploader.uploadFiles(new PersonalInfoResultHandler(PersonalInfoActivity.this, 1), true);
                tipText.setVisibility(View.GONE);
            } else if (what == 2) {
                // msg.obj is parsed through toString, so it must be a number or a numeric string;
                // otherwise parseFloat throws NumberFormatException.
                tipText.setText(String.format("", Float.parseFloat(msg.obj.toString())));
            }
        }
    };

    @Override
    public String getPageId() {
        return userId;
    }

    @Override
    public String convertText(String text) {
        return TextConverter.convert(text);
    }

    public ImageView focusImage;
    public TextView educationText;
    public TextView idText;
    public TextView idCardText;
    public TextView qualificationText;
    public View addWorkExpView;
    public TextView jobText;
    public TextView workExpText;
    public TextView briefText;
    public TextView positionText;
    public TextView homeText;
    public TextView updateVideoText;
    public TextView stateText;
    public InviteImageView headImage;
    public TextView inviteText;
    public TextView briefCheckingText;
    public TextView jobTagMoreText;
    /**
     * Comes from the "userid" argument. isSelf compares it with the session's id, and setFollow
     * and the invite button parse it with Integer.parseInt, which requires it to be numeric.
     */
    public String userId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initViews() {

        inviteContent = (LinearLayout) findViewById(R.id.layout_invite_content);
        titleView = findViewById(R.id.titltview);
        titleView.findViewById(R.id.img_back).setOnClickListener(this);
        briefCheckingText = (TextView) findViewById(R.id.tv_brief_checking);
        titleText = (TextView) titleView.findViewById(R.id.tv_title);
        nameText = (TextView) findViewById(R.id.tv_name);
        valueText = (TextView) findViewById(R.id.tv_value);
        updateVideoText = (TextView) findViewById(R.id.tv_update_video);
        updateVideoText.setOnClickListener(this);
        focusImage = (ImageView) findViewById(R.id.img_focus);
        focusImage.setOnClickListener(this);
        tipText = (TextView) findViewById(R.id.tv_tip);
        ((ScrollView) findViewById(R.id.scrollview)).setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                titleView.setAlpha(scrollY / 200f);
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart);
        refreshLayout.setOnRefreshListener(this);
        // Load-more is disabled, so pull-to-refresh is the only gesture and it calls onRefresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));

        videoView = findViewById(R.id.view_video);
        videoView.setOnClickListener(this);
        delVideoView = videoView.findViewById(R.id.img_del_video);
        delVideoView.setOnClickListener(this);
        jobTagsLayout = (FlowLayout) findViewById(R.id.layout_job_tags);
        dynamicsLayout = (LinearLayout) findViewById(R.id.layout_dongtais);
        headImage = (InviteImageView) findViewById(R.id.img_head);
        editMyView = findViewById(R.id.tv_edit_my);
        editMyView.setOnClickListener(this);
        educationText = (TextView) findViewById(R.id.tv_xl);
        idText = (TextView) findViewById(R.id.tv_id);
        idCardText = (TextView) findViewById(R.id.tv_shfen);
        qualificationText = (TextView) findViewById(R.id.tv_zizhi);
        addWorkExpView = findViewById(R.id.tv_add_work_exp);
        addWorkExpView.setOnClickListener(this);
        jobText = (TextView) findViewById(R.id.tv_job);
        findViewById(R.id.tv_sendmsg).setOnClickListener(this);
        inviteText = (TextView) findViewById(R.id.tv_invite);
        inviteText.setOnClickListener(this);
        findViewById(R.id.img_share).setOnClickListener(this);
        workExpText = (TextView) findViewById(R.id.tv_work_exp);
        briefText = (TextView) findViewById(R.id.tv_brief);
        pjLabelText = (TextView) findViewById(R.id.tv_pj_lb);
        positionText = (TextView) findViewById(R.id.tv_position);
        homeText = (TextView) findViewById(R.id.tv_home);
        dynamicLabelText = (TextView) findViewById(R.id.tv_dynamic_lb);
        attentText = (TextView) findViewById(R.id.tv_attent);
        addItemText = (TextView) findViewById(R.id.tv_add_item);
        jobTagMoreText = (TextView) findViewById(R.id.tv_job_tag_more);
        jobTagMoreText.setOnClickListener(this);
        addItemText.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_viewall).setOnClickListener(this);
        coverImage = (ImageView) videoView.findViewById(R.id.img_intro_bg);
        stateText = (TextView) videoView.findViewById(R.id.tv_state);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        serviceItemsLayout = (LinearLayout) findViewById(R.id.layout_service_items);
        // In profile mode, the user's own page hides the follow button and the bottom bar and
        // makes the brief tappable for editing. Another user's page hides all the edit controls
        // and removes the brief's drawables.
        if (flag == 1) {
            findViewById(R.id.view_invite_info).setVisibility(View.GONE);
            findViewById(R.id.layout_info).setVisibility(View.VISIBLE);
            if (isSelf()) {
                valueText.setVisibility(View.INVISIBLE);
                focusImage.setVisibility(View.GONE);
                pjLabelText.setText("");
                dynamicLabelText.setText("");
                attentText.setText("");
                findViewById(R.id.layout_bottom).setVisibility(View.GONE);
                findViewById(R.id.layout_brief).setVisibility(View.VISIBLE);
                briefText.setOnClickListener(this);
            } else {
                valueText.setVisibility(View.VISIBLE);
                updateVideoText.setVisibility(View.GONE);
                pjLabelText.setText("");
                dynamicLabelText.setText("");
                attentText.setText("");
                editMyView.setVisibility(View.GONE);
                jobTagMoreText.setVisibility(View.GONE);
                addItemText.setVisibility(View.GONE);
                findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
                briefText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            inviteText.setText("");
            editMyView.setVisibility(View.GONE);
            findViewById(R.id.view_invite_info).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_info).setVisibility(View.GONE);
            findViewById(R.id.tv_refuse).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_refuse).setOnClickListener(this);
        }
        // infoPresenter exists in both modes. profilePresenter, videoUploader, albumPresenter and
        // followPresenter are created only in profile mode, and invitePresenter only in invite
        // mode; the fields of the other mode stay null.
        infoPresenter = new UserRequest(3);
        if (flag == 1) {
            profilePresenter = new UserRequest(1);
            videoUploader = new UploadRequest(3);
            albumPresenter = new ProfileRequest(3);
            followPresenter = new PaymentRequest(3);

            addPresenter(profilePresenter);
            addPresenter(videoUploader);
            addPresenter(albumPresenter);
            addPresenter(followPresenter);
        } else {
            invitePresenter = new InviteRequest(1);
            addPresenter(invitePresenter);
            // These invite text views, including timeCountText used by countdownHandler, are
            // looked up only in invite mode and stay null in profile mode.
            startTimeText = findViewById(R.id.tv_start_time);
            preTimeText = findViewById(R.id.tv_pre_time);
            addrText = findViewById(R.id.tv_addr);
            itemText = findViewById(R.id.tv_item);
            priceText = findViewById(R.id.tv_price);
            timeCountText = findViewById(R.id.tv_time_count);
            wordsText = findViewById(R.id.tv_words);
        }
        addPresenter(infoPresenter);
        loadInfo();
        serviceItemCallback = new MultiActionCallback(this);
        AppDelegate.eventBusInstance.register("edit_service_item", serviceItemCallback);
    }

    /**
     * The first argument is 0 for the user's own profile and 1 for anyone else. This activity is
     * both the view and the callback, so user details arrive in onResult. In invite mode, the
     * invite detail is requested as well, with result handler code 3.
     */
    public final void loadInfo() {
        if (flag == 1) {
            if (isSelf()) {
                infoPresenter.loadUserDetail(0, this, this, false);
            } else {
                infoPresenter.loadUserDetail(1, this, this, false);
            }
        } else {
            infoPresenter.loadUserDetail(1, this, this, false);
            ((InviteRequest) invitePresenter).loadInviteDetail(inviteId, new PersonalInfoResultHandler(this, 3), false);
        }
    }

    @Override
    public void onRefresh(RefreshLayout event) {
        loadInfo();
        refreshLayout.finishRefresh(3000);
    }

    @Override
    public void readArguments(Bundle arguments) {
        userId = arguments.getString("userid");
        flag = arguments.getInt("flag", 1);
        inviteId = arguments.getInt("");
    }

    @Override
    public View getTitleBarView() {
        return findViewById(R.id.layout_title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    String description = data.getExtras().getCharSequence("value").toString();
                    infoPresenter.updateDescription(new PersonalInfoResultHandler(this, 4), description, false);
                    break;
                case 1005:
                    break;
                case 1006:
                    if (resultCode == RESULT_OK) {
                        ArrayList<Uri> select = data.getParcelableArrayListExtra("extra_result_selection");
                        // The selection list must hold at least one Uri, because only the first
                        // one is used. That Uri is kept in selectedUri, where getVideoFiles reads
                        // it during the upload.
                        selectedUri = select.get(0);
                        videoUploader.uploadFiles(new PersonalInfoResultHandler(this, 1), true);
                    }
                    break;
                case 1009:
                    workExpText.setText(data.getExtras().getCharSequence("value"));
                    break;
                case 1012:
                    loadInfo();
                    break;
                case 1013:
                    loadInfo();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_del_video:
                CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
                builder.title = "";
                builder.message = "";
                builder.confirmListener = new ConfirmDialogListener(this);
                DialogHelper.showDialog(builder);
                break;
            case R.id.img_focus:
                // The view's tag records the local follow state: null means not followed. The
                // first tap follows and sets the tag to 0, and the next tap unfollows and clears
                // it.
                if (v.getTag() == null) {
                    setFollow(true);
                    v.setTag(0);
                } else {
                    setFollow(false);
                    v.setTag(null);
                }
                break;
            case R.id.img_share:
                // Setting the shared manager's callback to this activity routes the chosen channel
                // back to onShareChannel.
                ShareManager shareManager = ShareManager.instance;
                shareManager.callback = this;
                shareManager.share(this);
                break;
            case R.id.tv_add_item:
                startActivity(this, ServiceItemsActivity.class, null);
                break;
            case R.id.tv_add_work_exp:
                String title = getString(R.string.title_set_work_exp);
                // The result returns under request code 1009 and is shown in workExpText. The
                // value 300 becomes the editor's "height" argument.
                openEditor(title, workExpText.getText(), 1009, 300);
                break;
            case R.id.tv_attent:
                if (isSelf()) {
                    startActivity(this, DistributeDynamicActivity.class, null);
                }
                break;
            case R.id.tv_brief:
                String briefTitle = getString(R.string.title_set_brief);
                openEditor(briefTitle, briefText.getText(), 1002, 300);
                break;
            case R.id.tv_edit_my:
                startActivity(this, EditMyInfoActivity.class, createUserArgs());
                break;
            case R.id.tv_invite:
                // In profile mode, a service item must be selected first, otherwise a toast is
                // shown. The putInt call replaces the String "userid" that createUserArgs stored,
                // so "42" is sent as the int 42.
                if (flag == 1) {
                    if (selectedServiceItem == null) {
                        Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Bundle args = createUserArgs();
                    args.putSerializable("data", selectedServiceItem);
                    args.putInt("userid", Integer.parseInt(userId));
                    startActivity(this, InviteInfoActivity.class, args);
                } else {
                    ((InviteRequest) invitePresenter).acceptInvite(inviteId, new PersonalInfoResultHandler(this, 0), true);
                }
                break;
            case R.id.tv_job_tag_more:
                startActivityForResult(this, JobTagsActivity.class, 1005, null);
                break;
            case R.id.tv_refuse:
                CommonDialog.CommonDialogBuilder spBuilder = new CommonDialog.CommonDialogBuilder(this);
                spBuilder.message = "\u662f\u5426\u53d6\u6d88\u672c\u6b21\u9080\u7ea6";
                spBuilder.title = "";
                spBuilder.cancelText = "";
                // The confirm listener receives the invite presenter and inviteId, so confirming
                // the dialog acts on this invite.
                spBuilder.confirmListener = new DialogClickListener(invitePresenter, inviteId, this);
                DialogHelper.showDialog(spBuilder);
                break;
            case R.id.tv_sendmsg:
                startActivity(this, ChatActivity.class, createUserArgs());
                break;
            case R.id.tv_update_video:
                // Permission request 1001. Granting it opens the video picker in
                // onPermissionsGranted, and a denial does nothing.
                requestPermission(1001, Permissions.PICK_IMAGE);
                break;
            case R.id.tv_viewall:
                Bundle bundle = new Bundle();
                // The user's own page passes a null userid. The avatar and nickname are sent only
                // after the first result has arrived; once userDetail is set its avatar is never
                // null, because onResult fills it in.
                bundle.putString("userid", isSelf() ? null : userId);
                bundle.putString("url", userDetail == null ? null : userDetail.avatar.url);
                bundle.putString("name", userDetail == null ? null : userDetail.nickname);
                startActivity(this, MyDynamicActivity.class, bundle);
                break;
            case R.id.tv_zan_dongtai:
                // The clicked view's tag must hold a DynamicData. An is_endorsed value of 1 sends
                // action 2, and any other value sends action 1, so the call flips the current
                // state.
                DynamicData data = (DynamicData) v.getTag();
                profilePresenter.likeDynamic(data.is_endorsed == 1 ? 2 : 1, data.id, new EndorseResultHandler(v, data, 0), true);
                break;
            case R.id.view_video:
                // On the user's own page with no video, the tap starts the upload flow; in every
                // other case it plays videoUrl.
                if (isSelf() && TextUtils.isEmpty(videoUrl)) {
                    requestPermission(1001, Permissions.PICK_IMAGE);
                } else {
                    Bundle b = new Bundle();
                    b.putString("url", videoUrl);
                    startActivity(this, VideoActivity.class, b);
                }
                break;
        }
    }

    /**
     * Sends 1 to follow and 2 to unfollow. followPresenter is created only in profile mode, and
     * userId must be numeric.
     */
    public final void setFollow(boolean value) {
        ((PaymentRequest) followPresenter).attention(Integer.parseInt(userId), value ? 1 : 2, new ToggleResultCallback(this, value), true);
    }

    /**
     * Holds only the viewed user's id under "userid". It is used for the chat, edit and invite
     * screens.
     */
    public final Bundle createUserArgs() {
        Bundle bundle = new Bundle();
        bundle.putString("userid", userId);
        return bundle;
    }

    public Uri selectedUri;
    public RatingBar ratingBar;
    public ServiceItemData selectedServiceItem;
    public LinearLayout serviceItemsLayout;

    /**
     * Turns selectedUri into a file path for the uploader. The returned list always has exactly
     * one element, which is null when no branch matches, such as a non-primary storage volume or
     * an unknown scheme.
     */
    @Override
    public List<String> getVideoFiles() {
        List<String> filePaths = new ArrayList<String>();
        Uri uri = selectedUri;
        String path = null;
        if (DocumentsContract.isDocumentUri(this, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String docId = DocumentsContract.getDocumentId(uri);
                // An id such as "primary:DCIM/a.mp4" splits into the type "primary" and a relative
                // path. The path is appended to the external storage root, giving
                // "<root>/DCIM/a.mp4".
                String[] split = docId.split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                String id = DocumentsContract.getDocumentId(uri);
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                path = FileUtil.getDataColumn(this, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String wholeID = DocumentsContract.getDocumentId(uri);
                // An id such as "video:123" selects the video table and queries the row where _id
                // is 123.
                String[] split = wholeID.split(":");
                String type = split[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                String[] selectionArgs = new String[]{split[1]};
                String selection = "_id=?";
                path = FileUtil.getDataColumn(this, contentUri, selection, selectionArgs);
            }
        } else {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                    // For this authority, the last path segment of the Uri is used directly as the
                    // path.
                    path = uri.getLastPathSegment();
                } else {
                    path = FileUtil.getDataColumn(this, uri, null, null);
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
            }
        }
        filePaths.add(path);
        return filePaths;
    }

    @Override
    public void onResult(Object results) {
        UserDetailBean info = (UserDetailBean) results;
        refreshLayout.finishRefresh();
        if (info == null || info.data == null) {
            return;
        }
        UserDetailData data = info.data;
        boolean allowsBusiness = data.allow_business == 1;
        if (data.avatar == null) {
            // Giving data an avatar object when it has none lets every later read of avatar.url in
            // this method and in onClick skip a null check.
            data.avatar = new UserDetailData.AvatarData();
        }
        // Service items are hidden for other users who don't allow business and always shown on
        // the user's own page. For other users who allow business they are shown only when the
        // option list is non-empty, which requires data.business to be present.
        if (!isSelf() && !allowsBusiness) {
            serviceItemsLayout.setVisibility(View.GONE);
            inviteText.setVisibility(View.GONE);
        } else {
            inviteText.setVisibility(View.VISIBLE);
            if (isSelf()) {
                serviceItemsLayout.setVisibility(View.VISIBLE);
            } else if (data.business.getOptions().isEmpty()) {
                serviceItemsLayout.setVisibility(View.GONE);
            } else {
                serviceItemsLayout.setVisibility(View.VISIBLE);
            }
        }
        // The first result becomes userDetail. Later results update that same object in place:
        // nickname, avatar and the option list, which is cleared and refilled from the matching
        // source.
        if (this.userDetail != null) {
            this.userDetail.nickname = data.nickname;
            this.userDetail.avatar = data.avatar;
            if (allowsBusiness) {
                if (this.userDetail.business == null) {
                    this.userDetail.business = new UserDetailData.BusinessData();
                }
                this.userDetail.business.getOptions().clear();
                if (isSelf()) {
                    this.userDetail.business.getOptions().addAll(data.getOptions());
                } else {
                    if (data.business != null) {
                        this.userDetail.business.getOptions().addAll(data.business.getOptions());
                    }
                }
                // fillServiceItems clears its container each time, so the second call further down
                // with the fresh data replaces these views.
                fillServiceItems(this.inviteContent, this.userDetail.business.getOptions());
            }
        } else {
            this.userDetail = data;
        }
        valueText.setText(String.format("", data.fans_count, data.followings_count));
        ImageLoader.load(this, data.avatar.url, headImage);
        headImage.setUrl(data.avatar.url);
        if (!isSelf()) {
            // Other users' brief section is hidden when they have no business description.
            if (data.business == null || TextUtils.isEmpty(data.business.description)) {
                findViewById(R.id.layout_brief).setVisibility(View.GONE);
            } else {
                findViewById(R.id.layout_brief).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.layout_brief).setVisibility(View.VISIBLE);
        }
        if (isSelf()) {
            jobText.setText(StringUtil.nullToEmpty(data.title));
            briefText.setText(StringUtil.nullToEmpty(data.description));
            if (data.description_is_in_check == 1) {
                briefCheckingText.setVisibility(View.VISIBLE);
            } else {
                briefCheckingText.setVisibility(View.GONE);
            }
        } else {
            // Other users' title and brief come from their business data, which requires
            // data.business whenever allow_business is 1. The user's own page uses the top-level
            // fields instead.
            jobText.setText(allowsBusiness ? StringUtil.nullToEmpty(data.business.title) : "");
            if (allowsBusiness && data.business.description_is_in_check == 1) {
                briefText.setText(getString(R.string.is_checking));
            } else {
                briefText.setText(data.allow_business == 1 ? StringUtil.nullToEmpty(data.business.description) : "");
            }
            // An is_follow value of 1 passes resource 0, which clears the add icon.
            focusImage.setImageResource(data.is_follow == 1 ? 0 : R.mipmap.ico_add);
        }
        if (data.nickname_is_in_check == 1) {
            nameText.setText(getString(R.string.is_checking));
        } else {
            nameText.setText(StringUtil.nullToEmpty(data.nickname));
        }
        // A sex value of 1 shows the male icon, and any other value shows the female icon.
        nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.sex == 1 ? R.mipmap.ico_male : R.mipmap.ico_female, 0);
        titleText.setText(StringUtil.nullToEmpty(data.nickname));
        positionText.setText(data.location);
        homeText.setText(data.hometown);
        educationText.setText(data.education);
        // certs.idcard drives the ID-card badge. For other users, certs.vid drives the
        // qualification badge; on the user's own page, business_certs.business_cert drives it
        // instead.
        if (data.certs != null) {
            if (data.certs.idcard == 1) {
                idCardText.setText("");
                idCardText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_shfen_renzheng, 0, 0, 0);
            } else {
                idCardText.setText("");
                idCardText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_id_unsure, 0, 0, 0);
            }
            if (!isSelf()) {
                if (data.certs.vid == 1) {
                    qualificationText.setText("");
                    qualificationText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_zizhi_renzheng, 0, 0, 0);
                } else {
                    qualificationText.setText("");
                    qualificationText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_zz_unsure, 0, 0, 0);
                }
            }
        }
        if (isSelf()) {
            if (data.business_certs != null) {
                if (data.business_certs.business_cert == 1) {
                    qualificationText.setText("");
                    qualificationText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_zizhi_renzheng, 0, 0, 0);
                } else {
                    qualificationText.setText("");
                    qualificationText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_zz_unsure, 0, 0, 0);
                }
            }
        }
        idText.setText(String.format("", data.fid));
        if (flag == 1) {
            if (!DialUtil.isEmpty(data.getTags())) {
                findViewById(R.id.layout_tags).setVisibility(View.VISIBLE);
                List<TagData> jobTagsData = data.getTags();
                jobTagsLayout.removeAllViews();
                // Tags are numbered from 1, and each tag gets a 10 dp left margin and a 5 dp top
                // margin inside the flow layout.
                for (int i = 0; i < jobTagsData.size(); i++) {
                    TagData tag = jobTagsData.get(i);
                    View view = LayoutInflater.from(this).inflate(R.layout.view_item_job_tag, null);
                    TextView numText = (TextView) view.findViewById(R.id.tv_num);
                    numText.setText(String.valueOf(i + 1));
                    TextView titleText = (TextView) view.findViewById(R.id.tv_title);
                    titleText.setText(tag.name);
                    FlowLayout.LayoutParams fl = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                    fl.setMargins(DensityUtils.dp2px(10), DensityUtils.dp2px(5), 0, 0);
                    jobTagsLayout.addView(view, fl);
                }
            }
            ratingBar.setRating(data.credit);
            // The video source is chosen in order: the profile video first, then, for other users
            // with business enabled, the business video URL. Without either, the video section is
            // hidden.
            if (data.profile_vid != null) {
                loadCover(data.profile_vid.vid_url);
            } else {
                if (!isSelf() && allowsBusiness && !TextUtils.isEmpty(data.business.profile_vid_url)) {
                    loadCover(data.business.profile_vid_url);
                } else {
                    findViewById(R.id.layout_video).setVisibility(View.GONE);
                }
            }
            if (isSelf()) {
                fillServiceItems(this.inviteContent, data.getOptions());
            } else {
                if (allowsBusiness) {
                    fillServiceItems(this.inviteContent, data.business.getOptions());
                }
            }
        }
        if (this.flag == 1) {
            // The dynamics list is requested with handler code 2. The user's own page passes a
            // null id and type 1, and other users pass userId and type 3.
            profilePresenter.listDynamics(new PersonalInfoResultHandler(this, 2), isSelf() ? null : userId, isSelf() ? 1 : 3, 0, 4, false);
        }
    }

    /**
     * Shows the video section and records url as videoUrl. An empty url shows only the state text,
     * and on the user's own page it also hides the update and delete controls.
     */
    public final void loadCover(String url) {
        videoUrl = url;
        findViewById(R.id.layout_video).setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(videoUrl)) {
            if (isSelf()) {
                updateVideoText.setVisibility(View.GONE);
                delVideoView.setVisibility(View.GONE);
            }
            stateText.setText("");
            coverImage.setVisibility(View.GONE);
            stateText.setVisibility(View.VISIBLE);
        } else {
            if (isSelf()) {
                updateVideoText.setVisibility(View.VISIBLE);
                delVideoView.setVisibility(View.VISIBLE);
            }
            stateText.setText("\u6b63\u5728\u83b7\u53d6\u5c01\u9762\u56fe");
            // The frame is read on a worker thread, because setDataSource with a URL and header
            // map may fetch remote data. getFrameAtTime() picks a representative frame.
            Thread thread = new Thread(() -> {
                Bitmap frame = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(url, new HashMap<>());
                    frame = retriever.getFrameAtTime();
                } catch (RuntimeException ignored) {
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                // Copying coverHandler to a local avoids a race with onDestroy nulling the field
                // between the check and the send. After destruction, the frame is simply dropped.
                Handler handler = coverHandler;
                if (handler != null && frame != null) {
                    handler.obtainMessage(0, frame).sendToTarget();
                }
            });
            thread.start();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        MediaHelper.openPickerWithTypes(this, MediaTypes.getVideoTypes(), 1);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onShareChannel(int channel) {
        // 分享个人主页：昵称为标题，简介为描述（1 = 微信好友，2 = 朋友圈）
        if (channel != 1 && channel != 2) {
            return;
        }
        // The link is the loaded avatar URL, or empty before any data arrives. Title and
        // description are taken from the text views as displayed, so they show whatever onResult
        // last put there.
        String link = userDetail == null || userDetail.avatar == null ? "" : userDetail.avatar.url;
        ShareManager.instance.share(
                link,
                titleText.getText().toString(),
                BitmapFactory.decodeResource(getResources(), R.mipmap.ico_logo),
                briefText.getText().toString(),
                channel == 1 ? 0 : 1
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppDelegate.eventBusInstance.unregister("edit_service_item", serviceItemCallback);
        if (coverHandler != null) {
            coverHandler.removeCallbacksAndMessages(null);
            coverHandler = null;
        }
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }

    /**
     * The "height" argument is added only when maxHeight is positive. The result returns to
     * onActivityResult under reqCode.
     */
    public final void openEditor(String title, CharSequence value, int reqCode, int maxHeight) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putCharSequence("value", value);
        if (maxHeight > 0) bundle.putInt("height", maxHeight);
        startActivityForResult(this, NormalEditActivity.class, reqCode, bundle);
    }

    public final boolean isSelf() {
        // userId is the receiver of equals, so a null userId returns false. This relies on the
        // session id being non-null.
        return UserSession.instance.getUserId().equals(userId);
    }

    public FlowLayout jobTagsLayout;
    public LinearLayout dynamicsLayout;
    public AuthorityPresenterContract followPresenter;
    public TextView pjLabelText;
    public TextView dynamicLabelText;
    public TextView attentText;
    public TextView addItemText;
    public InvitePresenter invitePresenter;

    /**
     * Rebuilds the container from scratch, so repeated calls never duplicate rows. Each row's
     * final tag is the item itself, because it replaces the id tag set just before.
     */
    public final void fillServiceItems(ViewGroup view, List<ServiceItemData> items) {
        view.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            ServiceItemData item = items.get(i);
            View child = LayoutInflater.from(this).inflate(R.layout.view_invite_content, null);
            child.setTag(item.id);
            child.findViewById(R.id.tv_item_edit).setOnClickListener(this);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.topMargin = DensityUtils.dp2px(10);
            ImageLoader.loadResource(this, R.mipmap.ico_serviceitem, (ImageView) child.findViewById(R.id.img_item_head), 5);
            CheckBox rb = child.findViewById(R.id.rb_sel);
            // The checkbox is not clickable and carries the item as its tag, so selection goes
            // through the row's click listener, which receives both the container and the row. It
            // is hidden on the user's own page.
            rb.setClickable(false);
            rb.setTag(item);
            child.setTag(item);
            child.setOnClickListener(new PersonalInfoServiceClickListener(this, view, child));
            if (isSelf()) {
                rb.setVisibility(View.GONE);
            } else {
                rb.setVisibility(View.VISIBLE);
            }
            ((TextView) child.findViewById(R.id.tv_invite_title)).setText(item.name);
            ((TextView) child.findViewById(R.id.tv_invite_price)).setText("" + item.price);
            TextView checking = child.findViewById(R.id.tv_checking);
            // Only a check_status of 20 hides the "checking" label. INVISIBLE keeps its space so
            // rows line up; any other status shows the label.
            if (item.check_status != 20) {
                checking.setVisibility(View.VISIBLE);
            } else {
                checking.setVisibility(View.INVISIBLE);
            }
            view.addView(child, ll);
        }
    }

    public TextView startTimeText;
    public TextView preTimeText;
    public TextView addrText;
    public TextView itemText;
    public TextView priceText;
    public TextView timeCountText;
    public TextView wordsText;
    /**
     * Seconds left on the invite countdown, decremented by countdownHandler down to zero.
     */
    public int remainSeconds;
    public int inviteId;
    public View titleView;

    /**
     * Holds the first loaded profile, which onResult then updates in place. Once set, its avatar
     * is never null.
     */
    public UserDetailData userDetail;

    public UserRequest profilePresenter;

    public UserRequest infoPresenter;

    public UploadRequest videoUploader;

    public ProfileRequest albumPresenter;
}
