package com.almetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AttentionAdapter;

import com.almetia.app.activity.CertificationActivity;
import com.almetia.app.activity.FeedBackActivity;
import com.almetia.app.activity.LoginActivity;
import com.almetia.app.bean.FollowPersonData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void onLoginRequiredOpensTheLoginScreenAndIdcardCertTheVerification() {
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        screen.onLoginRequired();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        FeedBackActivity other = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        other.onAction("idcard_cert");
        assertEquals(CertificationActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowClicksReachTheRowListenerAndChildClicksTheChildListener() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list, new FrameLayout.LayoutParams(-1, -1));
        AttentionAdapter adapter = new AttentionAdapter(host, list);
        list.setAdapter(adapter);
        List<FollowPersonData> people = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            FollowPersonData person = new FollowPersonData();
            person.uid = String.valueOf(10 + i);
            person.nickname = "p" + i;
            people.add(person);
        }
        adapter.setItems(people);
        List<String> clicks = new ArrayList<>();
        adapter.itemClickListener = (view, position) -> clicks.add("row " + position);
        adapter.itemChildClickListener = (view, position) -> clicks.add("child " + position + " " + view.getId());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        View second = list.getChildAt(1);
        second.performClick();
        second.findViewById(R.id.tv_attent).performClick();
        assertEquals("[row 1, child 1 " + R.id.tv_attent + "]", clicks.toString());
    }
}
