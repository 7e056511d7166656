/*
 * Base screen that builds a title bar and a content area inside one fixed root layout. Subclasses
 * supply the content layout id and the title and right-hand texts through overridable getters,
 * which initViews reads once. The back area finishes the screen. Clicks on the right text come
 * back to onClick for subclasses to handle.
 */
package app.callback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almetia.app.R;
import com.almetia.app.activity.BaseActivity;

/**
 * 带标题栏页面基类
 */
public class BaseTitleActivity extends BaseActivity {

  public ViewGroup rootLayout;
  public TextView titleView;
  public View titleBarView;
  public TextView rightView;

  @Override
  public final int getLayoutId() {
    return R.layout.activity_base;
  }

  /**
   * Returns 0 here. A subclass must override it with a real layout, because initViews inflates
   * whatever id this returns.
   */
  public int getContentLayoutId() {
    return 0;
  }

  /**
   * 标题栏内容
   * @return 标题内容
   */
  public String getTitleText() {
    return null;
  }

  /**
   * 标题栏右边内容
   * @return 右边内容
   */
  public String getRightText() {
    return null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public void hideTitleBottomLine() {
    findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
  }

  @Override
  public void initViews() {
    rootLayout = findViewById(R.id.layout_root);
    // 标题布局
    View layout = LayoutInflater.from(this).inflate(R.layout.layout_title, null);
    rootLayout.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    titleBarView = layout.findViewById(R.id.layout_title);
    titleView = layout.findViewById(R.id.tv_title);
    titleView.setText(getTitleText());

    rightView = layout.findViewById(R.id.tv_right);
    rightView.setText(getRightText());
    // The right text reports to this activity's onClick, which here only handles the back area. A
    // subclass must override onClick to react to it.
    rightView.setOnClickListener(this);
    // 内容布局
    View contentView = LayoutInflater.from(this).inflate(getContentLayoutId(), null);
    findViewById(R.id.layout_back).setOnClickListener(this);

    // Added after the title bar, so it comes second among the root's children.
    rootLayout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.layout_back) {
      finish();
    }
  }
}
