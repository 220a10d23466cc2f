/*
 * Screen that lists machine operation log entries. newIntent packs the entries into the intent as
 * a parcelable list. onCreate reads them back and hands them to a RecyclerView adapter with
 * dividers. The toolbar's navigation button finishes the activity.
 */
package com.jaltero.modules.procedure

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltero.BaseActivity
import com.jaltero.modules.procedure.adapters.MachineOperationLogAdapter
import com.jaltero.modules.procedure.entities.MachineDetailLog
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import com.jaltero.newcore.R
import kotlinx.android.synthetic.main.activity_machine_operation_log_activty.*

class MachineOperationLogActivity : BaseActivity() {


    private lateinit var mAdapter: MachineOperationLogAdapter

    companion object {
        /**
         * Only a non-empty list is attached under "logs". The cast requires the caller's list to
         * be an ArrayList, or it throws ClassCastException.
         */
        fun newIntent(context: Context, logs: List<MachineDetailLog>?= null): Intent {
            val intent = Intent(context, MachineOperationLogActivity::class.java)
            logs?.let {
                if(logs.isNotEmpty()){
                    intent.putParcelableArrayListExtra("logs", logs as ArrayList<MachineDetailLog>)
                }
            }
            return intent
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_machine_operation_log_activty)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        // This is null when newIntent attached nothing, so setData receives null for a missing or
        // empty list.
        val logs = intent.getParcelableArrayListExtra<MachineDetailLog>("logs")
        mAdapter = MachineOperationLogAdapter(this).apply {
            setData(logs)
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.divider).colorResId(R.color.divider).showLastDivider().build())
        recyclerView.adapter = mAdapter
    }

}
