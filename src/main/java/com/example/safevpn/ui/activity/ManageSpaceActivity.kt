/*
 * Sets up an edge-to-edge layout padded by system-bar insets, then calls finish in onCreate, so
 * the activity closes as soon as it starts.
 */
package com.example.safevpn.ui.activity

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.example.safevpn.R

class ManageSpaceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_manage_space)
        val rootLayout = findViewById<View>(R.id.root_layout)
        // The listener pads the root by each system-bar inset so content stays clear of the bars,
        // and passes the insets on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        finish()
    }

    companion object {
        const val defaultValue = 0
    }
}
