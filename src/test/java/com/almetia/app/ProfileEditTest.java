/*
 * Signs a fresh user in, walks from MainActivity's mine tab through the profile page to
 * EditMyInfoActivity, and checks each edit on screen and in the profile the server returns through
 * profile(me). Text fields go through edit, which returns the NormalEditActivity it used. Wheel
 * pickers are driven by spin, which lays the wheel out and scrolls it by whole rows. The avatar
 * flow is answered by hand at the picker and crop steps. openEditor sets the mine field, which the
 * avatar test reads after the upload, so it must run first.
 */
package com.almetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.fragment.MineFragment;

import com.almetia.app.activity.EditMyInfoActivity;
import com.almetia.app.activity.MainActivity;
import com.almetia.app.activity.NormalEditActivity;
import com.almetia.components.view.WheelView;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.Probe;

/**
 * Editing my profile (EditMyInfoActivity, opened from the mine tab through my profile page):
 * nickname and title, sex and region saved, a saved location kept, birthday and the editor
 * fields, and the avatar through picker, compress, crop and upload.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest extends AppScreens {
    /**
     * Set by each openEditor call; stays null in any test that never calls it.
     */
    private MineFragment mine;

    /** Mine tab → my profile → 编辑资料, once the profile has loaded. */
    private EditMyInfoActivity openEditor() throws Exception {
        MainActivity main = Driver.open(MainActivity.class, new Intent());
        regionsLoaded();
        mine = tab(main, R.id.layout_tab_mine, MineFragment.class);
        mine.getView().findViewById(R.id.layout_self).performClick();
        Activity profile = Driver.next(main);
        Driver.click(profile, R.id.tv_edit_my);
        EditMyInfoActivity editor = (EditMyInfoActivity) Driver.next(profile);
        // A filled nickname shows that the profile request has answered, and the tests read the
        // editor's fields right after this.
        assertTrue(Driver.until(() -> editor.tvName.length() > 0));
        return editor;
    }

    /** Scrolls the wheel to index as a finger would and lets it settle there. */
    private static void spin(WheelView<?> wheel, int index) {
        // Lets work already posted, such as showing the dialog, run before the wheel is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // One row is 40dp in pixels, so scrolling to index times that lands on item index; at
        // density 1, index 1 scrolls to y 40.
        int row = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, wheel.getResources().getDisplayMetrics());
        wheel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // Measured and laid out by hand at 480px wide, so the wheel has a size before it is
        // scrolled.
        wheel.layout(0, 0, 480, wheel.getMeasuredHeight());
        wheel.scrollTo(0, index * row);
        // A lone ACTION_UP ends the gesture so the wheel settles on the row it is at, and the
        // 200ms idle lets that settling run.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The URL Glide was last asked to show in the view (its request's model). */
    private static Object shownUrl(ImageView view) throws Exception {
        // Glide keeps its request on the view under this tag, and the request's private model
        // field holds what was loaded, read here by reflection. A view Glide never loaded has no
        // tag, so request is null and the next line throws.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void nicknameAndTitleGoToReviewAndTheServerHoldsThem() throws Exception {
        Probe.Account me = Driver.signIn(server, "13900000201");
        EditMyInfoActivity editor = openEditor();
        String before = editor.tvName.getText().toString();

        NormalEditActivity field = edit(editor, R.id.layout_name, "小红");
        assertEquals("设置昵称", field.titleView.getText().toString());
        // The field editor opens with the current nickname as its content.
        assertEquals(before, field.content);
        assertTrue(Driver.until(() -> "昵称修改成功".equals(Driver.toast())));
        // The name row shows the review state text, not the new name, while the server already
        // holds 小红.
        assertEquals("审核中", editor.tvName.getText().toString());
        assertEquals("小红", profile(me).get("nickname").getAsString());

        edit(editor, R.id.layout_job, "上门按摩");
        // The title row changes only after the save answers, hence the wait.
        assertTrue(Driver.until(() -> "审核中".equals(editor.tvJob.getText().toString())));
        assertEquals("上门按摩", profile(me).get("title").getAsString());
    }

    @Test
    public void sexAndRegionFromTheWheelsAreSavedAndTheServerHoldsBoth() throws Exception {
        Probe.Account me = Driver.signIn(server, "13900000202");
        EditMyInfoActivity editor = openEditor();
        assertFalse(editor.maleButton.isChecked());

        editor.maleButton.performClick();
        Driver.click(editor, R.id.layout_position);
        assertTrue(editor.positionDialog.isShowing());
        // Province index 1, with its first city, shows 天津市·天津市; the server later holds that city's
        // code.
        spin(editor.provinceWheel, 1);
        editor.positionDialog.contentView.findViewById(R.id.tv_position_ok).performClick();
        assertEquals("天津市·天津市", editor.tvLocation.getText().toString());

        Driver.click(editor, R.id.tv_right);
        assertTrue(Driver.until(() -> "提交成功".equals(Driver.toast())));
        // A successful save finishes the editor.
        assertTrue(editor.isFinishing());
        JsonObject held = profile(me);
        assertEquals(1, held.get("sex").getAsInt());
        assertEquals("120100", held.get("location").getAsString());
    }

    @Test
    public void savingWithoutPickingTheRegionAgainSendsTheSavedLocation() throws Exception {
        Probe.Account me = Driver.signIn(server, "13900000203");
        // A new user with no location yet: the profile answers "0", which the server ignores on save.
        EditMyInfoActivity fresh = openEditor();
        Driver.click(fresh, R.id.rb_male);
        Driver.click(fresh, R.id.tv_right);
        assertTrue(Driver.until(() -> "提交成功".equals(Driver.toast())));
        assertEquals(1, profile(me).get("sex").getAsInt());
        // With no region ever chosen, the business checklist still reports -1 for location after
        // the save.
        assertEquals(-1, Probe.post(server, "user/allow_business_checklist.php", me).getAsJsonObject("data")
                .getAsJsonObject("checklist").get("location").getAsInt());
        // Clears the toasts seen so far; otherwise the first save's 提交成功 would satisfy the second
        // save's wait at once.
        ShadowToast.reset();

        // A location saved earlier, as the region dialog and save leave it.
        Probe.post(server, "user/update_profile.php", me, "sex", 1, "location", 120100);
        EditMyInfoActivity editor = openEditor();
        // Loaded from the profile, the region row shows the stored code itself, and sex 1 checks
        // the male button.
        assertEquals("120100", editor.tvLocation.getText().toString());
        assertTrue(editor.maleButton.isChecked());

        Driver.click(editor, R.id.rb_female);
        Driver.click(editor, R.id.tv_right);
        assertTrue(Driver.until(() -> "提交成功".equals(Driver.toast())));
        JsonObject held = profile(me);
        assertEquals(2, held.get("sex").getAsInt());
        // Saving again with only the sex changed keeps the stored location, so only sex moves,
        // from 1 to 2.
        assertEquals("120100", held.get("location").getAsString());
    }

    @Test
    public void birthdayWheelsAndTheEditorFieldsShowWhatWasPicked() throws Exception {
        Driver.signIn(server, "13900000204");
        EditMyInfoActivity editor = openEditor();

        Driver.click(editor, R.id.layout_birth);
        // Year index current year minus 2020 selects 2020, so the year list counts back from this
        // year. Month index 1 is February, and day index 30 is past February's end, yet 2020-02-29
        // is shown, so the day is held to the month's length.
        spin(editor.yearWheel, Calendar.getInstance().get(Calendar.YEAR) - 2020);
        spin(editor.monthWheel, 1);
        spin(editor.dayWheel, 30);
        editor.birthDialog.contentView.findViewById(R.id.tv_birth_ok).performClick();
        assertEquals("2020-02-29", editor.tvBirthday.getText().toString());
        assertFalse(editor.birthDialog.isShowing());

        int[][] rows = {{R.id.layout_brief, R.id.tv_brief}, {R.id.layout_mobile, R.id.tv_mobile},
                {R.id.layout_email, R.id.tv_email}, {R.id.layout_school, R.id.tv_school}};
        for (int[] row : rows) {
            // Each row gets a value unique to it (值 plus its text view id), and the matching text
            // view must show it once the field editor returns.
            edit(editor, row[0], "值" + row[1]);
            assertEquals("值" + row[1], ((TextView) editor.findViewById(row[1])).getText().toString());
        }
    }

    @Test
    public void avatarGoesThroughPickerCompressAndCropAndTheMineTabShowsTheUpload() throws Exception {
        Probe.Account me = Driver.signIn(server, "13900000205");
        onDevice();
        EditMyInfoActivity editor = openEditor();

        Driver.click(editor, R.id.layout_head);
        pick(editor, 0);
        // The compressed picture goes to the system crop, answered here as it answers.
        assertTrue(Driver.until(() -> "com.android.camera.action.CROP".equals(
                shadowOf(editor).peekNextStartedActivityForResult().intent.getAction())));
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        // The crop is answered with RESULT_OK and an empty intent.
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // The upload has finished once the loading dialog exists and is hidden again.
        assertTrue(Driver.until(() -> editor.loadingDialog != null && !editor.loadingDialog.isShowing()));
        String url = profile(me).getAsJsonObject("avatar").get("url").getAsString();
        assertTrue(url.startsWith(server.baseUrl()));
        // The new avatar URL is on the server, and the mine tab's avatar view was asked to load
        // that same URL.
        assertEquals(url, shownUrl(mine.avatarView));

        // A picked picture the media store has no row for is taken from the uri's own path.
        Driver.click(editor, R.id.layout_head);
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        Uri unknown = Uri.parse("content://media/external/images/media/99");
        // The picked list goes back under the picker's extra_result_selection key, holding a uri
        // the media store has no row for.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_selection", new ArrayList<>(Arrays.asList(unknown))));
        // photoUri is the picked uri as given.
        assertEquals(unknown, editor.photoUri);
    }
}
