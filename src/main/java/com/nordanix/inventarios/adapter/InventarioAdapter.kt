package com.nordanix.inventarios.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nordanix.inventarios.R
import com.nordanix.inventarios.data.InventarioData
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class InventarioAdapter(var inventarios: List<InventarioData>) :
    RecyclerView.Adapter<InventarioAdapter.InventarioViewHolder>() {



    // Interfaz para manejar eventos de clic en los elementos de la lista
    interface OnItemClickListener {
        fun onItemClick(inventario: InventarioData)
    }

    // Instancia del oyente de clics
    private var itemClickListener: OnItemClickListener? = null

    // Método para establecer el oyente de clics
    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    // Clase anidada para mantener las vistas de cada elemento
    class InventarioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val idTextView: TextView = itemView.findViewById(R.id.tvId)

        val fechaTextView: TextView = itemView.findViewById(R.id.tvFecha)

        val fechaCapturaTextView: TextView = itemView.findViewById(R.id.tvFechaCaptura)
        val idUsuarioTextView : TextView = itemView.findViewById(R.id.tvuserdata)
        val Observacion : TextView = itemView.findViewById(R.id.tvObservacion)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InventarioViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.componente_inventario, parent, false)
        return InventarioViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: InventarioViewHolder, position: Int) {
        val inventario = inventarios[position]
        // Set before parsing, so the row still shows the raw dates if the try block fails.
        holder.fechaTextView.text = inventario.inv_fecha
        holder.fechaCapturaTextView.text = inventario.inv_fechacaptura


        // Locale.US grouping uses commas, so id 12345 reads "INVENTARIO #12,345".
        val inventarioID =   "INVENTARIO #" + NumberFormat.getNumberInstance(Locale.US).format(inventario.inv_id)
        val usuariodata = inventario.inv_idusuario.toString() + ", " + inventario.inv_nombreusuario

        // Id, user, observation and the click listener are set before the dates are parsed, so a
        // recycled row never keeps the previous inventory's.
        holder.idTextView.text = inventarioID
        holder.idUsuarioTextView.text = usuariodata
        holder.Observacion.text = inventario.inv_observaciones
        // Establece un oyente de clics en la vista del elemento
        holder.itemView.setOnClickListener {
            // Notifica al oyente cuando se hace clic en el elemento
            itemClickListener?.onItemClick(inventario)
        }

        // A parse failure, or a null capture date reaching the !! below, lands in the catch, and
        // the raw dates stay.
        try {
            val formatoFecha = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val fechaDate: Date? = formatoFecha.parse(inventario.inv_fecha)

            // The capture timestamp must match this exact pattern, milliseconds included, or parse
            // throws.
            val formatoEntrada = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
            val fechaHoraDate: Date? = formatoEntrada.parse(inventario.inv_fechacaptura)

            if (fechaDate != null) {
                // Month names come out in Spanish whatever the device locale, while the parsing
                // above uses the default locale.
                val formatoFechaFormateada = SimpleDateFormat("dd MMMM yyyy", Locale("es", "ES"))
                var fechaFormateada = formatoFechaFormateada.format(fechaDate)
                var Fecha = fechaFormateada+" "


                // Uses a twelve-hour clock and a day without a leading zero. The AM/PM marker also
                // follows the Spanish locale.
                val formatoSalida = SimpleDateFormat("d MMMM yyyy h:mm a", Locale("es", "ES"))
                var fechaHoraFormateada = formatoSalida.format(fechaHoraDate!!)
                var FechaCaptura = fechaHoraFormateada+" "

                holder.fechaTextView.text =Fecha
                holder.fechaCapturaTextView.text =FechaCaptura
            }

        } catch (e: Exception) {

            Log.e("error", e.toString())
        }


    }




    override fun getItemCount(): Int {
        return inventarios.size
    }

    /**
     * Replaces the list and redraws every row.
     */
    fun updateData(newData: List<InventarioData>) {
        inventarios = newData
        notifyDataSetChanged()
    }

}
