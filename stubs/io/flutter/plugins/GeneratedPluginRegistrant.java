// Stand-in for io.flutter.plugins.GeneratedPluginRegistrant, the file the Flutter tool generates into the Flutter
// host app from the Dart side's pubspec (the host app's build and the Dart side are not part of this project): it
// registers the Flutter plugins of this tree on an engine.
package io.flutter.plugins;

import com.example.appupdate.AppupdatePlugin;
import com.example.filebrower_platform_widget.FilebrowerPlatformWidgetPlugin;
import com.example.nc_log_service_android.NcLogServiceAndroidPlugin;
import com.example.ncf_base.NcfBasePlugin;
import com.example.ncf_ui.NcfUiPlugin;
import com.jaltero.nc_platform_service.NcPlatformServicePlugin;
import com.minovia.nc_printer.NcPrinterPlugin;
import com.minovia.nclamp.NclampPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine engine) {
        engine.getPlugins().add(new NcPlatformServicePlugin());
        engine.getPlugins().add(new NcPrinterPlugin());
        engine.getPlugins().add(new NclampPlugin());
        engine.getPlugins().add(new AppupdatePlugin());
        engine.getPlugins().add(new FilebrowerPlatformWidgetPlugin());
        engine.getPlugins().add(new NcLogServiceAndroidPlugin());
        ShimPluginRegistry shim = new ShimPluginRegistry(engine);
        NcfBasePlugin.registerWith(shim.registrarFor("com.example.ncf_base.NcfBasePlugin"));
        NcfUiPlugin.registerWith(shim.registrarFor("com.example.ncf_ui.NcfUiPlugin"));
    }

    private GeneratedPluginRegistrant() {
    }
}
