/*
 * Runs the login screen, where the user signs in with a name and password or with a scanned QR
 * code. It prefills the last login name, checks that both fields are filled, then passes the
 * credentials to User.login. When that succeeds it opens NCMainActivity and finishes itself. Each
 * text field has a clear button that shows only while the field holds text. A help link places a
 * phone call once the call permission is granted. In debug builds a spinner picks the server; the
 * choice is saved in the "selectHost" preferences and Retrofit is rebuilt for that host.
 */
package com.jaltero.modules.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText

import com.minovia.ncversion.lib.NCVersion
import com.jaltero.BaseActivity
import com.jaltero.NCMainActivity
import com.jaltero.ncbase.IS_DEBUG
import com.jaltero.ncbase.auth.User
import com.jaltero.ncbase.network.initRetrofit
import com.jaltero.ncbase.network.mEndpoint
import com.jaltero.ncbase.utils.checkCallPhonePermission
import com.jaltero.ncbase.utils.getAppVersionName
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.DelayClick
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R
import com.jaltero.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_login_new.*

class LoginNewActivity : BaseActivity() {
    // Both codes equal 1 but travel on separate channels. QRLOGIN_REQUEST is matched in
    // onActivityResult and CALL_PHONE in onRequestPermissionsResult, so they never collide.
    private val QRLOGIN_REQUEST = 1
    private val CALL_PHONE = 1000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.statusBarDarkMode(this, true)
        setContentView(R.layout.activity_login_new)

        NCVersion.defaultUpdate(this)

        // The text watcher is attached only after this prefill, so the prefill does not change
        // userClear; the focus listener below sets its visibility when the field gains focus.
        etLoginName.setText(User.lastLoginName(this))
        tvVersion.text = "v" + getAppVersionName(this)
        userClear.setOnClickListener {

            etLoginName.setText("")
        }
        passwordClear.setOnClickListener {
            etPassWord.setText("")
        }
        DelayClick(btLogin).onClick { login() }

        etLoginName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The clear button follows the text length: typing "a" shows it, and deleting that
                // last character hides it again.
                if (etLoginName.length() > 0) userClear.visibility = View.VISIBLE else userClear.visibility = View.GONE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Text watchers fire only on edits, so the same check is repeated on focus gain; losing
        // focus leaves visibility unchanged.
        etLoginName.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (etLoginName.length() > 0) userClear.visibility = View.VISIBLE else userClear.visibility = View.GONE
            }
        }

        etPassWord.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (etPassWord.length() > 0) passwordClear.visibility = View.VISIBLE else passwordClear.visibility = View.GONE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        etPassWord.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus)
                if (etPassWord.length() > 0) passwordClear.visibility = View.VISIBLE else passwordClear.visibility = View.GONE
        }
        DelayClick(tvPhoneHelp).onClick {
            // The call is placed here only when checkCallPhonePermission returns true. Otherwise
            // the CALL_PHONE request code lets onRequestPermissionsResult place the call after a
            // grant.
            if (checkCallPhonePermission(this@LoginNewActivity, CALL_PHONE)) callPhone()
        }

        // Server selection is only offered in debug builds
        if (IS_DEBUG) {
            select_servers_new.visibility = View.VISIBLE
            etProxy.visibility = View.VISIBLE
            initDebugSpinner()
        } else {
            select_servers_new.visibility = View.GONE
            etProxy.visibility = View.GONE
        }
    }

    private fun callPhone() {
        // ACTION_CALL dials at once instead of opening the dialer, which is why this path depends
        // on the call-phone permission.
        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:000-00000000"))
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CALL_PHONE)
            // Only the first result is checked, and only when the permissions array is not empty.
            if (permissions.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone()
            }
    }

    companion object {
        fun newIntent(context: Context): Intent {
            val intent = Intent(context, LoginNewActivity::class.java)
            // NEW_TASK allows starting this screen from a context that is not an activity.
            // CLEAR_TOP removes activities above an existing instance of this screen.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == QRLOGIN_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing intent or missing "content" extra becomes an empty string, and that
                // string is still passed to qrLogin.
                val result = data?.getStringExtra("content") ?: ""
                qrLogin(result)
            }
        }
    }

    private fun login() {
        // If either field is empty, the user sees a toast and no login request is made.
        if (etLoginName.length() == 0 || etPassWord.length() == 0) {
            showToast(this, "用户名或密码不能为空")
            return
        }
        User.unregisterChannels(this)
        ProgressDialog.show(this)
        // The callback dismisses the progress dialog on both outcomes. Success opens the main
        // screen and finishes this one so Back cannot return here; failure shows the returned
        // message.
        User.login(this, etLoginName.text.toString(), etPassWord.text.toString(), { isLogin, msg ->
            ProgressDialog.dismiss()
            if (isLogin) {
                startActivity(NCMainActivity.newIntent(this))
                finish()
            } else {
                showToast(this, msg)
            }
        })
    }

    // Same flow as login, except the scanned code replaces the name and password.
    private fun qrLogin(code: String) {
        User.unregisterChannels(this)
        ProgressDialog.show(this)
        User.qrLogin(this, code, { isLogin, msg ->
            ProgressDialog.dismiss()
            if (isLogin) {
                startActivity(NCMainActivity.newIntent(this))
                finish()
            } else {
                showToast(this, msg)
            }
        })
    }


    private fun initDebugSpinner() {
        val sp = getSharedPreferences("selectHost", Context.MODE_PRIVATE)
        // A saved host wins. A null or empty value falls back to mEndpoint, and to an empty string
        // if that is also null.
        var curUrl = sp.getString("host", null)
        if (curUrl == null || curUrl.isEmpty()) {
            curUrl = mEndpoint ?: ""
        }
        val urls = this@LoginNewActivity.resources.getStringArray(R.array.testservers)
        // Selects the spinner entry whose text equals the current host. If no entry matches, the
        // spinner keeps its default position.
        for (i in urls.indices) {
            if (curUrl == urls[i]) {
                select_servers_new.setSelection(i)
                break
            }
        }
        host_text.visibility = View.VISIBLE
        select_servers_new.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {

            }

            override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
            ) {
                val selectedHost = parent.getItemAtPosition(position) as String

                if (selectedHost == "自定义服务器") {
                    val input = EditText(this@LoginNewActivity)
                    input.setText("http://")
                    input.setSelection(input.text.length)
                    AlertDialog.Builder(this@LoginNewActivity)
                            .setTitle("自定义服务器地址")
                            .setView(input)
                            .setPositiveButton("确定") { _, _ ->
                                val url = input.text.toString() + "/"
                                initRetrofit(this@LoginNewActivity.applicationContext, url)
                                host_text.text = "服务器：$url"
                            }
                            .setNegativeButton("取消", null)
                            .show()
                } else {
                    // Preset hosts are saved under "host", which is read back when this screen is
                    // next set up. Retrofit is then rebuilt for the chosen host.
                    sp.edit().putString("host", selectedHost).apply()
                    initRetrofit(this@LoginNewActivity.applicationContext, selectedHost)
                    host_text.text = "服务器：$selectedHost"
                }
            }
        }
    }

    // Back sends the app to the home screen instead of leaving the login screen
    override fun onBackPressed() {
        // This starts the home activity, so the app moves to the background while this screen
        // stays alive underneath.
        val i = Intent(Intent.ACTION_MAIN)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        i.addCategory(Intent.CATEGORY_HOME)
        startActivity(i)
    }
}
