/*
 * Bridges a Flutter method channel to native Android. It answers platform-version queries, starts
 * the QbSdk X5 core when asked, and registers a factory for the file-viewer platform view once an
 * Activity is attached. onAttachedToEngine must run before onAttachedToActivity, because the
 * factory is registered through the saved pluginBinding. The "initX5Environment" call needs
 * mActivity to be set already. A failed X5 init or download is retried through TbsDownloader, and
 * both callbacks draw on one counter.
 */
package com.example.filebrower_platform_widget

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log

import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.QbSdk.PreInitCallback
import com.tencent.smtt.sdk.TbsDownloader
import com.tencent.smtt.sdk.TbsListener

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class FilebrowerPlatformWidgetPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel


  /**
   * Saved in onAttachedToEngine and read later in onAttachedToActivity for its
   * platformViewRegistry.
   */
  private lateinit var pluginBinding: FlutterPlugin.FlutterPluginBinding;
  private lateinit var androidViewFactory: NativeAndroidWebViewFactory;
  /**
   * Set in onAttachedToActivity. It is used as the Context for X5 init and handed to each view the
   * factory builds.
   */
  private lateinit var mActivity: Activity

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "filebrower_platform_widget")
    channel.setMethodCallHandler(this)
    pluginBinding = flutterPluginBinding;
  }

  /**
   * Any method name other than the two handled here gets notImplemented.
   */
  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "getPlatformVersion") {
      result.success("Android ${Build.VERSION.RELEASE}")
    } else if (call.method == "initX5Environment") {
      // The reply is sent at once with null. The X5 callbacks fire later and only log or retry.
      initX5Environment(mActivity)
      result.success(null)
    }
    else {
      result.notImplemented()
    }
  }

  /**
   * Returns early once the core is initialised, so a repeat call neither re-registers the
   * callbacks nor resets the counter.
   */
  fun initX5Environment(context: Context) {
    val TAG = "X5"
    //x5内核初始化接口
    if (QbSdk.isTbsCoreInited()) {
      Log.d(TAG, "内核已经初始过了 return")
      return
    }
    // shared retry counter for both the init callback and the download listener
    var tryCount: Int = 0;
    val map = hashMapOf<String, Any>();
    map.put("use_speedy_classloader", true)
    map.put("use_dexloader_service", true)
    QbSdk.initTbsSettings(map)
    //非wifi环境下是否允许下载内核
    QbSdk.setDownloadWithoutWifi(true);
    QbSdk.initX5Environment(context, object : PreInitCallback {
      override fun onViewInitFinished(arg0: Boolean) {
        Log.d(TAG, " onViewInitFinished is $arg0   tryCount:$tryCount") //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
        // A failed load starts a new download only while tryCount is below 7. Both callbacks check
        // and bump the same counter, so at most 7 downloads start in total. For example, at
        // tryCount 6 one more download starts and the count becomes 7, after which neither
        // callback starts another.
        if (!arg0 && tryCount < 7) {
          tryCount++
          TbsDownloader.startDownload(context)
        }
      }
      override fun onCoreInitFinished() {
        Log.d(TAG, "内核初始化完毕")
      }
    })
    //x5内核下载监听事件
    QbSdk.setTbsListener(object : TbsListener {
      override fun onDownloadFinish(i: Int) {
        // 100 is the only code treated as success. Any other value is logged as an error code and
        // retried under the same cap.
        if (i == 100) {
          Log.d(TAG, "X5内核下载成功")
        } else {
          Log.d(TAG, "X5内核下载失败 errorCode:$i       tryCount:$tryCount")
          if (tryCount < 7) {
            tryCount++
            TbsDownloader.startDownload(context)
          }
        }
      }
      override fun onDownloadProgress(i: Int) {
        Log.d(TAG, "X5内核正在下载：$i")
      }
      override fun onInstallFinish(i: Int) {
        Log.d(TAG, "x5内核安装完成：$i")
      }
    })
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    mActivity = binding.activity;
    androidViewFactory = NativeAndroidWebViewFactory(mActivity);
    // The view-type string must match the one the Dart side uses to create this platform view.
    pluginBinding.platformViewRegistry.registerViewFactory("filebrower_platform_view/androidWebView", androidViewFactory);
  }

  /**
   * These config-change hooks are empty, so the earlier mActivity and factory stay in place.
   */
  override fun onDetachedFromActivityForConfigChanges() {
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
  }

  override fun onDetachedFromActivity() {
  }
}
