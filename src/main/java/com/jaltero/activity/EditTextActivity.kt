package com.jaltero.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.jaltero.BaseActivity
import com.jaltero.newcore.R

/**
 * 编辑一行文字（订单编号、客户订单号等）：extra "title" 为标题，"text" 为原值，确定后以 "text" 返回
 */
open class EditTextActivity : BaseActivity() {

    protected val editText: EditText by lazy { findViewById<EditText>(R.id.edit_text) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_text)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.title = intent.getStringExtra("title")
        toolbar.setNavigationOnClickListener { finish() }
        editText.setText(intent.getStringExtra(textKey()))
    }

    /** The extra that carries the text in and out. */
    protected open fun textKey() = "text"

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_confirm, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.confirm) {
            setResult(Activity.RESULT_OK, Intent().putExtra(textKey(), editText.text.toString()))
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
