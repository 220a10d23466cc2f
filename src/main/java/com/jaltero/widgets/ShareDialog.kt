package com.jaltero.widgets

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import com.jaltero.ncbase.auth.User
import com.jaltero.ncui.dialog.showBottomDialog
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 分享订单链接：微信、短信、邮件、复制链接
 */
class ShareDialog(private val activity: Activity) {

    fun show(orderNumber: String?, customerName: String?, url: String) {
        val view = LayoutInflater.from(activity).inflate(R.layout.opt_dialog_share, null)
        val dialog = showBottomDialog(activity, view)
        view.findViewById<View>(R.id.itemWeixin).setOnClickListener {
            val api = WXAPIFactory.createWXAPI(activity, null)
            if (!api.isWXAppInstalled) {
                showToast(activity, "未安装微信")
                // Leaves only the click handler, so the dialog stays open for another option.
                return@setOnClickListener
            }
            val msg = WXMediaMessage(WXWebpageObject().apply { webpageUrl = url })
            msg.title = "${User.current(activity)?.companyName}的${User.current(activity)?.staffName}给你分享了订单，快看看吧！"
            msg.description = "订单号：${orderNumber ?: ""} 客户：${customerName ?: ""}"
            api.sendReq(SendMessageToWX.Req().apply {
                // The current time makes each share request's transaction distinct.
                transaction = "webpage${System.currentTimeMillis()}"
                message = msg
                // Sends to a chat rather than to Moments.
                scene = SendMessageToWX.Req.WXSceneSession
            })
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.itemSms).setOnClickListener {
            // smsto: with no number lets the user pick the recipient; the text goes in sms_body.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"))
            intent.putExtra("sms_body", "打开链接:$url")
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                showToast(activity, "该设备未安装短信应用")
            }
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.itemEmail).setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            intent.putExtra(Intent.EXTRA_SUBJECT, "您有一个订单正在进行")
            intent.putExtra(Intent.EXTRA_TEXT, "马上点击查看${orderNumber ?: ""}的订单详情\n $url")
            // message/rfc822 mainly offers mail apps in the chooser.
            intent.type = "message/rfc822"
            activity.startActivity(Intent.createChooser(intent, "选择邮件客户端"))
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.itemLink).setOnClickListener {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("url", url))
            // The copy itself is silent, so the toast confirms it.
            showToast(activity, "已复制链接")
            dialog.dismiss()
        }
    }
}
