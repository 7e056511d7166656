/*
 * Serves the qualification screen as the submit-result handler and as the item click handler for
 * its photo list, chosen by type. A successful submit shows a toast and closes the screen. Type 1
 * asks for the image-picking permission when the clicked item has view type 1. Other types remove
 * the photo whose delete button was clicked, then refresh the list and the count.
 */
package app.callback;

import android.view.View;

import com.almetia.app.R;
import com.almetia.app.activity.QualificationActivity;

import app.adapter.BaseListAdapter.OnItemChildClickListener;
import app.adapter.BaseListAdapter.OnItemClickListener;
import config.Permissions;
import com.almetia.netlib.callback.ResultCallback;


public final class QualificationCallback implements ResultCallback, OnItemChildClickListener, OnItemClickListener {
  public final int type;

  public final QualificationActivity qualificationActivity;

  public QualificationCallback(QualificationActivity qualificationActivity, int type) {
    this.type = type;
    this.qualificationActivity = qualificationActivity;
  }

  @Override
  public void onResult(Object result) {
    qualificationActivity.showToast(R.string.toast_submit_success);
    qualificationActivity.finish();
  }

  @Override
  public void onItemClick(View view, int index) {
    // Plain item clicks take the same path as child clicks.
    onItemChildClick(view, index);
  }

  @Override
  public void onItemChildClick(View view, int index) {
    switch (type) {
      case 1:
        if (qualificationActivity.photoAdapter.getItemViewType(index) == 1) {
          qualificationActivity.requestPermission(1001, Permissions.PICK_IMAGE);
          break;
        }
        break;
      default:
        if (view.getId() == R.id.img_del) {
          qualificationActivity.selectedUris.remove(index);
          // The list is reset from selectedUris after the removal, and the count text is then
          // updated to the new size.
          qualificationActivity.photoAdapter.setItems(qualificationActivity.selectedUris);
          qualificationActivity.updateCountText();
        }
        break;
    }

  }
}
