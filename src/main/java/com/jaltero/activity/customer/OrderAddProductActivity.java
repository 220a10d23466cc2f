/*
 * Lets the user pick products from a server-paged material list and returns the picked ones to the
 * caller as a list of CartProduct parcelables. onCreate reads the intent extras, sets up the list
 * and a full-screen filter popup, and loads page 0. Each loadData response appends rows and
 * rebuilds the filter groups. Checking a row writes to two maps keyed by item id, and the quantity
 * control updates both. The filter popup, search box and barcode scan change the query fields,
 * then call onRefresh, which reloads from page 0; the confirm menu item returns the values of
 * mCartProducts.
 */
package com.jaltero.activity.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minovia.nccomponents.model.CPIdNameModel;
import com.jaltero.activity.BaseSearchViewActivity;
import com.jaltero.activity.ZXingActivity;
import com.jaltero.api.ApiManager;
import com.jaltero.bean.AuthUser;
import com.jaltero.bean.CartProduct;
import com.jaltero.bean.CustomerProduct;
import com.jaltero.bean.MaterialAttributesMapModel;
import com.jaltero.bean.MaterialFilterAttributes;
import com.jaltero.bean.MaterialFilterAttributesItem;
import com.jaltero.bean.MaterialItemModel;
import com.jaltero.bean.MaterialModel;
import com.jaltero.bean.ProductItem;
import com.jaltero.bean.ProductListItem;
import com.jaltero.helper.AuthUserHelper;
import com.jaltero.ncbase.network.ResponseObserver2;
import com.jaltero.ncbase.network.RxSchedulers;
import com.jaltero.ncbase.systemconfig.SystemConfigHelper;
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration;
import com.jaltero.newcore.R;
import com.jaltero.util.DPUtil;
import com.jaltero.util.DataFormatUtil;
import com.jaltero.util.ToastUtil;
import com.jaltero.widgets.NumberLayout;
import com.squareup.picasso.Picasso;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderAddProductActivity extends BaseSearchViewActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code for the scanner activity; onActivityResult only acts on results carrying this
     * code.
     */
    private static final int SCAN_REQUST = 1;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    private PopupWindow mFilterWindow;
    private ProductAdapter mAdapter;
    private CustomerProduct mCustomerProduct;
    /**
     * Rows of every page loaded so far; the adapter puts a header at position 0, so adapter
     * position p shows index p - 1.
     */
    private List<ProductListItem> mProductList = new ArrayList<>();
    /**
     * Filter groups rebuilt from each response; id -2 marks the type group, -1 the category group,
     * and other ids are spec ids from the server.
     */
    private List<MaterialFilterAttributes> mFilterAttributes = new ArrayList<>();
    private CustomerFilterView mCustomerFilterView;
    private MenuItem mFilterMenuItem;
    /**
     * Zero-based page index sent to the API; onRefresh resets it and only a full page of 30 rows
     * advances it.
     */
    private int mPage = 0;
    /**
     * Set when a response returns fewer than 30 rows or no data, which stops onLoadMore until the
     * next refresh.
     */
    private boolean mNoMoreData = false;
    /**
     * True while a request is in flight, so scrolling to the bottom cannot start a second
     * overlapping load.
     */
    private boolean mLoading = false;
    /**
     * Selected item id to quantity holder; each key is also present in mCartProducts, because
     * onCheckChanged adds and removes both together.
     */
    private Map<String, ProductItem> mSelectProducts = new HashMap<>();
    /**
     * Full cart payload per selected item id; its values become the activity result on confirm.
     */
    private Map<String, CartProduct> mCartProducts = new HashMap<>();
    /**
     * Spec id to the attribute value names chosen in the filter popup; onOkClick serializes it
     * into mAttrs.
     */
    private Map<Long, List<String>> mSelectAttributes = new HashMap<>();
    private AuthUser mUser;
    private String mSearch;
    private EditText mSearchEdit;
    /**
     * Category, type and attribute filters sent with every request; null means that filter is not
     * applied.
     */
    private Long mCategoryId = null;
    private Integer mType = null;
    private String mAttrs;
    /**
     * Customer or supplier id, depending on mClientType; it stays null when the extra is absent,
     * because the -1 default is turned into null.
     */
    private Long mCustomerId;
    /**
     * onCreate overwrites this with the "from" extra; loadData and ProductHolder.update compare it
     * with "order" and "purchase".
     */
    private String mFrom = "order";
    private boolean mFromNewBuildStockInOut = false;
    /**
     * 1 routes the id as a customer and shows sale prices; 0 routes it as a supplier and shows
     * cost prices.
     */
    private int mClientType;
    /**
     * Ids already chosen elsewhere; their rows show as checked and disabled, and they are never
     * added to the selection maps.
     */
    private List<String> mProductIds;

    @Override
    protected void doSearch(String value) {
        // Called from the base search view and from a scan result; the term applies from page 0
        // onward.
        mSearch = value;
        onRefresh();
    }

    @Override
    protected View onAppendView() {
        // Binds the ButterKnife fields of this activity, mRecyclerView and mRefreshLayout, to the
        // inflated list layout.
        View view = getLayoutInflater().inflate(R.layout.view_refresh_recyclerview, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.add_product);

        // -1 is the sentinel for a missing extra. Any negative id becomes null, so the request
        // carries no customer or supplier id.
        mCustomerId = getIntent().getLongExtra("customerId", -1);
        if (mCustomerId < 0) {
            mCustomerId = null;
        }
        mFromNewBuildStockInOut = getIntent().getBooleanExtra("from_new_build_stock_in_out", false);
        mProductIds = getIntent().getStringArrayListExtra("productIds");
        // Defaults to 1, so a caller that passes no client type is treated as a customer.
        mClientType = getIntent().getIntExtra("clientType", 1);
        mFrom = getIntent().getStringExtra("from");
        mUser = AuthUserHelper.getAuthUser(this);
        mRefreshLayout.setColorSchemeResources(R.color.primary);
        mRefreshLayout.setOnRefreshListener(this);

        mAdapter = new ProductAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.button_grey)
                .size(DPUtil.dpToPx(1, this))
                .showLastDivider()
                .build());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs when the scroll state changes. If the last fully visible position is the
                // last adapter position, the next page loads; with a header and 30 rows that is
                // position 30.
                int lastItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                if (lastItemPosition == mAdapter.getItemCount() - 1) {
                    onLoadMore();
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The popup fills the window over a transparent background; it is closed by clicks inside
        // the filter view, not by touches outside it.
        mFilterWindow = new PopupWindow(this, null, 0);
        mCustomerFilterView = new CustomerFilterView(this);
        mFilterWindow.setContentView(mCustomerFilterView);
        mFilterWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mFilterWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mFilterWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mFilterWindow.setOutsideTouchable(false);
        // Unchecks the menu item on every dismissal, so the next tap on filter opens the popup
        // again.
        mFilterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mFilterMenuItem.setChecked(false);
            }
        });

        // First load with mPage at 0; the progress view is hidden when a response arrives.
        mProgress.show();
        loadData();
        mSearchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_order_add_product, menu);
        // Starts with the unfiltered icon; the filter view switches it to the filtered icon after
        // applying filters.
        mFilterMenuItem = menu.findItem(R.id.filter).setIcon(R.mipmap.ic_filter_n);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.filter) {
            // The checked state mirrors whether the popup is showing; the dismiss listener clears
            // it.
            if (!mFilterMenuItem.isChecked()) {
                mFilterMenuItem.setChecked(true);
                mFilterWindow.showAsDropDown(mToolbar);
            } else {
                mFilterWindow.dismiss();
            }

        } else if (item.getItemId() == R.id.confirm) {
            // Needs at least one selection. Preselected ids never enter the maps, so they are not
            // part of the result.
            if (mSelectProducts.size() > 0) {
                Intent intent = new Intent();
                List<CartProduct> cartProductList = new ArrayList<>();
                cartProductList.addAll(mCartProducts.values());
                // Returned under the "products" key as an ArrayList, one CartProduct per selected
                // item id.
                intent.putParcelableArrayListExtra("products", (ArrayList<CartProduct>) cartProductList);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtil.show(OrderAddProductActivity.this, getString(R.string.add_product_toast));
            }

        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_REQUST) {
            if (resultCode == RESULT_OK) {
                // The scan content is split on '|' and needs at least five fields. The third
                // field, index 2, becomes the search term, so "a|b|X|c|d" searches for "X".
                String result = data.getStringExtra("content");
                String[] values = result.split("\\|");
                if (values.length > 4) {
                    String no = values[2];
                    doSearch(no);
                    // Stays null until the header row has been created; the search still runs
                    // without the text being shown in the box.
                    if (mSearchEdit != null) {
                        mSearchEdit.setText(no);
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging, so the next successful response replaces the list instead of appending to
        // it.
        mPage = 0;
        mNoMoreData = false;
        mRefreshLayout.setRefreshing(true);
        loadData();
    }

    private void onLoadMore() {
        // Skipped when every page has been loaded or a request is still running; otherwise the
        // current mPage is fetched.
        if (!mNoMoreData && !mLoading) {
            mRefreshLayout.setRefreshing(true);
            loadData();
        }
    }

    private void loadData() {
        mLoading = true;
        int type = 1; // 1代表销售物料，2代表采购物料
        if (mFrom.equals("purchase")) {
            type = 2;
        }
        Long supplierId = null;
        Long customerId = null;
        // Any clientType other than 1 or 0 sends neither id, which leaves the list unscoped by
        // customer or supplier.
        if (mClientType == 1) {
            customerId = mCustomerId;
        } else if (mClientType == 0) {
            supplierId = mCustomerId;
        }
        // The page size of 30 must match the 30 in the end-of-data check in onResponseSuccess.
        ApiManager.INSTANCE.getApiService(this).getMaterialItems(customerId, supplierId, null, type, mType, mAttrs, mSearch, mCategoryId, mPage, 30)
                .compose(RxSchedulers.INSTANCE.io_main())
                .subscribe(new ResponseObserver2<MaterialModel>() {
                    @Override
                    protected void onResponseSuccess(MaterialModel data) {
                        // Clears the in-flight flag before anything else, so a later scroll to the
                        // bottom can load again.
                        mLoading = false;
                        mRefreshLayout.setRefreshing(false);
                        mProgress.hide();
                        CustomerProduct customerProduct = new CustomerProduct();
                        List<ProductListItem> products = new ArrayList<>();
                        customerProduct.setItems(products);
                        if (data != null) {
                            if (data.getData() != null) {
                                // Copies each server item into a list row; fields not copied here,
                                // such as inventory and product unit, stay unset on the row.
                                for (MaterialItemModel item : data.getData()) {
                                    ProductListItem productListItem = new ProductListItem();
                                    productListItem.setId(item.getItemId());
                                    productListItem.setRootItemId(item.getRootItemId());
                                    productListItem.setName(item.getName());
                                    productListItem.setCode(item.getCode());
                                    productListItem.setCategory(item.getCategory());
                                    productListItem.setAttributes(item.getAttributes());
                                    productListItem.setImageUrl(item.getImageUrl());
                                    productListItem.setComments(item.getComments());
                                    productListItem.setPrice(item.getPrice());
                                    productListItem.setCost_price(item.getCost_price());
                                    productListItem.setTax_rate(item.getTax_rate());
                                    productListItem.setUnit(item.getUnit());
                                    products.add(productListItem);
                                }
                            }
                            // The filter groups are replaced on every response, including later
                            // pages, and are rebuilt in this order: type, category, then spec
                            // groups.
                            mFilterAttributes.clear();
                            List<MaterialFilterAttributes> attributesList = new ArrayList<>();
                            if (data.getTypes() != null) {
                                MaterialFilterAttributes attributes = new MaterialFilterAttributes();
                                // The synthetic id -2 tells ValueAdapater to read and write mType
                                // for this group.
                                attributes.setId(-2L);
                                attributes.setName("类型");
                                List<MaterialFilterAttributesItem> values = new ArrayList<>();
                                for (CPIdNameModel idname : data.getTypes()) {
                                    MaterialFilterAttributesItem value = new MaterialFilterAttributesItem();
                                    value.setId(idname.getId());
                                    value.setName(idname.getName());
                                    values.add(value);
                                }
                                attributes.setValues(values);
                                attributesList.add(attributes);
                            }
                            if (data.getCategories() != null) {
                                MaterialFilterAttributes attributes = new MaterialFilterAttributes();
                                // The synthetic id -1 tells ValueAdapater to read and write
                                // mCategoryId for this group.
                                attributes.setId(-1L);
                                attributes.setName("分类");
                                List<MaterialFilterAttributesItem> values = new ArrayList<>();
                                for (CPIdNameModel idname : data.getCategories()) {
                                    MaterialFilterAttributesItem value = new MaterialFilterAttributesItem();
                                    value.setId(idname.getId());
                                    value.setName(idname.getName());
                                    values.add(value);
                                }
                                attributes.setValues(values);
                                attributesList.add(attributes);
                            }
                            if (data.getAttributes() != null) {
                                for (MaterialAttributesMapModel attrMap : data.getAttributes()) {
                                    MaterialFilterAttributes attributes = new MaterialFilterAttributes();
                                    // Spec groups keep the server spec id, and their values carry
                                    // names only, because spec selections are stored and sent by
                                    // name.
                                    attributes.setId(attrMap.getSpecId());
                                    attributes.setName(attrMap.getName());
                                    if (attrMap.getAttributes() != null) {
                                        List<MaterialFilterAttributesItem> values = new ArrayList<>();
                                        for (String valueName : attrMap.getAttributes()) {
                                            MaterialFilterAttributesItem value = new MaterialFilterAttributesItem();
                                            value.setName(valueName);
                                            values.add(value);
                                        }
                                        attributes.setValues(values);
                                    }
                                    attributesList.add(attributes);
                                }
                            }
                            mFilterAttributes.addAll(attributesList);
                        }
                        mCustomerProduct = customerProduct;

                        // Page 0 replaces the list; any later page is appended after the rows
                        // already shown.
                        if (mPage == 0) {
                            mProductList.clear();
                        }
                        mProductList.addAll(products);
                        // A short or missing page ends paging; otherwise mPage advances. Page 0
                        // with 30 rows sets mPage to 1; if page 1 then has 12 rows, mNoMoreData
                        // becomes true and mPage stays 1.
                        if ((data != null && data.getData() != null && data.getData().size() < 30) ||
                                (data == null || data.getData() == null)) {
                            mNoMoreData = true;
                        } else {
                            mPage++;
                        }
                        mAdapter.notifyDataSetChanged();
                        // Resets the filter popup to its first group, because the group list was
                        // just rebuilt.
                        mCustomerFilterView.updateData();

                    }

                    @Override
                    protected void onFailed(int code, String errorMessage) {
                        mLoading = false;
                        mRefreshLayout.setRefreshing(false);
                        // The retry button reloads the same page, since mPage only advances on
                        // success.
                        mProgress.failed(errorMessage, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mProgress.show();
                                loadData();
                            }
                        });
                        ToastUtil.show(OrderAddProductActivity.this, errorMessage);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the subscription in mRequestDisposables so it can be disposed with
                        // the base class's other requests.
                        mRequestDisposables.add(d);
                    }
                });
    }


    /**
     * Header row at adapter position 0, holding the search box, the scan button and the clear
     * button.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.searchEdit)
        EditText searchEdit;
        @BindView(R.id.scan_btn)
        ImageButton mScanBtn;
        @BindView(R.id.clear)
        ImageView mClear;

        @OnClick(R.id.inputLayout)
        void onInputClick() {
            searchEdit.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
        }

        @OnClick(R.id.clear)
        void onClearClick() {
            // Drops the search term and reloads from page 0 with no search filter.
            searchEdit.setText("");
            mSearch = null;
            mRefreshLayout.setRefreshing(true);
            onRefresh();
        }

        @OnClick(R.id.scan_btn)
        void onScanClick() {
            Intent intent = new Intent(mSelfActivity, ZXingActivity.class);
            // The scanned content arrives in onActivityResult under the same request code.
            startActivityForResult(intent, SCAN_REQUST);
        }

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mScanBtn.setVisibility(View.VISIBLE);
            // Exposes the box to the activity, so a scan result can fill in the searched text.
            mSearchEdit = searchEdit;
            searchEdit.setHint(R.string.search_product);
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear button is shown only while the box holds text.
                    if (searchEdit.getText().length() > 0) {
                        mClear.setVisibility(View.VISIBLE);
                    } else {
                        mClear.setVisibility(View.GONE);
                    }
                }
            });
            searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action triggers a search. An empty box sends a
                    // null term, not an empty string.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (searchEdit.getText().length() == 0) {
                            mSearch = null;
                        } else {
                            mSearch = searchEdit.getText().toString();
                        }
                        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard using the window token of the view that currently has
                        // focus.
                        manager.hideSoftInputFromWindow(mSelfActivity.getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        onRefresh();
                        return true;
                    } else {
                        return false;
                    }

                }
            });
        }
    }

    /**
     * Mixed adapter: view type 0 is the search header at position 0, and type 1 is a product row
     * for every other position.
     */
    class ProductAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new HeaderViewHolder(getLayoutInflater().inflate(R.layout.header_search, parent, false));
            } else {
                return new ProductHolder(getLayoutInflater().inflate(R.layout.item_associate, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header needs no binding; a row at position p binds product p - 1.
            if (position > 0) {
                ((ProductHolder) holder).update(mProductList.get(position - 1));
            }
        }

        @Override
        public int getItemCount() {
            // One extra item for the header, so 30 products give 31 items.
            return mProductList != null ? mProductList.size() + 1 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * One product row. mValue is set in update before the check state is restored, and the check
     * and quantity listeners read it.
     */
    class ProductHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_image)
        ImageView itemImage;
        @BindView(R.id.item_title)
        TextView itemTitle;
        @BindView(R.id.item_unit)
        TextView itemUnit;
        @BindView(R.id.item_code)
        TextView itemCode;
        @BindView(R.id.item_category)
        TextView itemCategory;
        @BindView(R.id.item_price)
        TextView itemPrice;
        @BindView(R.id.item_check)
        CheckBox itemCheck;
        @BindView(R.id.item_number)
        NumberLayout itemNumberView;
        @BindView(R.id.item_num_layout)
        View itemNumLayout;
        @BindView(R.id.item_attributes)
        TextView itemAttributes;

        private ProductListItem mValue;

        /**
         * ButterKnife attaches this as a checked-change listener, so it also fires when update
         * calls setChecked on a recycled row. The early returns keep those calls from duplicating
         * or disturbing entries.
         */
        @OnCheckedChanged(R.id.item_check)
        void onCheckChanged(boolean isChecked) {
            // Preselected items are never added to or removed from the selection maps.
            if (mProductIds != null) {
                if (mProductIds.contains(mValue.getId())) {
                    return;
                }
            }
            if (isChecked) {
                // Re-checking an item that is already selected only shows the quantity control
                // again; its stored quantity is kept.
                if (mSelectProducts.containsKey(mValue.getId())) {
                    itemNumLayout.setVisibility(View.VISIBLE);
                    return;
                }
                ProductItem item = new ProductItem();
                item.setItem_id(mValue.getId());
                // The starting quantity comes from the number control, which update sets to 1 for
                // unselected rows.
                item.setNumber(itemNumberView.getNumber());
                mSelectProducts.put(mValue.getId(), item);

                CartProduct cartProduct = new CartProduct();
                cartProduct.setItem_id(mValue.getId());
                cartProduct.setCategory(mValue.getCategory());
                cartProduct.setCode(mValue.getCode());
                cartProduct.setComment(mValue.getComments());
                // A supplier gets the cost price and a customer gets the sale price, matching the
                // price shown on the row.
                if (mClientType == 0) {
                    cartProduct.setPrice(mValue.getCost_price());
                } else {
                    cartProduct.setPrice(mValue.getPrice());
                }
                cartProduct.setRootItemId(mValue.getRootItemId());
                cartProduct.setAttributes(mValue.getAttributes());
                cartProduct.setImageUrl(mValue.getImageUrl());
                cartProduct.setName(mValue.getName());
                cartProduct.setUnit(mValue.getUnit());
                cartProduct.setNumber(BigDecimal.valueOf(item.getNumber()));
                cartProduct.setTax_rate(mValue.getTax_rate());
                cartProduct.setQuantity(mValue.getInventory());
                cartProduct.setDiscount(BigDecimal.valueOf(-1));
                cartProduct.setProductUnit(mValue.getProduct_unit());
                mCartProducts.put(mValue.getId(), cartProduct);

                itemNumLayout.setVisibility(View.VISIBLE);
            } else {
                // Unchecking removes the item from both maps, so its quantity is lost and restarts
                // at 1 if it is checked again.
                if (mSelectProducts.containsKey(mValue.getId())) {
                    mSelectProducts.remove(mValue.getId());
                }
                if (mCartProducts.containsKey(mValue.getId())) {
                    mCartProducts.remove(mValue.getId());
                }
                itemNumLayout.setVisibility(View.GONE);
            }
        }

        public ProductHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // In stock-in/out mode the quantity control and unit are hidden with INVISIBLE, which
            // keeps their space in the layout.
            if(!mFromNewBuildStockInOut){
                itemNumberView.setVisibility(View.VISIBLE);
                itemUnit.setVisibility(View.VISIBLE);
            }else {
                itemNumberView.setVisibility(View.INVISIBLE);
                itemUnit.setVisibility(View.INVISIBLE);
            }
            // The number of decimal places allowed for quantities comes from the system
            // configuration.
            itemNumberView.setDecimalLimit(SystemConfigHelper.INSTANCE.getLengthOfQuantity());
            itemNumberView.setOnNumberChangedListener(new NumberLayout.OnNumberChangedListener() {
                @Override
                public void onNumberChanged(double number) {
                    // Quantity changes are kept only for selected items, and each change is
                    // written to both maps. Changes on an unselected row live only in the control
                    // until the row is checked.
                    ProductItem item = mSelectProducts.get(mValue.getId());
                    if (item != null) {
                        item.setNumber(number);
                        CartProduct cartProduct = mCartProducts.get(mValue.getId());
                        if (cartProduct != null) {
                            cartProduct.setNumber(BigDecimal.valueOf(number));
                        }
                    }
                }
            });
        }

        /**
         * Binds a row and restores its check state, quantity and disabled state from the
         * activity's selection data.
         */
        public void update(ProductListItem value) {
            mValue = value;
            itemTitle.setText(value.getName());
            // Shows the category in brackets, or nothing when there is none.
            itemCategory.setText(value.getCategory() == null ? "" : "[" + value.getCategory() + "]");
            itemCode.setText(value.getCode());
            String unit = value.getUnit();
            // Starts from the base unit. For "order" it is replaced by the sale unit name when a
            // sale unit id exists; for "purchase" by the purchase unit name when a purchase unit
            // id exists.
            if (mFrom.equals("order")) {  // 销售
                if (value.getProduct_unit() != null) {
                    if (value.getProduct_unit().getSale_equivalent() != null) {
                        if (value.getProduct_unit().getSale_equivalent().getSale_unit_id() != null) {
                            unit = value.getProduct_unit().getSale_equivalent().getSale_unit_name();
                        }
                    }
                }
            } else if (mFrom.equals("purchase")) { // 采购
                if (value.getProduct_unit() != null) {
                    if (value.getProduct_unit().getPurchase_equivalent() != null) {
                        if (value.getProduct_unit().getPurchase_equivalent().getPurchase_unit_id() != null) {
                            unit = value.getProduct_unit().getPurchase_equivalent().getPurchase_unit_name();
                        }
                    }
                }
            }
            itemUnit.setText(unit);
            // The configuration only hides or shows the image view; the image is still loaded
            // either way.
            if (!SystemConfigHelper.INSTANCE.getShowImageUrl()) {
                itemImage.setVisibility(View.GONE);
            } else {
                itemImage.setVisibility(View.VISIBLE);
            }
            if (value.getImageUrl() == null || value.getImageUrl().isEmpty()) {
                itemImage.setImageResource(R.drawable.ic_placeholder_big);
            } else {
                Picasso.with(OrderAddProductActivity.this).load(value.getImageUrl()).placeholder(R.drawable.ic_placeholder_big).into(itemImage);
            }

            // A null price or a price of -1 is shown as "￥--" rather than as a formatted amount.
            if(mClientType==0){ //供应商 展示采购价格
                if (null != value.getCost_price() && value.getCost_price().doubleValue() != -1) {
                    itemPrice.setText(DataFormatUtil.formatSpecialMoney(value.getCost_price()));
                } else {
                    itemPrice.setText("￥--");
                }
            }else { //客户
                if (null != value.getPrice() && value.getPrice().doubleValue() != -1) {
                    itemPrice.setText(DataFormatUtil.formatSpecialMoney(value.getPrice()));
                } else {
                    itemPrice.setText("￥--");
                }
            }

            // setChecked fires onCheckChanged with mValue already pointing at this row. The early
            // returns there stop it from changing the maps.
            if (mSelectProducts.containsKey(value.getId())) {
                itemCheck.setChecked(true);
                itemNumLayout.setVisibility(View.VISIBLE);
            } else {
                itemCheck.setChecked(false);
                itemNumLayout.setVisibility(View.GONE);
            }
            // Preselected rows are forced checked and disabled; onCheckChanged returns early for
            // them, so they stay out of the maps.
            if(mProductIds!=null && mProductIds.contains(value.getId())){
                itemCheck.setChecked(true);
                itemCheck.setEnabled(false);
            }else {
                itemCheck.setEnabled(true);
            }

            // Joins the attribute values with " | ", adding a separator after every value except
            // the last; the values "red" and "L" give "red | L".
            StringBuilder attributes = new StringBuilder();
            if (value.getAttributes() != null) {
                int i = 0;
                for (String att : value.getAttributes().values()) {
                    attributes.append(att);
                    if (i < value.getAttributes().values().size() - 1) {
                        attributes.append(" | ");
                        i++;
                    }
                }
            }
            if (attributes.length() > 0) {
                itemAttributes.setVisibility(View.VISIBLE);
                itemAttributes.setText(attributes.toString());
            } else {
                itemAttributes.setVisibility(View.GONE);
            }

            // Restores the stored quantity of a selected item, or resets a recycled row to 1.
            ProductItem item = mSelectProducts.get(value.getId());
            if (item != null && item.getNumber() != null) {
                itemNumberView.setNumber(item.getNumber());
            } else {
                itemNumberView.setNumber(1);
            }

        }
    }

    /**
     * Content of the filter popup: groups on the left and the values of the highlighted group on
     * the right. Choices are written straight into the activity's filter fields and are applied to
     * the list when OK is pressed.
     */
    class CustomerFilterView extends FrameLayout {

        @BindView(R.id.recycler_category)
        RecyclerView mRecyclerCategory;
        @BindView(R.id.recycler_value)
        RecyclerView mRecyclerValue;

        private CategoryAdapter mCategoryAdapter;
        private ValueAdapater mValueAdapter;

        /**
         * Index of the highlighted group; updateData resets it to 0 after each load.
         */
        private int mSelectPosition = 0;

        @OnClick(R.id.layout_holder)
        void onHolderClick() {
            mFilterWindow.dismiss();
        }

        @OnClick(R.id.ok_btn)
        void onOkClick() {
            // Serializes each spec id and its chosen names as a key/value pair with Gson, so {5:
            // [red, blue]} becomes [{"key":5,"value":["red","blue"]}] in mAttrs.
            mFilterWindow.dismiss();
            boolean isFilter = false;
            if (mSelectAttributes.size() > 0) {
                Gson gson = new Gson();
                List<AttributeItem> attributes = new ArrayList<>();
                for (Long key : mSelectAttributes.keySet()) {
                    AttributeItem item = new AttributeItem();
                    item.setKey(key);
                    item.setValue(mSelectAttributes.get(key));
                    attributes.add(item);
                }
                mAttrs = gson.toJson(attributes, new TypeToken<List<AttributeItem>>() {
                }.getType());
                isFilter = true;
            } else {
                mAttrs = null;
            }
            // The filtered icon is set when any spec, type or category filter is active.
            if (mType != null || mCategoryId != null) {
                isFilter = true;
            }
            if (isFilter) {
                mFilterMenuItem.setIcon(R.mipmap.ic_filter_f);
            }
            mRefreshLayout.setRefreshing(true);
            onRefresh();
        }

        /**
         * Drops every filter and selection, restores the unfiltered icon and reloads from page 0.
         */
        @OnClick(R.id.clear_btn)
        void onClearClick() {
            mFilterWindow.dismiss();
            mType = null;
            mCategoryId = null;
            mAttrs = null;
            mSelectAttributes.clear();
            mFilterMenuItem.setIcon(R.mipmap.ic_filter_n);
            onRefresh();
        }


        public CustomerFilterView(Context context) {
            super(context);
            init();
        }

        private void init() {
            getLayoutInflater().inflate(R.layout.customer_product_filter, this);
            ButterKnife.bind(this, this);
            // Clicks on the popup's own background close it.
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFilterWindow.dismiss();
                }
            });
            mCategoryAdapter = new CategoryAdapter();
            mValueAdapter = new ValueAdapater();

            mRecyclerCategory.setLayoutManager(new LinearLayoutManager(OrderAddProductActivity.this));
            mRecyclerCategory.setAdapter(mCategoryAdapter);

            mRecyclerValue.setLayoutManager(new LinearLayoutManager(OrderAddProductActivity.this));
            mRecyclerValue.addItemDecoration(new HorizontalDividerItemDecoration.Builder(OrderAddProductActivity.this)
                    .colorResId(R.color.button_grey)
                    .size(1)
                    .margin(DPUtil.dpToPx(8, OrderAddProductActivity.this), 0)
                    .build());
            mRecyclerValue.setAdapter(mValueAdapter);

        }

        /**
         * Called after every load, because the group list may have changed. It highlights the
         * first group and shows its values, or an empty value list when there are no groups.
         */
        public void updateData() {
            mSelectPosition = 0;
            mCategoryAdapter.notifyDataSetChanged();
            if (mFilterAttributes != null) {
                if (mFilterAttributes.size() > 0) {
                    mValueAdapter.setData(mFilterAttributes.get(0).getValues(), mFilterAttributes.get(0));
                } else {
                    mValueAdapter.setData(null, null);
                }
            } else {
                mValueAdapter.setData(null, null);
            }
        }


        class CategoryHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.item_title)
            TextView itemTitle;
            @BindView(R.id.item_text)
            TextView itemText;

            public CategoryHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        class CategoryAdapter extends RecyclerView.Adapter<CategoryHolder> {

            @Override
            public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new CategoryHolder(getLayoutInflater().inflate(R.layout.item_category_label, parent, false));
            }

            @Override
            public void onBindViewHolder(CategoryHolder holder, final int position) {
                // Chooses each group's label from its id: the fixed ids -2 and -1 get set labels,
                // and spec groups show their server name.
                MaterialFilterAttributes attributes = mFilterAttributes.get(position);
                if (attributes.getId() == -2L) {
                    holder.itemTitle.setText(R.string.category);
                } else {
                    if (attributes.getId() == -1L) {
                        holder.itemTitle.setText("类型");
                    } else {
                        holder.itemTitle.setText(attributes.getName());
                    }
                }
                holder.itemText.setVisibility(View.GONE);

                // The highlighted group gets a white background; the others get the light
                // background.
                if (position == mSelectPosition) {
                    holder.itemView.setBackgroundResource(android.R.color.white);
                } else {
                    holder.itemView.setBackgroundResource(R.color.light_background);
                }
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured when the row was bound to highlight that
                        // group and show its values.
                        mSelectPosition = position;
                        mCategoryAdapter.notifyDataSetChanged();
                        mValueAdapter.setData(mFilterAttributes.get(position).getValues(), mFilterAttributes.get(position));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mFilterAttributes.size();
            }
        }


        /**
         * Row built in code from a plain TextView; its selected state drives the colors in
         * title_state_color.
         */
        class ValueHolder extends RecyclerView.ViewHolder {
            public TextView itemText;

            public ValueHolder(View itemView) {
                super(itemView);
                itemText = (TextView) itemView;
                itemText.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                int padding = DPUtil.dpToPx(16, OrderAddProductActivity.this);
                itemText.setPadding(padding, padding, padding, padding);
                itemText.setTextSize(18);
                itemText.setTextColor(ContextCompat.getColorStateList(OrderAddProductActivity.this, R.color.title_state_color));
            }
        }

        class ValueAdapater extends RecyclerView.Adapter<ValueHolder> {

            /**
             * Values of the highlighted group and the group itself; a null group means the value
             * list is empty.
             */
            private List<MaterialFilterAttributesItem> mData;
            private MaterialFilterAttributes mAttributeItem;

            public void setData(List<MaterialFilterAttributesItem> data, MaterialFilterAttributes attributeItem) {
                mData = data;
                mAttributeItem = attributeItem;
                notifyDataSetChanged();
            }

            @Override
            public ValueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ValueHolder(new TextView(OrderAddProductActivity.this));
            }

            @Override
            public void onBindViewHolder(ValueHolder holder, final int position) {
                // Clears the selected state first, because recycled holders can carry it over from
                // an earlier row.
                holder.itemText.setSelected(false);
                // Spec groups allow several choices, stored by name per spec id. Row 0 is "all",
                // which is highlighted when the spec has no entry.
                if (mAttributeItem.getId() >= 0) {
                    List<String> selected = mSelectAttributes.get(mAttributeItem.getId());
                    if (position == 0) {
                        holder.itemText.setText(R.string.all);
                        if (selected == null) {
                            holder.itemText.setSelected(true);
                        }
                    } else {
                        if (selected != null) {
                            if (selected.contains(mData.get(position - 1).getName())) {
                                holder.itemText.setSelected(true);
                            }
                        }
                        holder.itemText.setText(mData.get(position - 1).getName());
                    }
                    holder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (position == 0) {
                                // "All" removes the spec id, so no filter is sent for that spec.
                                mSelectAttributes.remove(mAttributeItem.getId());
                            } else {
                                List<String> selected = mSelectAttributes.get(mAttributeItem.getId());
                                if (selected == null) {
                                    selected = new ArrayList<>();
                                }
                                String value = mData.get(position - 1).getName();
                                // Tapping a name toggles it. When the last name is removed, an
                                // empty list stays under the key, so "all" is not highlighted and
                                // the key is still serialized.
                                if (!selected.contains(value)) {
                                    selected.add(value);
                                } else {
                                    selected.remove(value);
                                }
                                mSelectAttributes.put(mAttributeItem.getId(), selected);
                            }
                            // Refreshes both lists so the highlighted states match the new
                            // choices.
                            notifyDataSetChanged();
                            mCategoryAdapter.notifyDataSetChanged();
                        }
                    });
                } else if (mAttributeItem.getId() == -2L) {
                    if (position == 0) {
                        holder.itemText.setText(R.string.all);
                        if (mType == null) {
                            holder.itemText.setSelected(true);
                        }
                    } else {
                        holder.itemText.setText(mData.get(position - 1).getName());
                        if (mType != null && mType.longValue() == mData.get(position - 1).getId().longValue()) {
                            holder.itemText.setSelected(true);
                        }
                    }
                    holder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (position == 0) {
                                mType = null;
                            } else {
                                // The value id is narrowed to int, because mType is an Integer.
                                mType = mData.get(position - 1).getId().intValue();
                            }
                            notifyDataSetChanged();
                            mCategoryAdapter.notifyDataSetChanged();
                        }
                    });
                } else if (mAttributeItem.getId() == -1L) {
                    if (position == 0) {
                        holder.itemText.setText(R.string.all);
                        if (mCategoryId == null) {
                            holder.itemText.setSelected(true);
                        }
                    } else {
                        holder.itemText.setText(mData.get(position - 1).getName());
                        if (mCategoryId != null && mCategoryId.longValue() == mData.get(position - 1).getId().longValue()) {
                            holder.itemText.setSelected(true);
                        }
                    }
                    holder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (position == 0) {
                                mCategoryId = null;
                            } else {
                                mCategoryId = mData.get(position - 1).getId();
                            }
                            notifyDataSetChanged();
                            mCategoryAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                // No rows when no group is set; otherwise one row per value plus the leading "all"
                // row.
                if (mAttributeItem == null) {
                    return 0;
                }
                return mData != null ? mData.size() + 1 : 1;
            }
        }

    }

    /**
     * One key/value pair in the JSON built by onOkClick; Gson uses the field names key and value.
     */
    class AttributeItem {
        private Long key;
        private List<String> value;

        public Long getKey() {
            return key;
        }

        public void setKey(Long key) {
            this.key = key;
        }

        public List<String> getValue() {
            return value;
        }

        public void setValue(List<String> value) {
            this.value = value;
        }
    }
}
