/*
 * Lets the user pick a payment condition from a list loaded by a worker and hands the choice back
 * to the calling screen. In onCreate the worker is bound to a callback, the adapter is given the
 * id that was already selected, and loading starts; pull-to-refresh and the retry on failure both
 * reload the same way. The callback stops the refresh spinner and either fills the adapter or
 * shows a failure view with a retry. Pressing the finish menu item returns the selected item's id
 * and name, then closes the screen. onDestroy unbinds the worker.
 */
package com.jaltero.modules.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem

import com.jaltero.BaseActivity
import com.jaltero.bean.PayConditionItem
import com.jaltero.modules.order.adapters.PayConditionAdapter
import com.jaltero.modules.order.workers.PayConditionWorker
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.activity_pay_condition.*

class PayConditionActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_pay_condition)
    setSupportActionBar(toolbar27)
    supportActionBar!!.title = "付款条件"
    toolbar27.setNavigationOnClickListener { finish() }

    // The worker is created lazily here, and it is bound to the callback before the first loadData
    // call.
    worker.bind(payConditionCb)
    adapter = PayConditionAdapter(this)
    // Reads 0 when the intent has no "selectId" extra.
    adapter!!.selectOriginId = intent.getLongExtra("selectId", 0)
    refresh_recycler_view.setOnRefresh { worker.loadData() }
    refresh_recycler_view.addItemDecoration(
      HorizontalDividerItemDecoration.Builder(this)
        .sizeResId(R.dimen.line)
        .colorResId(R.color.line)
        .build()
    )
    refresh_recycler_view.adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    worker.loadData()
  }

  // Runs for both the first load and each refresh, so the refresh spinner is always ended before
  // the success or failure branch.
  private val payConditionCb: (Boolean, String?, List<PayConditionItem>?) -> Unit =
    { success, message, data ->
      refresh_recycler_view.endRefreshingWithSuccess()
      if (success) {
        loading_view.dismiss()
        adapter!!.setData(data)
      } else {
        loading_view
          .fail(message!!) {
            worker.loadData()
          }

      }
    }

  override fun onDestroy() {
    // Releases the binding made in onCreate before the activity is torn down.
    worker.unBind()
    super.onDestroy()
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.menu_pay_condition, menu)
    return super.onCreateOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    if (item!!.itemId == R.id.finish) {
      // With nothing selected, the screen still closes but sets no result, so the caller gets the
      // default cancelled result.
      if (adapter!!.selectItem != null) {
        val data = Intent()
        data.putExtra("id", adapter!!.selectItem!!.id)
        data.putExtra("name", adapter!!.selectItem!!.name)
        setResult(Activity.RESULT_OK, data)
      }
      finish()
    }
    return super.onOptionsItemSelected(item)
  }


  private val worker by lazy {
    PayConditionWorker(this)
  }

  companion object {
    fun newIntent(context: Context, selectId: Long?): Intent {
      val intent = Intent(context, PayConditionActivity::class.java)
      intent.putExtra("selectId", selectId)
      return intent
    }
  }

  internal var adapter: PayConditionAdapter? = null
}
