// Stand-in for the Flutter engine's io.flutter.embedding.engine.plugins.PluginRegistry (Flutter engine host not
// available): the plugins of one engine.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    /** Adds the plugin and starts it (onAttachedToEngine, and onAttachedToActivity when an activity is attached). */
    void add(FlutterPlugin plugin);

    boolean has(Class<? extends FlutterPlugin> pluginClass);

    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);

    void remove(Class<? extends FlutterPlugin> pluginClass);
}
