/*
 * Shows a vertical list of orders built from generated sample OrderData, not from loaded data,
 * with the set chosen by flag. readArguments sets flag before initViews builds the RecyclerView.
 * initViews attaches an InviteOrderAdapter whose item clicks go through a CallbackDispatcher for
 * this fragment, then hands it the filled list.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.OrderData;

import app.adapter.InviteOrderAdapter;
import app.callback.CallbackDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrdersFragment extends BaseFragment {

    public RecyclerView ordersView;
    public InviteOrderAdapter adapter;
    public List<OrderData> orders;

    /**
     * Chooses the sample state range, and stays 1 if the argument is missing.
     */
    public int flag = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_orders;
    }

    @Override
    public void initViews(View convertView) {
        // A fresh list is made on every initViews, so rebuilt views do not append to earlier
        // items.
        orders = new ArrayList<>();
        ordersView = convertView.findViewById(R.id.ordersView);
        ordersView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new InviteOrderAdapter(getContext(), ordersView);
        adapter.itemClickListener = new CallbackDispatcher(this);
        ordersView.setAdapter(adapter);
        if (flag == 1) {
            // Flag 1 makes 20 orders cycling through states 0 to 4; for example, i = 12 gives 12 %
            // 5 = 2.
            for (int i = 0; i < 20; i++) {
                OrderData order = new OrderData();
                order.state = i % 5;
                orders.add(order);
            }
        } else if (flag == 2) {
            // Flag 2 uses the same cycle shifted by 5, giving states 5 to 9; for example, i = 7
            // gives 7 % 5 + 5 = 7.
            for (int i = 0; i < 20; i++) {
                OrderData order = new OrderData();
                order.state = i % 5 + 5;
                orders.add(order);
            }
        } else {
            // Any other flag makes 10 orders alternating between states 11 and 12.
            for (int i = 0; i < 10; i++) {
                OrderData order = new OrderData();
                order.state = i % 2 + 11;
                orders.add(order);
            }
        }
        // The adapter receives the list only after it is fully filled.
        adapter.setItems(orders);
    }

    @Override
    public void readArguments(Bundle bundle) {
        flag = bundle.getInt("flag", 1);
    }
}
