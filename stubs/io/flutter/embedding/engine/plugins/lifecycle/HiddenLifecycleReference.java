// Stand-in for the Flutter engine's io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference
// (Flutter engine host not available): the host activity's androidx Lifecycle, as ActivityPluginBinding hands it.
package io.flutter.embedding.engine.plugins.lifecycle;

import androidx.lifecycle.Lifecycle;

public class HiddenLifecycleReference {
    private final Lifecycle lifecycle;

    public HiddenLifecycleReference(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
