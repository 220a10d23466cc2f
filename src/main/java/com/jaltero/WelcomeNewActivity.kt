/*
 * Serves as a splash screen that shows a welcome title when a login cookie is stored, then after a
 * two-second timer saves the current installation record and decides where to go. With no cookie
 * it opens the login screen. With a cookie it fetches the current user's staff info, refreshes the
 * stored avatar and opens the main screen, or falls back to login if the fetch reports failure.
 * Each route finishes this activity so it leaves the back stack.
 */
package com.jaltero

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.View
import com.avos.avoscloud.AVException
import com.avos.avoscloud.AVInstallation
import com.avos.avoscloud.SaveCallback
import com.jaltero.api.RxSchedulers
import com.jaltero.helper.AuthUserHelper
import com.jaltero.modules.user.LoginNewActivity
import com.jaltero.ncbase.auth.User
import com.jaltero.ncbase.auth.getCookie
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncbase.service.NCPublicApis
import com.jaltero.newcore.R
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_welcome_new.*
import java.util.concurrent.TimeUnit

class WelcomeNewActivity : AppCompatActivity() {

    private val LOGIN_REQUEST = 666
    private val disposables = CompositeDisposable()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_new)
        initData()
        post()
    }


    private fun post() {
        // Routing waits for this single timer emission, so the welcome title stays visible for
        // about two seconds.
        val disposable = Observable.timer(2, TimeUnit.SECONDS)
                .compose(RxSchedulers.io_main())
                .subscribe {

                    // The callback is empty and routing does not wait for it, so a failed save
                    // never changes where the user is sent.
                    AVInstallation.getCurrentInstallation().saveInBackground(object : SaveCallback() {
                        override fun done(e: AVException?) {

                        }
                    })

                    // The cookie is read again when the timer fires rather than reused from
                    // initData.
                    if (isLogin()) {
                        checkLoginSession()
                    } else {
                        startActivity(LoginNewActivity.newIntent(this))
                        finish()
                    }
                }
        disposable.autoDisposable(this)
    }

    private fun initData() {
        if (isLogin()){
            tvWelcomeTitle.visibility = View.VISIBLE
            // Example: a company name of Acme gives a two-line title, Acme followed by the fixed
            // greeting.
            tvWelcomeTitle.text = AuthUserHelper.getAuthUser(this).companyName+"\n欢迎回到示例应用"
        }else{
            tvWelcomeTitle.visibility = View.GONE
        }
    }

    private fun isLogin(): Boolean {
        // Only the stored cookie is checked here; whether the session is still valid is decided by
        // checkLoginSession.
        return getCookie(this).isNotEmpty()
    }

    private fun checkLoginSession() {
        // With no current user or a null staffId, the login screen opens and return skips the
        // staff request.
        val staffId = User.current(this)?.staffId ?: run {
            startActivity(LoginNewActivity.newIntent(this))
            finish()
            return
        }

        NCPublicApis.getStaffInfo(staffId)
                .subscribe {
                    if (it.success) {
                        // A null data or a null or blank headPortrait clears the avatar; otherwise
                        // data is non-null, so the !! below cannot throw.
                        if (it.data?.headPortrait.isNullOrBlank()) {
                            User.updateAvatar(this, null)
                        } else {
                            User.updateAvatar(this, Uri.parse(it.data!!.headPortrait))
                        }
                        startActivity(NCMainActivity.newIntent(this))
                        finish()
                    } else {
                        startActivity(LoginNewActivity.newIntent(this))
                        finish()
                    }
                }
                .autoDisposable(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for LOGIN_REQUEST leads to the main screen; other results leave this
        // screen as it is.
        if (requestCode == LOGIN_REQUEST && resultCode == Activity.RESULT_OK) {
            startActivity(NCMainActivity.newIntent(this))
            finish()
        }
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

}
