/*
 * Shows a titled toolbar and the HTML text of a raw resource in a WebView; show() packs the title
 * and resource id into the Intent that onCreate reads.
 */
package com.nortaza.app.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.annotation.RawRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.nortaza.app.R

class WebViewActivity : AppCompatActivity() {

    companion object {
        /**
         * A null context starts nothing.
         */
        fun show(context: Context?, title: String, @RawRes raw: Int) {
            context?.startActivity(Intent(context, WebViewActivity::class.java).putExtra("title", title).putExtra("raw", raw))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        findViewById<Toolbar>(R.id.toolbar)!!.apply {
            title = intent.getStringExtra("title")
            setNavigationOnClickListener { finish() }
        }
        // A missing extra gives id 0, which no resource has, so openRawResource throws; use closes
        // the reader after reading.
        val html = resources.openRawResource(intent.getIntExtra("raw", 0)).bufferedReader().use { it.readText() }
        // The utf-8 label matches readText's default UTF-8 decoding.
        findViewById<WebView>(R.id.webView)!!.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }
}
