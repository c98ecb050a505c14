/*
 * Opens the branch list and the terminal list with a stored branch name and checks that each shows
 * a support action bar with the up arrow enabled.
 */
package com.nordanix.inventarios

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.nordanix.inventarios.list.SucursalesList
import com.nordanix.inventarios.list.TerminalList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListsTest {
    @Test
    fun branchAndTerminalListsOpenWithTheirToolbarAndUpArrow() {
        // commit writes synchronously, so the value is in place before the first screen is built.
        prefs.edit().putString("sucursal", "MATRIZ CENTRO").commit()
        for (screen in listOf(SucursalesList::class.java, TerminalList::class.java)) {
            val activity: AppCompatActivity = Robolectric.buildActivity(screen).setup().get()
            val bar = activity.supportActionBar!!
            // Masking with DISPLAY_HOME_AS_UP checks only that bit and ignores the other display
            // options.
            assertEquals(ActionBar.DISPLAY_HOME_AS_UP, bar.displayOptions and ActionBar.DISPLAY_HOME_AS_UP)
        }
    }
}
