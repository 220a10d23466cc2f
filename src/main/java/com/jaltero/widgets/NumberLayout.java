/*
 * A numeric stepper: an EditText between minus and plus controls, holding a decimal with at most
 * mDecimalLimit fraction digits. Typed input passes through lengthFilter. Every text change
 * reaches a TextWatcher, which re-enables the minus control and reports the parsed value to
 * OnNumberChangedListener. The click handlers compute the new value, format it with DataFormatUtil
 * and write it back. When an onOpListener is set, they report through it and detach the change
 * listener around setText, so only one callback fires per click. mCanZero lowers the minus
 * control's floor from 1 to 0.
 */
package com.jaltero.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaltero.newcore.R;
import com.jaltero.util.DataFormatUtil;

public class NumberLayout extends FrameLayout {
  private static final int DECIMAL_DIGITS = 4;

  @BindView(R.id.number_edit)
  protected EditText mNumberEdit;

  @BindView(R.id.sub_number)
  View mSubBtn;

  @BindView(R.id.sub_number_image)
  ImageView mSubNumberImage;

  private boolean mCanZero = false;
  private boolean mIsInteger = false;

  /**
   * Both the filter and the formatting read this on every call, so setDecimalLimit applies to
   * later input without rebuilding lengthFilter.
   */
  protected int mDecimalLimit = DECIMAL_DIGITS;

