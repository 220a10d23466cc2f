// Stand-in for the Flutter engine's io.flutter.plugin.platform.PlatformViewRegistry (Flutter engine host not
// available).
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    /** Registers the factory of a view type; false when the type is already taken. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
