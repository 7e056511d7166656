package app.callback;

import android.view.View;

import com.almetia.app.R;
import com.almetia.app.activity.QualificationActivity;
import com.almetia.app.bean.QualificationBean;

import app.adapter.BaseListAdapter.OnItemChildClickListener;
import app.adapter.BaseListAdapter.OnItemClickListener;
import config.PageType;
import com.almetia.netlib.callback.ResultCallback;


public final class QualificationCallback implements ResultCallback, OnItemChildClickListener, OnItemClickListener {
  public final int type;

  public final QualificationActivity qualificationActivity;

  public QualificationCallback(QualificationActivity qualificationActivity, int i) {
    this.type = i;
    this.qualificationActivity = qualificationActivity;
  }

  @Override
  public void onResult(Object obj) {
    QualificationActivity qualificationActivity = this.qualificationActivity;
    QualificationBean qualificationBean = (QualificationBean) obj;
    qualificationActivity.showToast(R.string.toast_submit_success);
    qualificationActivity.finish();
  }

  @Override
  public void onItemClick(View view, int index) {
    onItemChildClick(view, index);
  }

  @Override
  public void onItemChildClick(View view, int index) {
    switch (type) {
      case 1:
        QualificationActivity activity = this.qualificationActivity;
        if (activity.photoAdapter.getItemViewType(index) == 1) {
          activity.requestPermission(1001, PageType.PICK_IMAGE);
          break;
        }
        break;
      default:
        QualificationActivity activity2 = this.qualificationActivity;
        if (view.getId() == R.id.img_del) {
          activity2.selectedUris.remove(index);
          activity2.photoAdapter.setItems(activity2.selectedUris);
          activity2.updateCountText();
        }
        break;
    }

  }
}
