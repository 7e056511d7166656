/*
 * Serves a moment list in two ways. As the adapter's child-click listener, it handles like, delete
 * and photo taps for the item at the given position. As a ResultCallback, it passes a loaded
 * DynamicsBean page to the fragment's showDynamics. The type field does not change the result
 * handling, since both branches call showDynamics.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;

import app.adapter.BaseListAdapter;
import app.callback.DialogHelper;
import app.callback.EndorseResultHandler;

import com.almetia.app.R;
import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.PictureViewActivity;
import com.almetia.app.bean.DynamicData;
import com.almetia.app.bean.DynamicsBean;
import com.almetia.app.dialog.CommonDialog;
import com.almetia.app.views.InviteBaseImageView;
import com.almetia.netlib.callback.ResultCallback;

import java.util.ArrayList;

public final class DynamicItemCallback implements BaseListAdapter.OnItemChildClickListener, ResultCallback {

    public final int type;
    public final DynamicListFragment fragment;

    @Override
    public void onItemChildClick(final View view, final int position) {
        // position indexes fragment.dynamics, the same list handed to the adapter in showDynamics.
        final DynamicData dynamicData = fragment.dynamics.get(position);
        // An is_endorsed of 1 means the moment is already liked, so the request sends 2 to undo
        // the like; any other value sends 1 to like it.
        if (view.getId() == R.id.tv_zan_dongtai) {
            // 点赞
            fragment.loader.likeDynamic((dynamicData.is_endorsed == 1) ? 2 : 1, dynamicData.id, new EndorseResultHandler(view, dynamicData, 1), true);
        } else if (view.getId() == R.id.img_del) {
            final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(fragment.getContext());
            builder.title = "提示";
            builder.message = "是否删除动态？";
            // Deletion only starts when the dialog's confirm button runs DeleteDynamicAction.
            builder.confirmListener = new DeleteDynamicAction(fragment, dynamicData, position);
            DialogHelper.showDialog(builder);
        } else if (view instanceof InviteBaseImageView) {
            // The photos are copied into an ArrayList because Bundle.putStringArrayList accepts
            // only that type.
            final ArrayList<String> strings = new ArrayList<String>();
            strings.addAll(dynamicData.photos);
            final Bundle bundle = new Bundle();
            bundle.putStringArrayList("url", strings);
            final String url = ((InviteBaseImageView) view).getUrl();
            // The start index is the tapped image's url position in photos, e.g. the third photo
            // gives 2; a url that is not in the list gives -1.
            bundle.putInt("index", dynamicData.photos.indexOf(url));
            BaseActivity.startActivity(fragment.getContext(), PictureViewActivity.class, bundle);
        }
    }

    @Override
    public void onResult(final Object result) {
        switch (type) {
            case 1:
                final DynamicsBean dynamicsBean = (DynamicsBean) result;
                fragment.showDynamics(dynamicsBean);
                return;
            default:
                final DynamicsBean dynamicsBean2 = (DynamicsBean) result;
                fragment.showDynamics(dynamicsBean2);
        }
    }

    public DynamicItemCallback(final DynamicListFragment fragment, final int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
