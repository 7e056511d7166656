/*
 * Handles three kinds of wallet replies for a MyWalletActivity, chosen by the mode fixed at
 * construction. Mode 0 routes to binding or withdrawing, based on the saved accounts. Mode 1 shows
 * the balance, and any other mode pages through wallet items, using lastNumber to tell a first
 * load from a later one.
 */
package app.callback;

import android.os.Bundle;
import android.text.TextUtils;

import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.BindAccountActivity;
import com.almetia.app.activity.MyWalletActivity;
import com.almetia.app.activity.WithDrawActivity;
import com.almetia.app.bean.WalletBalanceBean;
import com.almetia.app.bean.WalletItemsBean;
import com.almetia.app.bean.WithDrawAccountBean;
import com.almetia.netlib.callback.ResultCallback;


public final class MyWalletCallback implements ResultCallback {

    private final int mode;
    private final MyWalletActivity activity;

    public MyWalletCallback(MyWalletActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        switch (mode) {
            case 0:
                WithDrawAccountBean accountBean = ((WithDrawAccountBean) result);
                if (accountBean != null && accountBean.data != null) {
                    // With no saved account, the user goes to BindAccountActivity; otherwise the
                    // first account and the balance text now on screen are passed to
                    // WithDrawActivity.
                    if (accountBean.data.getAccounts().isEmpty()) {
                        BaseActivity.startActivity(activity, BindAccountActivity.class, null);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", accountBean.data.getAccounts().get(0));
                        bundle.putString("value", activity.balanceView.getText().toString());
                        BaseActivity.startActivity(activity, WithDrawActivity.class, bundle);
                    }
                }
                break;
            case 1:
                WalletBalanceBean balanceBean = ((WalletBalanceBean) result);
                if (balanceBean != null && balanceBean.data != null) {
                    // A null or empty balance shows as "0" and stores 0. Otherwise the text is
                    // shown and parsed, so a non-numeric balance throws NumberFormatException.
                    activity.balanceView.setText(TextUtils.isEmpty(balanceBean.data.balance) ? "0" : balanceBean.data.balance);
                    activity.balance = TextUtils.isEmpty(balanceBean.data.balance) ? 0 : Float.parseFloat(balanceBean.data.balance);
                }
                break;
            default:
                WalletItemsBean itemsBean = ((WalletItemsBean) result);
                if (itemsBean != null) {
                    // Null data clears the list and passes false to setEnableLoadMore.
                    if (itemsBean.data == null) {
                        activity.walletList.clear();
                        activity.refreshLayout.setEnableLoadMore(false);
                        activity.adapter.setItems(activity.walletList);
                    } else {
                        // An empty lastNumber marks a first-page load, so the list is replaced
                        // rather than extended.
                        if (TextUtils.isEmpty(activity.lastNumber)) {
                            activity.walletList.clear();
                        }
                        activity.walletList.addAll(itemsBean.data.getList());
                        // Fewer than 20 items turns paging off and leaves lastNumber unchanged; a
                        // full page keeps load-more on and stores the last item's number in
                        // lastNumber.
                        if (itemsBean.data.getList().size() < 20) {
                            activity.refreshLayout.setEnableLoadMore(false);
                        } else {
                            activity.refreshLayout.setEnableLoadMore(true);
                            activity.lastNumber = itemsBean.data.getList()
                                    .get(itemsBean.data.getList().size() - 1).number;
                        }
                        activity.adapter.setItems(activity.walletList);
                    }
                }
                break;

        }
    }
}
