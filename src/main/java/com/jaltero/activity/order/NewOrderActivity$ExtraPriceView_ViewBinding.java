package com.jaltero.activity.order;

import android.view.View;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import com.google.gson.Gson;
import com.jaltero.AppConstants;
import com.jaltero.ConstantsKt;
import com.jaltero.activity.BaseViewActivity;
import com.jaltero.activity.EditTextActivity;
import com.minovia.orderprocurement.comm.model.AddressModel;
import com.minovia.orderprocurement.comm.ui.AddressManagerActivity;
import com.jaltero.activity.customer.AttachInfoActivity;
import com.jaltero.activity.customer.CustomerCommentActivity;
import com.jaltero.activity.customer.OrderAddProductActivity;
import com.jaltero.api.ApiConstants;
import com.jaltero.api.ApiManager;
import com.jaltero.api.OnApiResponse;
import com.jaltero.api.RestAPI;
import com.jaltero.api.ResultObserver;
import com.jaltero.bean.AttachInfo;
import com.jaltero.bean.AttachItem;
import com.jaltero.bean.CartProduct;
import com.jaltero.bean.CustomerItem;
import com.jaltero.bean.ExtraPrice;
import com.jaltero.bean.ItemNameId;
import com.jaltero.bean.MultiCurrency;
import com.jaltero.bean.OrderAddress;
import com.jaltero.bean.ParamObj;
import com.jaltero.bean.Staff;
import com.jaltero.helper.AuthUserHelper;
import com.jaltero.helper.MultiCurrencyHelper;
import com.jaltero.helper.SystemConfigHelper;
import com.jaltero.modules.order.PayConditionActivity;
import com.jaltero.modules.order.ReviewFlowListActivity;
import com.jaltero.modules.order.entities.ApprovalProcesses;
import com.jaltero.modules.order.entities.CreateOrderParam;
import com.jaltero.modules.order.entities.ProductPriceAndTaxrate;
import com.jaltero.modules.order.entities.ReviewFlowBean;
import com.jaltero.modules.order.entities.SaleUnitBean;
import com.jaltero.modules.order.widgets.OrderStaffDialog;
import com.jaltero.ncbase.network.ResponseObserver;
import com.jaltero.ncbase.network.RxSchedulers;
import com.jaltero.ncbase.utils.FormatUtilKt;
import com.jaltero.ncui.base.NCCheckBox;
import com.jaltero.newcore.R;
import com.jaltero.util.DataFormatUtil;
import com.jaltero.util.EditUtil;
import com.jaltero.util.ImageUtil;
import com.jaltero.util.ToastUtil;
import com.jaltero.widgets.NumberLayout;
import com.squareup.picasso.Picasso;
import io.reactivex.disposables.Disposable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewOrderActivity$ExtraPriceView_ViewBinding implements Unbinder {
  private NewOrderActivity.ExtraPriceView target;
  private View view_close_layout;

  public NewOrderActivity$ExtraPriceView_ViewBinding(final NewOrderActivity.ExtraPriceView target, View source) {
    this.target = target;

    View view;
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    target.priceEdit = Utils.findRequiredViewAsType(source, R.id.price_edit, "field 'priceEdit'", EditText.class);
    target.currencyLabel = Utils.findRequiredViewAsType(source, R.id.currency_label, "field 'currencyLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_layout, "method 'onCloseClick'");
    view_close_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    NewOrderActivity.ExtraPriceView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdit = null;
    target.priceEdit = null;
    target.currencyLabel = null;

    view_close_layout.setOnClickListener(null);
    view_close_layout = null;
  }
}
