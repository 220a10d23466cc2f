/*
 * Shows one order's details by hosting an order detail fragment in a container of the base layout.
 * The order ID and the action bar title come from the launching intent, and the ID is passed to
 * the fragment as an argument.
 */
package com.jaltero.activity.stocktask;

import android.os.Bundle;
import android.view.View;

import com.jaltero.activity.BaseViewActivity;
import com.jaltero.activity.order.SupplierOrderDetailFragment;
import com.jaltero.bean.OrderDetailV1;
import com.jaltero.newcore.R;

public class StockOrderActivity extends BaseViewActivity{
	
	private OrderDetailV1 mData;
	private Long mOrderId;
	private SupplierOrderDetailFragment mOrderDetailFragment;

	@Override
	protected View onAppendView(){
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Defaults to 0 when the extra is missing, and the fragment receives that value unchanged.
		mOrderId = getIntent().getLongExtra("orderId", 0);
		String title = getIntent().getStringExtra("title");
		getSupportActionBar().setTitle(title);
		mOrderDetailFragment = SupplierOrderDetailFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", mOrderId);
        mOrderDetailFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.parent, mOrderDetailFragment).commit();
	}

}
