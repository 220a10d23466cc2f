package com.jaltero.activity.order;

import android.view.View;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.appcompat.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.jaltero.AppConstants;
import com.jaltero.activity.AbsBaseFragment;
import com.jaltero.api.ApiManager;
import com.jaltero.api.OnApiResponse;
import com.jaltero.api.RestAPI;
import com.jaltero.api.ResultObserver;
import com.jaltero.api.RxSchedulers;
import com.jaltero.bean.AuthUser;
import com.jaltero.bean.DeliveryRecordV1;
import com.jaltero.bean.RecordProduct;
import com.jaltero.helper.AuthUserHelper;
import com.jaltero.helper.MultiCurrencyHelper;
import com.jaltero.ncbase.systemconfig.SystemConfigHelper;
import com.jaltero.ncui.dialog.DialogsKt;
import com.jaltero.newcore.R;
import com.jaltero.util.DataFormatUtil;
import com.jaltero.util.ToastUtil;
import com.jaltero.widgets.NumberLayout;
import com.jaltero.widgets.ProgressView;
import io.reactivex.disposables.Disposable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds a pending delivery group header: a checkbox with a checked listener, a title, and the
 * container for its product rows.
 */
public class OrderOutFragment$PendingDeliveryGroup_ViewBinding implements Unbinder {
  private OrderOutFragment.PendingDeliveryGroup target;
  private View view_item_group_checkbox;

  public OrderOutFragment$PendingDeliveryGroup_ViewBinding(final OrderOutFragment.PendingDeliveryGroup target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener. castView throws IllegalStateException if
    // the view is not a CheckBox, and the CompoundButton cast below depends on that because
    // CheckBox extends CompoundButton.
    view = Utils.findRequiredView(source, R.id.item_group_checkbox, "field 'itemGroupCheckBox' and method 'onCheckChanged'");
    target.itemGroupCheckBox = Utils.castView(view, R.id.item_group_checkbox, "field 'itemGroupCheckBox'", CheckBox.class);
    view_item_group_checkbox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // This listener is not debounced. onCheckChanged runs on every state change, including
        // calls to setChecked with a different value, not only on user taps.
        target.onCheckChanged(p1);
      }
    });
    target.itemGroupTitle = Utils.findRequiredViewAsType(source, R.id.item_group_title, "field 'itemGroupTitle'", TextView.class);
    target.itemProductsContainer = Utils.findRequiredViewAsType(source, R.id.item_products_container, "field 'itemProductsContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderOutFragment.PendingDeliveryGroup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemGroupCheckBox = null;
    target.itemGroupTitle = null;
    target.itemProductsContainer = null;

    ((CompoundButton) view_item_group_checkbox).setOnCheckedChangeListener(null);
    view_item_group_checkbox = null;
  }
}
