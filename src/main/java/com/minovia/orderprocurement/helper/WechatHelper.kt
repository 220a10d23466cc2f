package com.minovia.orderprocurement.helper

import android.content.Context
import android.graphics.Bitmap
import com.minovia.orderprocurement.R
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

/**
 * 微信开放平台：注册应用、发送分享请求
 */
object WechatHelper {
    private var mApi: IWXAPI? = null

    /**
     * Created once and kept for the process. applicationContext keeps the first caller's activity
     * from being held.
     */
    fun getWXApi(context: Context): IWXAPI? {
        if (mApi == null) {
            val appId = context.getString(R.string.opt_wechat_app_id)
            mApi = WXAPIFactory.createWXAPI(context.applicationContext, appId, true).also { it.registerApp(appId) }
        }
        return mApi
    }

    /**
     * PNG is lossless, so 100 only fills the quality argument. With needRecycle the bitmap is
     * unusable after this call.
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }
        return output.toByteArray()
    }

    fun sendReq(context: Context, req: BaseReq) {
        getWXApi(context)?.sendReq(req)
    }
}
