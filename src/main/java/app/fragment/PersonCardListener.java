/*
 * Serves PersonCardFragment as both a network result callback and an item click listener, with
 * type choosing how results are handled. Types 1 and 2, used for nearby and follow loads, pass the
 * page straight to showPersons. Any other type first posts page.data.is_allow_business on the
 * hidewinbtn event. Item clicks open PersonalInfoActivity for the person at the clicked position
 * in the owner's persons list.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;

import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.PersonalInfoActivity;
import com.almetia.app.bean.PersonsBean;

import app.adapter.BaseListAdapter;
import com.almetia.app.bus.AppDelegate;
import com.almetia.netlib.callback.ResultCallback;

public final class PersonCardListener implements BaseListAdapter.OnItemClickListener, ResultCallback {
    public final int type;
    public final PersonCardFragment owner;

    @Override
    public void onResult(Object data) {
        switch (type) {
            case 1:
            {
                PersonsBean page = (PersonsBean) data;
                owner.showPersons(page);
                return;
            }
            case 2:
            {
                PersonsBean page = (PersonsBean) data;
                owner.showPersons(page);
                return;
            }
            default:
            {
                PersonsBean page = (PersonsBean) data;
                // Only the search path broadcasts this value, before the page reaches showPersons.
                AppDelegate.eventBusInstance.post("hidewinbtn", page.data.is_allow_business);
                owner.showPersons(page);
            }
        }
    }

    @Override
    public void onItemClick(View childView, int position) {
        Bundle bundle = new Bundle();
        // The follow list identifies people by the string uid; other lists use the numeric uid_b
        // converted to text.
        if (owner.flag == 2) {
            // position indexes owner.persons, the same list the fragment gave the adapter, so the
            // two must stay in step.
            bundle.putString("userid", owner.persons.get(position).uid);
        } else {
            bundle.putString("userid", String.valueOf(owner.persons.get(position).uid_b));
        }
        BaseActivity.startActivity(owner.getContext(), PersonalInfoActivity.class, bundle);
    }

    public PersonCardListener(PersonCardFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }
}
