/*
 * A reusable form row for a procurement screen, with a label on the left and one of four
 * right-hand widgets picked by rightType: a text input, a selectable item, a date picker or plain
 * text. initView inflates the layout first and then applies XML attributes through the property
 * setters, which look up child views. Those setters therefore only work after inflation. The value
 * the user enters or picks is copied into rightValue, which isEmptyValue checks. Edits are pushed
 * to the mObserverPrice and mEditChangeObservable callbacks, and item clicks go to clickItem.
 */
package com.minovia.orderprocurement.view

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Color
import androidx.appcompat.widget.AppCompatEditText
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.base.IObservePrice
import com.jaltero.ncui.adapters.TextWatcherAdapter
import java.text.SimpleDateFormat
import java.util.Calendar

class ProcurementItemView : RelativeLayout {
  /**
   * Called with the current leftText when a row of rightType 1 is clicked.
   */
  var clickItem: ((selectTitle: String?) -> Unit)? = null
  /**
   * Called after every text change in a type-0 row, after mObserverPrice has been notified.
   */
  var mEditChangeObservable: (() -> Unit)? = null
  var mObserverPrice: IObservePrice? = null
   /**
    * A Kotlin property initializer writes the backing field without running this setter, so
    * visibility changes only on a later assignment, such as the one from XML in initView.
    */
   var showBottomSplit: Boolean = true
     set(value) {
       field = value
       findViewById<View>(R.id.viewSplitBottom).visibility = if (value) View.VISIBLE else View.GONE
     }

  /**
   * Changing the type updates which widgets are shown and replaces the row's click listener.
   * childView reads rightText, so rightText must be set before this property; initView reads the
   * attributes in that order.
   */
  var rightType: Int = 0
    set(value) {
      field = value
      childView(value)
      initChildEvent(value)
    }

  /**
   * A null value keeps whatever label the TextView already shows.
   */
  var leftText: String? = ""
    set(value) {
      field = value
      if (value != null) {
        findViewById<TextView>(R.id.tvLeft).text = value
      }

    }
  /**
   * Used as the hint or initial text of the right widget, but only when rightType is next
   * assigned.
   */
  var rightText: String? = ""
  var isMustIcon: Boolean = false
    set(value) {
      field = value
      // INVISIBLE rather than GONE keeps the icon's space, so labels stay aligned whether or not
      // the icon shows.
      findViewById<ImageView>(R.id.ivMust).visibility = if (value) View.VISIBLE else View.INVISIBLE
    }


  var valueId: Long? = null
  var fieldId: Long? = null
  /**
   * Holds the current entered or picked value. It is updated by typing in a type-0 row, by the
   * date picker, by setTimeText and by setRightTextStyle. A type-1 row therefore stays blank until
   * setRightTextStyle is called with text.
   */
  var rightValue: String = ""

  var editType: Int = 0
    set(value) {
      field = value
      // Only 1 changes the input type; any other value leaves the EditText's current input type as
      // it is.
      if (value == 1) {
        val etRight = findViewById<AppCompatEditText>(R.id.etRight)
        etRight.inputType = InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL
      }

    }

