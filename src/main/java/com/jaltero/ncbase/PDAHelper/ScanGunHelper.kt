/*
 * Builds barcode strings from key events sent by a scanner that acts as a hardware keyboard, and
 * watches keyboard devices being attached and detached. onKeyEvent turns each key-down into a
 * character in mScanBuffer. An Enter key, or 300 ms with no further key-down, posts Handler
 * message 1, which runs performScanSuccess to hand the buffer to the success listener and clear
 * it. Shift state carries across events in mCaps. startMonitor registers this object as an
 * InputDeviceListener and seeds mKeyboardDeviceIds, stopMonitor unregisters it, and the device
 * callbacks report to the monitor listener.
 */
package com.jaltero.ncbase.PDAHelper

import android.content.Context
import android.hardware.input.InputManager
import android.os.Build
import android.os.Handler
import android.os.Message
import android.view.InputDevice
import android.view.KeyEvent

/**
 * PDA扫描枪功能
 * 这是兼容安卓模拟键盘的方式的
 */
class ScanGunHelper : InputManager.InputDeviceListener{
    private val mScanBuffer = StringBuffer()
    /**
     * Records every key code with its action, e.g. key A pressed and released appends
     * "29[0]29[1]". It is cleared together with mScanBuffer.
     */
    private val mDebugBuffer = StringBuffer()

    private var mOnScanSuccessListener: OnScanSuccessListener? = null
    private var mOnMonitorListener : OnScanGunMonitorListener? = null
    private var mInputManager: InputManager? = null

    /**
     * True while a Shift key is held, set on Shift down and cleared on Shift up.
     */
    private var mCaps = false

    /**
     * Ids of non-virtual alphabetic or non-alphabetic keyboards, found at startMonitor or added
     * later. onInputDeviceRemoved checks this set because getInputDevice may no longer return a
     * removed device.
     */
    private val mKeyboardDeviceIds = HashSet<Int>()

