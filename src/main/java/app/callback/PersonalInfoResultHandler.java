/*
 * Network result callback for PersonalInfoActivity; the kind fixed at construction picks how the
 * result is cast and which part of the activity is updated. Kind 2 rebuilds the list of up to
 * three dynamics with their photo grids, and kind 3 fills the invitation detail fields and may
 * start a countdown. Kind 1 stores an uploaded video URL and loads its cover, and kind 0 shows a
 * toast and closes the activity. Any other kind shows the server message and sets the brief text.
 */
package app.callback;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almetia.app.R;
import com.almetia.app.activity.PersonalInfoActivity;
import com.almetia.app.bean.DynamicData;
import com.almetia.app.bean.DynamicsBean;
import com.almetia.app.bean.InviteDetailBean;
import com.almetia.app.bean.InviteDetailData;
import com.almetia.app.bean.SingleUploadBean;
import com.almetia.app.views.InviteImageView;
import com.almetia.netlib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtils;
import com.almetia.app.utils.StringUtil;
import com.almetia.app.utils.DialUtil;
import com.almetia.app.utils.ImageLoader;
import com.almetia.netlib.callback.ResultCallback;

public final class PersonalInfoResultHandler implements ResultCallback {

    /**
     * Chooses the branch in onResult; the result must be the bean type that branch casts to, or a
     * ClassCastException is thrown.
     */
    public final int kind;
    public final PersonalInfoActivity activity;

    public PersonalInfoResultHandler(PersonalInfoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        switch (this.kind) {
            case 2:
                DynamicsBean dynamicsBean = (DynamicsBean)result;
                List<DynamicData> dynamics = dynamicsBean.data.getList();
                activity.dynamicsLayout.removeAllViews();
                // At most three dynamics are shown, and the view-all link appears only when the
                // server returned more than three.
                int max = Math.min(3, dynamics.size());
                if (dynamics.size() > 3) {
                    activity.findViewById(R.id.tv_viewall).setVisibility(View.VISIBLE);
                } else {
                    activity.findViewById(R.id.tv_viewall).setVisibility(View.GONE);
                }

                // An empty list shows a placeholder view instead of any rows.
                if (max == 0) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.view_empty_dynamic, null);
                    activity.dynamicsLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    break;
                } else {
                    for (int i = 0; i < max; i++) {
                        DynamicData dynamic = dynamics.get(i);
                        View view = LayoutInflater.from(activity).inflate(R.layout.view_dynamic_person, null);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        ImageView avatar = view.findViewById(R.id.img_head);
                        // Every row shows the profile owner's avatar and nickname from userDetail
                        // rather than data from the dynamic, so userDetail and its avatar must be
                        // set before this result arrives.
                        ImageLoader.load(activity, activity.userDetail.avatar.url, avatar);
                        ((TextView) view.findViewById(R.id.tv_name)).setText(StringUtil.nullToEmpty(activity.userDetail.nickname));
                        TextView remarks = view.findViewById(R.id.tv_info);
                        if (TextUtils.isEmpty(dynamic.remarks)) {
                            remarks.setVisibility(View.GONE);
                        } else {
                            remarks.setVisibility(View.VISIBLE);
                            remarks.setText(StringUtil.nullToEmpty(dynamic.remarks));
                        }
                        ((TextView)view.findViewById(R.id.tv_time)).setText(dynamic.time);
                        TextView endorse = view.findViewById(R.id.tv_zan_dongtai);
                        endorse.setText(String.valueOf(dynamic.endorsements));
                        // Clicks go to the activity, which can get the tapped DynamicData back
                        // from the tag set on the next line.
                        endorse.setOnClickListener(activity);
                        endorse.setTag(dynamic);
                        if (dynamic.is_endorsed == 1) {
                            endorse.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_zaned, 0, 0, 0);
                        } else {
                            endorse.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_zan, 0, 0, 0);
                        }

