/*
 * Performs the view lookups that ButterKnife.bind(this, root) needs for MineFragment. The
 * constructor assigns twelve fields from the inflated layout, checking each view's type, and
 * unbind releases them again.
 */
package com.obledor.hiqu.ui.mine;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obledor.hiqu.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private MineFragment target;

  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // The field name is passed only for the error message raised when the id is absent or the view
    // has a different type.
    target.runRecord = Utils.findRequiredViewAsType(source, R.id.runRecord, "field 'runRecord'", ImageButton.class);
    target.sumDistance = Utils.findRequiredViewAsType(source, R.id.sumDistance, "field 'sumDistance'", TextView.class);
    target.sumTime = Utils.findRequiredViewAsType(source, R.id.sumTime, "field 'sumTime'", TextView.class);
    target.sumDay = Utils.findRequiredViewAsType(source, R.id.sumDay, "field 'sumDay'", TextView.class);
    target.userAgreement = Utils.findRequiredViewAsType(source, R.id.userAgreement, "field 'userAgreement'", ImageButton.class);
    target.privacyAgreement = Utils.findRequiredViewAsType(source, R.id.privacyAgreement, "field 'privacyAgreement'", ImageButton.class);
    target.aboutUs = Utils.findRequiredViewAsType(source, R.id.aboutUs, "field 'aboutUs'", ImageButton.class);
    target.feedback = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'feedback'", ImageButton.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", ImageButton.class);
    // The avatar field is filled from R.id.avator, the id name used in fragment_mine.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avator, "field 'avatar'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.uid = Utils.findRequiredViewAsType(source, R.id.userID, "field 'uid'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target into a local before clearing it, so the fields can still be nulled afterwards.
    MineFragment target = this.target;
    // Calling unbind twice throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the old view tree, and any later use
    // of these fields throws NullPointerException until they are bound again.
    target.runRecord = null;
    target.sumDistance = null;
    target.sumTime = null;
    target.sumDay = null;
    target.userAgreement = null;
    target.privacyAgreement = null;
    target.aboutUs = null;
    target.feedback = null;
    target.version = null;
    target.avatar = null;
    target.username = null;
    target.uid = null;
  }
}
