/*
 * Stand-in for androidx.databinding.DataBindingUtil (Android data-binding runtime; see ViewDataBinding for why the
 * real runtime cannot join this build). inflate() inflates the layout and binds it with the layout's binding class,
 * found by the data-binding naming rule: layout "item_product_info" -> <app package>.databinding.ItemProductInfoBinding,
 * which must offer a static bind(View).
 */
package androidx.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;

public class DataBindingUtil {

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (parent != null && attachToParent) {
            parent.addView(root);
        }
        Context context = inflater.getContext();
        String name = context.getResources().getResourceEntryName(layoutId);
        String className = context.getPackageName() + ".databinding." + bindingName(name);
        try {
            Method bind = Class.forName(className).getMethod("bind", View.class);
            return (T) bind.invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no binding class " + className + " for layout " + name, e);
        }
    }

    private static String bindingName(String layoutName) {
        StringBuilder sb = new StringBuilder();
        for (String part : layoutName.split("_")) {
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return sb.append("Binding").toString();
    }
}
