/*
 * A bottom-sheet view that lets the user share a procurement link through WeChat, SMS, email or
 * the clipboard. The companion show() creates the view, stores the URL and procurement detail,
 * hides the email item, sets mType to 2 and opens it with showBottomDialog. Each click handler
 * builds its share content from the stored fields, and most handlers then call onDismiss, which
 * show() wires to close that dialog.
 */
package com.minovia.orderprocurement.view

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.helper.WechatHelper
import com.minovia.orderprocurement.procurement.model.ProcurementDetailModel
import com.jaltero.ncbase.auth.User
import com.jaltero.ncui.dialog.showBottomDialog
import com.jaltero.ncui.utils.showToast
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import kotlinx.android.synthetic.main.opt_dialog_share.view.*

class ShareDialog : FrameLayout {
    // Source of the address and delivery-date text in the WeChat card; when null, the placeholder
    // texts are used.
    private var mProcurementDetail: ProcurementDetailModel? = null
    private var mUrl: String? = null
    private var mOrderNumber: String? = null
    private var mCustomerName: String? = null
    // Stays null until show() assigns it after the dialog exists, so dismissing before then does
    // nothing.
    var onDismiss: (() -> Unit)? = null

    // show() sets this to 2; WeChat sharing only acts on type 2
    var mType = 1

    // Each of the three constructors inflates the layout into this view before wiring the four
    // click listeners, because the synthetic item references only resolve after inflation.
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.opt_dialog_share, this)
        itemWeixin.setOnClickListener {
            onWeixinClick(mType)
        }
        itemSms.setOnClickListener {
            onSMSClick()
        }
        itemEmail.setOnClickListener {
            onEmailClick(mType)
        }
        itemLink.setOnClickListener {
            onLinkedClick()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.opt_dialog_share, this)
        itemWeixin.setOnClickListener {
            onWeixinClick(mType)
        }
        itemSms.setOnClickListener {
            onSMSClick()
        }
        itemEmail.setOnClickListener {
            onEmailClick(mType)
        }
        itemLink.setOnClickListener {
            onLinkedClick()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.opt_dialog_share, this)
        itemWeixin.setOnClickListener {
            onWeixinClick(mType)
        }
        itemSms.setOnClickListener {
            onSMSClick()
        }
        itemEmail.setOnClickListener {
            onEmailClick(mType)
        }
        itemLink.setOnClickListener {
            onLinkedClick()
        }
    }


    // The early return inside the inline apply exits this whole method. If getWXApi returns null,
    // the install check is skipped and sharing proceeds. For any type other than 2, nothing is
    // sent and the dialog stays open.
    private fun onWeixinClick(type: Int) {
        WechatHelper.getWXApi(context)?.apply {
            if (!isWXAppInstalled) {
                showToast(context, "未安装微信")
                return
            }
        }
        if (type == 2) {
            val webpage = WXWebpageObject()
            webpage.webpageUrl = mUrl
            val msg = WXMediaMessage(webpage)
            msg.title = "${User.current(context)?.companyName}的${User.current(context)?.staffName}给你分享了采购单，快看看吧！"
            val customer = mProcurementDetail?.customerAddressInfo
            // Joins province, city, district and street with no separators, turning each null part
            // into an empty string; only when all four are missing does the placeholder replace
            // the result.
            var address = "${customer?.province ?: ""}${customer?.city ?: ""}${customer?.district
                    ?: ""}${customer?.address ?: ""}"
            if (address.isEmpty()) {
                address = "未填写"
            }
            // When hasMoreDeadLine is 1, fixed text replaces any single deadline. Otherwise the
            // deadline is shown, and the !! is reached only after the blank check has ruled out
            // null.
            if (mProcurementDetail?.hasMoreDeadLine == 1) {
                msg.description = "交货日期：已启用多交期 收货信息：$address"
            } else {
                msg.description = "交货日期:${if (mProcurementDetail?.deadLine.isNullOrBlank()) {
                    "未填写"
                } else {
                    mProcurementDetail?.deadLine!!
                }} 收货信息：$address"
            }
            val thumb = BitmapFactory.decodeResource(context.resources, R.drawable.ic_logo)
            msg.thumbData = WechatHelper.bmpToByteArray(thumb, true)

            val req = SendMessageToWX.Req()
            // The millisecond timestamp makes each request's transaction string distinct.
            req.transaction = "webpage${System.currentTimeMillis()}"
            req.message = msg
            // WXSceneSession sends the card to a chat conversation.
            req.scene = SendMessageToWX.Req.WXSceneSession
            WechatHelper.sendReq(context, req)
            onDismiss?.invoke()
        }
    }

    // A bare smsto: URI opens the SMS composer with no recipient. mUrl!! throws if the URL was
    // never set. This handler does not call onDismiss, so the dialog stays open.
    private fun onSMSClick() {
        val smsToUri = Uri.parse("smsto:")
        val intent = Intent(Intent.ACTION_VIEW, smsToUri)
        intent.putExtra("sms_body", "打开链接:${mUrl!!}")
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showToast(context, "该设备未安装短信应用")
        }
    }

    private fun onEmailClick(type: Int) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_SUBJECT, "您有一个订单正在进行")
        intent.putExtra(Intent.EXTRA_TEXT, "马上点击查看${mOrderNumber}的订单详情\n $mUrl")
        // The message/rfc822 type narrows the chooser to email-capable apps.
        intent.type = "message/rfc822"
        context.startActivity(Intent.createChooser(intent, "选择邮件客户端"))
        onDismiss?.invoke()
    }

    private fun onLinkedClick() {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("url", mUrl)
        // Replaces whatever was on the clipboard with the URL.
        clipboard.primaryClip = clip
        showToast(context, "已复制链接")
        onDismiss?.invoke()
    }

    companion object{
        /**
         * The fields and mType must be set before the user can tap. onDismiss can only be assigned
         * after showBottomDialog returns the dialog it closes.
         */
        fun show(context: Context, url: String, detail: ProcurementDetailModel) {
            val shareDialog = ShareDialog(context)
            shareDialog.mUrl = url
            shareDialog.mProcurementDetail = detail
            val itemEmail: LinearLayout = shareDialog.findViewById(R.id.itemEmail)
            itemEmail.visibility = View.GONE
            shareDialog.mType = 2
            val dialog = showBottomDialog(context, shareDialog)
            shareDialog.onDismiss = {
                dialog.dismiss()
            }
        }
    }
}