  private fun initChildEvent(type: Int) {
    // Each call replaces the previous listener, so only the current rightType's behaviour stays
    // active.
    setOnClickListener {
      when (type) {
        1 -> {
          clickItem?.invoke(leftText)
        }

        2 -> {

            // The picker opens on today's date.
            val calendar = Calendar.getInstance()
            val datePickerDialog: DatePickerDialog = DatePickerDialog(context,
                    DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                      val cal = Calendar.getInstance()
                      cal.set(Calendar.YEAR, year)
                      // The picker's month is zero-based, as Calendar's is. For example, month 2
                      // and day 5 format as "-03-05" under the yyyy-MM-dd pattern below.
                      cal.set(Calendar.MONTH, month)
                      cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                      val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                      // Switches from the lighter placeholder colour set in childView to the
                      // darker colour for a real value.
                      findViewById<TextView>(R.id.tvRightStatus3).setTextColor(Color.parseColor("#FF333333"))
                      findViewById<TextView>(R.id.tvRightStatus3).text = dateFormat.format(cal.time)
                      rightValue = dateFormat.format(cal.time)
                    }, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH))


            datePickerDialog.show()

        }
        else -> {
        }
      }
    }
  }

  constructor(context: Context) : super(context) {
    initView(context, null)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initView(context, attrs)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    initView(context, attrs)
  }

  // 0: editable input, 1: selectable item, 2: date picker, 3: plain text
  private fun childView(type: Int) {
    when (type) {
      0 -> {
        findViewById<RelativeLayout>(R.id.rlEdit).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlSelect).visibility = View.GONE
        // The hint comes from rightText as it was when the type was assigned.
        findViewById<AppCompatEditText>(R.id.etRight).hint = rightText
        findViewById<AppCompatEditText>(R.id.etRight).addTextChangedListener(object : TextWatcherAdapter() {
          override fun afterTextChanged(s: Editable) {
            super.afterTextChanged(s)
            // rightValue holds the trimmed text, so whitespace-only input counts as empty in
            // isEmptyValue.
            rightValue = findViewById<AppCompatEditText>(R.id.etRight).text.toString().trim()
            // The observer gets the untrimmed text with a fixed label in front.
            val price = "汇率" + findViewById<AppCompatEditText>(R.id.etRight).text
            mObserverPrice?.let {
              it.priceChange(price)
            }
            mEditChangeObservable?.apply { this() }

          }
        })
      }
      1 -> {

        findViewById<RelativeLayout>(R.id.rlEdit).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlSelect).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvRight).text = rightText
      }
      2 -> {
        findViewById<RelativeLayout>(R.id.rlEdit).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlSelect).visibility = View.GONE
        findViewById<TextView>(R.id.tvRightStatus3).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvRightStatus3).text = rightText
        // Lighter colour marks the text as a placeholder until a date is picked.
        findViewById<TextView>(R.id.tvRightStatus3).setTextColor(Color.parseColor("#FFCCCCCC"))
      }

      3 -> {
        findViewById<RelativeLayout>(R.id.rlEdit).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlSelect).visibility = View.GONE
        // Unlike type 2, type 3 also hides the EditText itself.
        findViewById<AppCompatEditText>(R.id.etRight).visibility = View.GONE
        findViewById<TextView>(R.id.tvRightStatus3).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvRightStatus3).text = rightText
      }
    }
  }


  fun observerPrice(observer: IObservePrice) {
    mObserverPrice = observer
  }

  // Allows at most decimalLimit digits after a single decimal point
  fun setDecimalLimit(decimalLimit: Int = 2) {
    findViewById<AppCompatEditText>(R.id.etRight).apply {
      // Assigning filters replaces any filters already set on the EditText, including the one from
      // an earlier call.
      filters = arrayOf(object : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): String? {
          // Typing "." into an empty field inserts "0." instead.
          if (source == ".") {
            if (dest.isEmpty()) {
              return "0."
            }

          }
          // Splits the existing text at the decimal point and drops a trailing empty part. For
          // example, "12.34" gives ["12", "34"].
          val array = dest.toString().split(".".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
          if (array.size > 1) {
            // With a limit of 2, "12.34" already has two decimals, so any further character is
            // rejected by returning an empty string.
            if (array[1].length >= decimalLimit) {
              return ""
            }
            if (source == ".") {
              if (dest.contains(".")) {
                return ""
              }
            }
          }
          // Returning null accepts the typed input unchanged.
          return null
        }
      })
    }
  }


  private fun initView(context: Context?, attrs: AttributeSet?) {


    // Inflation must come first, because every setter below uses findViewById on the inflated
    // children.
    View.inflate(context, R.layout.opt_layout_multielement_item, this)
    val typeArray = context?.obtainStyledAttributes(attrs, R.styleable.ProcurementItemView)
    typeArray?.apply {
      isMustIcon = this.getBoolean(R.styleable.ProcurementItemView_isMustIcon, false)
      leftText = this.getString(R.styleable.ProcurementItemView_leftText)
      rightText = this.getString(R.styleable.ProcurementItemView_rightText)
      // rightText is read before rightType, so childView sees the XML text.
      rightType = this.getInt(R.styleable.ProcurementItemView_rightType, 0)
      showBottomSplit = this.getBoolean(R.styleable.ProcurementItemView_showBottomSplit, true)
      editType = this.getInt(R.styleable.ProcurementItemView_editInput, 0)


      // The typed array is recycled once all attributes have been read.
      this.recycle()
    }


  }

  fun setRightEditText(text: String?, enable: Boolean = true) {

    // The enabled state is applied even when the text is empty.
    findViewById<AppCompatEditText>(R.id.etRight).isEnabled = enable
    if (text.isNullOrEmpty()) {
      // An empty text only sets a fixed hint; existing text and the text colour are left
      // unchanged.
      findViewById<AppCompatEditText>(R.id.etRight).hint = "请输入"
    } else {
      findViewById<AppCompatEditText>(R.id.etRight).setText(text)
      var textStyle = TEXTSTYLE.BLACK
      if (enable) {
        textStyle = TEXTSTYLE.BLACK
      } else {
        textStyle = TEXTSTYLE.GRAY
      }
      when (textStyle) {
        TEXTSTYLE.BLACK -> findViewById<AppCompatEditText>(R.id.etRight).setTextColor(Color.parseColor("#FF333333"))
        TEXTSTYLE.GRAY -> findViewById<AppCompatEditText>(R.id.etRight).setTextColor(Color.parseColor("#FF999999"))
      }

    }
  }

  fun setTimeText(text: String?, enable: Boolean = true) {

    // Enables or disables the whole row rather than a single child view.
    isEnabled = enable
    if (text.isNullOrEmpty()) {
      // With empty text, the placeholder is shown but rightValue and the colour are left as they
      // were.
      findViewById<TextView>(R.id.tvRightStatus3).text = "请选择时间"
    } else {
      var textStyle = TEXTSTYLE.BLACK
      if (enable) {
        textStyle = TEXTSTYLE.BLACK
      } else {
        textStyle = TEXTSTYLE.GRAY
      }
      when (textStyle) {
        TEXTSTYLE.BLACK -> findViewById<TextView>(R.id.tvRightStatus3).setTextColor(Color.parseColor("#FF333333"))
        TEXTSTYLE.GRAY -> findViewById<TextView>(R.id.tvRightStatus3).setTextColor(Color.parseColor("#FF999999"))
      }
      findViewById<TextView>(R.id.tvRightStatus3).text = text
      // Keeps rightValue in step with a date set from code, just as a date picked in the dialog
      // would.
      rightValue = text

    }
  }


  fun setRightTextStyle(right: String?, enable: Boolean = true) {

    isEnabled = enable
    if (right.isNullOrEmpty()) {
      // With no value, a fixed prompt is shown in the lighter colour and rightValue is left
      // unchanged.
      findViewById<TextView>(R.id.tvRight).text = "请选择"
      findViewById<TextView>(R.id.tvRight).setTextColor(Color.parseColor("#FF999999"))
    } else {
      var textStyle = TEXTSTYLE.BLACK
      if (enable) {
        textStyle = TEXTSTYLE.BLACK
      } else {
        textStyle = TEXTSTYLE.GRAY
      }
      when (textStyle) {
        TEXTSTYLE.BLACK -> findViewById<TextView>(R.id.tvRight).setTextColor(Color.parseColor("#FF333333"))
        TEXTSTYLE.GRAY -> findViewById<TextView>(R.id.tvRight).setTextColor(Color.parseColor("#FF999999"))
      }
      findViewById<TextView>(R.id.tvRight).text = right
      rightValue = right

    }
  }

  fun getRightEditText(): String {
    // Returns the raw EditText content, not trimmed, unlike rightValue.
    return findViewById<AppCompatEditText>(R.id.etRight).text.toString()
  }

  fun rightEditText(): String {
    return findViewById<AppCompatEditText>(R.id.etRight).text.toString()

  }

  fun isEmptyValue(): Boolean {
    // Blank covers both empty and whitespace-only values.
    if (rightValue.isBlank()) {
      return true
    }
    return false
  }

  /**
   * Chooses the text colour in the set* methods: BLACK when the row is enabled, GRAY when it is
   * disabled.
   */
  enum class TEXTSTYLE {
    BLACK,
    GRAY

  }


}