    /**
     * Accepts both keyboard types, which is wider than the alphabetic-only test in
     * checkInputDevice and onInputDeviceAdded.
     */
    private fun isKeyboardDevice(device: InputDevice?): Boolean {
        return device != null && !device.isVirtual && (device.keyboardType == InputDevice.KEYBOARD_TYPE_ALPHABETIC ||
                device.keyboardType == InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC)
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that builds this object, so that
     * thread needs a Looper, and performScanSuccess runs on it.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> performScanSuccess()
            }
        }
    }

    private fun performScanSuccess() {
        //5,首先取得结果
        val result = mScanBuffer.toString()
        //6,然后抛给调用者.
        mOnScanSuccessListener?.onScanSuccess(result)

        //7,清空缓存区
        mScanBuffer.setLength(0)
        // Both buffers are cleared after the callback, so the next scan starts empty even when no
        // listener is set.
        mDebugBuffer.setLength(0)
    }

    /**
     * 成功扫码之后的回调函数
     */
    public fun setOnScanSuccessListener(listener: OnScanSuccessListener) {
        mOnScanSuccessListener = listener
    }

    /**
     * 监听usb设备的插拔
     */
    public fun setOnMonitorListener(listener: OnScanGunMonitorListener) {
        mOnMonitorListener = listener
    }


    /**
     * Every event passed here goes to the debug buffer and to Shift tracking, but only ACTION_DOWN
     * events add characters or touch the timer.
     */
    fun onKeyEvent(event: KeyEvent) {
        //1,获取这次事件的编码
        val keyCode = event.keyCode
        //2,记录按键编码及动作,这个是用来调试用的.
        val code =
            keyCode.toString() + "[" + event.action + "]"
        mDebugBuffer.append(code)
        //3,获得到这次事件的二维码扫描到所输入进来的真实含义的字符(转换大小写)
        checkLetterCap(event)
        if (event.action == KeyEvent.ACTION_DOWN) {
            //获得这次事件的字符
            val inputChar = getInputCode(event)
            // Unmapped keys such as Shift or Enter yield NUL and are not buffered, but they still
            // reach the timer logic below.
            if (inputChar != 0.toChar()) {
                //4,将这次输入的字符缓存进队列
                mScanBuffer.append(inputChar)
            }
            //5,这次事件为回车键.表示结束
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Enter cancels any pending timeout and delivers at once, so the scan is reported
                // once without waiting 300 ms.
                mHandler.removeMessages(1)
                mHandler.sendEmptyMessage(1)
            } else {
                //6,表示未结束
                mHandler.removeMessages(1)
                // Each other key-down restarts the timer, so a scan with no trailing Enter
                // completes 300 ms after its last key. Keys further apart than that split into
                // separate results.
                mHandler.sendEmptyMessageDelayed(
                    1,
                    MESSAGE_DELAY.toLong()
                )
            }
        }
    }

    /**
     * 检查大小写按钮是否按下.
     */
    private fun checkLetterCap(event: KeyEvent) {
        val keyCode = event.keyCode
        if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT
        ) {
            // Only the Shift keys change mCaps, and Caps Lock is not tracked.
            mCaps = event.action == KeyEvent.ACTION_DOWN
        }
    }

    /**
     * 获得输入的字符
     */
    private fun getInputCode(event: KeyEvent): Char {
        val keyCode = event.keyCode
        //1,判断Caps是否按下
        checkLetterCap(event)
        //2,显示字符按键
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            val a = if (mCaps) 'A' else 'a'
            // Offsets from KEYCODE_A, e.g. KEYCODE_C is two past it, giving 'a' + 2 = 'c', or 'C'
            // with Shift held.
            return (a + (keyCode - KeyEvent.KEYCODE_A))
        }
        //3,数字键
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            val a = '0'
            // Digits ignore mCaps, so Shift+1 still yields '1'.
            return (a + (keyCode - KeyEvent.KEYCODE_0))
        }
        //4,符号键
        when (keyCode) {
            KeyEvent.KEYCODE_PERIOD //句号
            -> return '.'
            KeyEvent.KEYCODE_BACKSLASH //backslash
            -> return if (mCaps) '|' else '\\'
            KeyEvent.KEYCODE_MINUS //减号
            -> return '-'
            KeyEvent.KEYCODE_SLASH //斜杠
            -> return '/'
        }
        return 0.toChar()
    }

    /**
     * 检查数据驱动设备是否正常.
     */
    fun checkInputDevice(context: Context) : Boolean{
        // Returns true on the first non-virtual alphabetic keyboard. Non-alphabetic keypads do not
        // count, and below Jelly Bean the result is always false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (mInputManager == null) {
                // The cached manager is shared with startMonitor, and stopMonitor resets it to
                // null.
                mInputManager = context.getSystemService(Context.INPUT_SERVICE) as InputManager
            }
            val deviceIds = mInputManager!!.inputDeviceIds
            for (id in deviceIds) {
                val device = InputDevice.getDevice(id)
                if (device != null && !device.isVirtual && device.keyboardType == InputDevice.KEYBOARD_TYPE_ALPHABETIC) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 开始监听设备的插拔状态. 用作异常判断
     */
    fun startMonitor(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (mInputManager == null) {
                mInputManager = context.getSystemService(Context.INPUT_SERVICE) as InputManager
            }
            // With a null handler, callbacks arrive on the calling thread's Looper.
            mInputManager!!.registerInputDeviceListener(this, null)
            val deviceIds = mInputManager!!.inputDeviceIds
            // Rebuilt on each start so that ids from an earlier session do not linger.
            mKeyboardDeviceIds.clear()
            for (id in deviceIds) {
                if (isKeyboardDevice(mInputManager!!.getInputDevice(id))) mKeyboardDeviceIds.add(id)
            }
        }
    }

    fun stopMonitor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (mInputManager != null) {
                mInputManager!!.unregisterInputDeviceListener(this)
            }
            // The next checkInputDevice or startMonitor fetches the manager again.
            mInputManager = null
        }
    }

    override fun onInputDeviceAdded(deviceId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Callbacks only arrive after startMonitor has registered the listener, so
            // mInputManager is set by then.
            val device = mInputManager!!.getInputDevice(deviceId)
            if (isKeyboardDevice(device)) mKeyboardDeviceIds.add(deviceId)
            //只处理非虚拟的字母键盘类设备
            if (device != null && !device.isVirtual && device.keyboardType == InputDevice.KEYBOARD_TYPE_ALPHABETIC) {
                mOnMonitorListener?.onDeviceAdd()
            }
        }
    }

    override fun onInputDeviceRemoved(deviceId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val device = mInputManager!!.getInputDevice(deviceId)
            //只处理非虚拟的键盘类设备
            if (mKeyboardDeviceIds.remove(deviceId) || isKeyboardDevice(device)) {
                mOnMonitorListener?.onDeviceRemove()
            }
        }
    }

    /**
     * Device changes reach neither listener and do not update mKeyboardDeviceIds.
     */
    override fun onInputDeviceChanged(deviceId: Int) {

    }

    interface OnScanSuccessListener {
        /**
         * 当前二维码扫描成功之后提供的返回函数.
         */
        abstract fun onScanSuccess(result: String)
    }

    interface OnScanGunMonitorListener {
        /**
         * 当USB设备插入之后回调
         */
        abstract fun onDeviceAdd()

        /**
         * 当USB设备拨出之后回调
         */
        abstract fun onDeviceRemove()
    }

    companion object {
        //设置一消息的延迟时间.
        private val MESSAGE_DELAY = 300
    }
}
