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

public class OrderOutFragment$AbandonRecordItem_ViewBinding implements Unbinder {
  private OrderOutFragment.AbandonRecordItem target;
  private View view_item_delete_btn;

  public OrderOutFragment$AbandonRecordItem_ViewBinding(final OrderOutFragment.AbandonRecordItem target, View source) {
    this.target = target;

    View view;
    target.itemAbandonText = Utils.findRequiredViewAsType(source, R.id.item_abandon_text, "field 'itemAbandonText'", TextView.class);
    target.itemDateText = Utils.findRequiredViewAsType(source, R.id.item_date_text, "field 'itemDateText'", TextView.class);
    target.itemDeleteBtn = Utils.findRequiredView(source, R.id.item_delete_btn, "field 'itemDeleteBtn'");
    target.itemNumberText = Utils.findRequiredViewAsType(source, R.id.item_number_text, "field 'itemNumberText'", TextView.class);
    target.itemProductContainer = Utils.findRequiredViewAsType(source, R.id.item_product_container, "field 'itemProductContainer'", LinearLayout.class);
    target.itemTotalPrice = Utils.findRequiredViewAsType(source, R.id.item_total_price, "field 'itemTotalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_delete_btn, "method 'onDeleteClick'");
    view_item_delete_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
  }

  @Override
  public void unbind() {
    OrderOutFragment.AbandonRecordItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemAbandonText = null;
    target.itemDateText = null;
    target.itemDeleteBtn = null;
    target.itemNumberText = null;
    target.itemProductContainer = null;
    target.itemTotalPrice = null;

    view_item_delete_btn.setOnClickListener(null);
    view_item_delete_btn = null;
  }
}
