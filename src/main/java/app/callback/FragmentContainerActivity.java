package app.callback;

import android.os.Bundle;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.almetia.app.R;

/**
 * 单Fragment容器页面
 */
public class FragmentContainerActivity extends BaseTitleActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public int getContentLayoutId() {
    return R.layout.activity_containt_fragment;
  }

  public Fragment createFragment() {
    return null;
  }

  @Override
  public void initViews() {
    super.initViews();
    Fragment fragment = createFragment();
    FragmentManager fragmentManager = Z();
    BackStackRecord transaction = new BackStackRecord(fragmentManager);
    transaction.doAddOp(R.id.layout_container, fragment, null, 1);
    transaction.g();
  }
}
