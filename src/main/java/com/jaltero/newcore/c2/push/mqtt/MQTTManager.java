package com.jaltero.newcore.c2.push.mqtt;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Process-wide singleton around one MqttAndroidClient. Every registered listener gets every
 * message from every topic, so listeners must check the topic themselves. The HashSet keeps a
 * listener only once, however many times it is added.
 */
public class MQTTManager {
    private static final String TAG="MQTTManager";
    private MqttAndroidClient client;
    private HashSet<OnMqttMessageListener> mMessageListeners=new HashSet<>();
    private final Context mContext;

    private static MQTTManager sInstance;

    public void initClient(String uri){
        // The old client is closed before it is replaced. Listeners already registered stay in the
        // set and receive messages from the new client.
        if(client !=null){
            client.close();
            client =null;
        }
        Log.d(TAG, "MQTT init serverURI="+uri);
        // In-memory persistence, so in-flight QoS 1 and 2 state does not survive a process
        // restart.
        MemoryPersistence persistence = new MemoryPersistence();
        client = new MqttAndroidClient(mContext, uri, genUniqueClientId(), persistence);
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                Log.d(TAG, "onConnect Lost-------");
                for (OnMqttMessageListener listener : mMessageListeners) {
                    // Loss of the connection arrives as the pseudo-topic "connect_lost" with a
                    // null message, so listeners must null-check msg.
                    listener.onReceived("connect_lost", null);
                }
            }

            @Override
            public void messageArrived(String topic, MqttMessage message){
                for (OnMqttMessageListener listener : mMessageListeners) {
                    listener.onReceived(topic, new NCMessage(topic,message));
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
    }

    private MQTTManager(Context context, String uri){
        mContext=context;
        initClient(uri);
    }

    /**
     * Only the first call builds the instance; later calls ignore their context and uri. Use
     * initClient to point at another server.
     */
    public static void init(Context context, String uri){
        if(sInstance==null){
            synchronized (MQTTManager.class){
                if(sInstance==null){
                    sInstance=new MQTTManager(context, uri);
                }
            }
        }
    }
    public static MQTTManager getInstance(){
        if(sInstance==null) throw new IllegalStateException("you should call init");
        return sInstance;
    }

    /**
     * clientId生成规则：
     *  androidId+serial <作具体的唯一性保证>
     *  以上字符串拼接后的MD5签名
     *  如果MD5签名失败，clientId为上面的androidId+serial原始值
     */
    private String genUniqueClientId(){
        // The clientId depends only on the device, so every reconnect reuses the same id. A null
        // ANDROID_ID becomes the text "null" in the concatenation.
        String androidId= Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        String id=androidId + Build.SERIAL;

        Log.d("TAG", "androidId="+androidId+",serial="+ Build.SERIAL);
        return toMD5(id);
    }

    /**
     * 字符串转化为md5码函数
     * 32位
     */
    private static String toMD5(String text) {
        //获取摘要器 MessageDigest
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Without MD5 the raw androidId+serial text becomes the clientId.
        if(messageDigest==null){
            return text;
        }
        //通过摘要器对字符串的二进制字节数组进行hash计算
        byte[] digest = messageDigest.digest(text.getBytes());
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            //循环每个字符，将计算结果转化为正整数
            int digestInt = b & 0xff;
            //将10进制转化为较短的16进制
            String hexString = Integer.toHexString(digestInt);
            //转化结果如果是个位数会省略0，因此判断并补0
            if (hexString.length() < 2) {
                sb.append(0);
            }
            //将循环结果添加到缓冲区
            sb.append(hexString);
        }
        //返回整个结果
        return sb.toString();
    }

    /**
     * The listener must be non-null and is called back asynchronously. If connect throws at once,
     * the error is only logged and the listener is never told.
     */
    public void connect(MqttConnectOptions options, final OnStatusListener listener){
        try {
            client.connect(options, "Connect", new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    listener.onChange(MQTTConnectionStatus.CONNECT_SUCCESS);
                    logDebug("MQTT连接成功,clientId="+ genUniqueClientId());
                }
                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    listener.onChange(MQTTConnectionStatus.CONNECT_FAIL);
                    logDebug("MQTT连接失败,erro="+exception.toString());
                }
            });
        } catch (Exception e) {
            logDebug("MQTT连接异常,异常原因："+e.toString());
            e.printStackTrace();
        }
    }

    public void connect(final OnStatusListener listener){
        MqttConnectOptions options = new MqttConnectOptions();
        //设置连接设置
        options.setCleanSession(true);
        connect(options, listener);
    }

    /**
     * 订阅消息
     * @param topic
     * @param qos
     * @param listener
     * @param statusListener
     */
    public void subscribe(final String topic, final int qos, final OnMqttMessageListener listener,final OnStatusListener statusListener){
        // When not connected, nothing is sent and neither listener is called.
        if(isConnected()){
            try {
                client.subscribe(topic, qos,"Subscribe", new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        Log.d(TAG, "subscribe success，topic="+topic);
                        addMessageListener(listener);
                        logDebug("MQTT订阅成功,topic="+topic);
                        if(statusListener!=null) statusListener.onChange(MQTTConnectionStatus.SUBSCRIBE_SUCCESS);
                    }
                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        Log.d(TAG, "subscribe onFailure,topic="+topic);
                        // The listener is registered even when the subscription fails.
                        addMessageListener(listener);
                        logDebug("MQTT订阅失败,topic="+topic);
                        if(statusListener!=null) statusListener.onChange(MQTTConnectionStatus.SUBSCRIBE_FAIL);
                    }
                });
            } catch (Exception e) {
                Log.d(TAG, "subscribe error="+e.toString());
                logDebug("MQTT订阅异常,异常原因："+e.toString());
                e.printStackTrace();
            }
        }
    }

    public void subscribe(String topic, final OnMqttMessageListener listener){
        // Defaults to QoS 1 with no status callback.
        subscribe(topic, QoSConstant.AT_LEAST_ONCE, listener,null);
    }

    public void logDebug(String msg){
        Log.d(TAG, msg);
    }

    /**
     * 解除订阅
     * @param topic
     * @param listener
     */
    public void unSubscribe(final String topic, final OnMqttMessageListener listener, final OnStatusListener statusListener){
        if (isConnected()) {
            try {
                client.unsubscribe(topic, "Unsubscribe", new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        // Removal happens on success and on failure. Because the set is shared,
                        // the listener also stops getting messages from its other topics.
                        removeMessageListener(listener);
                        if(statusListener!=null) statusListener.onChange(MQTTConnectionStatus.UNSUBSCRIBE_SUCCESS);
                    }
                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        removeMessageListener(listener);
                        if(statusListener!=null) statusListener.onChange(MQTTConnectionStatus.UNSUBSCRIBE_FAIL);
                    }
                });
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    public void unSubscribe(String topic, final OnMqttMessageListener listener){
        unSubscribe(topic, listener,null);
    }

    public boolean disconnect(){
        Log.d(TAG, "disconnect");
        // Returns true when already disconnected; false only when disconnect throws.
        if(!isConnected()){
            return true;
        }
        try {
            client.disconnect();
            return true;
        } catch (MqttException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isConnected(){
        return client !=null && client.isConnected();
    }


    public void addMessageListener(OnMqttMessageListener listener){
        mMessageListeners.add(listener);
    }

    public void removeMessageListener(OnMqttMessageListener listener){
        mMessageListeners.remove(listener);
    }
}
