package com.jaltero.util;

import android.content.Context;
import android.util.TypedValue;

public class DPUtil {
    public static int dpToPx(int dp, Context context) {
        // Rounds to the nearest whole pixel, so 3 dp at density 1.5 (4.5) gives 5 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dp2Px(int dp, Context context) {
        return dpToPx(dp, context);
    }
}
