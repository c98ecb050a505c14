/*
 * Binds ArticulosData rows into a RecyclerView. Each row shows the HTML-decoded name, the code and
 * alternate code, the price with exactly two decimals, the stock in the default locale's number
 * format, and the date of the last inventory capture. That date is colored and bolded by how many
 * days have passed since it. Every branch sets color and typeface explicitly, because rows are
 * recycled. updateData swaps the whole list and redraws it, and taps go to the listener set
 * through setOnItemClickListener, if any.
 */
package com.nordanix.inventarios.adapter

import android.graphics.Typeface
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.nordanix.inventarios.R
import com.nordanix.inventarios.data.ArticulosData
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * articulos is a public var, so assigning it directly skips the notify that updateData performs.
 */
class ArticulosAdapter(var articulos: List<ArticulosData>) : RecyclerView.Adapter<ArticulosAdapter.ArticulosViewHolder>() {

    private var itemClickListener: OnItemClickListener? = null

    fun updateData(newData: List<ArticulosData>) {
        articulos = newData
        // Rebinds every visible row, because no diff between the old and new list is computed.
        notifyDataSetChanged()
    }
    interface OnItemClickListener {
        fun onItemClick(articulo: ArticulosData)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticulosViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.componenteproducto, parent, false)
        return ArticulosViewHolder(itemView)
    }

    fun Date.formatToCustomString(): String {
        val formatoSalida = SimpleDateFormat("dd/MM/yyyy h:mm a", Locale("es", "ES"))
        return formatoSalida.format(this)

    }
    fun Date.daysDifference(otherDate: Date): Long {
        val diferenciaMillis = this.time - otherDate.time
        return TimeUnit.MILLISECONDS.toDays(diferenciaMillis)
    }

    override fun onBindViewHolder(holder: ArticulosViewHolder, position: Int) {
        val currentItem = articulos[position]
        // FROM_HTML_MODE_COMPACT renders markup and entities in art_nombre instead of showing them
        // as raw text.
        holder.articuloTextView.text = Html.fromHtml(currentItem.art_nombre, Html.FROM_HTML_MODE_COMPACT)
        holder.idTextView.text = currentItem.art_codigo
        holder.idAlternoTextView.text = currentItem.art_codigoalterno
        val precio = currentItem.spre_preciom1
        val precioFormateado = formatNumberWithTwoDecimals(precio)
        // With a price of "1234.5" under an English locale this reads "PRECIO: $ 1,234.50".
        holder.precioTextView.text = "PRECIO: $ $precioFormateado"
        val canti = currentItem.exi_existencia
        val cantiForma = formatNumber(canti)
        holder.cantidadTextView.text = "EXISTENCIA: $cantiForma"
        // The separator between the two codes appears only when an alternate code is shown. Both
        // branches assign it, so a recycled row never keeps the previous row's separator.
        if (holder.idAlternoTextView.text == "") {
            holder.pivote.text = ""
        } else {
            holder.pivote.text = " | "
        }
        optimizeFechaLogic(holder,currentItem)
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(currentItem)
        }
    }

    /**
     * Goes through the value's string form, so a number and a numeric string format the same way.
     * The default NumberFormat keeps up to three fraction digits, so under an English locale
     * "1000" becomes "1,000" and "2.5" stays "2.5". Text that is not a number comes back
     * unchanged.
     */
    private fun formatNumber(value: Any): String {
        return try {
            val floatValue = value.toString().toFloat()
            NumberFormat.getNumberInstance(Locale.getDefault()).format(floatValue)
        } catch (e: NumberFormatException) {
            // Si el valor no es un número válido, devolver el valor original
            value.toString()
        }
    }

    override fun getItemCount(): Int {
        return articulos.size
    }

    /**
     * Looks up every row view once, when the holder is created, so each bind only sets text and
     * style.
     */
    class ArticulosViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val articuloTextView: TextView = itemView.findViewById(R.id.tvProducto)
        val idTextView: TextView = itemView.findViewById(R.id.tvBarras)
        val idAlternoTextView: TextView = itemView.findViewById(R.id.tvIdAlterno)
        val cantidadTextView: TextView = itemView.findViewById(R.id.tvCantidad)
        val precioTextView: TextView = itemView.findViewById(R.id.tvPrecio)
        val pivote : TextView = itemView.findViewById(R.id.pivote)
        val UltimoInve : TextView = itemView.findViewById(R.id.tvUltimoInv)
        val tvUI : TextView = itemView.findViewById(R.id.tvUI)
    }

    private fun formatFloat(value: Float): String {
        return if (value % 1 == 0f) {
            String.format("%.0f", value)
        } else {
            String.format("%s", value)
        }
    }
    /**
     * Both the minimum and maximum fraction digits are fixed at 2, so "3" becomes "3.00" and
     * "3.456" becomes "3.46". Input that toFloat rejects is returned as given.
     */
    private fun formatNumberWithTwoDecimals(value: String): String {
        return try {
            val floatValue = value.toFloat()
            val numberFormat = NumberFormat.getNumberInstance(Locale.getDefault())
            numberFormat.maximumFractionDigits = 2
            numberFormat.minimumFractionDigits = 2
            numberFormat.format(floatValue)
        } catch (e: NumberFormatException) {
            // Si el valor no es un número válido, devolver el valor original
            value
        }
    }

    private fun optimizeFechaLogic(holder: ArticulosViewHolder, articulo: ArticulosData) {
        // The input pattern expects a 24-hour time with seconds and milliseconds.
        val formatoEntrada = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
        // A null inv_fechacaptura skips parsing and falls through to the branch that clears the
        // date and resets the style.
        val fecha = articulo.inv_fechacaptura?.let { formatoEntrada.parse(it) }
        if (fecha != null) {
            val fechaActual = Date()
            val diferenciaMillis = fechaActual.time - fecha.time
            // toDays truncates, so a capture 30 days and 23 hours old gives 30 and still counts as
            // recent, while one 31 days old does not. A capture dated in the future yields a
            // negative value and also lands in the recent branch.
            val diasDiferencia = TimeUnit.MILLISECONDS.toDays(diferenciaMillis)
            // Uses a 12-hour clock, with the AM/PM marker written in the Spanish locale.
            val formatoSalida = SimpleDateFormat("dd/MM/yyyy h:mm a", Locale("es", "ES"))
            val fechaHoraFormateada = formatoSalida.format(fecha)
            // The text and the color follow the article bound now, from its first bind on.
            holder.UltimoInve.text = fechaHoraFormateada
            // Configurar el color según la diferencia de días
            if (diasDiferencia <= 30) {
                holder.UltimoInve.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.fechaMENOSS30))
                holder.UltimoInve.setTypeface(null, Typeface.BOLD)
                holder.tvUI.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.fechaMENOSS30))
                holder.tvUI.setTypeface(null, Typeface.BOLD)
            } else {
                holder.UltimoInve.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.fechaMAS30))
                // A recycled view may still carry a recent row's style.
                holder.UltimoInve.setTypeface(null, Typeface.NORMAL)
                holder.tvUI.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.fechaMAS30))
                holder.tvUI.setTypeface(null, Typeface.NORMAL)
            }
        } else {
            // Sin fecha de captura: se limpia el texto y se restablece el estilo
            holder.UltimoInve.text = ""
            holder.UltimoInve.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.fechaMAS30))
            holder.UltimoInve.setTypeface(null, Typeface.NORMAL)
            holder.tvUI.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.fechaMAS30))
            holder.tvUI.setTypeface(null, Typeface.NORMAL)
        }
    }
}
