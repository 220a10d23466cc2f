/*
 * Stand-in for androidx.databinding.DataBindingUtil (Android data-binding runtime; see ViewDataBinding for why the
 * real runtime cannot join this build). inflate() inflates the layout and binds it with the layout's binding class,
 * found by the data-binding naming rule: layout "item_product_info" -> <app package>.databinding.ItemProductInfoBinding
 * (or <module package>.databinding.ItemProductInfoBinding of a library module), which must offer a static bind(View).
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
        for (int i = 0; !exists(className) && i < MODULE_PACKAGES.length; i++) {
            className = MODULE_PACKAGES[i] + ".databinding." + bindingName(name);
        }
        try {
            Method bind = Class.forName(className).getMethod("bind", View.class);
            return (T) bind.invoke(null, root);
        } catch (ReflectiveOperationException e) {
            // A layout without a binding class throws here, while the library's inflate returns
            // null for such a layout.
            throw new IllegalStateException("no binding class " + className + " for layout " + name, e);
        }
    }

    /** Library modules whose layouts have bindings (the modules the generated binder mapper lists), after the app. */
    private static final String[] MODULE_PACKAGES = {"com.jaltero.inventory"};

    private static boolean exists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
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