                        activity.dynamicsLayout.addView(view, params);
                        LinearLayout pics = view.findViewById(R.id.layout_pics);
                        List<String> urls = dynamic.photos;
                        if (DialUtil.isEmpty(urls)) {
                            pics.setVisibility(View.GONE);
                        } else {
                            pics.setVisibility(View.VISIBLE);
                            pics.removeAllViews();
                            int count = 0;
                            if (!DialUtil.isEmpty(urls)) {
                                count = urls.size();
                            }
                            // a single photo is shown larger; four photos go two per row, otherwise three
                            int width = count == 1 ? 160 : 80;
                            int widthPx = DensityUtils.dp2px(width);
                            int heightPx = count == 1 ? DensityUtils.dp2px(90) : widthPx;
                            int perRow = count == 4 ? 2 : 3;
                            int rows = (count / perRow);
                            int remainder = (count % perRow);
                            int padding = DensityUtils.dp2px(2);
                            // Rows ends up as count divided by perRow, rounded up. With 5 photos
                            // there is 1 full row and a remainder of 2, so 2 rows. With 4 photos
                            // there are 2 rows of 2 and no remainder, so it stays 2. With 1 photo
                            // there are 0 rows and a remainder of 1, so it is set to 1.
                            if (rows > 0 && remainder > 0) {
                                rows += 1;
                            } else if (rows <= 0 || remainder != 0) {
                                rows = 1;
                            }

                            for (int r = 0; r < rows; r++) {
                                LinearLayout layout = new LinearLayout(activity);
                                layout.setOrientation(LinearLayout.HORIZONTAL);
                                int from = r * perRow;
                                int to = (r + 1) * perRow;
                                // The last row is cut off at count, so with 5 photos row 0 holds
                                // indices 0 to 2 and row 1 holds 3 and 4.
                                if (count <= to) to = count;
                                for (int j = from; j < to; j++) {
                                    InviteImageView imgView = new InviteImageView(activity, null);
                                    // Each image view gets the whole URL list as well as its own
                                    // URL through setUrl below.
                                    imgView.setUrls((ArrayList<String>) urls);
                                    imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    LinearLayout.LayoutParams photoParams = new LinearLayout.LayoutParams(widthPx, heightPx);
                                    photoParams.setMargins(padding, padding, padding, padding);
                                    ImageLoader.load(activity, urls.get(j), imgView, R.mipmap.img_default_with_loading_text);
                                    imgView.setUrl(urls.get(j));
                                    layout.addView(imgView, photoParams);
                                }

                                pics.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            }
                        }
                    }

                    break;
                }
            // Reached only for kinds other than 0 to 3; case 2 breaks on both of its paths, so it
            // never falls through into this branch.
            default:
                BaseBean baseBean = (BaseBean)result;
                activity.briefText.setText(activity.getString(R.string.is_checking));
                activity.showToast(baseBean.getMsg());
                break;
            case 1:
                SingleUploadBean info = (SingleUploadBean)result;
                // The returned URL is kept on the activity and also passed to loadCover.
                activity.videoUrl = info.data.url;
                Toast.makeText(activity.getApplicationContext(), "视频上传成功", Toast.LENGTH_SHORT).show();
                activity.loadCover(info.data.url);
                break;
            case 3:
                InviteDetailBean detailBean = (InviteDetailBean)result;
                InviteDetailData detailData = detailBean.data;
                activity.preTimeText.setText(detailData.biz_start_time);
                activity.startTimeText.setText(detailData.start_time);
                // Address and shop name are joined with no separator, and the item line is the
                // option name, a multiplication sign, then the quantity, so a quantity of 2 ends
                // in "× 2".
                activity.addrText.setText(detailData.address + detailData.shopname);
                activity.itemText.setText(String.format("%s × %d", detailData.option_name, detailData.quantity));
                // The payment amount follows a yuan sign in the field's plain string form.
                activity.priceText.setText("¥" + detailData.uid_a_pay);
                activity.wordsText.setText(detailData.comment);
                int countdown = detailData.countdown_time;
                // The countdown starts, by sending message 0 to the activity's handler, only when
                // countdown_time is positive; zero or a negative value leaves remainSeconds
                // unchanged.
                if (countdown > 0) {
                    activity.remainSeconds = countdown;
                    activity.countdownHandler.sendEmptyMessage(0);
                }
                break;
            case 0:
                Toast.makeText(activity.getApplicationContext(), "您已接受了对方的邀约，请等待对方支付费用", Toast.LENGTH_SHORT).show();
                // The toast uses the application context, which stays valid after finish closes
                // the activity.
                activity.finish();
                break;
        }
    }

}
