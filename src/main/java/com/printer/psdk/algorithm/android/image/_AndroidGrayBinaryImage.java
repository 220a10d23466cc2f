/*
 * Wraps an Android Bitmap as a CommGrayBinaryImageTrait so the generic algorithm reads its size
 * and pixels.
 */
package com.printer.psdk.algorithm.android.image;

import android.graphics.Bitmap;

import com.printer.psdk.algorithm.common.image.impls.CommGrayBinaryImageTrait;

class _AndroidGrayBinaryImage implements CommGrayBinaryImageTrait {

  private final Bitmap bitmap;

  public _AndroidGrayBinaryImage(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  @Override
  public int imageWidth() {
    return bitmap.getWidth();
  }

  @Override
  public int imageHeight() {
    return bitmap.getHeight();
  }

  @Override
  public int pixel(int x, int y) {
    // Returns a packed ARGB color, and x and y must lie within the bitmap's bounds.
    return bitmap.getPixel(x, y);
  }

}
