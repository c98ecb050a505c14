/*
 * Shared setup for the Robolectric tests: JDBC access to the ERP database, the application context
 * and its "MyPrefs" preferences, and steps that write a local configuration past the licence
 * screens. Tests usually call startBehindTheLicence first. They then drive screens with addToCart
 * and waitUntil, and read dialogs by fragment tag.
 */
package com.nordanix.inventarios

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.nordanix.inventarios.db.DataBaseHelper
import com.nordanix.inventarios.db.dbExterna
import java.io.File
import java.sql.DriverManager
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The MariaDB stand-in of the ERP database, as .ci/run and the README set it up. */
object Erp {
    const val HOST = "127.0.0.1"
    const val PORT = "3306"
    const val DB = "erp_tienda"
    const val USER = "erp_user"
    const val PASS = "erp_pass"

    /**
     * Every call opens a fresh connection that use closes. allowMultiQueries lets exec run a whole
     * script in one statement, which reload needs.
     */
    private fun connect() =
        DriverManager.getConnection("jdbc:mysql://$HOST:$PORT/$DB?allowMultiQueries=true", USER, PASS)

    fun exec(sql: String) = connect().use { it.createStatement().execute(sql) }

    /** Puts the sample data of stubs/erp.sql back. */
    fun reload() = exec(File("stubs/erp.sql").readText())

    /**
     * Each row holds its column values as strings, in column order from JDBC index 1; SQL NULL
     * becomes null.
     */
    fun rows(sql: String): List<List<String?>> = connect().use { conn ->
        conn.createStatement().executeQuery(sql).use { rs ->
            val rows = mutableListOf<List<String?>>()
            while (rs.next()) rows.add((1..rs.metaData.columnCount).map { rs.getString(it) })
            rows
        }
    }

    /**
     * single() throws unless the query yields exactly one row of one column, so a missing or
     * duplicated row fails the test.
     */
    fun value(sql: String): String? = rows(sql).single().single()
}

val app: Context get() = RuntimeEnvironment.getApplication()

val prefs get() = app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)

/** Wi-Fi on, or no network at all. */
fun setNetwork(on: Boolean) {
    val cm = app.getSystemService(ConnectivityManager::class.java)
    val caps = ShadowNetworkCapabilities.newInstance()
    // Without a transport type the capabilities stand for no network; either set is attached to
    // the active network.
    if (on) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

/** Starts behind the licence check: the ERP sample data, Wi-Fi on and a saved configuration. */
fun startBehindTheLicence() {
    Erp.reload()
    setNetwork(true)
    saveConfiguration()
}

/** What a saved configuration leaves, for branch 1, terminal 3B and user 1 in warehouse 1. */
fun saveConfiguration(motor: String = "mysql", port: String = Erp.PORT) {
    val db = DataBaseHelper(app)
    db.registerDB(Erp.HOST, port, Erp.USER, Erp.PASS, Erp.DB, motor)
    db.registerCliente("150", "secreto")
    db.registerSucursal("1", "MATRIZ CENTRO")
    db.registerTER(1, 3, "B", "CAJA PRINCIPAL")
    db.registerVER("5-23112023")
    // commit() writes synchronously, so the values are in place before the test goes on.
    prefs.edit().putInt("userId", 1).putString("nombre", "ANA LOPEZ").putInt("almacenId", 1)
        .putString("almacen", "ALMACEN GENERAL").putString("idSucu", "1").commit()
}

/** Puts an article of warehouse 1 in the cart as the product sheet does. */
fun addToCart(codigo: String, tipoOperacion: Int, cantidad: Float) = runBlocking {
    val erp = dbExterna(app)
    val articulo = erp.getArticulosAll(1, codigo, app, 1)!!
    articulo.tipoOperacion = tipoOperacion
    articulo.cantidad = cantidad
    // With stock 10 and quantity 4, type 1 gives 14, type 2 gives 6 and any other type sets the
    // stock to 4.
    articulo.exi_nuevaexistencia = when (tipoOperacion) {
        1 -> articulo.exi_existencia + cantidad
        2 -> articulo.exi_existencia - cantidad
        else -> cantidad
    }
    // The !! make a missing article or cla fail the test with a NullPointerException.
    val cla = erp.getCla(articulo.art_id, app)
    DataBaseHelper(app).registerArticulo(articulo, cla!!.cla1, cla.cla2)
}

/** Runs the main looper while IO threads work, until the condition holds. */
fun waitUntil(what: String, seconds: Long = 30, condition: () -> Boolean) {
    // The deadline is wall-clock time because IO threads run in real time, while idle() only
    // drains the main looper. The condition is tested after every idle and before the timeout
    // check, which throws IllegalStateException.
    val end = System.currentTimeMillis() + seconds * 1000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(10)
    }
}

/** The texts a view shows, its children's included, blanks left out. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The showing dialog fragment under that tag, if any. */
fun shownDialog(fm: FragmentManager, tag: String): DialogFragment? {
    // Pending transactions run first, so a dialog just shown is already findable by its tag.
    fm.executePendingTransactions()
    // A fragment whose dialog is not showing counts as absent.
    return (fm.findFragmentByTag(tag) as? DialogFragment)?.takeIf { it.dialog?.isShowing == true }
}

/** The texts of the dialog under that tag, empty while none shows. */
fun dialogTexts(fm: FragmentManager, tag: String): List<String> =
    shownDialog(fm, tag)?.dialog?.window?.decorView?.let { texts(it) } ?: emptyList()
