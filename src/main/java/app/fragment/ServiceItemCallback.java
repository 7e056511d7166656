/*
 * Shared callback for the service items screen, whose tag picks the role. Tag 0 handles the list
 * reply: it stores the notice values and shows the listed or unlisted options according to the
 * owner's mode. Tags 1, 2 and any other tag handle an update reply by reloading the list. As a
 * click listener, tag 3 opens SetServiceItemActivity for the clicked item. Any other tag records
 * the item as selected and opens the edit dialog when its more button is tapped.
 */
package app.fragment;

import android.view.View;
import android.widget.TextView;

import app.adapter.BaseListAdapter;

import com.almetia.app.R;
import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.SetServiceItemActivity;
import com.almetia.app.bean.PersonServiceItemsBean;
import com.almetia.app.bean.ServiceItemBean;
import com.almetia.netlib.callback.ResultCallback;

public final class ServiceItemCallback implements ResultCallback, BaseListAdapter.OnItemChildClickListener, BaseListAdapter.OnItemClickListener {
    public final int tag;
    public final ServiceItemsFragment owner;

    @Override
    public void onResult(Object result) {
        switch (tag) {
            case 0:
                final PersonServiceItemsBean itemsBean = (PersonServiceItemsBean) result;
                owner.values = itemsBean.data.getNotice();
                // Mode 1 shows the listed options; any other mode shows the unlisted ones.
                if (owner.mode == 1) {
                    owner.adapter.setItems(itemsBean.data.getOptions_listed());
                    return;
                }
                owner.adapter.setItems(itemsBean.data.getOptions_unlisted());
                return;
            case 1:
                final ServiceItemBean unlistResult = (ServiceItemBean) result;
                owner.loadServiceItems();
                return;
            case 2:
                final ServiceItemBean topResult = (ServiceItemBean) result;
                owner.loadServiceItems();
                return;
            default:
                final ServiceItemBean listResult = (ServiceItemBean) result;
                owner.loadServiceItems();
        }
    }

    @Override
    public void onItemChildClick(final View view, final int index) {
        switch (tag) {
            default:
                // Any child click sets selectedItem, and the dialog buttons in
                // ServiceItemsFragment.onClick act on that item.
                owner.selectedItem = owner.adapter.items.get(index);
                if (view.getId() == R.id.tv_item_more) {
                    owner.editDialog.show();
                    // The dialog's labels follow the mode, so tv_hide offers the opposite of the
                    // list's current state, matching the listed flag that onClick sends.
                    if (owner.mode == 1) {
                        owner.editDialog.contentView.findViewById(R.id.tv_top).setVisibility(View.VISIBLE);
                        ((TextView) owner.editDialog.findViewById(R.id.tv_hide)).setText("下架");
                    } else {
                        owner.editDialog.contentView.findViewById(R.id.tv_top).setVisibility(View.GONE);
                        ((TextView) owner.editDialog.findViewById(R.id.tv_hide)).setText("上架");
                    }
                }
                return;
            case 3:
                BaseActivity.startActivity(owner.getActivity(), SetServiceItemActivity.class, owner.buildArguments(owner.adapter.items.get(index)));
        }
    }

    @Override
    public void onItemClick(final View view, final int index) {
        // Row clicks reuse the child-click path, so with tag 3 a row tap opens the edit screen for
        // that row.
        onItemChildClick(view, index);
    }

    public ServiceItemCallback(final ServiceItemsFragment owner, final int tag) {
        this.tag = tag;
        this.owner = owner;
    }
}
