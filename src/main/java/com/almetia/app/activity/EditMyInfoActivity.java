/*
 * Loads the user's profile on start and lets each row be changed in place. Text rows open
 * NormalEditActivity for a result, and onActivityResult sends the nickname (1001) and service
 * title (1014) to the server at once, while the other codes only update the shown text. Location
 * and hometown share one province/city dialog, with pickerMode choosing which row the confirmed
 * pair fills; birthday and education use wheel dialogs, and updateDays rebuilds the day wheel for
 * a year and month. The avatar flow stores the picked image in photoUri under 1006 and uploads it
 * under 1011, and the right title button saves sex plus the location id held in tvLocation's tag.
 */
package com.almetia.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiService;
import app.callback.BaseTitleActivity;
import app.callback.EditMyInfoCallback;
import app.callback.ImageCompressCallback;
import app.callback.MonthSelectListener;
import app.callback.ProvinceSelectListener;
import app.callback.YearSelectListener;
import app.helper.MediaHelper;
import app.request.BaseRequest;
import app.request.ProfileRequest;
import app.request.UserRequest;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.bean.CityData;
import com.almetia.app.bean.DayData;
import com.almetia.app.bean.EducationBean;
import com.almetia.app.bean.MonthData;
import com.almetia.app.bean.ProvinceBean;
import com.almetia.app.bean.UserDetailBean;
import com.almetia.app.bean.YearData;
import com.almetia.app.params.UserInfoParams;
import com.almetia.app.params.UserProfileParams;
import com.almetia.components.view.WheelView;
import com.almetia.netlib.bean.BaseBean;

import common.TextConverter;
import com.almetia.app.utils.StringUtil;

import app.util.DateUtils;
import util.FileUtil;
import com.almetia.app.utils.ImageLoader;

import compress.ImageCompressor;

import config.Permissions;

import app.dialog.BottomDialog;

import app.result.ResponseFilter;
import com.almetia.netlib.callback.ResultCallback;

import http.HttpExecutor;

import com.almetia.app.contract.RequestContract;
import contract.UserPresenter;
import contract.UserDetailView;

import data.CityHolder;
import session.UserSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 修改个人信息
 */
public class EditMyInfoActivity extends BaseTitleActivity implements UserDetailView, ResultCallback, ResponseFilter {

    /**
     * Passed as minHeight or limitLength to mean no value, because startNormalEdit adds the height
     * or length extra only when the number is above zero.
     */
    private static final int NOT_SET = 0;
    /**
     * Their tags are set in onResult: false while the nickname or title is under review, null
     * otherwise. onClick refuses to open the editor for any non-null tag, so false also locks the
     * row.
     */
    public View nameLayout, jobLayout;
    public TextView tvName, tvJob, tvBrief, tvLocation, tvBirthday, tvMobile, tvEmail, tvHome,
            tvPositionTitle, tvEducation, tvSchool;

    public RadioGroup sexGroup;

    public RadioButton maleButton;

    public ImageView headImage;

    /**
     * Built once in initViews and reused; nothing in onClick resets the wheels before show(), so
     * each dialog reopens on whatever was last selected.
     */
    public BottomDialog positionDialog, photoDialog, birthDialog, educationDialog;
    public WheelView<ProvinceBean.ProvinceData> provinceWheel;
    public WheelView<CityData> cityWheel;

    public WheelView<YearData> yearWheel;
    public WheelView<MonthData> monthWheel;
    public WheelView<DayData> dayWheel;
    public WheelView<EducationBean> educationWheel;
    /**
     * 0 sends the position dialog's choice to the location row and 1 to the hometown row. It is
     * set by the row that opens the dialog and read when the dialog is confirmed.
     */
    public int pickerMode = 0;
    /**
     * Set from the first selected image under request 1006 and read back under 1011 for the
     * upload; null until an image is picked.
     */
    public Uri photoUri;

