/*
 * Flips the selected state of the JobTagView it was built with, whichever view reports the click.
 */
package app.invite;

import android.view.View;

public class TagClickListener implements View.OnClickListener {

    public final JobTagView tagView;

    public TagClickListener(final JobTagView jobTagView) {
        this.tagView = jobTagView;
    }

    @Override
    public void onClick(final View v) {
        tagView.setSelected(!tagView.selected);
    }
}
