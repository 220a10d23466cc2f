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
 * Binds the fragment's main views: the abandon, delivery and pending delivery sections, the
 * progress view, the address and contact texts, the delivery checkbox and the delivery button.
 */
public class OrderOutFragment_ViewBinding implements Unbinder {
  private OrderOutFragment target;
  private View view_delivery_check_box;
  private View view_delivery_btn;

  public OrderOutFragment_ViewBinding(final OrderOutFragment target, View source) {
    this.target = target;

    View view;
    target.mAbandonItemContainer = Utils.findRequiredViewAsType(source, R.id.abandon_item_container, "field 'mAbandonItemContainer'", LinearLayout.class);
    target.mAbandonLayout = Utils.findRequiredView(source, R.id.abandon_layout, "field 'mAbandonLayout'");
    target.mCompanyText = Utils.findRequiredViewAsType(source, R.id.company_name_text, "field 'mCompanyText'", TextView.class);
    // The checkbox is found once and used both as the mDeliveryCheckBox field and as the listener
    // host. castView throws IllegalStateException if the view is not a CheckBox.
    view = Utils.findRequiredView(source, R.id.delivery_check_box, "field 'mDeliveryCheckBox' and method 'onCheckChanged'");
    target.mDeliveryCheckBox = Utils.castView(view, R.id.delivery_check_box, "field 'mDeliveryCheckBox'", CheckBox.class);
    view_delivery_check_box = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Called on every state change, including programmatic setChecked calls that flip the
        // state. It is not debounced like the button click.
        target.onCheckChanged(p1);
      }
    });
    target.mDeliveryItemContainer = Utils.findRequiredViewAsType(source, R.id.delivery_item_container, "field 'mDeliveryItemContainer'", LinearLayout.class);
    target.mDeliveryLayout = Utils.findRequiredView(source, R.id.delivery_layout, "field 'mDeliveryLayout'");
    target.mDeliveryView = Utils.findRequiredView(source, R.id.delivery_view, "field 'mDeliveryView'");
    target.mPendingDeliveryItemContainer = Utils.findRequiredViewAsType(source, R.id.pending_delivery_item_container, "field 'mPendingDeliveryItemContainer'", LinearLayout.class);
    target.mPendingDeliveryLayout = Utils.findRequiredView(source, R.id.pending_delivery_layout, "field 'mPendingDeliveryLayout'");
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgress'", ProgressView.class);
    target.mAddressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'mAddressText'", TextView.class);
    target.mContactText = Utils.findRequiredViewAsType(source, R.id.contact_text, "field 'mContactText'", TextView.class);
    // delivery_btn has a handler but no field, so the fragment reaches that button only through
    // onDeliveryClick.
    view = Utils.findRequiredView(source, R.id.delivery_btn, "method 'onDeliveryClick'");
    view_delivery_btn = view;
    // A second tap before the shared re-enable runs is dropped, so one double tap calls
    // onDeliveryClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeliveryClick();
      }
    });
  }

  @Override
  public void unbind() {
    OrderOutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAbandonItemContainer = null;
    target.mAbandonLayout = null;
    target.mCompanyText = null;
    target.mDeliveryCheckBox = null;
    target.mDeliveryItemContainer = null;
    target.mDeliveryLayout = null;
    target.mDeliveryView = null;
    target.mPendingDeliveryItemContainer = null;
    target.mPendingDeliveryLayout = null;
    target.mProgress = null;
    target.mAddressText = null;
    target.mContactText = null;

    view_delivery_btn.setOnClickListener(null);
    view_delivery_btn = null;
    ((CompoundButton) view_delivery_check_box).setOnCheckedChangeListener(null);
    view_delivery_check_box = null;
  }
}
