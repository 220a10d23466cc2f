/*
 * Exposes the AliHaAdapter logging service to Flutter through the NCLogApi host interface.
 * Attaching to the engine keeps the application context and registers this object as the handler,
 * and detaching unregisters it. initConfig must come first: it builds an AliHaConfig from that
 * context, adds the tlog plugin and starts the adapter. After that, the log, upload, nick and
 * version calls go to TLogService or the adapter.
 */
package com.example.nc_log_service_android

import android.app.Application
import android.content.Context
import android.util.Log

import com.alibaba.ha.adapter.AliHaAdapter
import com.alibaba.ha.adapter.AliHaConfig
import com.alibaba.ha.adapter.Plugin
import com.alibaba.ha.adapter.service.tlog.TLogLevel
import com.alibaba.ha.adapter.service.tlog.TLogService

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding

import unnamed.NCLogApi

class NcLogServiceAndroidPlugin: FlutterPlugin, NCLogApi {

  /**
   * This is null until onAttachedToEngine runs. initConfig casts it to Application, so it must be
   * set first.
   */
  var applicationContext: Context? = null;

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
    applicationContext = flutterPluginBinding.applicationContext;
    NCLogApi.setUp(flutterPluginBinding.binaryMessenger, this);
  }
  
  override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    NCLogApi.setUp(binding.binaryMessenger, null);
  }

  override fun initConfig(appKey: String, secret: String, tlogRsaSecret: String, appVersion: String, channel: String, nick: String){
    var config = AliHaConfig();
    config.appKey = appKey;
    config.appVersion = appVersion;
    config.appSecret = secret;
    config.channel = channel;
    config.userNick = nick;
    config.application = applicationContext as Application;
    config.context = applicationContext;
    config.isAliyunos = false;
    // The tlogRsaSecret argument is stored as the adapter's RSA public key.
    config.rsaPublicKey = tlogRsaSecret;
    AliHaAdapter.getInstance().addPlugin(Plugin.tlog)
    AliHaAdapter.getInstance().start(config);
    // Applied after start, so TLog runs at INFO level from this call on.
    TLogService.updateLogLevel(TLogLevel.INFO)

    Log.d("LogServicePlugin", "---> initConfig");
  }

  override fun updateNick(nick: String){
    Log.d("LogServicePlugin", "---> updateNick: $nick");
    AliHaAdapter.getInstance().updateUserNick(nick);
  }

  /**
   * Each level method passes model, tag and message unchanged to the matching TLogService call.
   */
  override fun logV(model: String, tag: String, message: String){
    TLogService.logv(model, tag, message);
  }

  override fun logI(model: String, tag: String, message: String){
    TLogService.logi(model, tag, message);
  }

  override fun logD(model: String, tag: String, message: String){
    TLogService.logd(model, tag, message);
  }

  override fun logW(model: String, tag: String, message: String){
    TLogService.logw(model, tag, message);
  }

  override fun logE(model: String, tag: String, message: String){
    TLogService.loge(model, tag, message);
  }

  override fun positiveUploadTlog(comment: String){
    TLogService.positiveUploadTlog(comment)
  }

  override fun updateAppVersion(appVersion: String){
    Log.d("LogServicePlugin", "---> updateAppVersion: $appVersion");
    AliHaAdapter.getInstance().updateVersion(appVersion);
  }

}
