/*
 * Form screen for adding or editing one service item: a name field capped at 13 characters with a
 * live counter, a price field, and a block of help lines passed in. A ServiceItemData under "data"
 * switches the button label, the title and the id sent to edit mode. Without it, the id sent is
 * DEFAULT_VALUE. The next button checks that both fields are filled, then sends them through the
 * ProfileRequest presenter. The skip view only closes the screen.
 */
package com.almetia.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.almetia.app.R;
import com.almetia.app.bean.ServiceItemData;

import java.util.ArrayList;
import java.util.List;

import app.request.ProfileRequest;

import app.callback.BaseTitleActivity;
import app.callback.CallbackDispatcher;

import com.almetia.app.contract.RequestContract;

public class SetServiceItemActivity extends BaseTitleActivity {
    public EditText nameInput;
    public EditText priceInput;
    public TextView nextButton;
    public ServiceItemData serviceItem; //有此参数为编辑模式
    public TextView countView;
    public List<String> descriptions;
    public TextView descriptionView;
    public static final int DEFAULT_VALUE = 0;
    public RequestContract presenter;

    @Override
    public void initViews() {
        super.initViews();

        countView = findViewById(R.id.tv_count);
        nameInput = findViewById(R.id.ed_name);
        // This 13 and the 13 in the counter format must stay equal, or the counter shows a limit
        // that the filter does not enforce.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter measures the whole current text each time, so typing "Spa" shows
                // 3/13.
                countView.setText(String.format("%d/%d", nameInput.getText().toString().length(), 13));
            }
        });
        priceInput = findViewById(R.id.ed_price);
        nextButton = findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        nextButton.setText(serviceItem == null ? "添加" : "保存");
        findViewById(R.id.tv_skip).setOnClickListener(this);
        descriptionView = findViewById(R.id.tv_sm);
        StringBuilder sb = new StringBuilder();
        // Lines are joined with <br/> between them but not after the last one, then rendered as
        // HTML, so list entries may carry their own HTML tags.
        for (int i = 0; i < descriptions.size(); i++) {
            sb.append(descriptions.get(i));
            if (i < descriptions.size() - 1)
                sb.append("<br/>");
        }
        descriptionView.setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY));

        presenter = new ProfileRequest(3);
        addPresenter(presenter);

        // In edit mode both fields start with the passed item's name and price.
        if (serviceItem != null) {
            nameInput.setText(serviceItem.name);
            priceInput.setText(serviceItem.price);
        }
    }

    @Override
    public void readArguments(Bundle bundle) {
        // "data" may be absent, which leaves serviceItem null and the screen in add mode. "value"
        // must be present, because iterating a null list throws NullPointerException.
        serviceItem = (ServiceItemData) bundle.getSerializable("data");
        descriptions = new ArrayList<>();
        ArrayList<String> list = bundle.getStringArrayList("value");
        for (String s : list) {
            descriptions.add(s);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.tv_next) {
            boolean available = true;
            // TextUtils.isEmpty counts null or zero-length text as empty; text made only of spaces
            // still passes.
            if (TextUtils.isEmpty(nameInput.getText()) || TextUtils.isEmpty(priceInput.getText())) {
                available = false;
                Toast.makeText(getApplicationContext(), "请将项目信息填写完整", Toast.LENGTH_SHORT).show();
            }
            if (!available)
                return;

            ((ProfileRequest) presenter).updateServiceItem(serviceItem != null ? serviceItem.id : DEFAULT_VALUE,
                    true,
                    nameInput.getText().toString(),
                    priceInput.getText().toString(),
                    new CallbackDispatcher(this), true);
        } else if (v.getId() == R.id.tv_skip) {
            finish();
        }
    }

    @Override
    public String getTitleText() {
        return getString(serviceItem == null ? R.string.title_add_service_item : R.string.title_edit_service_item);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_set_service_item;
    }
}
