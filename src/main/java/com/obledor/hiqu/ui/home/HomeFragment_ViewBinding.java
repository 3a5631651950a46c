/*
 * Performs the view lookups that ButterKnife.bind(this, root) needs for HomeFragment. The
 * constructor assigns both image buttons from the inflated layout, and unbind clears them so the
 * fragment stops referencing those views.
 */
package com.obledor.hiqu.ui.home;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obledor.hiqu.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.trainingPlan = Utils.findRequiredViewAsType(source, R.id.trainingPlan, "field 'trainingPlan'", ImageButton.class);
    target.dietStrategy = Utils.findRequiredViewAsType(source, R.id.dietStrategy, "field 'dietStrategy'", ImageButton.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trainingPlan = null;
    target.dietStrategy = null;
  }
}
