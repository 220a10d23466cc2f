// Stand-in for the Flutter engine's io.flutter.plugin.platform.PlatformViewsController (Flutter engine host not
// available): holds the registered view factories and creates a view when a Flutter page asks for one (here the
// host asks: createView), the creation arguments passing through the factory's codec.
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController implements PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();

    @Override
    public synchronized boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) return false;
        factories.put(viewTypeId, factory);
        return true;
    }

    /** Creates the view of {@code viewType} with the page's creation arguments and shows it in {@code flutterView}. */
    public PlatformView createView(Context context, String viewType, int viewId, Object args, View flutterView) {
        PlatformViewFactory factory;
        synchronized (this) {
            factory = factories.get(viewType);
        }
        if (factory == null) throw new IllegalStateException("Trying to create a view of unregistered type: " + viewType);
        Object decoded = args == null ? null
                : factory.getCreateArgsCodec().decodeMessage(factory.getCreateArgsCodec().encodeMessage(args));
        PlatformView view = factory.create(context, viewId, decoded);
        views.put(viewId, view);
        view.onFlutterViewAttached(flutterView);
        return view;
    }

    /** Disposes the view the page no longer shows. */
    public void disposeView(int viewId) {
        PlatformView view = views.remove(viewId);
        if (view != null) {
            view.onFlutterViewDetached();
            view.dispose();
        }
    }
}
