/*
 * Keeps the codeless-tracking settings for the app as one lazily created singleton. It holds two
 * pieces of server-controlled state in static collections, each guarded by its own lock: per-event
 * sampling rates and a set of component names to ignore. Sampling rates are read from a cached
 * JSON file and fetched again over HTTP when the imprint value changes. The component list is
 * parsed straight from the imprint. Fragment-tracking calls are passed on to a delegate, and the
 * per-view settings (id, event id, properties, ignore flag) are stored as view tags for other
 * tracking code to read back.
 */
package com.umeng.analytics.autotrack;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;

import com.umeng.analytics.pro.HttpRequest;
import com.umeng.analytics.pro.RequestCallback;
import com.umeng.analytics.pro.TaskExecutor;
import com.umeng.commonsdk.R;
import com.umeng.commonsdk.debug.UMRTLog;
import com.umeng.commonsdk.framework.UMEnvelopeBuild;
import com.umeng.commonsdk.service.UMGlobalContext;
import com.umeng.commonsdk.statistics.UMServerURL;
import com.umeng.commonsdk.statistics.common.HelperUtils;
import com.umeng.commonsdk.statistics.idtracking.ImprintHandler;
import com.umeng.commonsdk.statistics.internal.UMImprintChangeCallback;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoTrackManager implements AutoTrackApi, FragmentTrackApi {

    static String ANDROID_PLUGIN_VERSION = "";

    private static final String TAG = "QT.AutoTrackManager";
    public static final String VERSION = "1.4.8.PX";
    public static final String MIN_PLUGIN_VERSION = "0.0.1";
    /**
     * Name of the cached sampling-rate JSON, stored under the app's files directory; it is read by
     * readCfgFile and replaced by writeCfgFile.
     */
    private static final String CFG_CACHE_FILE = "qt_remote_cache.cfg";
    /**
     * SharedPreferences file that records the raw imprint value whose config was last fetched
     * successfully, so an unchanged imprint does not trigger another download.
     */
    private static final String SP_LAST_CFG_REQUEST_PATH = "qt_last_cfg_path";
    /**
     * Imprint key whose Base64 value decodes to the request path, which is appended to
     * UMServerURL.DEFAULT_URL; the same name is the key for the callback that fires when that
     * value changes.
     */
    public static final String EVENT_REPORT_CONFIG = "eventSamplingRateVersion";
    /**
     * Expected JSON shape: a top-level "data" array of items, each carrying an "eventIds" array
     * and a fractional "samplingRate".
     */
    public static final String DATA = "data";
    public static final String EVENT_IDS = "eventIds";
    public static final String SAMPLING_RATE = "samplingRate";

    /**
     * Imprint keys for codeless settings; CODELESS_SWITCH decoding to "0" empties the ignore set,
     * and COMPONENT_BLACK_LIST holds a Base64 JSON array of component names.
     */
    public static final String CODELESS_SWITCH = "codelessStatus";
    public static final String CLICK_SWITCH = "codelessClickEventStatus";
    public static final String ACTIVITY_SWITCH = "codelessCollectorPageStatus";
    public static final String FRAGMENT_SWITCH = "codelessCollectorFGPageStatus";
    public static final String DEVICE_SWITCH = "currentDeviceEnable";
    public static final String COMPONENT_BLACK_LIST = "codelessIgnoreComponent";

    /**
     * Serializes reads and rewrites of the cache file so a reader never sees a file that is half
     * deleted or half written.
     */
    private static Object samplingRateCfgLock = new Object();
    /**
     * Event id mapped to its sampling rate in millionths (0 to 1000000); ids absent from the map
     * are always reported.
     */
    private static Map<String, Integer> samplingRateTable = new HashMap<>();
    private static Object samplingRateTableLock = new Object();
    /**
     * Gates registration of the imprint-change callback so reloads after the first one do not
     * register another callback.
     */
    private static boolean firstLoadSamplingRateCfg = true;

    /**
     * Component names whose events are ignored; isComponetIgnored checks this set under
     * ingoreTypeLock.
     */
    private static final Set<String> ingoreTypeTable = new HashSet<>();
    private static Object ingoreTypeLock = new Object();
    private static boolean firstLoadIngoreTypeCfg = true;

    /**
     * 是否自动收集事件
     */
    protected boolean mAutoTrack;
    /**
     * 过滤 View List
     */
    protected List<Class> mIgnoredViewTypeList = new ArrayList<Class>();

    protected List<Integer> mAutoTrackIgnoredActivities = new ArrayList<Integer>(); //过滤的 activity

    /**
     * Holder-class idiom: the instance is built when getInstance first touches this class, and JVM
     * class initialization guarantees it is built once.
     */
    private static class InstanceHolder {
        private static final AutoTrackManager instance = new AutoTrackManager();
    }

    /**
     * Fragment tracking api
     */
    protected FragmentTrackApi mFragmentAPI = new DefaultFragmentTrackApi();

    /**
     * Registers the two fragment callbacks, then loads both remote-config tables; both loaders get
     * the context from UMGlobalContext and swallow every Throwable, so if that fails the tables
     * simply stay empty.
     */
    private AutoTrackManager() {
        FragmentTracker.addFragmentCallbacks(new FragmentPageCallback());
        FragmentTracker.addFragmentCallbacks(new FragmentViewCallback());
        loadIngoreTypeTable();
        loadSamplingRateCfg();
    }

    /**
     * Returns the cached config text, or null when the file is missing or cannot be read; the read
     * holds samplingRateCfgLock so it cannot interleave with writeCfgFile.
     */
    private static String readCfgFile(Context context) {
        File cfgFile = new File(context.getFilesDir(), CFG_CACHE_FILE);
        if (cfgFile.exists()) {
            synchronized (samplingRateCfgLock) {
                try {
                    FileInputStream is = new FileInputStream(cfgFile);
                    byte[] bytes = HelperUtils.readStreamToByteArray(is);
                    HelperUtils.safeClose(is);
                    return new String(bytes, "UTF-8");
                } catch (Throwable t) {
                }
            }
        }
        return null;
    }

    /**
     * Replaces the cache by deleting and rewriting it inside the lock, so readers see either the
     * old file or the new one; any error is swallowed.
     */
    private static void writeCfgFile(Context context, String content) {
        try {
            synchronized (samplingRateCfgLock) {
                File cfgFile = new File(context.getFilesDir(), CFG_CACHE_FILE);
                if (cfgFile.exists()) {
                    cfgFile.delete();
                }
                HelperUtils.writeFile(cfgFile, content);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Stores one rate for every non-empty id in the array; ids that fail to read are skipped, and
     * a later call with the same id overwrites the earlier rate.
     */
    private static void insertData2samplingRateTable(JSONArray eventIds, Double samplingRate) {
        if (eventIds == null) {
            return;
        }
        synchronized (samplingRateTableLock) {
            for (int j = 0; j < eventIds.length(); j++) {
                String eventId = null;
                try {
                    eventId = eventIds.getString(j);
                } catch (JSONException e) {
                }
                if (TextUtils.isEmpty(eventId)) {
                    continue;
                }
                // The fraction becomes millionths and is truncated: 0.25 gives 250000, 1.0 gives
                // 1000000, and 0.3333339 gives 333333.
                Integer samplingRate_int = Double.valueOf(samplingRate * 1000000).intValue();
                samplingRateTable.put(eventId, samplingRate_int);
            }
        }
    }

    /**
     * commit() writes synchronously; this is fine because it runs on the background task started
     * by requestConfig.
     */
    private static void writeLastRequestPath(Context context, String path) {
        try {
            context.getApplicationContext()
                    .getSharedPreferences(SP_LAST_CFG_REQUEST_PATH, Context.MODE_PRIVATE)
                    .edit()
                    .putString("last_request_path", path)
                    .commit();
        } catch (Throwable t) {
        }
    }

    /**
     * requestPath is the raw Base64 imprint value, kept as the marker of what was fetched; path is
     * its decoded form used to build the URL. The network call runs on TaskExecutor so callers
     * never block.
     */
    private static void requestConfig(final Context context, final String requestPath, final String path) {
        // 这里强制确保 context是application context
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Takes the application context so the cache file and preferences are tied to the
                // app, not to a short-lived component.
                final Context applicationContext = context.getApplicationContext();
                String url = UMServerURL.DEFAULT_URL + path;
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                new HttpRequest(url, HttpRequest.Method.GET, headers, new RequestCallback() {
                    @Override
                    public void onRequestSucceed(String content) {
                        // An empty body is ignored, so the old cache and the old recorded path
                        // stay in place.
                        if (!TextUtils.isEmpty(content)) {
                            writeCfgFile(applicationContext, content);
                            // The path is recorded only after the file is written; on the reload
                            // that follows, the imprint then matches the recorded value, so the
                            // reload does not start another fetch.
                            writeLastRequestPath(applicationContext, requestPath);
                            // Reloading from the new file rebuilds samplingRateTable at once,
                            // without waiting for the next start.
                            loadSamplingRateCfg();
                        }
                    }

                    @Override
                    public void onRequestFailed(Throwable throwable) {
                        UMRTLog.i("QtTrackRT", "--->>> request : onRequestFailed: " + throwable.getMessage());
                    }

                    @Override
                    public void onRequestStart() {
                    }

                }).execute(3000, "");
            }
        });
    }

    /**
     * Returns "" when nothing was recorded or preferences fail, so the caller's equalsIgnoreCase
     * always has a non-null receiver.
     */
    private static String readLastRequestPath(Context context) {
        String path = "";
        try {
            path = context.getApplicationContext().getSharedPreferences(SP_LAST_CFG_REQUEST_PATH, Context.MODE_PRIVATE)
                    .getString("last_request_path", "");
        } catch (Throwable t) {
        }
        return path;
    }

    /**
     * Decides whether one event is sent. Unknown ids return true, 0 always drops and 1000000
     * always sends. Other rates use a draw from 0 to 1000000: with 250000, draws 0 through 250000
     * pass, about 25% of events.
     */
    public static boolean shouldReportEvent(String eventId) {
        synchronized (samplingRateTableLock) {
            if (samplingRateTable.containsKey(eventId)) {
                Integer samplingRate = samplingRateTable.get(eventId);
                if (samplingRate.intValue() == 0) {
                    return false;
                } else if (1000000 == samplingRate.intValue()) {
                    return true;
                } else {
                    int rdr = new Random().nextInt(1000001);
                    return rdr <= samplingRate.intValue();
                }
            }
        }
        return true;
    }

    /**
     * True only when some rate is loaded, so callers can skip per-event sampling while no config
     * exists.
     */
    public static boolean needCheckSamplingRate() {
        synchronized (samplingRateTableLock) {
            if (samplingRateTable.size() > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Rebuilds samplingRateTable from the cached file and decides whether to fetch again. With a
     * cache, it parses "data", registers the change callback on the first pass, and fetches when
     * the current imprint differs from the last fetched one. Without a cache, it fetches if an
     * imprint is present and otherwise only registers the callback to wait for one.
     */
    private static void loadSamplingRateCfg() {
        try {
            Context context = UMGlobalContext.getAppContext();
            String content = readCfgFile(context);
            if (!TextUtils.isEmpty(content)) {
                JSONObject json = new JSONObject(content);
                JSONArray dataArr = json.optJSONArray(DATA);
                if (dataArr != null) {
                    if (dataArr.length() > 0) {
                        synchronized (samplingRateTableLock) {
                            // The table is cleared before refilling so ids dropped from the new
                            // config go back to being always reported.
                            samplingRateTable.clear();
                        }
                        // These carry over between items: an item without eventIds reuses the
                        // previous ids, and one without samplingRate reuses the previous rate (0.0
                        // at first). For example,
                        // [{eventIds:[a],samplingRate:0.5},{samplingRate:0.1}] leaves a at 100000.
                        JSONArray series_eventIds = null;
                        Double series_samplingRate = 0.0;
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject dataItem = null;
                            try {
                                dataItem = dataArr.getJSONObject(i);
                                if (dataItem == null) {
                                    continue;
                                }
                            } catch (JSONException e) {
                                continue;
                            }
                            if (dataItem.has(EVENT_IDS)) {
                                series_eventIds = dataItem.optJSONArray(EVENT_IDS);
                            }
                            if (dataItem.has(SAMPLING_RATE)) {
                                series_samplingRate = dataItem.optDouble(SAMPLING_RATE);
                            }
                            insertData2samplingRateTable(series_eventIds, series_samplingRate);
                        }
                        if (firstLoadSamplingRateCfg) {
                            final Context applicationContext = context;
                            // On a later imprint change the callback decodes the new value and
                            // fetches again; requestConfig then rewrites the cache and calls this
                            // method again.
                            ImprintHandler.getImprintService(context).registImprintCallback(EVENT_REPORT_CONFIG, new UMImprintChangeCallback() {
                                @Override
                                public void onImprintValueChanged(String id, String cfgValue) {
                                    if (!TextUtils.isEmpty(cfgValue)) {
                                        UMRTLog.i("QtTrackRT", "--->>> [云控]采样率配置变化, 重新请求配置数据: " + cfgValue);
                                        byte[] bytes = Base64.decode(cfgValue.getBytes(), Base64.DEFAULT);
                                        String path = new String(bytes);
                                        requestConfig(applicationContext, cfgValue, path);
                                    }
                                }
                            });
                        }
                        firstLoadSamplingRateCfg = false;
                    } else {
                        // An empty "data" array clears every rate, so all events are reported
                        // again.
                        synchronized (samplingRateTableLock) {
                            samplingRateTable.clear();
                        }
                    }
                }
                // The comparison ignores case; a fetch starts only when the server's current value
                // differs from the one last stored by requestConfig.
                String imprintEnvelope = UMEnvelopeBuild.imprintProperty(context, EVENT_REPORT_CONFIG, "");
                if (!TextUtils.isEmpty(imprintEnvelope)) {
                    if (!readLastRequestPath(context).equalsIgnoreCase(imprintEnvelope)) {
                        byte[] bytes = Base64.decode(imprintEnvelope.getBytes(), Base64.DEFAULT);
                        String path = new String(bytes);
                        requestConfig(context, imprintEnvelope, path);
                    }
                }
            } else {
                // With no cache and an imprint present, the fetch starts at once and no callback
                // is registered on this pass. Once the fetch succeeds, the reload takes the cached
                // branch, which registers it.
                String imprintEnvelope = UMEnvelopeBuild.imprintProperty(context, EVENT_REPORT_CONFIG, "");
                if (!TextUtils.isEmpty(imprintEnvelope)) {
                    byte[] bytes = Base64.decode(imprintEnvelope.getBytes(), Base64.DEFAULT);
                    String path = new String(bytes);
                    requestConfig(context, imprintEnvelope, path);
                } else {
                    // Nothing to fetch yet, so the callback is registered and waits for the server
                    // to publish a value.
                    if (firstLoadSamplingRateCfg) {
                        final Context applicationContext = context;
                        ImprintHandler.getImprintService(context).registImprintCallback(EVENT_REPORT_CONFIG, new UMImprintChangeCallback() {
                            @Override
                            public void onImprintValueChanged(String id, String cfgValue) {
                                if (!TextUtils.isEmpty(cfgValue)) {
                                    UMRTLog.i("QtTrackRT", "--->>> [云控]采样率配置变化, 重新请求配置数据: " + cfgValue);
                                    byte[] bytes = Base64.decode(cfgValue.getBytes(), Base64.DEFAULT);
                                    String path = new String(bytes);
                                    requestConfig(applicationContext, cfgValue, path);
                                }
                            }
                        });
                    }
                    firstLoadSamplingRateCfg = false;
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * An empty or null name is never ignored; any other name is checked against the set built by
     * loadIngoreTypeTable.
     */
    public static boolean isComponetIgnored(String componentName) {
        boolean ret = false;
        if (!TextUtils.isEmpty(componentName)) {
            synchronized (ingoreTypeLock) {
                ret = ingoreTypeTable.contains(componentName);
            }
        }
        return ret;
    }

    /**
     * Builds the ignore set from imprint values. A switch that decodes to "0" clears the set and
     * returns before any callback is registered. Otherwise the Base64 blacklist is parsed as a
     * JSON array: a parse failure keeps the previous set, a non-empty array replaces it, an empty
     * one clears it, and an absent value leaves it alone.
     */
    private static void loadIngoreTypeTable() {
        try {
            Context context = UMGlobalContext.getAppContext();
            String switchImprint = UMEnvelopeBuild.imprintProperty(context, CODELESS_SWITCH, "");
            if (!TextUtils.isEmpty(switchImprint)) {
                byte[] switchBytes = Base64.decode(switchImprint.getBytes(), Base64.DEFAULT);
                String enableValue = new String(switchBytes);
                if ("0".equalsIgnoreCase(enableValue)) {
                    synchronized (ingoreTypeLock) {
                        ingoreTypeTable.clear();
                    }
                    return;
                }
            }
            String ingoreCompImprint = UMEnvelopeBuild.imprintProperty(context, COMPONENT_BLACK_LIST, "");
            if (!TextUtils.isEmpty(ingoreCompImprint)) {
                byte[] bytes = Base64.decode(ingoreCompImprint.getBytes(), Base64.DEFAULT);
                String cfgValue = new String(bytes);
                UMRTLog.i("QtTrackRT", "--->>> [云控]控件类型黑名单：" + cfgValue);
                JSONArray json = null;
                try {
                    json = new JSONArray(cfgValue);
                } catch (JSONException e) {
                }
                if (json == null) {
                    return;
                }
                if (json.length() > 0) {
                    synchronized (ingoreTypeLock) {
                        ingoreTypeTable.clear();
                        for (int i = 0; i < json.length(); i++) {
                            String component = json.getString(i);
                            ingoreTypeTable.add(component);
                        }
                        // The change callback is registered only on the first successful load;
                        // later reloads start from the callback itself, which re-reads the imprint
                        // rather than using cfgValue.
                        if (firstLoadIngoreTypeCfg) {
                            ImprintHandler.getImprintService(context).registImprintCallback(COMPONENT_BLACK_LIST, new UMImprintChangeCallback() {
                                @Override
                                public void onImprintValueChanged(String id, String cfgValue) {
                                    if (!TextUtils.isEmpty(cfgValue)) {
                                        UMRTLog.i("QtTrackRT", "--->>> [云控]控件类型黑名单配置变化, 重新加载配置: " + cfgValue);
                                        loadIngoreTypeTable();
                                    }
                                }
                            });
                        }
                        firstLoadIngoreTypeCfg = false;
                    }
                } else {
                    synchronized (ingoreTypeLock) {
                        ingoreTypeTable.clear();
                    }
                    firstLoadIngoreTypeCfg = false;
                }
            } else {
                // No blacklist yet, so the callback is registered so that a list published later
                // still gets loaded.
                if (firstLoadIngoreTypeCfg) {
                    ImprintHandler.getImprintService(context).registImprintCallback(COMPONENT_BLACK_LIST, new UMImprintChangeCallback() {
                        @Override
                        public void onImprintValueChanged(String id, String cfgValue) {
                            if (!TextUtils.isEmpty(cfgValue)) {
                                UMRTLog.i("QtTrackRT", "--->>> [云控]控件类型黑名单配置变化, 重新加载配置: " + cfgValue);
                                loadIngoreTypeTable();
                            }
                        }
                    });
                }
                firstLoadIngoreTypeCfg = false;
            }
        } catch (Throwable t) {
        }
    }

    /**
     * 获取 AutoTrackManager 单例
     *
     * @return AutoTrackManager
     */
    public static AutoTrackManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 设置自动事件收集
     *
     * @param enabled 是否自动收集事件
     */
    public void setAutoEventEnabled(boolean enabled) {
        // Only sets the flag that isAutoTrackEnabled returns; the fragment and ignore settings are
        // not affected.
        mAutoTrack = enabled;
    }

    /**
     * Every fragment-related call below is passed unchanged to mFragmentAPI, a
     * DefaultFragmentTrackApi created with the instance.
     */
    @Override
    public boolean isTrackFragmentAppViewScreenEnabled() {
        return mFragmentAPI.isTrackFragmentAppViewScreenEnabled();
    }

    @Override
    public void enableAutoTrackFragment(Class<?> fragment) {
        mFragmentAPI.enableAutoTrackFragment(fragment);
    }

    @Override
    public void enableAutoTrackFragments(List<Class<?>> fragmentList) {
        mFragmentAPI.enableAutoTrackFragments(fragmentList);
    }

    @Override
    public boolean isFragmentAutoTrackAppViewScreen(Class<?> fragment) {
        return mFragmentAPI.isFragmentAutoTrackAppViewScreen(fragment);
    }

    @Override
    public void ignoreAutoTrackFragments(List<Class<?>> fragmentList) {
        mFragmentAPI.ignoreAutoTrackFragments(fragmentList);
    }

    @Override
    public void ignoreAutoTrackFragment(Class<?> fragment) {
        mFragmentAPI.ignoreAutoTrackFragment(fragment);
    }

    @Override
    public void resumeIgnoredAutoTrackFragments(List<Class<?>> fragmentsList) {
        mFragmentAPI.resumeIgnoredAutoTrackFragments(fragmentsList);
    }

    @Override
    public void resumeIgnoredAutoTrackFragment(Class<?> fragment) {
        mFragmentAPI.resumeIgnoredAutoTrackFragment(fragment);
    }

    @Override
    public boolean isAutoTrackEnabled() {
        return mAutoTrack;
    }


    @Override
    public void ignoreAutoTrackActivity(Class<?> activity) {

    }

    @Override
    public void ignoreAutoTrackActivities(List<Class<?>> activitiesList) {

    }

    @Override
    public void resumeAutoTrackActivity(Class<?> activity) {

    }

    @Override
    public void resumeAutoTrackActivities(List<Class<?>> activitiesList) {

    }

    @Override
    public boolean isActivityAutoTrackAppClickIgnored(Class<?> activity) {
        return false;
    }


    /**
     * Recreates the list if it is null, so callers always get a non-null, live list that they can
     * change directly.
     */
    @Override
    public List<Class> getIgnoredViewTypeList() {
        if (mIgnoredViewTypeList == null) {
            mIgnoredViewTypeList = new ArrayList<>();
        }
        return mIgnoredViewTypeList;
    }

    /**
     * 过滤某些点击事件
     *
     * @param viewType View type
     */
    @Override
    public void ignoreViewType(Class viewType) {
        // A null type is ignored and a type already in the list is not added twice.
        if (viewType == null) return;
        if (mIgnoredViewTypeList == null) {
            mIgnoredViewTypeList = new ArrayList<>();
        }

        if (!mIgnoredViewTypeList.contains(viewType)) {
            mIgnoredViewTypeList.add(viewType);
        }
    }

    /**
     * Attaches the custom id to the view as a tag under a dedicated resource key; a null view or
     * an empty id leaves the view unchanged.
     */
    @Override
    public void setViewID(View view, String viewID) {
        if (view != null && !TextUtils.isEmpty(viewID)) {
            view.setTag(R.id.qt_analytics_tag_view_id, viewID);
        }
    }

    @Override
    public void setViewID(Dialog dialog, String viewID) {
        // The id goes on the window's decor view, because a dialog is not itself a View;
        // exceptions are printed and not rethrown.
        try {
            if (dialog != null && !TextUtils.isEmpty(viewID) && dialog.getWindow() != null) {
                dialog.getWindow().getDecorView().setTag(R.id.qt_analytics_tag_view_id, viewID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works through reflection, so callers can pass an androidx AlertDialog without a compile-time
     * dependency on it. It returns quietly when that class cannot be loaded or the object is not
     * an instance. getWindow is invoked reflectively and the id is tagged on the decor view.
     */
    @Override
    public void setViewID(Object alertDialog, String viewID) {
        if (alertDialog == null) {
            return;
        }

        Class alertClss = null;
        try {
            alertClss = Class.forName("androidx.appcompat.app.AlertDialog");
        } catch (Exception e) {
        }
        Class alertCompatClss = null;
        try {
            alertCompatClss = Class.forName("androidx.appcompat.app.AlertDialog");
        } catch (Exception e) {
        }
        Class alertDialogClass = null;
        if (alertClss != null) {
            alertDialogClass = alertClss;
        } else {
            if (alertCompatClss != null) {
                alertDialogClass = alertCompatClss;
            }
        }
        if (alertDialogClass == null) {
            return;
        }
        try {
            if (alertDialogClass.isInstance(alertDialog)) {
                if (!TextUtils.isEmpty(viewID)) {
                    Method getWindow = alertDialog.getClass().getMethod("getWindow");
                    if (null == getWindow) {
                        return;
                    }
                    Window window = (Window) getWindow.invoke(alertDialog);
                    if (window != null) {
                        window.getDecorView().setTag(R.id.qt_analytics_tag_view_id, viewID);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same pattern as setViewID but under the event-id tag key, so a view can carry both values.
     */
    @Override
    public void setViewEventID(View view, String eventID) {
        if (view != null && !TextUtils.isEmpty(eventID)) {
            view.setTag(R.id.qt_analytics_tag_view_ekv_id, eventID);
        }
    }

    /**
     * Dialog form: the event id is tagged on the window's decor view, and exceptions are printed,
     * not rethrown.
     */
    @Override
    public void setViewEventID(Dialog dialog, String eventID) {
        try {
            if (dialog != null && !TextUtils.isEmpty(eventID) && dialog.getWindow() != null) {
                dialog.getWindow().getDecorView().setTag(R.id.qt_analytics_tag_view_ekv_id, eventID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reflective AlertDialog form of setViewEventID, with the same class lookup and early returns
     * as the setViewID overload.
     */
    @Override
    public void setViewEventID(Object alertDialog, String eventID) {
        if (alertDialog == null) {
            return;
        }

        Class alertClss = null;
        try {
            alertClss = Class.forName("androidx.appcompat.app.AlertDialog");
        } catch (Exception e) {
        }
        Class alertCompatClss = null;
        try {
            alertCompatClss = Class.forName("androidx.appcompat.app.AlertDialog");
        } catch (Exception e) {
        }
        Class alertDialogClass = null;
        if (alertClss != null) {
            alertDialogClass = alertClss;
        } else {
            if (alertCompatClss != null) {
                alertDialogClass = alertCompatClss;
            }
        }
        if (alertDialogClass == null) {
            return;
        }
        try {
            if (alertDialogClass.isInstance(alertDialog)) {
                if (!TextUtils.isEmpty(eventID)) {
                    Method getWindow = alertDialog.getClass().getMethod("getWindow");
                    if (null == getWindow) {
                        return;
                    }
                    Window window = (Window) getWindow.invoke(alertDialog);
                    if (window != null) {
                        window.getDecorView().setTag(R.id.qt_analytics_tag_view_ekv_id, eventID);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The JSONObject reference itself is stored as the tag, so later changes made by the caller
     * are seen by whatever reads the tag.
     */
    @Override
    public void setViewProperties(View view, JSONObject properties) {
        if (view != null && properties != null) {
            view.setTag(R.id.qt_analytics_tag_view_properties, properties);
        }
    }

    /**
     * Marks the view as ignored with the string "1"; the overload below can store "0" to clear the
     * mark again.
     */
    @Override
    public void ignoreView(View view) {
        if (view != null) {
            view.setTag(R.id.qt_analytics_tag_view_ignored, "1");
        }
    }

    @Override
    public void ignoreView(View view, boolean ignored) {
        if (view != null) {
            view.setTag(R.id.qt_analytics_tag_view_ignored, ignored ? "1" : "0");
        }
    }

    @Override
    public void trackFragmentAppViewScreen() {

    }

    /**
     * Passed to mFragmentAPI, which holds the fragment page-collection setting that
     * isFragmentPageCollectionEnabled reads back.
     */
    @Override
    public void enableFragmentPageCollection(boolean enabled) {
        mFragmentAPI.enableFragmentPageCollection(enabled);
    }

    @Override
    public boolean isFragmentPageCollectionEnabled() {
        return mFragmentAPI.isFragmentPageCollectionEnabled();
    }
}
