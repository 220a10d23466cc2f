// Stand-in for the Flutter engine's io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry (Flutter engine
// host not available): lets a plugin that has only the old registerWith(Registrar) join an engine; its Registrar
// hands the engine's messenger, the application context and the attached activity.
package io.flutter.embedding.engine.plugins.shim;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

public class ShimPluginRegistry implements PluginRegistry {
    private final Shim shim = new Shim();

    public ShimPluginRegistry(FlutterEngine engine) {
        engine.getPlugins().add(shim);
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        return new Registrar() {
            @Override
            public BinaryMessenger messenger() {
                return shim.binding.getBinaryMessenger();
            }

            @Override
            public Context context() {
                return shim.binding.getApplicationContext();
            }

            @Override
            public Activity activity() {
                return shim.activity;
            }
        };
    }

    private static final class Shim implements FlutterPlugin, ActivityAware {
        FlutterPluginBinding binding;
        Activity activity;

        @Override
        public void onAttachedToEngine(FlutterPluginBinding binding) {
            this.binding = binding;
        }

        @Override
        public void onDetachedFromEngine(FlutterPluginBinding binding) {
        }

        @Override
        public void onAttachedToActivity(ActivityPluginBinding binding) {
            activity = binding.getActivity();
        }

        @Override
        public void onDetachedFromActivityForConfigChanges() {
            activity = null;
        }

        @Override
        public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
            activity = binding.getActivity();
        }

        @Override
        public void onDetachedFromActivity() {
            activity = null;
        }
    }
}
