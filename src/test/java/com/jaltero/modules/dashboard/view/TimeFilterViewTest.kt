package com.jaltero.modules.dashboard.view

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.jaltero.newcore.R
import com.jaltero.util.getMondayOrSunday
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/** The time ranges of the quality report's time filter (D3): presets, a custom range, its check, reset. */
@RunWith(RobolectricTestRunner::class)
class TimeFilterViewTest {
    private val clock = TestScheduler() // the OK button takes one click a second

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun timeRanges_presetsCustomRangeAndReset() {
        // The computation scheduler is replaced with the test clock so the OK button's one-second
        // limit can be stepped. The @After reset puts the real scheduler back for other tests.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<List<Any>>()
        // The filter starts as type 1, this week.
        val filter = TimeFilterView(activity, activity.fragmentManager, 1, getMondayOrSunday(1)!!, getMondayOrSunday(2)!!)
        filter.onStateSelectListener = { type, text, start, end -> results.add(listOf(type, text, start, end)) }
        filter.show(activity.window.decorView)
        val view = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        fun click(id: Int) = view.requireViewById<View>(id).performClick()
        fun ok() {
            // Moving the clock 2 seconds before every OK click keeps each click outside the
            // one-second window, so none is dropped.
            clock.advanceTimeBy(2, TimeUnit.SECONDS)
            click(R.id.procurement_state_ok_btn)
            shadowOf(Looper.getMainLooper()).idle()
        }
        fun pick(id: Int, year: Int, month: Int, day: Int) {
            click(id)
            val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
            // DatePicker months start at 0: (2024, 2, 10) is 2024-03-10.
            dialog.updateDate(year, month, day)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        // this month: its first and last day
        click(R.id.state3)
        ok()
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // This month's range runs from day 1 to getActualMaximum of today's month, for example
        // 2024-02-01 to 2024-02-29 in a leap February.
        val month = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }
        val first = day.format(month.time)
        month.set(Calendar.DAY_OF_MONTH, month.getActualMaximum(Calendar.DAY_OF_MONTH))
        assertEquals(listOf(2, "本月", first, day.format(month.time)), results.last())

        // a custom range must not start after it ends
        pick(R.id.btStartTime, 2024, 2, 10)
        pick(R.id.btEndTime, 2024, 2, 5)
        ok()
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast())
        // The rejected range adds no result, so only the "本月" entry is there.
        assertEquals(1, results.size)
        // Only the end is picked again. The start of 2024-03-10 is kept from before.
        pick(R.id.btEndTime, 2024, 2, 20)
        ok()
        assertEquals(listOf(3, "2024-03-10/2024-03-20", "2024-03-10", "2024-03-20"), results.last())

        // reset goes back to this week
        click(R.id.procurement_state_reset_btn)
        // Reset clears the custom dates back to the button's placeholder label.
        assertEquals("开始时间", view.requireViewById<TextView>(R.id.btStartTime).text.toString())
        ok()
        assertEquals(listOf(1, "本周", getMondayOrSunday(1), getMondayOrSunday(2)), results.last())
    }
}
