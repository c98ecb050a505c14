/*
 * Gates the settings menu behind a root password. The button handler hashes the typed text with
 * SHA-256, writes the digest as lowercase hex and compares it with the stored digest. On a match
 * it opens MenuSettings and finishes itself. On a wrong or empty entry it shows a toast and stays
 * on this screen.
 */
package com.nordanix.inventarios

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.nordanix.inventarios.databinding.ActivityRootBinding
import java.security.MessageDigest

class Root : AppCompatActivity() {
    private lateinit var binding: ActivityRootBinding

    private companion object {
        // Only the SHA-256 of the root password is kept in the app.
        const val ROOT_PASSWORD_SHA256 = "5a746e4bb8a65aab1a8ee36558fbd60aba4ea31274c8a3de1440f7e3c5e8a090"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRootBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SystemBarInsets.apply(
            activity = this,
            root = binding.root,
            topView = binding.toolbar,
            applyBottomToRoot = true
        )
        // Configurar el Toolbar
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = ""

        binding.btnLoginRoot.setOnClickListener {
            val pass = binding.etPassRoot.text.toString()
            if (pass.isNotEmpty()) {
                // toByteArray() with no argument encodes in UTF-8, so the stored digest matches
                // only the UTF-8 bytes of the password.
                val hash = MessageDigest.getInstance("SHA-256").digest(pass.toByteArray())
                // "%02x" gives each byte two lowercase digits (0x0A becomes "0a", -1 becomes
                // "ff"), so the 64-character string can be compared exactly with the lowercase
                // constant.
                if (hash.joinToString("") { "%02x".format(it) } == ROOT_PASSWORD_SHA256) {
                    val intent = Intent(this, MenuSettings::class.java)
                    startActivity(intent)
                    // Finishing here means pressing back in MenuSettings does not return to the
                    // password screen.
                    finish()
                } else {
                    Toast.makeText(this, "La contraseña es incorrecta", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, "Ingrese una contraseña primero", Toast.LENGTH_SHORT).show()

            }

        }
    }


}