    /**
     * Both presenters are created in initViews and passed to addPresenter; the code casts them
     * back to ProfileRequest and UserRequest to call methods only those types have.
     */
    public RequestContract avatarPresenter;
    public UserPresenter profilePresenter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_edit_my_info;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_edit_my_info);
    }

    @Override
    public String getRightText() {
        return getString(R.string.title_edit_my_info_right);
    }

    @Override
    public void initViews() {
        super.initViews();

        tvName = findViewById(R.id.tv_true_name);
        tvJob = findViewById(R.id.tv_job);
        tvBrief = findViewById(R.id.tv_brief);
        tvLocation = findViewById(R.id.tv_postion);
        tvHome = findViewById(R.id.tv_home);
        tvBirthday = findViewById(R.id.tv_birthday);
        tvMobile = findViewById(R.id.tv_mobile);
        tvEmail = findViewById(R.id.tv_email);
        headImage = findViewById(R.id.img_head);
        tvEducation = findViewById(R.id.tv_xl);
        tvSchool = findViewById(R.id.tv_school);

        sexGroup = findViewById(R.id.rg_sex);
        maleButton = findViewById(R.id.rb_male);

        (nameLayout = findViewById(R.id.layout_name)).setOnClickListener(this);
        (jobLayout = findViewById(R.id.layout_job)).setOnClickListener(this);
        findViewById(R.id.layout_brief).setOnClickListener(this);
        findViewById(R.id.layout_position).setOnClickListener(this);
        findViewById(R.id.layout_home).setOnClickListener(this);
        findViewById(R.id.layout_birth).setOnClickListener(this);
        findViewById(R.id.layout_mobile).setOnClickListener(this);
        findViewById(R.id.layout_email).setOnClickListener(this);
        findViewById(R.id.layout_head).setOnClickListener(this);
        findViewById(R.id.layout_xl).setOnClickListener(this);
        findViewById(R.id.layout_school).setOnClickListener(this);

        // One dialog serves both location and hometown; onClick retitles it and sets pickerMode
        // before showing it.
        positionDialog = new BottomDialog(this);
        positionDialog.setContentLayout(R.layout.dialog_sel_position);
        tvPositionTitle = positionDialog.contentView.findViewById(R.id.tv_title);
        provinceWheel = positionDialog.contentView.findViewById(R.id.view_province);
        provinceWheel.setOffset(2);
        cityWheel = positionDialog.contentView.findViewById(R.id.view_city);
        cityWheel.setOffset(2);
        provinceWheel.setOnWheelViewListener(new ProvinceSelectListener(this));
        provinceWheel.setItems(CityHolder.provinces.data);
        // The city wheel starts on the first province's cities so that it matches the province
        // wheel's selection 0; this assumes at least one province is loaded.
        cityWheel.setItems(CityHolder.provinces.data.get(0).cities);
        provinceWheel.setSeletion(0);
        cityWheel.setSeletion(0);
        positionDialog.contentView.findViewById(R.id.tv_position_ok).setOnClickListener(this);
        positionDialog.contentView.findViewById(R.id.tv_position_cancel).setOnClickListener(this);

        birthDialog = new BottomDialog(this);
        birthDialog.setContentLayout(R.layout.dialog_sel_birth);
        birthDialog.contentView.findViewById(R.id.tv_birth_ok).setOnClickListener(this);
        birthDialog.contentView.findViewById(R.id.tv_birth_cancel).setOnClickListener(this);
        yearWheel = birthDialog.contentView.findViewById(R.id.view_year);
        yearWheel.setOffset(2);
        yearWheel.setOnWheelViewListener(new YearSelectListener(this));
        monthWheel = birthDialog.contentView.findViewById(R.id.view_month);
        monthWheel.setOffset(2);
        monthWheel.setOnWheelViewListener(new MonthSelectListener(this));
        dayWheel = birthDialog.contentView.findViewById(R.id.view_day);
        dayWheel.setOffset(2);
        Calendar calendar = Calendar.getInstance();
        int targetYear = calendar.get(Calendar.YEAR);
        // Each year is inserted at index 0, so the list runs newest first: for a current year Y it
        // holds the 51 entries Y, Y-1, ..., Y-50, and selection 0 is the current year.
        List<YearData> years = new ArrayList<>();
        int lastYear = 50;
        for (int y = targetYear - lastYear; y <= targetYear; y++) {
            years.add(0, new YearData(y));
        }
        yearWheel.setItems(years);
        yearWheel.setSeletion(0);
        List<MonthData> months = new ArrayList<>();
        // The wheel holds months 1 to 12 while Calendar.MONTH is 0-based, so that value is already
        // the list index of the current month; April, for example, is MONTH 3, and index 3 holds
        // month 4.
        for (int m = 0; m < 12; m++) {
            months.add(new MonthData(m + 1));
        }
        monthWheel.setItems(months);
        monthWheel.setSeletion(calendar.get(Calendar.MONTH));

        // Adds 1 to turn the 0-based Calendar month into the 1-based month that updateDays
        // formats, and asks it to select the current day.
        updateDays(targetYear, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), true);

        photoDialog = new BottomDialog(this);
        photoDialog.setContentLayout(R.layout.dialog_take_photo);
        photoDialog.contentView.findViewById(R.id.tv_album).setOnClickListener(this);
        photoDialog.contentView.findViewById(R.id.tv_camera).setOnClickListener(this);
        photoDialog.contentView.findViewById(R.id.tv_photo_cancel).setOnClickListener(this);

        educationDialog = new BottomDialog(this);
        educationDialog.setContentLayout(R.layout.dialog_xl);
        educationDialog.contentView.findViewById(R.id.tv_xl_cancel).setOnClickListener(this);
        educationDialog.contentView.findViewById(R.id.tv_xl_ok).setOnClickListener(this);
        educationWheel = educationDialog.contentView.findViewById(R.id.viewXl);
        // Each entry pairs an id with the label shown on the wheel; tv_xl_ok copies the label to
        // tvEducation and the id to its tag.
        List<EducationBean> educations = new ArrayList<>();
        educations.add(new EducationBean(10, "高中中专及以下"));
        educations.add(new EducationBean(20, "大专"));
        educations.add(new EducationBean(30, "本科"));
        educations.add(new EducationBean(50, "硕士"));
        educations.add(new EducationBean(60, "博士"));
        educationWheel.setItems(educations);
        // Index 4 is the fifth and last entry, so the dialog first opens on it.
        educationWheel.setSeletion(4);

        avatarPresenter = new ProfileRequest(2);
        profilePresenter = new UserRequest(3);

        addPresenter(avatarPresenter);
        // The detail request passes this activity twice; onResult below casts whatever it receives
        // to UserDetailBean.
        addPresenter(profilePresenter);
        ((UserRequest) profilePresenter).loadUserDetail(0, this, this, false);
    }

    /**
     * Refills the day wheel with one entry per day of the given month, taking the count from the
     * parsed Calendar's actual maximum: month 2 of a leap year gives 29 entries and month 4 gives
     * 30. With needSelCurrentDay set, it selects the given day at index day-1; otherwise it
     * selects the first day.
     */
    public final void updateDays(int year, int month, int day, boolean needSelCurrentDay) {
        // Month and day are zero-padded to fit the yyyy-MM-dd pattern, so 3 and 7 become 03 and
        // 07.
        String birthText = String.format("%d-%02d-%02d", year, month, day);
        Calendar calendar = DateUtils.parse(birthText, "yyyy-MM-dd");
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<DayData> days = new ArrayList<>();
        for (int i = 0; i < max; i++) {
            days.add(new DayData(i + 1));
        }
        dayWheel.setItems(days);
        if (needSelCurrentDay) {
            dayWheel.setSeletion(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        } else {
            dayWheel.setSeletion(0);
        }
    }

    @Override
    public String getPageId() {
        // The page id is the id of the current session user.
        return UserSession.instance.getUserId();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {
        // Any granted request opens the media picker, because requestCode is not checked.
        MediaHelper.openPicker(this, 1);
    }

    @Override
    public void onResult(Object object) {
        // The cast runs before the null check: null passes through it, but an object of any other
        // type throws ClassCastException.
        UserDetailBean detail = (UserDetailBean) object;
        if (detail != null) {
            if (detail.data != null) {
                if (detail.data.avatar != null) {
                    ImageLoader.load(this, detail.data.avatar.url, headImage);
                }
                // While the nickname is under review, the row shows a checking label and its tag
                // becomes false, which onClick treats as locked; otherwise the nickname is shown
                // and the tag is cleared.
                if (detail.data.nickname_is_in_check == 1) {
                    tvName.setText(getString(R.string.is_checking));
                    nameLayout.setTag(false);
                } else {
                    tvName.setText(StringUtil.nullToEmpty(detail.data.nickname));
                    nameLayout.setTag(null);
                }

                // Only 1 checks male; 0, 2 or any other value checks female.
                if (detail.data.sex == 1) {
                    sexGroup.check(R.id.rb_male);
                } else {
                    sexGroup.check(R.id.rb_female);
                }
                if (detail.data.title_is_in_check == 1) {
                    tvJob.setText(getString(R.string.is_checking));
                    jobLayout.setTag(false);
                } else {
                    tvJob.setText(StringUtil.nullToEmpty(detail.data.title));
                    jobLayout.setTag(null);
                }
                // The location is both shown and kept as the tag that the tv_right save parses as
                // an int; hometown and education are shown without a tag.
                tvLocation.setText(detail.data.location);
                tvLocation.setTag(detail.data.location);
                tvHome.setText(detail.data.hometown);
                tvEducation.setText(detail.data.education);
            }
        }
    }

    @Override
    public String convertText(String key) {
        return TextConverter.convert(key);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch needs a result intent and RESULT_OK, so a cancelled edit or pick changes
        // nothing here.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                // The editor returns its text under the same "value" key that startNormalEdit used
                // to send the old text.
                String name = data.getExtras().getCharSequence("value").toString();
                HttpExecutor executor = (UserRequest) profilePresenter;
                UserInfoParams params = new UserInfoParams();
                params.nickname = name;
                ApiService apiService = MyApplication.instance.api;
                // The shared static encodeParams receives these params just before the call is
                // built, in the same order the other requests here use.
                BaseRequest.encodeParams.setData(params);
                // Each request here gets its own EditMyInfoCallback number: 0 for the profile
                // save, 1 for the nickname, 2 for the service title and 3 for the avatar upload.
                executor.execute(apiService.updateNickNameInfo(params), new EditMyInfoCallback(this, 1),
                        BaseBean.class, false);
            } else if (requestCode == 1014) {
                // The service title is likewise sent to the server right away, through
                // UserRequest.
                String serviceItem = data.getExtras().getCharSequence("value").toString();
                ((UserRequest) profilePresenter).updateServiceTitle(new EditMyInfoCallback(this, 2), serviceItem, false);
            } else if (requestCode == 1002) {
                // Brief, mobile, email and school only update the row text; the tv_right save does
                // not include them.
                tvBrief.setText(data.getExtras().getCharSequence("value"));
            } else if (requestCode == 1004) {
                tvMobile.setText(data.getExtras().getCharSequence("value"));
            } else if (requestCode == 1005) {
                tvEmail.setText(data.getExtras().getCharSequence("value"));
            } else if (requestCode == 1008) {
                tvSchool.setText(data.getExtras().getCharSequence("value"));
            } else if (requestCode == 1006 && resultCode == RESULT_OK) {
                // Only the first uri is used, and an empty list would make get(0) throw.
                List<Uri> uris = data.getParcelableArrayListExtra("extra_result_selection");
                photoUri = uris.get(0);
                ImageCompressor.Builder builder = new ImageCompressor.Builder(this);
                // A failing query is logged and leaves cursor null, so the uri's own path is used
                // instead.
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(photoUri, null, null, null, null);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                String actualPath;
                if (cursor == null) {
                    actualPath = photoUri.getPath();
                } else {
                    // resolve the file path from the media store row; an empty cursor, or one
                    // without the column, falls back to the uri's own path too
                    boolean hasPath = cursor.moveToFirst() && cursor.getColumnIndex("_data") >= 0;
                    actualPath = hasPath ? cursor.getString(cursor.getColumnIndex("_data")) : photoUri.getPath();
                    cursor.close();
                }
                // The resolved path goes into the compressor, and ImageCompressCallback receives
                // both this activity and the original uri.
                builder.paths.add(actualPath);
                builder.callback = new ImageCompressCallback(this, photoUri);
                // A later 1011 result uploads the file at photoUri's path, so photoUri must still
                // hold this pick when that result arrives.
                builder.start();
            } else if (requestCode == 1011) {
                ((ProfileRequest) avatarPresenter).uploadHeadPic(FileUtil.getPath(this, photoUri),
                        new EditMyInfoCallback(this, 3), true);
            }
        }
        // super runs for every result, whether or not it was handled here, including null or
        // cancelled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Clicks on the dialogs' buttons land here too, because initViews registers this activity
        // as their listener.
        switch (v.getId()) {
            case R.id.tv_right:
                UserProfileParams params = new UserProfileParams();
                // 1 for male, otherwise 2, matching how onResult reads sex.
                params.sex = maleButton.isChecked() ? 1 : 2;
                // The id comes from the tag set when the profile loads or a place is confirmed in
                // location mode (pickerMode 0). Its text must parse as an int.
                params.location = Integer.parseInt(tvLocation.getTag().toString());
                // The save sends only sex and location; the edited brief, mobile, email, school,
                // birthday and education are not part of it.
                HttpExecutor executor = (UserRequest) profilePresenter;
                ApiService apiService = MyApplication.instance.api;
                BaseRequest.encodeParams.setData(params);
                executor.execute(apiService.perfectOwnProfile(params), new EditMyInfoCallback(this, 0),
                        BaseBean.class, true);
                break;
            case R.id.layout_birth:
                birthDialog.show();
                break;
            case R.id.tv_birth_cancel:
                birthDialog.dismiss();
                break;
            case R.id.tv_birth_ok:
                // Only the row text changes. It is built as year-month-day with zero-padded parts,
                // so year Y, month 3 and day 7 gives Y-03-07.
                tvBirthday.setText(String.format("%d-%02d-%02d",
                        yearWheel.getSeletedItem().year, monthWheel.getSeletedItem().month, dayWheel.getSeletedItem().day));
                birthDialog.dismiss();
                break;
            case R.id.layout_name:
                // A non-null tag, set while the nickname is under review, stops here with a toast;
                // the early return also skips super.onClick.
                if (v.getTag() != null) {
                    Toast.makeText(getApplicationContext(), "审核中，请耐心等待", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The name editor gets length limit 7 and no minimum height, and request 1001
                // makes startNormalEdit add the flag extra.
                startNormalEdit(getString(R.string.title_set_name), tvName.getText(), 1001, NOT_SET, 7);
                break;
            case R.id.layout_job:
                if (v.getTag() != null) {
                    Toast.makeText(getApplicationContext(), "审核中，请耐心等待", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same lock as the name row; the service title uses request 1014 and length limit
                // 25.
                startNormalEdit(getString(R.string.title_set_service_item), tvJob.getText(), 1014, NOT_SET, 25);
                break;
            case R.id.layout_brief:
                // The brief editor gets a minimum height of 300 and no length limit.
                showTextEditor(getString(R.string.title_set_brief), tvBrief.getText(), 1002, 300);
                break;
            case R.id.layout_position:
                // pickerMode must be set before the dialog is confirmed, because tv_position_ok
                // reads it to choose the target row.
                pickerMode = 0;
                tvPositionTitle.setText(getString(R.string.title_select_position));
                positionDialog.show();
                break;
            case R.id.layout_home:
                pickerMode = 1;
                tvPositionTitle.setText(getString(R.string.title_select_home));
                positionDialog.show();
                break;
            case R.id.layout_mobile:
                showTextEditor(getString(R.string.title_set_mobile), tvMobile.getText(), 1004, NOT_SET);
                break;
            case R.id.layout_email:
                showTextEditor(getString(R.string.title_set_email), tvEmail.getText(), 1005, NOT_SET);
                break;
            case R.id.layout_xl:
                educationDialog.show();
                break;
            case R.id.layout_school:
                showTextEditor(getString(R.string.title_set_school), tvSchool.getText(), 1008, NOT_SET);
                break;
            case R.id.layout_head:
                // Once the permission is granted, onPermissionsGranted opens the picker.
                requestPermission(1001, Permissions.PICK_IMAGE);
                break;
            case R.id.tv_xl_cancel:
                educationDialog.dismiss();
                break;
            case R.id.tv_xl_ok:
                tvEducation.setText(educationWheel.getSeletedItem().name);
                tvEducation.setTag(educationWheel.getSeletedItem().id);
                educationDialog.dismiss();
                break;
            case R.id.tv_position_ok:
                // The text is joined as "province·city". Location (mode 0) stores the city id in
                // tvLocation's tag, which the save parses, and hometown (mode 1) stores it on
                // tvHome.
                if (pickerMode == 0) {
                    tvPositionTitle.setText(getString(R.string.title_select_position));
                    tvLocation.setText(String.format("%s·%s",
                            provinceWheel.getSeletedItem().name, cityWheel.getSeletedItem().name));
                    tvLocation.setTag(cityWheel.getSeletedItem().id);
                } else if (pickerMode == 1) {
                    tvPositionTitle.setText(getString(R.string.title_select_home));
                    tvHome.setText(String.format("%s·%s",
                        provinceWheel.getSeletedItem().name, cityWheel.getSeletedItem().name));
                    tvHome.setTag(cityWheel.getSeletedItem().id);
                }

                positionDialog.dismiss();
                break;
            case R.id.tv_position_cancel:
                positionDialog.dismiss();
                break;
        }
        // Runs after the switch for every click except the two returns for locked rows.
        super.onClick(v);
    }

    /**
     * Text rows without a length limit go through here, with NOT_SET as the limit.
     */
    public final void showTextEditor(String title, CharSequence value, int requestCode, int minHeight) {
        startNormalEdit(title, value, requestCode, minHeight, NOT_SET);
    }

    /**
     * Packs the editor's arguments: title and current value always, height and length only when
     * above zero, and flag 1 only for 1001 and 1014, the two edits sent to the server as soon as
     * they return. For the name row this gives title, value, length 7 and flag 1, with no height.
     */
    public final void startNormalEdit(String title, CharSequence value, int requestCode, int minHeight, int limitLength) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putCharSequence("value", value);
        if (minHeight > 0) {
            bundle.putInt("height", minHeight);
        }
        if (limitLength > 0) {
            bundle.putInt("length", limitLength);
        }
        if (requestCode == 1001 || requestCode == 1014) {
            bundle.putInt("flag", 1);
        }
        BaseActivity.startActivityForResult(this, NormalEditActivity.class, requestCode, bundle);
    }
}
