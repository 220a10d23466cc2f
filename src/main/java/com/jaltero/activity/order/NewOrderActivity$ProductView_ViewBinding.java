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

public class NewOrderActivity$ProductView_ViewBinding implements Unbinder {
  private NewOrderActivity.ProductView target;
  private View view_delete_layout;
  private View view_modify_layout;
  private View view_copy_layout;
  private View view_item_deadline;
  private View view_item_need_dead_line;

  public NewOrderActivity$ProductView_ViewBinding(final NewOrderActivity.ProductView target, View source) {
    this.target = target;

    View view;
    target.itemNameText = Utils.findRequiredViewAsType(source, R.id.item_name_text, "field 'itemNameText'", TextView.class);
    target.itemAttributesText = Utils.findRequiredViewAsType(source, R.id.item_attributes_text, "field 'itemAttributesText'", TextView.class);
    target.itemImageView = Utils.findRequiredViewAsType(source, R.id.item_image_view, "field 'itemImageView'", ImageView.class);
    target.itemNumberLayout = Utils.findRequiredViewAsType(source, R.id.item_number_layout, "field 'itemNumberLayout'", NumberLayout.class);
    target.itemRemarkEdit = Utils.findRequiredViewAsType(source, R.id.item_remark_edit, "field 'itemRemarkEdit'", EditText.class);
    target.itemTotalRatePrice = Utils.findRequiredViewAsType(source, R.id.item_total_rate_price, "field 'itemTotalRatePrice'", TextView.class);
    target.itemRate2 = Utils.findRequiredViewAsType(source, R.id.item_rate2, "field 'itemRate2'", TextView.class);
    target.itemCurrencyType = Utils.findRequiredViewAsType(source, R.id.currency_type, "field 'itemCurrencyType'", TextView.class);
    target.itemCurrencyType1 = Utils.findRequiredViewAsType(source, R.id.currency_type1, "field 'itemCurrencyType1'", TextView.class);
    target.itemCurrencyType2 = Utils.findRequiredViewAsType(source, R.id.item_currency_type_2, "field 'itemCurrencyType2'", TextView.class);
    target.itemPriceLabel = Utils.findRequiredViewAsType(source, R.id.item_price_label, "field 'itemPriceLabel'", TextView.class);
    target.itemDeadlineArrow = Utils.findRequiredView(source, R.id.item_dead_line_arrow, "field 'itemDeadlineArrow'");
    target.deadLineText = Utils.findRequiredViewAsType(source, R.id.item_dead_line_text, "field 'deadLineText'", TextView.class);
    target.itemDeadLine = Utils.findRequiredView(source, R.id.item_deadline, "field 'itemDeadLine'");
    target.itemNeedDeadlineView = Utils.findRequiredView(source, R.id.item_need_dead_line, "field 'itemNeedDeadlineView'");
    target.itemNeedDeadlineText = Utils.findRequiredViewAsType(source, R.id.item_need_dead_line_text, "field 'itemNeedDeadlineText'", TextView.class);
    target.itemCurrency1 = Utils.findRequiredViewAsType(source, R.id.item_currency1, "field 'itemCurrency1'", TextView.class);
    target.itemCurrency2 = Utils.findRequiredViewAsType(source, R.id.item_currency2, "field 'itemCurrency2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete_layout, "method 'onDeleteClick'");
    view_delete_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_layout, "method 'onModifyClick'");
    view_modify_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_layout, "method 'onCopyClick'");
    view_copy_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_deadline, "method 'onDeadlineClick'");
    view_item_deadline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeadlineClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_need_dead_line, "method 'onNeedDeadlineClick'");
    view_item_need_dead_line = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeedDeadlineClick();
      }
    });
  }

  @Override
  public void unbind() {
    NewOrderActivity.ProductView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemNameText = null;
    target.itemAttributesText = null;
    target.itemImageView = null;
    target.itemNumberLayout = null;
    target.itemRemarkEdit = null;
    target.itemTotalRatePrice = null;
    target.itemRate2 = null;
    target.itemCurrencyType = null;
    target.itemCurrencyType1 = null;
    target.itemCurrencyType2 = null;
    target.itemPriceLabel = null;
    target.itemDeadlineArrow = null;
    target.deadLineText = null;
    target.itemDeadLine = null;
    target.itemNeedDeadlineView = null;
    target.itemNeedDeadlineText = null;
    target.itemCurrency1 = null;
    target.itemCurrency2 = null;

    view_delete_layout.setOnClickListener(null);
    view_delete_layout = null;

    view_modify_layout.setOnClickListener(null);
    view_modify_layout = null;

    view_copy_layout.setOnClickListener(null);
    view_copy_layout = null;

    view_item_deadline.setOnClickListener(null);
    view_item_deadline = null;

    view_item_need_dead_line.setOnClickListener(null);
    view_item_need_dead_line = null;
  }
}
