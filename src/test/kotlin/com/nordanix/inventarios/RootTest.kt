/*
 * Drives the root login screen through its empty, wrong and accepted password cases, then follows
 * the settings menu one step further. After each click, the test reads what that click left
 * behind: the latest toast, and the activity the shadow recorded as started next.
 */
package com.nordanix.inventarios

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RootTest {
    @Test
    fun onlyTheRootPasswordOpensSettingsWhichOpenLicenceSettings() {
        val root = Robolectric.buildActivity(Root::class.java).setup().get()
        val password = root.findViewById<android.widget.EditText>(R.id.etPassRoot)
        val enter = root.findViewById<android.view.View>(R.id.btnLoginRoot)

        enter.performClick()
        assertEquals("Ingrese una contraseña primero", ShadowToast.getTextOfLatestToast())
        password.setText("root_password")
        enter.performClick()
        assertEquals("La contraseña es incorrecta", ShadowToast.getTextOfLatestToast())
        // A rejected password starts no screen and leaves the root screen open. The lowercase form
        // fails here while the uppercase one below succeeds, so the test expects a case-sensitive
        // comparison.
        assertNull(shadowOf(root).nextStartedActivity)
        assertFalse(root.isFinishing)

        password.setText("ROOT_PASSWORD")
        enter.performClick()
        assertEquals(MenuSettings::class.java.name, shadowOf(root).nextStartedActivity.component!!.className)
        assertTrue(root.isFinishing)

        // The menu is built on its own rather than from the intent recorded above; its bdButton
        // must lead to LicenciaSettings.
        val menu = Robolectric.buildActivity(MenuSettings::class.java).setup().get()
        menu.findViewById<android.view.View>(R.id.bdButton).performClick()
        assertEquals(LicenciaSettings::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
    }
}
