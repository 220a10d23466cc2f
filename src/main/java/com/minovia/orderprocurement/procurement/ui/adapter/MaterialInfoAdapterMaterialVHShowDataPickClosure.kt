/*
 * Handles the date picked for a material row. It formats the date as year-month-day text, shows it
 * in the row's tvDate and stores the same string as the item's deliveryDate, so the view and the
 * model hold identical text.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.procurement.model.ProcurementMaterialModel
import java.text.SimpleDateFormat
import java.util.Calendar

 class MaterialInfoAdapterMaterialVHShowDataPickClosure(val holder: MaterialInfoAdapter.MaterialVH,val item:ProcurementMaterialModel) :DatePickerDialog.OnDateSetListener {
     override fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, day: Int) {

         val calendar = Calendar.getInstance()
         calendar.set(Calendar.YEAR,year)
         // DatePicker months start at zero, like Calendar.MONTH, so month passes through
         // unchanged.
         calendar.set(Calendar.MONTH,month)
         calendar.set(Calendar.DAY_OF_MONTH,day)

         val sdf = SimpleDateFormat("yyyy-MM-dd")

         val date = sdf.format(calendar.time)
         holder.itemView.findViewById<TextView>(R.id.tvDate).text = date
         item.deliveryDate = date


     }

 }
