/*
 * Lists the current user's service items, either the listed or the unlisted ones as chosen by the
 * "flag" argument, and lets the user add, edit, relist or take down an item. Every load goes
 * through loadServiceItems, whose reply lands in ServiceItemCallback with tag 0. Every update
 * reply arrives in another tag of the same callback, which reloads the whole list. A row's more
 * button stores selectedItem and opens editDialog, whose buttons are handled in onClick. The
 * "edit_service_item" event listener is registered in initViews and removed in onDestroy.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InviteListAdapter;
import app.api.ApiService;
import app.callback.MultiActionCallback;
import app.dialog.BottomDialog;
import app.event.ValueCallback;
import app.request.BaseRequest;
import app.request.ProfileRequest;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.SetServiceItemActivity;
import com.almetia.app.bean.PersonServiceItemsBean;
import com.almetia.app.bean.ServiceItemBean;
import com.almetia.app.bean.ServiceItemData;
import com.almetia.app.bus.AppDelegate;
import com.almetia.app.contract.RequestContract;
import com.almetia.app.params.ServiceItemSetParams;
import com.almetia.app.params.ServiceItemsParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import http.HttpExecutor;
import session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class ServiceItemsFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public InviteListAdapter adapter;
    /**
     * Bottom sheet whose tv_top, tv_hide and tv_close buttons route to onClick.
     */
    public BottomDialog editDialog;
    public ValueCallback<ServiceItemData> editListener;
    /**
     * Set by ServiceItemCallback on a child click; the dialog actions read it, so a row must have
     * been tapped first.
     */
    public ServiceItemData selectedItem;
    /**
     * Notice strings from the last list reply, forwarded to the edit screen by buildArguments.
     */
    public List<String> values;
    /**
     * 1 means the listed items and any other value the unlisted ones; readArguments sets it before
     * initViews runs.
     */
    public int mode = 1;
    public RequestContract presenter;

    public final void loadServiceItems() {
        final ServiceItemCallback callback = new ServiceItemCallback(this, 0);
        // presenter must hold a ProfileRequest, which runs the call as the HttpExecutor.
        final HttpExecutor executor = (ProfileRequest) presenter;
        final ServiceItemsParams params = new ServiceItemsParams();
        final ApiService api = MyApplication.instance.api;
        // The context data is set before api.getBusinessOptions builds the call.
        BaseRequest.encodeParams.setData(params);
        executor.execute(api.getBusinessOptions(params), callback, PersonServiceItemsBean.class, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshEvent) {
        loadServiceItems();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshEvent) {
        loadServiceItems();
    }

    @Override
    public void onRefreshDone() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void initViews(View view) {
        values = new ArrayList<>();
        recyclerView = view.findViewById(R.id.itemsView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new InviteListAdapter(getContext(), recyclerView);
        recyclerView.setAdapter(adapter);

        // Tag 3 on row clicks opens the edit screen; tag 4 on child clicks selects the row and
        // opens editDialog.
        adapter.itemClickListener = new ServiceItemCallback(this, 3);
        adapter.itemChildClickListener = new ServiceItemCallback(this, 4);

        refreshLayout = view.findViewById(R.id.smart);
        // Load-more stays off because loadServiceItems fetches the whole list without a cursor;
        // onLoadMore reloads everything if it is triggered.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // Because readArguments runs first, mode already reflects the "flag" argument here, and
        // only the listed mode offers the add button.
        if (this.mode == 1) {
            view.findViewById(R.id.tv_add_item).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_add_item).setOnClickListener(this);
        } else {
            view.findViewById(R.id.tv_add_item).setVisibility(View.GONE);
        }

        // addPresenter gives the executor its weak view reference before the first load below.
        this.presenter = new ProfileRequest(3);
        addPresenter(this.presenter);

        editListener = new MultiActionCallback(this);
        loadServiceItems();

        AppDelegate.eventBusInstance.register("edit_service_item", editListener);

        editDialog = new BottomDialog(getContext());
        editDialog.setContentLayout(R.layout.dialog_service_item_edit);
        editDialog.contentView.findViewById(R.id.tv_top).setOnClickListener(this);
        editDialog.contentView.findViewById(R.id.tv_hide).setOnClickListener(this);
        editDialog.contentView.findViewById(R.id.tv_close).setOnClickListener(this);
    }

    @Override
    public void readArguments(Bundle bundle) {
        //1上架，否则下架
        mode = bundle.getInt("flag", 1);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_add_item) {
            BaseActivity.startActivity(getContext(), SetServiceItemActivity.class, buildArguments(null));
        } else if (view.getId() == R.id.tv_close) {
            editDialog.dismiss();
        } else if (view.getId() == R.id.tv_hide) {
            // Mode 1 sends false to take the item off the list, with tag 1; otherwise it sends
            // true to relist it, with tag 5. Both replies reload the list.
            if (mode == 1) {
                ((ProfileRequest) presenter).updateServiceItem(selectedItem.id, false, selectedItem.name, selectedItem.price, new ServiceItemCallback(this, 1), false);
            } else {
                ((ProfileRequest) presenter).updateServiceItem(selectedItem.id, true, selectedItem.name, selectedItem.price, new ServiceItemCallback(this, 5), false);
            }
            // The dialog closes right away, and the list refreshes once the reply reloads it.
            editDialog.dismiss();
        } else if (view.getId() == R.id.tv_top) {
            // Sends the selected item's current fields, copied as they are, to
            // updateBusinessOptions; the tag 2 reply reloads the list.
            final ServiceItemCallback callback = new ServiceItemCallback(this, 2);
            final HttpExecutor executor = (ProfileRequest) presenter;
            final ServiceItemSetParams params = new ServiceItemSetParams();
            params.id = selectedItem.id;
            params.name = selectedItem.name;
            params.price = selectedItem.price;
            params.list_status = selectedItem.list_status;
            params.is_default = selectedItem.is_default;
            final ApiService api = MyApplication.instance.api;
            // encodeParams gets the params before the API call is built, the same order as in
            // loadServiceItems.
            BaseRequest.encodeParams.setData(params);
            executor.execute(api.updateBusinessOptions(params), callback, ServiceItemBean.class, false);
            editDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppDelegate.eventBusInstance.unregister("edit_service_item", editListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_service_items;
    }

    /**
     * Builds the Bundle for SetServiceItemActivity. It always holds the current user id, plus the
     * item under "data" when editing (null means adding a new item) and the notice values under
     * "value" when there are any.
     */
    public final Bundle buildArguments(ServiceItemData item) {
        final Bundle bundle = new Bundle();
        bundle.putString("userid", UserSession.instance.getUserId());
        if (item != null)
            bundle.putSerializable("data", item);
        // The cast needs values to hold an ArrayList at runtime.
        if (!values.isEmpty())
            bundle.putStringArrayList("value", (ArrayList) values);
        return bundle;
    }
}
