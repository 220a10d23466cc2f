/*
 * Shows a local file, given by path, in an NCReaderView, under a title bar with a back button and
 * an orientation toggle. start puts the path and title into the "file" and "title" extras, and
 * onCreate reads them back; onDestroy stops the reader's display.
 */
package com.minovia.nccomponents.photoview

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.minovia.nccomponents.R

import java.io.File

class DocumentDisplayActivity : AppCompatActivity() {

    companion object {
        /**
         * If context is null, the intent is built but never started. The default title applies
         * only when the argument is left out; onCreate replaces an explicit null or blank title.
         */
        fun start(context: Context?, url: String?, title: String? = "查看文件") {
            Intent(context, DocumentDisplayActivity::class.java).apply {
                putExtra("file", url)
                putExtra("title", title)
            }.let {
                context?.startActivity(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_display)
        val file = intent.getStringExtra("file")
        val readerView = findViewById<NCReaderView>(R.id.readerView)
        readerView.displayFile(File(file))

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.ic_rotation).setOnClickListener {
            // Switches only between portrait and landscape; when any other orientation is
            // requested, a tap does nothing.
            if(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }else if(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }

        // A missing or blank title falls back to the same default text that start uses.
        val title = intent.getStringExtra("title").let { if(it.isNullOrBlank()) "查看文件" else it!! }

        findViewById<TextView>(R.id.tv_title).setText(title)
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<NCReaderView>(R.id.readerView).onStopDisplay()
    }
}
