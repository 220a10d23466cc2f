/*
 * Compound view that inflates a fixed layout of five audit step containers; steps 3 and 4 also
 * carry a progress bar and a text label. The fields are public, so callers set each step's
 * visibility and progress directly. hideAll sets every step container to GONE.
 */
package com.jaltero.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltero.newcore.R;

public class OrderPurchaseProgress extends FrameLayout {
  @BindView(R.id.audit1)
  public View audit1;
  @BindView(R.id.audit2)
  public View audit2;
  @BindView(R.id.audit3)
  public View audit3;
  @BindView(R.id.audit3_progress)
  public ProgressBar audit3Progress;
  @BindView(R.id.audit3_text)
  public TextView audit3Text;
  @BindView(R.id.audit4)
  public View audit4;
  @BindView(R.id.audit4_progress)
  public ProgressBar audit4Progress;
  @BindView(R.id.audit4_text)
  public TextView audit4Text;
  @BindView(R.id.audit5)
  public View audit5;

  public OrderPurchaseProgress(Context context) {
    super(context);
    init();
  }

  public OrderPurchaseProgress(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public OrderPurchaseProgress(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // The debug flag is static in ButterKnife, so this turns on its lookup logging for the whole
    // process, not only for this view.
    ButterKnife.setDebug(true);
    LayoutInflater.from(getContext()).inflate(R.layout.order_purchase_progress, this);
    // The views must be inflated first, because the binder finds them under this view.
    ButterKnife.bind(this, this);
  }

  public void hideAll() {
    // Only the five containers are hidden; the progress bars and labels keep their own visibility.
    audit1.setVisibility(GONE);
    audit2.setVisibility(GONE);
    audit3.setVisibility(GONE);
    audit4.setVisibility(GONE);
    audit5.setVisibility(GONE);
  }
}
