/*
 * Screen that hosts one fragment under the shared title bar. Once the base shell is built, the
 * fragment from createFragment is added into the container view of the content layout.
 */
package app.callback;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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

  /**
   * Returns null here. Subclasses must return the fragment to show, since initViews adds it
   * without a check.
   */
  public Fragment createFragment() {
    return null;
  }

  @Override
  public void initViews() {
    // Called first so the content layout holding layout_container is inflated before the
    // transaction needs it.
    super.initViews();
    Fragment fragment = createFragment();
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.add(R.id.layout_container, fragment);
    transaction.commit();
  }
}
