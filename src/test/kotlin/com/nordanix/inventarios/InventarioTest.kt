/*
 * Drives the inventory history screen under Robolectric. Each test starts from
 * startBehindTheLicence, opens Home and presses the history button. It then runs the pending
 * fragment transaction so the list exists before it is read. The first test follows a tapped row
 * into detalleInventario through the Intent that Home starts. The second drops the detail table,
 * so the list's load and its tap both answer with toasts, and then binds InventarioAdapter rows by
 * hand.
 */
package com.nordanix.inventarios

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nordanix.inventarios.adapter.InventarioAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InventarioTest {
    @Before
    fun setUp() {
        startBehindTheLicence()
    }

    @Test
    fun historyListsTheLastFiveInventoriesAndATapOpensTheDetail() {
        val home = Robolectric.buildActivity(Home::class.java).setup().get()
        home.findViewById<View>(R.id.btnHistorial).performClick()
        home.supportFragmentManager.executePendingTransactions()
        val recycler = home.findViewById<RecyclerView>(R.id.recyclerViewInventario)
        waitUntil("the inventories") { recycler.adapter?.itemCount == 5 && recycler.childCount > 0 }
        // The five ids come newest first, 6 down to 2, so inventory 1 is left out of the list.
        assertEquals((6 downTo 2).toList(), (recycler.adapter as InventarioAdapter).inventarios.map { it.inv_id })
        assertTrue(texts(recycler.getChildAt(0)).containsAll(listOf("INVENTARIO #6", "1, ANA LOPEZ", "JUNIO")))
        // The date text ends in a space, so the whole string is compared rather than a prefix.
        assertEquals("10 junio 2026 ", recycler.getChildAt(0).findViewById<TextView>(R.id.tvFecha).text.toString())
        assertTrue(recycler.getChildAt(0).findViewById<TextView>(R.id.tvFechaCaptura).text.startsWith("10 junio 2026 9:30"))

        // the detail rows load after the list; a tap before that only says so
        waitUntil("the detail rows") { recycler.getChildAt(0).performClick(); shadowOf(home).peekNextStartedActivity() != null }
        // nextStartedActivity takes the Intent peeked in the loop above; it carries the chosen
        // inventory to the detail screen.
        val detail = shadowOf(home).nextStartedActivity
        val screen = Robolectric.buildActivity(detalleInventario::class.java, detail).setup().get()
        assertEquals("INVENTARIO #6", screen.findViewById<TextView>(R.id.tvInventario).text.toString())
        val rows = screen.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the detail list") { rows.childCount == 2 }
        // These are the texts of the first detail row in view order, including the literal " | "
        // separator.
        assertEquals(listOf("ARROZ 1KG", "7501000000011", " | ", "ALT-1", "11", "10", "-1"), texts(rows.getChildAt(0)))
    }

    @Test
    fun aRowWithAnUnreadableCaptureDateAndDetailsThatFailToLoadStillAnswer() {
        // With the detail table gone, the detail load fails after the list has loaded, and the two
        // toasts below check that.
        Erp.exec("DROP TABLE inventariosdetalle")
        val home = Robolectric.buildActivity(Home::class.java).setup().get()
        home.findViewById<View>(R.id.btnHistorial).performClick()
        home.supportFragmentManager.executePendingTransactions()
        val recycler = home.findViewById<RecyclerView>(R.id.recyclerViewInventario)
        waitUntil("the failed detail load") { ShadowToast.getTextOfLatestToast() != null && recycler.childCount > 0 }
        assertEquals("NO SE PUDO OBTENER EL DETALLE DE LOS INVENTARIOS", ShadowToast.getTextOfLatestToast())
        recycler.getChildAt(0).performClick()
        assertEquals("EL DETALLE DE LOS INVENTARIOS NO ESTÁ DISPONIBLE", ShadowToast.getTextOfLatestToast())
        // The refused tap must not start the detail screen.
        assertNull(shadowOf(home).nextStartedActivity)

        val adapter = recycler.adapter as InventarioAdapter
        // A holder is created on a plain FrameLayout so the adapter can be bound without the list
        // scrolling.
        val holder = adapter.onCreateViewHolder(FrameLayout(home), 0)
        // Position 0 is bound as it came from the ERP before the data is replaced, and the bind
        // must complete.
        adapter.onBindViewHolder(holder, 0)
        // The replacement keeps the fields of row 1 but gives a capture date without fractional
        // seconds, and the assertion shows that the row displays it unchanged as raw text.
        adapter.updateData(listOf(adapter.inventarios[1].copy(inv_fechacaptura = "2026-05-10 09:00:00")))
        adapter.onBindViewHolder(holder, 0)
        assertEquals(listOf("INVENTARIO #5", "2, LUIS PEREZ", "MAYO", "2026-05-10 09:00:00"),
            listOf(holder.idTextView, holder.idUsuarioTextView, holder.Observacion, holder.fechaCapturaTextView).map { it.text.toString() })
    }
}
