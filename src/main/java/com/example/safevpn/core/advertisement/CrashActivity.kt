/*
 * Shows the CrashBinding layout edge to edge, padding the R.id.main view by the system bar insets
 * so content clears the status and navigation bars. Its button calls finishAffinity, which closes
 * this activity and every activity below it in the same task.
 */
package com.example.safevpn.core.advertisement

import app.ui.card.CrashBinding

import android.os.Bundle
import android.view.View

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.example.safevpn.R

class CrashActivity : AppCompatActivity() {
    private val binding : CrashBinding by lazy { CrashBinding.inflate(layoutInflater) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)

        val main = findViewById<View>(R.id.main)
        ViewCompat.setOnApplyWindowInsetsListener(main) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        binding.button.setOnClickListener {
            finishAffinity()
        }

    }
}