  // Turns a leading "." into "0." and blocks input once the fraction has mDecimalLimit digits
  private InputFilter lengthFilter = new InputFilter() {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

      // For example, typing "." into an empty field produces "0.".
      if (dest.length() == 0 && source.equals(".")) {
        return "0.";
      }
      // With limit 4, "3.1234" splits into "3" and "1234", so any further insertion is rejected
      // wherever the cursor is. "1." splits into just "1", so no limit applies yet.
      String[] splits = dest.toString().split("\\.");
      if (splits.length > 1) {
        String dotValue = splits[1];
        if (dotValue.length() == mDecimalLimit) {
          return "";
        }
      }
      // Returning null keeps the typed text unchanged.
      return null;
    }
  };

  private OnNumberChangedListener mChangedListener;
  private onOpListener onOpListener;

  @OnClick(R.id.sub_number)
  void onSubClick() {
    // Steps down by one only while the result stays at or above the floor, which is 0 with
    // mCanZero and 1 otherwise; a smaller value stays as it is. Without mCanZero, 2.5 becomes 1.5
    // and the minus control is disabled; 1.5 stays 1.5. Empty text does nothing.
    String numberStr = mNumberEdit.getText().toString();
    if (!numberStr.isEmpty()) {
      double value = Double.valueOf(numberStr);
      if (mCanZero) {
        if (value >= 1) {
          value--;
        }
        if (value < 1) {
          mSubBtn.setEnabled(false);
          mSubNumberImage.setEnabled(false);
        }
      } else {
        if (value >= 2) {
          value--;
        }
        if (value < 2) {
          mSubBtn.setEnabled(false);
          mSubNumberImage.setEnabled(false);
        }
      }
      // The listener is saved so it can be restored after setText. With an onOpListener, the
      // change listener is detached so afterTextChanged reports nothing and onSub is the only
      // callback.
      OnNumberChangedListener listener = mChangedListener;
      if (onOpListener != null) {
        onOpListener.onSub(value);
        removeNuberChangedLisener();
      }
      String formatValue = DataFormatUtil.formatDecimal(value, mDecimalLimit);
      mNumberEdit.setText(formatValue);
      // Restored only after setText, which runs the TextWatcher before returning.
      mChangedListener = listener;
    }
  }

  @OnClick(R.id.add_number)
  void onAddClick() {
    // An empty field is set to "1" rather than incremented. That setText goes through the
    // TextWatcher, so onNumberChanged reports 1 and onAdd is not called.
    String numberStr = mNumberEdit.getText().toString();
    if (!numberStr.isEmpty()) {
      double value = Double.valueOf(numberStr);
      value++;
      OnNumberChangedListener listener = mChangedListener;
      if (onOpListener != null) {
        onOpListener.onAdd(value);
        removeNuberChangedLisener();
      }
      String formatValue = DataFormatUtil.formatDecimal(value, mDecimalLimit);
      mNumberEdit.setText(formatValue);
      mChangedListener = listener;
      // The minus control is re-enabled after every increment; onSubClick disables it again once a
      // step would go below the floor.
      mSubBtn.setEnabled(true);
      mSubNumberImage.setEnabled(true);
    } else {
      mNumberEdit.setText("1");
    }
  }

  public void setNumberBackground(int color) {
    this.setBackgroundColor(color);
  }

  public void setDecimalLimit(int limit) {
    this.mDecimalLimit = limit;
  }

  public NumberLayout(Context context) {
    super(context);
    init();
  }

  public NumberLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public NumberLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // The layout is inflated into this FrameLayout itself, so the binder can use this view as the
    // lookup root.
    LayoutInflater.from(getContext()).inflate(R.layout.number_layout, this);
    ButterKnife.bind(this, this);
    // setFilters replaces any filters the layout set on the EditText.
    mNumberEdit.setFilters(new InputFilter[]{lengthFilter});
    mNumberEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Empty or unparsable text is reported as 0.
        double number = 0;
        if (mNumberEdit.getText().length() > 0) {
          try {
            number = Double.valueOf(mNumberEdit.getText().toString());
            // This only ever enables the minus control. Disabling happens in onSubClick, so typing
            // a value below the floor leaves the control as it was.
            if (mCanZero) {
              if (number >= 1) {
                mSubBtn.setEnabled(true);
                mSubNumberImage.setEnabled(true);
              }
            } else {
              if (number >= 2) {
                mSubBtn.setEnabled(true);
                mSubNumberImage.setEnabled(true);
              }
            }
          } catch (Exception e) {
            // Invalid double type.
          }
        }
        if (mChangedListener != null) {
          mChangedListener.onNumberChanged(number);
        }
      }
    });
  }

  public void setIsInteger(boolean val) {
    mIsInteger = val;
  }

  public void setOnOpListener(onOpListener onOpListener) {
    this.onOpListener = onOpListener;
  }

  /**
   * Parses the raw text, so the result reflects what was typed rather than a formatted value. An
   * empty field returns 0.
   */
  public double getNumber() {
    String numberStr = mNumberEdit.getText().toString();
    if (numberStr.isEmpty()) {
      return 0;
    }
    return Double.valueOf(numberStr);
  }

  public void setHintText(String hint) {
    mNumberEdit.setHint(hint);
  }

  public void setNumber(double number) {
    // The change listener fires through the TextWatcher as setText runs.
    String formatNumber = DataFormatUtil.formatDecimal(number, mDecimalLimit);
    mNumberEdit.setText(formatNumber);
  }

  /**
   * Same as setNumber(double), except that onNumberChanged is suppressed by detaching the listener
   * during setText.
   */
  public void setNumberNoListener(double number) {
    OnNumberChangedListener listener = mChangedListener;
    removeNuberChangedLisener();
    String formatNumber = DataFormatUtil.formatDecimal(number, mDecimalLimit);
    mNumberEdit.setText(formatNumber);
    mChangedListener = listener;
  }

  public void setNumber(int number) {
    // The integer is written as it is, without DataFormatUtil.
    mNumberEdit.setText(String.valueOf(number));
  }

  public void clear() {
    // The empty text still passes through the TextWatcher, which reports 0.
    mNumberEdit.setText("");
  }

  public void setOnNumberChangedListener(OnNumberChangedListener changedListener) {
    mChangedListener = changedListener;
  }

  public void removeNuberChangedLisener() {
    mChangedListener = null;
  }

  public void canZero(boolean canZero) {
    mCanZero = canZero;
  }

  public void editFocus() {
    mNumberEdit.requestFocus();
  }

  public interface OnNumberChangedListener {
    void onNumberChanged(double number);
  }

  public interface onOpListener {
    void onAdd(double num);

    void onSub(double num);
  }
}
