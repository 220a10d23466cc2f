/*
 * Shows one order's production progress as a vertical list of rows, with each order row holding a
 * horizontal strip of procedure circles. Tapping a circle stores the order number and procedure
 * index in fragment fields and calls buildItemData. That flattens mData into mItems so a header
 * row and the procedure's production rows sit right after the owning order. Data arrives through
 * refresh, which may run before or after the view exists; onActivityCreated builds rows for data
 * delivered earlier. The screen also checks the signed-in user's paid and client type and may show
 * a call prompt instead of hiding the progress view.
 */
package com.jaltero.activity.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaltero.AppConstants;
import com.jaltero.bean.AuthUser;
import com.jaltero.bean.OrderProcessItem;
import com.jaltero.bean.OrderProcessItem.OrderProcessingProduction;
import com.jaltero.bean.OrderProcessItem.OrderProcessingTask;
import com.jaltero.helper.AuthUserHelper;
import com.jaltero.helper.SystemConfigHelper;
import com.jaltero.ncui.list.divider.VerticalDividerItemDecoration;
import com.jaltero.newcore.c2.R;
import com.jaltero.util.DPUtil;
import com.jaltero.util.DataFormatUtil;
import com.jaltero.widgets.CircleProgressBar;
import com.jaltero.widgets.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class OrderProcessFragment extends Fragment {

	private Unbinder  mUnbinder;

	@BindView(com.jaltero.newcore.R.id.empty_holder)
    View mEmptyHolder;

    @BindView(com.jaltero.newcore.R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(com.jaltero.newcore.R.id.progress)
	ProgressView mProgress;

	/**
	 * Raw order list from the last refresh call; null until then, and buildItemData iterates it
	 * directly, so it must be set before any rebuild.
	 */
	private List<OrderProcessItem> mData;

	private AuthUser mUser;

	private OrderProcessAdapter mAdapter;

	private Long mOrderId;

	/**
	 * Index into the selected order's processing tasks, -1 for no selection; paired with
	 * mSelectBillNumber it picks at most one procedure across all orders.
	 */
	private int mSelectProcedureIndex = -1;

	private String mSelectBillNumber;

	/**
	 * Flat row list backing OrderProcessAdapter; buildItemData clears and refills it, and each
	 * entry's type decides which holder is created and how data is cast.
	 */
	private List<ProcessItem> mItems = new ArrayList<>();

    /**
     * Row model: type 0 carries an OrderProcessItem, 1 an OrderProcessingTask, 2 an
     * OrderProcessingProduction; onBindViewHolder casts data by type, so the two must always
     * match.
     */
    class ProcessItem {
        public int type;
        public Object data;
    }

    class OrderProcessAdapter extends RecyclerView.Adapter {

        public OrderProcessAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            // View type is the ProcessItem type, so the constants set in buildItemData are the
            // same ones switched on below.
            return mItems.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    return new OrderProcessHolder(parent);
                case 1:
                    // The header row is built in code as a full-width, 30dp-high text row with
                    // 16dp left padding; the anonymous subclass is needed because
                    // RecyclerView.ViewHolder is abstract.
                    TextView textView = new TextView(getActivity());
					textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DPUtil.dpToPx(30, getActivity())));
					textView.setBackgroundResource(com.jaltero.newcore.R.color.gray_deep);
					textView.setTextColor(ContextCompat.getColor(getActivity(), com.jaltero.newcore.R.color.primary_text));
					textView.setTextSize(16);
					textView.setGravity(Gravity.CENTER_VERTICAL);
					textView.setPadding(DPUtil.dpToPx(16, getActivity()), 0, 0, 0);
					return new RecyclerView.ViewHolder(textView){};
				case 2:
					return new ProductionProcessHolder(LayoutInflater.from(getActivity()).inflate(com.jaltero.newcore.R.layout.item_production_process, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    OrderProcessItem item  = (OrderProcessItem)(mItems.get(position)).data;
                    ((OrderProcessHolder)holder).update(item);
                    break;
                case 1:
					// Header rows show the name of the procedure whose production rows follow.
					OrderProcessingTask task = (OrderProcessingTask)(mItems.get(position)).data;
					((TextView)holder.itemView).setText(task.getProcedure_name());
					break;
				case 2:
					OrderProcessingProduction production = (OrderProcessingProduction)(mItems.get(position)).data;
					((ProductionProcessHolder)holder).update(production);
					break;
            }

        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    class ProductionProcessHolder extends RecyclerView.ViewHolder {
		@BindView(com.jaltero.newcore.R.id.item_title)
		TextView itemTitle;
		@BindView(com.jaltero.newcore.R.id.item_code)
		TextView itemCode;
		@BindView(com.jaltero.newcore.R.id.item_attributes)
		TextView itemAttributes;
		@BindView(com.jaltero.newcore.R.id.pending_number)
		TextView itemPendingNumber;
		@BindView(com.jaltero.newcore.R.id.pending_unit)
		TextView itemPendingUnit;
		@BindView(com.jaltero.newcore.R.id.process_number)
		TextView itemProcessNumber;
		@BindView(com.jaltero.newcore.R.id.process_unit)
		TextView itemProcessUnit;
		@BindView(com.jaltero.newcore.R.id.plan_number)
		TextView itemPlanNumber;
		@BindView(com.jaltero.newcore.R.id.pending_progress)
		ProgressBar itemPendingProgress;
		@BindView(com.jaltero.newcore.R.id.process_progress)
		ProgressBar itemProcessProgress;

		public ProductionProcessHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void update(OrderProcessingProduction production) {
			itemTitle.setText(production.getItem().getName());
			itemCode.setText(production.getItem().getCode());
			// Unit falls back to the item's own unit unless production_unit_name is non-null and
			// non-empty, e.g. item unit "pcs" with an empty production unit name shows "pcs".
			String productionUnit = production.getItem().getUnit();
			if (production.getProduction_unit_name() != null && !production.getProduction_unit_name().isEmpty()) {
				productionUnit = production.getProduction_unit_name();
			}
			itemAttributes.setText(AppConstants.formatAttributes(production.getItem().getAttributes()));
			// Decimal places come from SystemConfigHelper's configured quantity length.
			itemPendingNumber.setText(DataFormatUtil.formatDecimal(production.getPending_qc_qty(), SystemConfigHelper.INSTANCE.getLengthOfQuantity()));
			itemPendingUnit.setText(productionUnit);
			itemProcessNumber.setText(DataFormatUtil.formatDecimal(production.getProcessing_qty(), SystemConfigHelper.INSTANCE.getLengthOfQuantity()));
			itemProcessUnit.setText(productionUnit);
			itemPlanNumber.setText("检验：" + DataFormatUtil.formatDecimal(production.getProduction_qty(), SystemConfigHelper.INSTANCE.getLengthOfQuantity()) + productionUnit);
			// Both bars use production_qty as their max, and intValue truncates, e.g. production
			// 10.7 with pending 3.9 gives max 10 and progress 3.
			itemPendingProgress.setMax(production.getProduction_qty().intValue());
			itemPendingProgress.setProgress(production.getPending_qc_qty().intValue());
			itemProcessProgress.setMax(production.getProduction_qty().intValue());
			itemProcessProgress.setProgress(production.getProcessing_qty().intValue());
		}
	}

    class OrderProcessHolder extends RecyclerView.ViewHolder {
		@BindView(com.jaltero.newcore.R.id.item_number)
        TextView itemNumber;
		@BindView(com.jaltero.newcore.R.id.item_state)
        TextView itemState;
		@BindView(com.jaltero.newcore.R.id.plan_quantity)
        TextView planQuantity;
		@BindView(com.jaltero.newcore.R.id.production_quantity)
        TextView productionQuantity;
		@BindView(com.jaltero.newcore.R.id.stock_quantity)
        TextView stockQuantity;
		@BindView(com.jaltero.newcore.R.id.production_rate)
        TextView productionRate;
		@BindView(com.jaltero.newcore.R.id.production_rate_item)
		RelativeLayout productionRateItem;
		@BindView(com.jaltero.newcore.R.id.qualified_rate)
        TextView qualifiedRate;
		@BindView(com.jaltero.newcore.R.id.qualified_rate_item)
        RelativeLayout qualifiedRateItem;
		@BindView(com.jaltero.newcore.R.id.process_view)
        RecyclerView processView;

        private ProcedureAdapter procedureAdapter;

        OrderProcessItem processItem;

        /**
         * Builds the nested horizontal strip once per holder; procedureAdapter keeps no task list
         * and reads processItem, so update must assign processItem before notifying.
         */
        public OrderProcessHolder(ViewGroup parent) {
            super(LayoutInflater.from(getActivity()).inflate(com.jaltero.newcore.R.layout.item_product_process, parent, false));

            ButterKnife.bind(this, itemView);

            procedureAdapter = new ProcedureAdapter();

            processView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            // Colour 0 makes the divider transparent, so it only adds 8dp of space between
            // circles.
            processView.addItemDecoration(new VerticalDividerItemDecoration.Builder(getActivity()).color(0).size(DPUtil.dpToPx(8, getActivity())).build());

            processView.setAdapter(procedureAdapter);
        }

        /**
         * This constructor binds no views and creates no procedureAdapter; onCreateViewHolder uses
         * the ViewGroup constructor.
         */
        public OrderProcessHolder(View view) {
            super(view);
        }

        public void update(OrderProcessItem processItem) {
            this.processItem = processItem;
            itemNumber.setText(processItem.getNumber());
			// Rate rows are hidden first because holders are recycled; only state 100 shows them
			// again, so a holder reused from a finished order does not keep its rates.
			productionRateItem.setVisibility(View.GONE);
			qualifiedRateItem.setVisibility(View.GONE);
            if (processItem.getState() != null) {
				itemState.setText(processItem.getState().getDesc());
				// The state id picks the text colour: 0 uses the pending colour, 2 the abandon
				// colour, 100 the finish colour plus both rates, and any other id the finish
				// colour.
				switch (processItem.getState().getId().intValue()) {
					case 0:
						itemState.setTextColor(ContextCompat.getColor(getActivity(), com.jaltero.newcore.R.color.bill_pending_color));
						break;
					case 2:
						itemState.setTextColor(ContextCompat.getColor(getActivity(), com.jaltero.newcore.R.color.bill_abadon_color));
						break;
					case 100:
						itemState.setTextColor(ContextCompat.getColor(getActivity(), com.jaltero.newcore.R.color.bill_finish_color));
						productionRateItem.setVisibility(View.VISIBLE);
						qualifiedRateItem.setVisibility(View.VISIBLE);
						// Both rates are formatted to two decimal places with a percent sign
						// appended.
						productionRate.setText(DataFormatUtil.formatDecimal(processItem.getError_rate(), 2) + "%");
						qualifiedRate.setText(DataFormatUtil.formatDecimal(processItem.getQualified_rate(), 2) + "%");
						break;
					default:
						itemState.setTextColor(ContextCompat.getColor(getActivity(), com.jaltero.newcore.R.color.bill_finish_color));
				}
			} else {
				// A null state clears the text so a recycled holder shows no earlier order's
				// state.
				itemState.setText("");
			}
            planQuantity.setText(DataFormatUtil.formatDecimal(processItem.getProduction_qty(), SystemConfigHelper.INSTANCE.getLengthOfQuantity()));
            productionQuantity.setText(DataFormatUtil.formatDecimal(processItem.getProcessing_qty(), SystemConfigHelper.INSTANCE.getLengthOfQuantity()));
            stockQuantity.setText(DataFormatUtil.formatDecimal(processItem.getPending_confirm_qty(), SystemConfigHelper.INSTANCE.getLengthOfQuantity()));
            // Rebinds every circle against the new processItem, which also refreshes their
            // selected state.
            procedureAdapter.notifyDataSetChanged();
        }

		class ProcedureAdapter extends RecyclerView.Adapter<ItemProcedureHolder> {

			@Override
			public ItemProcedureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				return new ItemProcedureHolder(LayoutInflater.from(getActivity()).inflate(com.jaltero.newcore.R.layout.item_procedure_process, parent, false));
			}

			@Override
			public void onBindViewHolder(ItemProcedureHolder holder, int position) {
				// The position is passed so the holder can compare it with mSelectProcedureIndex
				// and report it when tapped.
				holder.update(processItem.getProcessing_tasks().get(position), position);
			}

			@Override
			public int getItemCount() {
				// Zero until the first update assigns processItem.
				return processItem == null ? 0 : processItem.getProcessing_tasks().size();
			}
		}

		class ItemProcedureHolder extends RecyclerView.ViewHolder {

			@BindView(com.jaltero.newcore.R.id.progress_text)
			TextView itemProgressText;
			@BindView(com.jaltero.newcore.R.id.progress_bar)
			CircleProgressBar itemProgressBar;
			@BindView(com.jaltero.newcore.R.id.procedure_text)
			TextView itemProcedureText;
			@BindView(com.jaltero.newcore.R.id.out_source)
			View itemOutSource;

			/**
			 * Task position from the last bind; the click listener stores it as the selected
			 * index.
			 */
			private int itemPosition;

			public ItemProcedureHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
				itemProgressBar.setCircleWidth(DPUtil.dpToPx(8, getActivity()));
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggle: tapping the selected circle clears the selection, tapping any
						// other selects it. Other circles are not deselected here; buildItemData's
						// full refresh rebinds every strip, and update recomputes each circle's
						// selected state.
						if (itemView.isSelected()) {
							mSelectProcedureIndex = -1;
							mSelectBillNumber = null;
							itemView.setSelected(false);
						} else {
							mSelectProcedureIndex = itemPosition;
							mSelectBillNumber = processItem.getNumber();
							itemView.setSelected(true);
						}
						// Rebuilds the rows; with index -1 and a null number no header or
						// production rows are inserted.
						buildItemData(mSelectBillNumber, mSelectProcedureIndex);
					}
				});
			}

			public void update(OrderProcessingTask task, int position) {
				this.itemPosition = position;
				itemProgressText.setText(DataFormatUtil.formatNumber(task.getProgress()) + "%");
				itemProcedureText.setText(task.getProcedure_name());
				// An outsourcing flag of 0 hides the marker; any other value shows it.
				if (task.getOutsourcing() == 0) {
					itemOutSource.setVisibility(View.GONE);
				} else {
					itemOutSource.setVisibility(View.VISIBLE);
				}
				// A null progress draws an empty circle.
				itemProgressBar.setProgress(task.getProgress() == null ? 0f : task.getProgress().intValue());
				itemProgressBar.setBgColor(ContextCompat.getColor(getActivity(), com.jaltero.newcore.R.color.progress_bg));
				itemProgressBar.setFgColor(ContextCompat.getColor(getActivity(), com.jaltero.newcore.R.color.progress_color1));
				// Selected only when both the order number and the position match, e.g. number "A"
				// with index 2 selects only the third circle of order A.
				if (mSelectBillNumber == null || !mSelectBillNumber.equals(processItem.getNumber())) {
					itemView.setSelected(false);
				} else {
					if (mSelectProcedureIndex == position) {
						itemView.setSelected(true);
					} else {
						itemView.setSelected(false);
					}
				}
			}
		}
    }

    /**
     * The order id is unboxed by putLong, so a null id throws NullPointerException here.
     */
    public static OrderProcessFragment newInstance(Long orderId) {
        Bundle args = new Bundle();
        args.putLong("orderId", orderId);
        OrderProcessFragment fragment = new OrderProcessFragment();
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(com.jaltero.newcore.R.layout.fragment_order_process,
				container, false);
		mUnbinder = ButterKnife.bind(this, content);
		return content;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mAdapter = new OrderProcessAdapter();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerView.setAdapter(mAdapter);

		// Reads the id stored by newInstance; getArguments is non-null only for fragments created
		// through that factory.
		mOrderId = getArguments().getLong("orderId");
		mUser = AuthUserHelper.getAuthUser(getActivity());
		// Unpaid users (other than client type 1) get a prompt to call instead of the progress view
		if (mUser.getPaid_type() != 0 || mUser.getClient_type() == 1) {
			// Hides the progress overlay so the list underneath is visible.
			mProgress.hide();
		} else {
			mProgress.setRetryText("拨打电话");
			// The retry action uses ACTION_CALL, which places the call directly and which Android
			// allows only with the CALL_PHONE permission.
			mProgress.failed("订单生产进度功能目前只向付费用户开放，请联系示例科技咨询更多", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "00000000000"));
					startActivity(intent);
				}
			});
		}

		// Builds rows for data that refresh delivered before the view existed; the empty holder is
		// hidden only when there is at least one order.
		if (mData != null && mData.size() > 0) {
			buildItemData(null, -1);
			mEmptyHolder.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind clears the bound view fields, so a later refresh sees a null
        // mRecyclerView and only stores the data.
        mUnbinder.unbind();
	}

	/**
	 * Stores new data and resets any selection; the rebuild runs only once the view is bound,
	 * otherwise onActivityCreated does it later.
	 */
	public void refresh(List<OrderProcessItem> data) {
		mData = data;
		if (mRecyclerView != null) {
			buildItemData(null, -1);
			// An empty or null list leaves mEmptyHolder as it was; it is never made visible again
			// here.
			if (mData != null && mData.size() > 0) {
				mEmptyHolder.setVisibility(View.GONE);
			}
		}
	}

	private void buildItemData(String selectNumber, int selectIndex) {
		// Each order adds one type 0 row; only the order whose number matches selectNumber also
		// gets a header and its productions. Example: orders A and B, selection (B, 1), task 1
		// with two productions gives five rows: A, B, header, production, production.
		mItems.clear();
		for (int i = 0; i < mData.size(); i++) {
			OrderProcessItem orderItem = mData.get(i);
			ProcessItem item = new ProcessItem();
			item.type = 0;
			item.data = orderItem;
			mItems.add(item);
			if (selectIndex >= 0 && selectNumber != null && selectNumber.equals(orderItem.getNumber())) {
				// Scans for the task at selectIndex; an index at or past the task count adds
				// nothing, and break stops after the one match.
				for (int j = 0; j < orderItem.getProcessing_tasks().size(); j++) {
					if (j == selectIndex) {
						OrderProcessingTask task = orderItem.getProcessing_tasks().get(j);
						ProcessItem taskItem = new ProcessItem();
						taskItem.type = 1;
						taskItem.data = task;
						mItems.add(taskItem);
						for (OrderProcessingProduction production : task.getProduction()) {
							ProcessItem productionItem = new ProcessItem();
							productionItem.type = 2;
							productionItem.data = production;
							mItems.add(productionItem);
						}
						break;
					}
				}
			}
		}
		// A full refresh is used because rows may be inserted or removed anywhere in the list.
		mAdapter.notifyDataSetChanged();

	}

}
