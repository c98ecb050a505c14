/*
 * Holds one flat record of article, price, stock and unit fields; most are fixed at construction,
 * while a few var members are changed afterwards.
 */
package com.nordanix.inventarios.data

/**
 * As a data class, equals and hashCode cover every constructor property, including the vars, so
 * changing cla1, cantidad or isChecked alters the hash of an instance already stored in a
 * hash-based set or map. Only the three flags have defaults, all false.
 */
data class ArticulosAllData(
    val inv_fechacaptura: String?,
    var cla1: String,
    var cla2: String,
    val art_id: Int,
    val art_codigo: String,
    val art_codigoalterno: String,
    val art_nombre: String,
    val art_factor: String,
    val art_idfiltro1: Int,
    val art_idfiltro2: Int,
    val art_idmarca: Int,
    val art_combo: Boolean,
    val art_paquete: Boolean,
    val art_idpater: Int,
    val art_oferta: Boolean,
    val art_idmoneda: Int,
    val spre_tipocambio: String,
    val spre_costopresentacion: String,
    val spre_costounidadm1: String,
    val spre_margen: String,
    val spre_preciom1: String,



    val exi_marcado: Boolean,
    val exi_existencia: Float,
    var exi_nuevaexistencia: Float,
    val exi_diferencia: Float,

    val exi_existencia2: Float,
    val exi_nuevaexistencia2: Float,
    val exi_diferencia2: Float,



    val mar_nombre: String,
    val mon_descripcion: String,
    val umc_descripcion: String,
    val umc_impresion: String,
    val umc_clavesat: String,

    val um_descripcion: String,
    val um_impresion: String,
    val um_clavesat: String,

    val um_descripcion2: String,
    val um_impresion2: String,
    val um_clavesat2: String,

    var cantidad: Float?,
    var tipoOperacion: Int?,
    var ajuste: Float?,

    var isCheckboxVisible: Boolean = false,
    var isChecked: Boolean = false,
    var isSelected: Boolean = false
)
