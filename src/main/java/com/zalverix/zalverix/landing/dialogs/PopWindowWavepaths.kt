package com.zalverix.zalverix.landing.dialogs

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.zalverix.lumenateaa.R

/** Static pop-up about the Wavepaths music of a landing page that has it enabled. */
class PopWindowWavepaths : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.popwindowwavepaths)
        findViewById<Button>(R.id.closeBtnImage).setOnClickListener { finish() }
    }
}
