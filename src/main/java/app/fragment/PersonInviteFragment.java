/*
 * Shows a vertical list of 20 empty PersonData placeholders in an ArtImageAdapter, with item
 * clicks routed through a CallbackDispatcher for this fragment.
 */
package app.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.PersonData;

import app.adapter.ArtImageAdapter;
import app.callback.CallbackDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请
 */
public class PersonInviteFragment extends BaseFragment {

    public RecyclerView listView;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_person_invite;
    }

    @Override
    public void initViews(View convertView) {
        listView = convertView.findViewById(R.id.list_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(manager);
        List<PersonData> data = new ArrayList<>();
        // The twenty entries are default-constructed, and no data is loaded.
        for (int i = 0; i < 20; i++) {
            data.add(new PersonData());
        }
        ArtImageAdapter adapter = new ArtImageAdapter(getContext(), listView);
        adapter.itemClickListener = new CallbackDispatcher(this);
        listView.setAdapter(adapter);
        // The items field is set directly, so notifyDataSetChanged is called afterwards for the
        // list to draw them.
        adapter.items = data;
        adapter.notifyDataSetChanged();
    }
}
