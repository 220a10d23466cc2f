/*
 * Shows the signed-in user's profile screen with actions for messages, password change, exception
 * reporting, logout, update check, avatar and switching to the new main screen. The views are
 * Kotlin synthetic properties, so onActivityCreated wires all the clicks and fills in the name,
 * company, avatar and version from User.current. The lazily built IndexMyWorker is used by the
 * unread-message check, which runs at start and again when MessageActivity returns, and by logout.
 * onDestroyView calls its cancel.
 */
package com.jaltero.modules.index

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.launcher.ARouter
import com.minovia.ncversion.lib.NCVersion
import com.jaltero.activity.my.ModifyPwdActivity
import com.jaltero.modules.index.workers.IndexMyWorker
import com.jaltero.ncbase.auth.User
import com.jaltero.ncbase.network.NCCookieManager
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.extensions.setAvatar
import com.jaltero.ncui.utils.DelayClick
import com.jaltero.newcore.R
import com.jaltero.util.AppUtil

import kotlinx.android.synthetic.main.fragment_index_my.*

class IndexMyFragment : Fragment() {

    // Built on first use with the context at that moment, which is checkMessageNotify inside
    // onActivityCreated, when context!! is non-null.
    private val mWorker by lazy {
        IndexMyWorker(context!!)
    }
    // onActivityResult checks for this request code, and only this code refreshes the unread
    // badge.
    private val MESSAGE_REQUEST = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_index_my, container, false)
    }

    override fun onDestroyView() {
        mWorker.cancel()
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Started for a result so that returning from the message screen runs checkMessageNotify
        // again.
        DelayClick(itemMessage).onClick {
            startActivityForResult(MessageActivity.newIntent(context!!), MESSAGE_REQUEST)
        }

        DelayClick(itemModifyPassword).onClick {
            startActivity(Intent(context!!, ModifyPwdActivity::class.java))
        }
        DelayClick(item_exception).onClick {
            ARouter.getInstance().build("/flutter/NCMFlutterActivity")
                    .withString("route", "ncflutter://newcore/abnormal/selectType").navigation()
        }
        DelayClick(logoutBtn).onClick {
            quit()
        }
        DelayClick(updateCheckBtn).onClick {
            ProgressDialog.show(context!!)
            NCVersion.checkUpdate(context!!) {
                ProgressDialog.dismiss()
            }
        }
        // The avatar button's listener is a separate class given this fragment;
        // IndexMyFragmentOnActivityCreatedClosure6x1 reaches the fragment through owner.fragment.
        btnAvatar.setOnClickListener(IndexMyFragmentOnActivityCreatedClosure6(this))
        // User.current can yield null, and the safe calls then set null text and skip the avatar.
        val model = User.current(context!!)
        nameTv.text = model?.staffName
        companyTv.text = model?.companyName
        if (model?.avatar != null) {
            avatar.setAvatar(model.avatar)
        }
        // Prefixes the version name with v, so "1.2.0" is shown as "v1.2.0".
        version.text = "v${AppUtil.getVersionName(context!!)}"

        checkMessageNotify()
        DelayClick(toNewMain).onClick {
            // Sends the broadcast before finishing so that it goes out while this fragment still
            // has a context.
            LocalBroadcastManager.getInstance(context!!).sendBroadcast(Intent("newcore.action.ENTER_NEW_MAIN"))
            activity?.finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == MESSAGE_REQUEST) {
            checkMessageNotify()
        }
    }

    // A count above zero shows the messageNotify badge; zero or less sets it to GONE, so it takes
    // no space.
    private fun checkMessageNotify() {
        mWorker.remindMessage {
            messageNotify.visibility = if (it > 0) View.VISIBLE else View.GONE
        }
    }

    // The logout broadcast goes first, then cookies are cleared and the worker's quit runs, and
    // the activity finishes last.
    private fun quit() {
        LocalBroadcastManager.getInstance(context!!).sendBroadcast(Intent("newcore.action.logout"))
        clearData()
        mWorker.quit()
        activity?.finish()
    }

    private fun clearData() {
        NCCookieManager(context!!).clearCookies()
    }
}
