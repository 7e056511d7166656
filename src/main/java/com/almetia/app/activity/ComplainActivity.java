/*
 * Shows the after-sales options for one order and submits a complaint against it. initViews builds
 * the option list and at once requests the options for complainId, so readArguments must have
 * filled complainId before initViews runs. A tap on submit runs the checks in onClick and, if all
 * pass, posts the complaint through the same presenter. The option request is tagged with callback
 * code 0 and the submission with code 1. The right-hand title button opens the complaint history
 * screen.
 */
package com.almetia.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ReasonAdapter;
import app.api.ApiService;
import app.callback.BaseTitleActivity;
import app.callback.ComplainActivityCallback;
import app.request.BaseRequest;
import app.request.UploadRequest;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.bean.ComplainReasonBean;
import com.almetia.app.params.ComplainParams;
import com.almetia.app.params.ComplainReasonsParams;
import com.almetia.netlib.bean.BaseBean;

import contract.ComplainPresenter;

import http.HttpExecutor;

/*
* 对订单下达售后
* */
public class ComplainActivity extends BaseTitleActivity {

    /**
     * Created in initViews as an UploadRequest and cast to HttpExecutor for each call, so one
     * object sends both the option request and the complaint.
     */
    public ComplainPresenter presenter;

    public RecyclerView itemsView;//选择售后选项
    public ReasonAdapter adapter;

    /**
     * When this is empty the refund cap check in onClick is skipped.
     */
    public String orderTotal;//订单总金额
    /**
     * Read from the "id" extra and sent both as the option lookup id and as the complaint id.
     */
    public int complainId;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_complain;
    }


    @Override
    public void initViews() {
        super.initViews();
        findViewById(R.id.tv_submit).setOnClickListener(this);
        itemsView = (RecyclerView) findViewById(R.id.itemsView);
        itemsView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new ReasonAdapter(this, itemsView);
        itemsView.setAdapter(adapter);

        // The presenter is registered with addPresenter before any request goes out through it.
        presenter = new UploadRequest(0);
        addPresenter(presenter);
        HttpExecutor executor = (UploadRequest) presenter;
        ComplainReasonsParams params = new ComplainReasonsParams();
        // complainId must already be set by readArguments. If it is not, this field is still 0 and
        // that is the id sent.
        params.id = complainId;
        ApiService api = MyApplication.instance.api;
        // encodeParams is a static field, so it holds whichever params were set last; it is set
        // right before each execute.
        BaseRequest.encodeParams.setData(params);
        // Callback code 0 marks the option list reply, which is parsed as ComplainReasonBean.
        executor.execute(api.getComplaintOptions(params), new ComplainActivityCallback(this, 0), ComplainReasonBean.class, false);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_complain);

    }

    @Override
    public void readArguments(Bundle data) {
        // Bundle.getInt returns 0 when the "id" key is absent, so complainId is then 0.
        complainId = data.getInt("id");
    }

    @Override
    public String getRightText() {
        return getString(R.string.title_complain_history);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                // check starts true and each failing rule shows one toast and clears it; the
                // else-if chain means one tap shows at most one message.
                boolean check = true;
                // -1 means no option is selected in the adapter.
                if (adapter.selectedPosition == -1) {
                    Toast.makeText(this.getApplicationContext(), "请选择售后服务项目", Toast.LENGTH_SHORT).show();
                    check = false;
                } else if (!TextUtils.isEmpty(adapter.getPrice()) && !TextUtils.isEmpty(orderTotal)
                        && amountOf(adapter.getPrice()) > Float.parseFloat(orderTotal)) {
                    // The cap is checked before the option rules; for example, a price of "12.5"
                    // against an orderTotal of "10" is rejected here.
                    Toast.makeText(this.getApplicationContext(), "退款金额不能高于订单总金额", Toast.LENGTH_SHORT).show();
                    check = false;
                } else {
                    // Type 0 needs a remark and set_refund 1 needs a non-zero price; an option
                    // with any other type and set_refund not 1 passes with no further check.
                    ComplainReasonBean.ComplainReasonItem reasonItem = (ComplainReasonBean.ComplainReasonItem) adapter.getItem(adapter.selectedPosition);
                    if (reasonItem.type == 0 || reasonItem.set_refund == 1) {
                        // If both rules apply and the remark is empty, only the remark message
                        // appears and the price is not checked on that tap.
                        if (reasonItem.type == 0 && TextUtils.isEmpty(adapter.getRemark())) {
                            Toast.makeText(this.getApplicationContext(), "请填写售后服务描述", Toast.LENGTH_SHORT).show();
                            check = false;
                        } else if (reasonItem.set_refund == 1) {
                            if (TextUtils.isEmpty(adapter.getPrice())) {
                                Toast.makeText(this.getApplicationContext(), "请填写退款金额", Toast.LENGTH_SHORT).show();
                                check = false;
                            } else if (amountOf(adapter.getPrice()) == 0.0f) {
                                Toast.makeText(this.getApplicationContext(), "请填写退款金额", Toast.LENGTH_SHORT).show();
                                check = false;
                            }
                        }
                    }
                }
                if (check) {
                    ComplainParams param = new ComplainParams();
                    param.id = complainId;
                    param.comment = adapter.getRemark();
                    // The raw text is sent, not the parsed float, so "5." goes out as typed.
                    param.refund_amount = adapter.getPrice();
                    param.type = ((ComplainReasonBean.ComplainReasonItem) adapter.getItem(adapter.selectedPosition)).type;
                    HttpExecutor executor = (UploadRequest) presenter;
                    ApiService api = MyApplication.instance.api;
                    BaseRequest.encodeParams.setData(param);
                    // Callback code 1 marks the submission reply; it is parsed as a plain
                    // BaseBean.
                    executor.execute(api.complainBusiness(param), new ComplainActivityCallback(this, 1), BaseBean.class, true);
                }
                break;
            case R.id.tv_right:
                startActivity(this, ComplainListActivity.class, null);
                break;
            default:
        }
    }

    /**
     * The typed amount, or 0 where the text is not a number, such as a lone ".".
     */
    public static float amountOf(String text) {
        // Float.parseFloat also accepts forms such as "1e3" (1000) and throws
        // NumberFormatException on ""; a null argument throws NullPointerException, which is not
        // caught, so callers test with TextUtils.isEmpty first.
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

}
