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
 * Binds the popup's two buttons to click handlers on the DeliveryPopview. No fields on the popup
 * are assigned; only listeners are set.
 */
public class OrderOutFragment$DeliveryPopview_ViewBinding implements Unbinder {
  private OrderOutFragment.DeliveryPopview target;
  private View view_delivery_popview_abandon_btn;
  private View view_delivery_popview_modify_btn;

  public OrderOutFragment$DeliveryPopview_ViewBinding(final OrderOutFragment.DeliveryPopview target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, with 'onAbandonClick' in its message, if
    // source has no delivery_popview_abandon_btn. The popup layout must contain both button ids.
    view = Utils.findRequiredView(source, R.id.delivery_popview_abandon_btn, "method 'onAbandonClick'");
    view_delivery_popview_abandon_btn = view;
    // A DebouncingOnClickListener drops a click that arrives before its shared re-enable runs on
    // the main thread, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAbandonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.delivery_popview_modify_btn, "method 'onModifyLogisticClick'");
    view_delivery_popview_modify_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifyLogisticClick();
      }
    });
  }

  @Override
  public void unbind() {
    OrderOutFragment.DeliveryPopview target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    view_delivery_popview_abandon_btn.setOnClickListener(null);
    view_delivery_popview_abandon_btn = null;

    view_delivery_popview_modify_btn.setOnClickListener(null);
    view_delivery_popview_modify_btn = null;
  }
}
