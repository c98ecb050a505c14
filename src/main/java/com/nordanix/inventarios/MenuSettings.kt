/*
 * Shows the settings menu with an up-enabled, untitled toolbar set up through SystemBarInsets; its
 * one action, bdButton, opens the LicenciaSettings screen.
 */
package com.nordanix.inventarios

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.nordanix.inventarios.databinding.ActivityMenuSettingsBinding

class MenuSettings : AppCompatActivity() {
    private lateinit var binding: ActivityMenuSettingsBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMenuSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SystemBarInsets.apply(this, binding.root, binding.toolbar)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = ""

        // Starts LicenciaSettings on top of this activity without finishing it, so Back comes back
        // to this menu.
        binding.bdButton.setOnClickListener {
            val intent = Intent(this, LicenciaSettings::class.java)
            startActivity(intent)
        }

    }
}
