/*
 * Looks up the view pager and its tab strip in the activity's view hierarchy and stores them in
 * the activity's fields, then clears those fields when unbind is called; each binding can be
 * unbound only once.
 */
package com.jaltero.activity.order;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class SupplierOrderDetailActivity_ViewBinding implements Unbinder {
  private SupplierOrderDetailActivity target;

  public SupplierOrderDetailActivity_ViewBinding(SupplierOrderDetailActivity target) {
    // With no root given, the window's decor view is searched, so both views must already be in
    // that hierarchy or the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public SupplierOrderDetailActivity_ViewBinding(SupplierOrderDetailActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mSmartTab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'mSmartTab'", SmartTabLayout.class);
  }

  @Override
  public void unbind() {
    SupplierOrderDetailActivity target = this.target;
    // A second unbind throws rather than silently passing, since the target reference was dropped
    // by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSmartTab = null;
  }
}
