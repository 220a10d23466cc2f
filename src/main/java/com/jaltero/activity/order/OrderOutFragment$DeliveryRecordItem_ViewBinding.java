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
 * Wires one delivery record row: eighteen view fields on the DeliveryRecordItem, plus click
 * handlers on the audit, return and more buttons.
 */
public class OrderOutFragment$DeliveryRecordItem_ViewBinding implements Unbinder {
  private OrderOutFragment.DeliveryRecordItem target;
  private View view_item_audit_btn;
  private View view_item_return_btn;
  private View view_item_more_btn;

  public OrderOutFragment$DeliveryRecordItem_ViewBinding(final OrderOutFragment.DeliveryRecordItem target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if item_audit_btn is missing or is not a Button. The same view
    // is looked up again below for its click handler, and view_item_audit_btn keeps that second
    // reference.
    target.itemAuditBtn = Utils.findRequiredViewAsType(source, R.id.item_audit_btn, "field 'itemAuditBtn'", Button.class);
    target.itemAuditLayout = Utils.findRequiredView(source, R.id.item_audit_layout, "field 'itemAuditLayout'");
    target.itemCurrencyType = Utils.findRequiredViewAsType(source, R.id.item_currency_type, "field 'itemCurrencyType'", TextView.class);
    target.itemDateText = Utils.findRequiredViewAsType(source, R.id.item_date_text, "field 'itemDateText'", TextView.class);
    target.itemLocalTotalPrice = Utils.findRequiredViewAsType(source, R.id.item_local_total_price, "field 'itemLocalTotalPrice'", TextView.class);
    target.itemLocalTotalPriceLayout = Utils.findRequiredView(source, R.id.item_local_total_price_layout, "field 'itemLocalTotalPriceLayout'");
    target.itemLogisitcLayout = Utils.findRequiredView(source, R.id.item_logisitc_layout, "field 'itemLogisitcLayout'");
    target.itemLogisticComment = Utils.findRequiredViewAsType(source, R.id.item_logistic_comment, "field 'itemLogisticComment'", TextView.class);
    target.itemLogisticCompany = Utils.findRequiredViewAsType(source, R.id.item_logistic_company, "field 'itemLogisticCompany'", TextView.class);
    target.itemLogisticNo = Utils.findRequiredViewAsType(source, R.id.item_logistic_no, "field 'itemLogisticNo'", TextView.class);
    // itemMoreBtn must be a Button. Its click handler is attached through a separate lookup
    // further down.
    target.itemMoreBtn = Utils.findRequiredViewAsType(source, R.id.item_more_btn, "field 'itemMoreBtn'", Button.class);
    target.itemNumberText = Utils.findRequiredViewAsType(source, R.id.item_number_text, "field 'itemNumberText'", TextView.class);
    // The three process views and the layout fields are plain Views, so any view type under those
    // ids satisfies the binding.
    target.itemProcess1 = Utils.findRequiredView(source, R.id.item_process1, "field 'itemProcess1'");
    target.itemProcess2 = Utils.findRequiredView(source, R.id.item_process2, "field 'itemProcess2'");
    target.itemProcess3 = Utils.findRequiredView(source, R.id.item_process3, "field 'itemProcess3'");
    target.itemProductContainer = Utils.findRequiredViewAsType(source, R.id.item_product_container, "field 'itemProductContainer'", LinearLayout.class);
    target.itemStatusText = Utils.findRequiredViewAsType(source, R.id.item_status_text, "field 'itemStatusText'", TextView.class);
    target.itemTotalPrice = Utils.findRequiredViewAsType(source, R.id.item_total_price, "field 'itemTotalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_audit_btn, "method 'onAuditClick'");
    view_item_audit_btn = view;
    // The debounce flag is shared by all DebouncingOnClickListeners. A tap on one button also
    // swallows a tap on another button until the posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuditClick();
      }
    });
    // item_return_btn gets a handler but no field, so the row can reach that button only through
    // onReturnClick.
    view = Utils.findRequiredView(source, R.id.item_return_btn, "method 'onReturnClick'");
    view_item_return_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReturnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_more_btn, "method 'onMoreClick'");
    view_item_more_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
  }

  @Override
  public void unbind() {
    OrderOutFragment.DeliveryRecordItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemAuditBtn = null;
    target.itemAuditLayout = null;
    target.itemCurrencyType = null;
    target.itemDateText = null;
    target.itemLocalTotalPrice = null;
    target.itemLocalTotalPriceLayout = null;
    target.itemLogisitcLayout = null;
    target.itemLogisticComment = null;
    target.itemLogisticCompany = null;
    target.itemLogisticNo = null;
    target.itemMoreBtn = null;
    target.itemNumberText = null;
    target.itemProcess1 = null;
    target.itemProcess2 = null;
    target.itemProcess3 = null;
    target.itemProductContainer = null;
    target.itemStatusText = null;
    target.itemTotalPrice = null;

    // The view_item_* copies are used here because itemAuditBtn and itemMoreBtn on the target were
    // already nulled above.
    view_item_audit_btn.setOnClickListener(null);
    view_item_audit_btn = null;

    view_item_return_btn.setOnClickListener(null);
    view_item_return_btn = null;

    view_item_more_btn.setOnClickListener(null);
    view_item_more_btn = null;
  }
}
