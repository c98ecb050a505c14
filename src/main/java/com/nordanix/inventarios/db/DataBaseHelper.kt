/*
 * Keeps the app's local SQLite store on the device: a cart of inventory article rows, plus small
 * settings tables for the client license, the database server connection, the branch, the terminal
 * and a version number. SQLiteOpenHelper calls onCreate once to build every table, and calls
 * onUpgrade when DATABASE_VERSION rises; the public methods then read and write those tables. Each
 * settings writer deletes the table's rows before inserting one new row, and the matching getter
 * reads only the first row, so a later write replaces an earlier one. Article rows enter through
 * registerArticulo, are changed or deleted by art_codigo, and are read back as ArticulosAllData,
 * newest first. Every public method gets the database from the helper and closes it before it
 * returns.
 */
package com.nordanix.inventarios.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.nordanix.inventarios.data.ArticulosAllData
import com.nordanix.inventarios.data.ClaData
import com.nordanix.inventarios.data.ClienteData
import com.nordanix.inventarios.data.DBData
import com.nordanix.inventarios.data.SucursalData
import com.nordanix.inventarios.data.TerminalData
import com.nordanix.inventarios.data.VersionData

/**
 * The helper is built from a Context and fixes the file name and schema version through the
 * companion constants. SQLiteOpenHelper decides whether onCreate or onUpgrade runs the first time
 * writableDatabase or readableDatabase is asked for, so no table exists until one of the public
 * methods is called.
 */
class DataBaseHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    /**
     * Table and column names used by every SQL string and ContentValues key in this class.
     * Changing a value here renames the column for new installs only; existing databases keep the
     * old names until onUpgrade rebuilds them.
     */
    companion object {
        private const val DATABASE_NAME = "mydatabase.db"
        private const val DATABASE_VERSION = 2 // Incrementa la versión para que se ejecute onUpgrade
        private const val TABLE_USERS = "users"
        private const val COL_ID = "idUser"
        private const val COL_USERNAME = "username"
        private const val COL_PASSWORD = "password"
        private const val TABLE_CLIENTE = "cliente"
        private const val COL_ID_LICENCIA = "idLicencia"
        private const val COL_NUMCLIENTE = "numCliente"
        /**
         * This constant holds the same string as COL_PASSWORD, so either one addresses the
         * password column of the cliente table.
         */
        private const val COL_PASSCLIENTE = "password"
        private const val TABLE_DB = "dataBaseTable"
        private const val COL_IDDB = "idDBT"
        private const val COL_SERVIDOR = "servidor"
        private const val COL_PUERTO = "puerto"
        private const val COL_USUARIO = "usuario"
        private const val COL_CONTRA = "contra"
        private const val COL_NOMBREDB = "nombredb"
        private const val COL_MOTOR ="nombremotor"
        private const val TABLE_SUCURSAL = "sucursal"
        private const val COL_ID_SUCURSAL = "idSucursal"
        private const val COL_ID_SUCURSALDB = "idSucursalDB"
        private const val COL_SUCURSAL ="sucursal"
        private const val COL_DIRECCION ="direccion"
        private const val TABLE_VERSION = "version"
        private const val COL_ID_VERSION = "idVersion"
        /**
         * The version table's only data column has the same name as the terminal's COL_TERNUMERO.
         * Because the two columns live in different tables, the names do not collide.
         */
        private const val COL_VERSION ="suct_numero"
        private const val TABLE_TERMINAL = "terminal"
        private const val COL_ID_TERMINAL = "idTerminal"
        private const val COL_ID_TERMINALDB = "suct_id"
        private const val COL_TERLETRA = "suct_letra"
        private const val COL_TEROBSE = "suct_observaciones"
        private const val COL_TERNUMERO = "suct_numero"
        private const val TABLE_PRODUCTOS = "productos"
        private const val COL_ID_PRODUCTOS = "idProducto"
        private const val COL_BARRAS = "codBarras"
        private const val COL_PRODUCTO ="producto"
        private const val TABLE_CARRITO = "carrito"
        private const val COL_ART_ID = "art_id"
        private const val COL_ART_CODIGO = "art_codigo"
        private const val COL_ART_FACTOR = "art_factor"
        private const val COL_ART_NOMBRE = "art_nombre"
        private const val COL_ART_CODIGOALTERNO = "art_codigoalterno"
        private const val COL_ART_COMBO = "art_combo"
        private const val COL_ART_IDFILTRO1 = "art_idfiltro1"
        private const val COL_ART_IDFILTRO2 = "art_idfiltro2"
        private const val COL_ART_IDMARCA = "art_idmarca"
        private const val COL_ART_IDMONEDA = "art_idmoneda"
        private const val COL_ART_OFERTA = "art_oferta"
        private const val COL_ART_PAQUETE = "art_paquete"
        private const val COL_ART_IDPATER = "art_idpater"
        private const val COL_inv_fechacaptura = "inv_fechacaptura"
        private const val COL_ART_CANTIDAD_INPUT = "art_cantidad_input"
        private const val COL_ART_TIPO_OPERACION = "art_tipoOperacion"
        /**
         * This is the autoincrement primary key of carrito. obtenerArticulosDesdeSQLite sorts by
         * it to get insertion order, since a later insert always gets a larger value.
         */
        private const val COL_ART_ID_LOCAL= "art_id_local"
        private const val COL_CLA1 = "cla1"
        private const val COL_CLA2 = "cla2"
        private const val COL_SPRE_TIPOCAMBIO = "spre_tipocambio"
        private const val COL_SPRE_COSTOPRESENTACION = "spre_costopresentacion"
        private const val COL_SPRE_COSTOUNIDADM1 = "spre_costounidadm1"
        private const val COL_SPRE_MARGEN = "spre_margen"
        private const val COL_SPRE_PRECIOM1 = "spre_preciom1"
        private const val COL_EXI_MARCADO = "exi_marcado"
        private const val COL_EXI_EXISTENCIA = "exi_existencia"
        private const val COL_EXI_NUEVAEXISTENCIA = "exi_nuevaexistencia"
        private const val COL_EXI_DIFERENCIA = "exi_diferencia"
        private const val COL_EXI_EXISTENCIA2 = "exi_existencia2"
        private const val COL_EXI_NUEVAEXISTENCIA2 = "exi_nuevaexistencia2"
        private const val COL_EXI_DIFERENCIA2 = "exi_diferencia2"
        private const val COL_MAR_NOMBRE = "mar_nombre"
        private const val COL_MON_DESCRIPCION = "mon_descripcion"
        private const val COL_UMC_DESCRIPCION = "umc_descripcion"
        private const val COL_UMC_IMPRESION = "umc_impresion"
        private const val COL_UMC_CLAVESAT = "umc_clavesat"
        private const val COL_UM_DESCRIPCION = "um_descripcion"
        private const val COL_UM_IMPRESION = "um_impresion"
        private const val COL_UM_CLAVESAT = "um_clavesat"
        private const val COL_UM_DESCRIPCION2 = "um_descripcion2"
        private const val COL_UM_IMPRESION2 = "um_impresion2"
        private const val COL_UM_CLAVESAT2 = "um_clavesat2"
    }
    /**
     * Runs only when the database file has no schema yet, or when onUpgrade calls it after
     * dropping the tables. It creates all eight tables in one pass, so any table added later must
     * be created here and also dropped in onUpgrade.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // Aquí se especifican los nombres de las columnas con guiones bajos para la relacion entre las columnas de forma local
        val createArticulosAllTable = "CREATE TABLE $TABLE_CARRITO (" +
                "$COL_ART_ID_LOCAL INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$COL_inv_fechacaptura TEXT, " +
                "$COL_CLA1 TEXT, " +
                "$COL_CLA2 TEXT, " +
                "$COL_ART_ID INTEGER, " +
                "$COL_ART_CODIGO TEXT, " +
                "$COL_ART_CODIGOALTERNO TEXT, " +
                "$COL_ART_NOMBRE TEXT, " +
                "$COL_ART_FACTOR TEXT, " +
                "$COL_ART_IDFILTRO1 INTEGER, " +
                "$COL_ART_IDFILTRO2 INTEGER, " +
                "$COL_ART_IDMARCA INTEGER, " +
                "$COL_ART_COMBO INTEGER, " +
                "$COL_ART_PAQUETE INTEGER, " +
                "$COL_ART_IDPATER INTEGER, " +
                "$COL_ART_OFERTA INTEGER, " +
                "$COL_ART_IDMONEDA INTEGER, " +
                "$COL_SPRE_TIPOCAMBIO TEXT, " +
                "$COL_SPRE_COSTOPRESENTACION TEXT, " +
                "$COL_SPRE_COSTOUNIDADM1 TEXT, " +
                "$COL_SPRE_MARGEN TEXT, " +
                "$COL_SPRE_PRECIOM1 TEXT, " +
                "$COL_EXI_MARCADO INTEGER, " +
                "$COL_EXI_EXISTENCIA REAL, " +
                "$COL_EXI_NUEVAEXISTENCIA REAL, " +
                "$COL_EXI_DIFERENCIA REAL, " +
                "$COL_EXI_EXISTENCIA2 REAL, " +
                "$COL_EXI_NUEVAEXISTENCIA2 REAL, " +
                "$COL_EXI_DIFERENCIA2 REAL, " +
                "$COL_MAR_NOMBRE TEXT, " +
                "$COL_MON_DESCRIPCION TEXT, " +
                "$COL_UMC_DESCRIPCION TEXT, " +
                "$COL_UMC_IMPRESION TEXT, " +
                "$COL_UMC_CLAVESAT TEXT, " +
                "$COL_UM_DESCRIPCION TEXT, " +
                "$COL_UM_IMPRESION TEXT, " +
                "$COL_UM_CLAVESAT TEXT, " +
                "$COL_UM_DESCRIPCION2 TEXT, " +
                "$COL_UM_IMPRESION2 TEXT, " +
                "$COL_UM_CLAVESAT2 TEXT," +
                "$COL_ART_CANTIDAD_INPUT INTEGER," +
                "$COL_ART_TIPO_OPERACION INTEGER)"
        // carrito stores one full article snapshot per insert. Flags such as art_combo are INTEGER
        // 0/1, stock quantities are REAL, and prices are TEXT. The column list must match the
        // SELECT in obtenerArticulosDesdeSQLite and the keys in registerArticulo.
        db.execSQL(createArticulosAllTable)

        // Aqui se especifican los nombres de las columnas de forma local para los usuarios.
        val createUsersTable = "CREATE TABLE $TABLE_USERS ($COL_ID INTEGER PRIMARY KEY AUTOINCREMENT, $COL_USERNAME TEXT, $COL_PASSWORD TEXT)"
        db.execSQL(createUsersTable)

        // Aqui se especifican los nombres de las columnas de forma local para los clientes.
        val createClienteTable = "CREATE TABLE $TABLE_CLIENTE ($COL_ID_LICENCIA INTEGER PRIMARY KEY AUTOINCREMENT, $COL_NUMCLIENTE TEXT, $COL_PASSCLIENTE TEXT)"
        // cliente holds the license number and its password. registerCliente keeps it to a single
        // row.
        db.execSQL(createClienteTable)

        // Aqui se especifican los nombres de las columnas de forma local para la conexion a la base de datos.
        val createDBTable = "CREATE TABLE $TABLE_DB ($COL_IDDB INTEGER PRIMARY KEY AUTOINCREMENT, $COL_SERVIDOR TEXT, $COL_PUERTO TEXT, $COL_USUARIO TEXT, $COL_CONTRA TEXT, $COL_NOMBREDB TEXT, $COL_MOTOR TEXT)"
        // Stores the server host, port, user, password, database name and engine name for the
        // database server connection. registerDB rewrites it and getStoredDBData reads it.
        db.execSQL(createDBTable)

        // Aqui se especifican los nombres de las columnas de forma local para las sucursales.
        val createSucursalTable = "CREATE TABLE $TABLE_SUCURSAL ($COL_ID_SUCURSAL INTEGER PRIMARY KEY AUTOINCREMENT, $COL_ID_SUCURSALDB TEXT, $COL_SUCURSAL TEXT, $COL_DIRECCION TEXT)"
        db.execSQL(createSucursalTable)

        // Aqui se especifican los nombres de las columnas de forma local para las versiones.
        val createVersionTable = "CREATE TABLE $TABLE_VERSION ($COL_ID_VERSION INTEGER PRIMARY KEY AUTOINCREMENT, $COL_VERSION INTEGER)"
        // Holds one version number in an INTEGER column. registerVER writes it, and three getters
        // read it.
        db.execSQL(createVersionTable)

        // Aqui se especifican los nombres de las columnas de forma local para las terminales.
        val createTerminalTable = "CREATE TABLE $TABLE_TERMINAL ($COL_ID_TERMINAL INTEGER PRIMARY KEY AUTOINCREMENT, $COL_ID_TERMINALDB INTEGER, $COL_TERLETRA TEXT, $COL_TEROBSE TEXT, $COL_TERNUMERO INTEGER)"
        // Keeps the terminal's server-side id (suct_id), its number, its letter and its notes,
        // written by registerTER as a single row.
        db.execSQL(createTerminalTable)

        // Aqui se especifican los nombres de las columnas de forma local para los Productos.
        val createProductosTable = "CREATE TABLE $TABLE_PRODUCTOS ($COL_ID_PRODUCTOS INTEGER PRIMARY KEY AUTOINCREMENT, $COL_PRODUCTO TEXT,$COL_BARRAS TEXT)"
        db.execSQL(createProductosTable)

    }

    /**
     * Only the step from any version below 2 up to exactly 2 does anything. That step drops every
     * table, carrito included, and rebuilds them empty through onCreate, so all stored settings
     * and captured articles are lost. Any other oldVersion/newVersion pair leaves the schema
     * untouched.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Este método se ejecutará cuando la versión de la base de datos cambie.
        if (oldVersion < 2 && newVersion == 2) {
            // Eliminar todas las tablas existentes.
            db.execSQL("DROP TABLE IF EXISTS $TABLE_USERS")
            db.execSQL("DROP TABLE IF EXISTS $TABLE_CLIENTE")
            db.execSQL("DROP TABLE IF EXISTS $TABLE_DB")
            db.execSQL("DROP TABLE IF EXISTS $TABLE_SUCURSAL")
            db.execSQL("DROP TABLE IF EXISTS $TABLE_VERSION")
            db.execSQL("DROP TABLE IF EXISTS $TABLE_TERMINAL")
            db.execSQL("DROP TABLE IF EXISTS $TABLE_PRODUCTOS")
            // carrito must be dropped as well, because onCreate issues a plain CREATE TABLE for it
            // and would fail if the table still existed.
            db.execSQL("DROP TABLE IF EXISTS $TABLE_CARRITO")

            // Volver a crear todas las tablas.
            onCreate(db)
        }
    }

    // Registrar sucursal
    fun registerSucursal(idSucursalDB: String?, sucursal: String?): Boolean {
        // Replaces the stored branch with the given server id and name. Only idSucursalDB and
        // sucursal are set, so direccion stays NULL in the new row. The method returns true when
        // the insert produced a row id.
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(COL_ID_SUCURSALDB, idSucursalDB)
        values.put(COL_SUCURSAL, sucursal)
        return try {
            // The delete runs first and is not wrapped in a transaction with the insert. If the
            // insert fails, the table is left empty and the method returns false.
            db.delete(TABLE_SUCURSAL, null, null)
            db.insert(TABLE_SUCURSAL, null, values) != -1L
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            // The finally block closes the database on success, on a failed insert and on an
            // exception alike. The next call to writableDatabase reopens it.
            db.close()
        }
    }
    // Registrar Cliente
    fun registerCliente(numCliente: String?, passCliente: String?): Boolean {
        // Replaces the stored license credentials with a single new row, using the same
        // delete-then-insert pattern as registerSucursal. Null arguments are stored as NULL.
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(COL_NUMCLIENTE, numCliente)
        // COL_PASSWORD is the users-table constant, but its string matches cliente's password
        // column, so the value lands in cliente.
        values.put(COL_PASSWORD, passCliente)
        return try {
            db.delete(TABLE_CLIENTE, null, null)
            db.insert(TABLE_CLIENTE, null, values) != -1L
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            db.close()
        }
    }
    // Obtener Articulos de la SQLite
    fun obtenerArticulosDesdeSQLite(): List<ArticulosAllData> {
        // Reads every carrito row into a new list, most recent insert first. An empty table gives
        // an empty list. The writable database is opened here even though the method only reads.
        val db = this.writableDatabase  // Asegúrate de que esta sea la base de datos correcta
        val articulosList = ArrayList<ArticulosAllData>()  // La lista que se llenará con los artículos
        // The select lists every data column but not art_id_local, which is only used for ORDER
        // BY. For example, rows inserted with local ids 1, 2 and 3 come back in the order 3, 2, 1.
        val queryArticulosAll = "SELECT " +
                "$COL_inv_fechacaptura, " +
                "$COL_CLA1, " +
                "$COL_CLA2, " +
                "$COL_ART_ID, " +
                "$COL_ART_CODIGO, " +
                "$COL_ART_CODIGOALTERNO, " +
                "$COL_ART_NOMBRE, " +
                "$COL_ART_FACTOR, " +
                "$COL_ART_IDFILTRO1, " +
                "$COL_ART_IDFILTRO2, " +
                "$COL_ART_IDMARCA, " +
                "$COL_ART_COMBO, " +
                "$COL_ART_PAQUETE, " +
                "$COL_ART_IDPATER, " +
                "$COL_ART_OFERTA, " +
                "$COL_ART_IDMONEDA, " +
                "$COL_SPRE_TIPOCAMBIO, " +
                "$COL_SPRE_COSTOPRESENTACION, " +
                "$COL_SPRE_COSTOUNIDADM1, " +
                "$COL_SPRE_MARGEN, " +
                "$COL_SPRE_PRECIOM1, " +
                "$COL_EXI_MARCADO, " +
                "$COL_EXI_EXISTENCIA, " +
                "$COL_EXI_NUEVAEXISTENCIA, " +
                "$COL_EXI_DIFERENCIA, " +
                "$COL_EXI_EXISTENCIA2, " +
                "$COL_EXI_NUEVAEXISTENCIA2, " +
                "$COL_EXI_DIFERENCIA2, " +
                "$COL_MAR_NOMBRE, " +
                "$COL_MON_DESCRIPCION, " +
                "$COL_UMC_DESCRIPCION, " +
                "$COL_UMC_IMPRESION, " +
                "$COL_UMC_CLAVESAT, " +
                "$COL_UM_DESCRIPCION, " +
                "$COL_UM_IMPRESION, " +
                "$COL_UM_CLAVESAT, " +
                "$COL_UM_DESCRIPCION2, " +
                "$COL_UM_IMPRESION2, " +
                "$COL_UM_CLAVESAT2," +
                "$COL_ART_CANTIDAD_INPUT," +
                "$COL_ART_TIPO_OPERACION " +
                "FROM $TABLE_CARRITO " +
                "ORDER BY $COL_ART_ID_LOCAL DESC"  // Ordenar por 'art_id_local', que es autoincremental, para obtener primero las entradas más recientes.


        // Ejecutar la consulta
        val cursor = db.rawQuery(queryArticulosAll, null)

        // Iterar sobre los resultados y convertirlos en objetos ArticulosAllData
        while (cursor.moveToNext()) {
            // Each value is looked up by column name through getColumnIndexOrThrow, so the order
            // of columns in the SELECT does not matter. A name missing from the SELECT throws
            // IllegalArgumentException and the method ends without closing the cursor or the
            // database.
            val artId = cursor.getInt(cursor.getColumnIndexOrThrow(COL_ART_ID))
            val artCodigo = cursor.getString(cursor.getColumnIndexOrThrow(COL_ART_CODIGO))
            val artCodigoAlterno = cursor.getString(cursor.getColumnIndexOrThrow(COL_ART_CODIGOALTERNO))
            val artNombre = cursor.getString(cursor.getColumnIndexOrThrow(COL_ART_NOMBRE))
            val artFactor = cursor.getString(cursor.getColumnIndexOrThrow(COL_ART_FACTOR))
            val artIdFiltro1 = cursor.getInt(cursor.getColumnIndexOrThrow(COL_ART_IDFILTRO1))
            val artIdFiltro2 = cursor.getInt(cursor.getColumnIndexOrThrow(COL_ART_IDFILTRO2))
            val artIdMarca = cursor.getInt(cursor.getColumnIndexOrThrow(COL_ART_IDMARCA))
            // The 0/1 integers written by registerArticulo are turned back into booleans here.
            // Only the value 1 reads as true, so a stored 2 would come back as false.
            val artCombo = (cursor.getInt(cursor.getColumnIndexOrThrow(COL_ART_COMBO)) == 1)
            val artPaquete = (cursor.getInt(cursor.getColumnIndexOrThrow(COL_ART_PAQUETE)) == 1)
            val artIdPater = cursor.getInt(cursor.getColumnIndexOrThrow(COL_ART_IDPATER))
            val artOferta = (cursor.getInt(cursor.getColumnIndexOrThrow(COL_ART_OFERTA)) == 1)
            val artIdMoneda = cursor.getInt(cursor.getColumnIndexOrThrow(COL_ART_IDMONEDA))
            val spreTipoCambio = cursor.getString(cursor.getColumnIndexOrThrow(COL_SPRE_TIPOCAMBIO))
            val spreCostoPresentacion = cursor.getString(cursor.getColumnIndexOrThrow(COL_SPRE_COSTOPRESENTACION))
            val spreCostoUnidadM1 = cursor.getString(cursor.getColumnIndexOrThrow(COL_SPRE_COSTOUNIDADM1))
            val spreMargen = cursor.getString(cursor.getColumnIndexOrThrow(COL_SPRE_MARGEN))
            val sprePrecioM1 = cursor.getString(cursor.getColumnIndexOrThrow(COL_SPRE_PRECIOM1))
            val exiMarcado = (cursor.getInt(cursor.getColumnIndexOrThrow(COL_EXI_MARCADO)) == 1)
            val exiExistencia = cursor.getFloat(cursor.getColumnIndexOrThrow(COL_EXI_EXISTENCIA))
            val exiNuevaExistencia = cursor.getFloat(cursor.getColumnIndexOrThrow(COL_EXI_NUEVAEXISTENCIA))
            val exiDiferencia = cursor.getFloat(cursor.getColumnIndexOrThrow(COL_EXI_DIFERENCIA))
            val exiExistencia2 = cursor.getFloat(cursor.getColumnIndexOrThrow(COL_EXI_EXISTENCIA2))
            val exiNuevaExistencia2 = cursor.getFloat(cursor.getColumnIndexOrThrow(COL_EXI_NUEVAEXISTENCIA2))
            val exiDiferencia2 = cursor.getFloat(cursor.getColumnIndexOrThrow(COL_EXI_DIFERENCIA2))
            val marNombre = cursor.getString(cursor.getColumnIndexOrThrow(COL_MAR_NOMBRE))
            val monDescripcion = cursor.getString(cursor.getColumnIndexOrThrow(COL_MON_DESCRIPCION))
            val umcDescripcion = cursor.getString(cursor.getColumnIndexOrThrow(COL_UMC_DESCRIPCION))
            val umcImpresion = cursor.getString(cursor.getColumnIndexOrThrow(COL_UMC_IMPRESION))
            val umcClaveSat = cursor.getString(cursor.getColumnIndexOrThrow(COL_UMC_CLAVESAT))
            val umDescripcion = cursor.getString(cursor.getColumnIndexOrThrow(COL_UM_DESCRIPCION))
            val umImpresion = cursor.getString(cursor.getColumnIndexOrThrow(COL_UM_IMPRESION))
            val umClaveSat = cursor.getString(cursor.getColumnIndexOrThrow(COL_UM_CLAVESAT))
            val umDescripcion2 = cursor.getString(cursor.getColumnIndexOrThrow(COL_UM_DESCRIPCION2))
            val umImpresion2 = cursor.getString(cursor.getColumnIndexOrThrow(COL_UM_IMPRESION2))
            val umClaveSat2 = cursor.getString(cursor.getColumnIndexOrThrow(COL_UM_CLAVESAT2))
            // art_cantidad_input is declared INTEGER but is read as a float, to match the float
            // that updateExistencia and registerArticulo put into it.
            val cantidadInput = cursor.getFloat(cursor.getColumnIndexOrThrow(COL_ART_CANTIDAD_INPUT))
            val tipoOperacion = cursor.getInt(cursor.getColumnIndexOrThrow(COL_ART_TIPO_OPERACION))
            val cla1 = cursor.getString(cursor.getColumnIndexOrThrow(COL_CLA1))
            // This reads the cla1 column again, so the value passed in the third constructor
            // position always equals cla1.
            val cla1First2 = cursor.getString(cursor.getColumnIndexOrThrow(COL_CLA1))
            val inv_fechacaptura = cursor.getString(cursor.getColumnIndexOrThrow(COL_inv_fechacaptura))


            // Crear un objeto ArticulosAllData y agregarlo a la lista
            val articulo = ArticulosAllData(
                inv_fechacaptura,
                cla1,
                cla1First2,
                artId,
                artCodigo,
                artCodigoAlterno,
                artNombre,
                artFactor,
                artIdFiltro1,
                artIdFiltro2,
                artIdMarca,
                artCombo,
                artPaquete,
                artIdPater,
                artOferta,
                artIdMoneda,
                spreTipoCambio,
                spreCostoPresentacion,
                spreCostoUnidadM1,
                spreMargen,
                sprePrecioM1,
                exiMarcado,
                exiExistencia,
                exiNuevaExistencia,
                exiDiferencia,
                exiExistencia2,
                exiNuevaExistencia2,
                exiDiferencia2,
                marNombre,
                monDescripcion,
                umcDescripcion,
                umcImpresion,
                umcClaveSat,
                umDescripcion,
                umImpresion,
                umClaveSat,
                umDescripcion2,
                umImpresion2,
                umClaveSat2,
                cantidadInput,
                tipoOperacion,
                0f
            )
            // The last constructor argument is always 0f; nothing from the row feeds it.
            articulosList.add(articulo)
        }

        // The cursor is closed before the database, and both are closed only on the normal path
        // after the loop ends.
        cursor.close()
        db.close()

        return articulosList
    }
    // Registrar Articulo
    fun registerArticulo(articulo: ArticulosAllData, cla1: String, cla2: String): Boolean {
        // Adds one new carrito row from the article and the two cla strings. Nothing checks for an
        // existing row with the same art_codigo, so registering the same article twice yields two
        // rows. Later calls to updateProduct, updateExistencia or deleteProductsByCodigo then
        // affect both rows.
        val db = this.writableDatabase
        val values = ContentValues()

        // Asigna los valores a la base de datos
        values.put(COL_inv_fechacaptura, articulo.inv_fechacaptura)
        values.put(COL_ART_ID, articulo.art_id)
        values.put(COL_ART_CODIGO, articulo.art_codigo)
        values.put(COL_ART_CODIGOALTERNO, articulo.art_codigoalterno)
        values.put(COL_ART_NOMBRE, articulo.art_nombre)
        values.put(COL_ART_FACTOR, articulo.art_factor)
        values.put(COL_ART_IDFILTRO1, articulo.art_idfiltro1)
        values.put(COL_ART_IDFILTRO2, articulo.art_idfiltro2)
        values.put(COL_ART_IDMARCA, articulo.art_idmarca)
        // SQLite has no boolean type, so each flag is stored as 1 or 0.
        // obtenerArticulosDesdeSQLite reads these values back by comparing them with 1.
        values.put(COL_ART_COMBO, if (articulo.art_combo) 1 else 0)
        values.put(COL_ART_PAQUETE, if (articulo.art_paquete) 1 else 0)
        values.put(COL_ART_IDPATER, articulo.art_idpater)
        values.put(COL_ART_OFERTA, if (articulo.art_oferta) 1 else 0)
        values.put(COL_ART_IDMONEDA, articulo.art_idmoneda)
        values.put(COL_SPRE_TIPOCAMBIO, articulo.spre_tipocambio)
        values.put(COL_SPRE_COSTOPRESENTACION, articulo.spre_costopresentacion)
        values.put(COL_SPRE_COSTOUNIDADM1, articulo.spre_costounidadm1)
        values.put(COL_SPRE_MARGEN, articulo.spre_margen)
        values.put(COL_SPRE_PRECIOM1, articulo.spre_preciom1)
        values.put(COL_EXI_MARCADO, if (articulo.exi_marcado) 1 else 0)
        values.put(COL_EXI_EXISTENCIA, articulo.exi_existencia)
        values.put(COL_EXI_NUEVAEXISTENCIA, articulo.exi_nuevaexistencia)
        values.put(COL_EXI_DIFERENCIA, articulo.exi_diferencia)
        values.put(COL_EXI_EXISTENCIA2, articulo.exi_existencia2)
        values.put(COL_EXI_NUEVAEXISTENCIA2, articulo.exi_nuevaexistencia2)
        values.put(COL_EXI_DIFERENCIA2, articulo.exi_diferencia2)
        values.put(COL_MAR_NOMBRE, articulo.mar_nombre)
        values.put(COL_MON_DESCRIPCION, articulo.mon_descripcion)
        values.put(COL_UMC_DESCRIPCION, articulo.umc_descripcion)
        values.put(COL_UMC_IMPRESION, articulo.umc_impresion)
        values.put(COL_UMC_CLAVESAT, articulo.umc_clavesat)
        values.put(COL_UM_DESCRIPCION, articulo.um_descripcion)
        values.put(COL_UM_IMPRESION, articulo.um_impresion)
        values.put(COL_UM_CLAVESAT, articulo.um_clavesat)
        values.put(COL_UM_DESCRIPCION2, articulo.um_descripcion2)
        values.put(COL_UM_IMPRESION2, articulo.um_impresion2)
        values.put(COL_UM_CLAVESAT2, articulo.um_clavesat2)
        // The article's cantidad field is stored under art_cantidad_input, the same column that
        // updateExistencia overwrites later.
        values.put(COL_ART_CANTIDAD_INPUT, articulo.cantidad)
        values.put(COL_ART_TIPO_OPERACION, articulo.tipoOperacion)
        // cla1 and cla2 come from the parameters, not from the article object. These columns are
        // what getClaData returns for an art_id.
        values.put(COL_CLA1, cla1)
        values.put(COL_CLA2, cla2)

        // Inserta y devuelve true si es exitoso
        return try {
            // insert returns the new row id, or -1 when the row is rejected. Only the -1 case and
            // a thrown exception produce false.
            db.insert(TABLE_CARRITO, null, values) != -1L
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            db.close()
        }
    }

    //update tipo operacion
    fun updateProduct(codigo: String, tipoOperacion: Int): Boolean {
        // Sets art_tipoOperacion on every carrito row whose art_codigo equals codigo, not on a
        // single row. The codigo is passed as a bound argument, so it is not spliced into the SQL
        // text.
        val db = this.writableDatabase
        val values = ContentValues().apply {
            put(COL_ART_TIPO_OPERACION, tipoOperacion)
        }

        return try {
            // Update the row where art_codigo matches the provided codigo
            val result = db.update(TABLE_CARRITO, values, "art_codigo = ?", arrayOf(codigo))
            // update returns how many rows it changed, and that count is compared with -1 to build
            // the Boolean.
            result != -1
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            db.close()
        }
    }

    //update cantidad
    fun updateExistencia(codigo: String, nuevaExistencia: Float, cantidad: Float?): Boolean {
        // Writes the new stock count and the captured quantity to every carrito row with the given
        // art_codigo. When cantidad is null, art_cantidad_input is set to NULL rather than left
        // unchanged.
        val db = this.writableDatabase
        val values = ContentValues().apply {
            put(COL_EXI_NUEVAEXISTENCIA, nuevaExistencia)
            put(COL_ART_CANTIDAD_INPUT, cantidad)
        }

        return try {
            // Update the row where art_codigo matches the provided codigo
            val result = db.update(TABLE_CARRITO, values, "art_codigo = ?", arrayOf(codigo))
            // The log message prints the column name, not the value that was written.
            Log.d("entro","Actualizacion| a: ${COL_EXI_NUEVAEXISTENCIA} ")
            result != -1
        } catch (e: Exception) {
            Log.d("no entro","no se actualizo")
            e.printStackTrace()
            false
        } finally {
            db.close()
        }
    }

    // Función para borrar filas por `art_codigo`
    fun deleteProductsByCodigo(codigos: List<String>): Boolean {
        // Removes every carrito row whose art_codigo appears in the list, using one DELETE with
        // one bound argument per code.
        val db = this.writableDatabase
        return try {
            // One "?" is built per list element to line up with the array passed to delete. For
            // example, ["A1", "B2"] gives "art_codigo IN (?,?)" bound to A1 and B2.
            val placeholders = codigos.joinToString(separator = ",") { "?" } // Crea placeholders para la cláusula IN
            val whereClause = "$COL_ART_CODIGO IN ($placeholders)"
            val result = db.delete(TABLE_CARRITO, whereClause, codigos.toTypedArray())
            result != -1
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            db.close()
        }
    }

    // Delete DB
    fun deleteDataTableArticulo(): Boolean {
        // Empties the carrito table but keeps its schema, and returns true unless the delete
        // throws. An already empty table still gives true. AUTOINCREMENT keeps counting, so new
        // rows will not reuse earlier art_id_local values.
        val db = this.writableDatabase
        return try {
            db.delete(TABLE_CARRITO, null, null)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            db.close()
        }
    }

    // Insertar informacion del host a la SQLite
    fun registerDB(servidor: String, puerto: String, usuario: String, contra: String, nombredb: String, nombremotor: String): Boolean {
        // Replaces the stored server connection settings with one row. All six values are non-null
        // Strings here, and the same delete-then-insert order as the other settings writers
        // applies.
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(COL_SERVIDOR, servidor)
        values.put(COL_PUERTO, puerto)
        values.put(COL_USUARIO, usuario)
        values.put(COL_CONTRA, contra)
        values.put(COL_NOMBREDB, nombredb)
        values.put(COL_MOTOR, nombremotor)
        return try {
            // Clearing the table first keeps getStoredDBData reading the values just written,
            // because that getter takes only the first row.
            db.delete(TABLE_DB, null, null)
            db.insert(TABLE_DB, null, values) != -1L
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            db.close()
        }

    }

    // Insertar informacion de la terminal a la SQLite
    fun registerTER(suct_id: Int?, suct_numero: Int?, suct_letra: String?, suct_observaciones: String?): Boolean {
        // Replaces the stored terminal with one row holding the server id, number, letter and
        // notes. Any argument may be null and is then stored as NULL.
        val db = this.writableDatabase
        val values = ContentValues()
        // suct_id goes into the INTEGER column that getStoredTerminalData reads back with getInt.
        values.put(COL_ID_TERMINALDB, suct_id)
        values.put(COL_TERNUMERO, suct_numero)
        values.put(COL_TERLETRA, suct_letra)
        values.put(COL_TEROBSE, suct_observaciones)

        return try {
            db.delete(TABLE_TERMINAL, null, null)
            db.insert(TABLE_TERMINAL, null, values) != -1L
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            db.close()
        }
    }

    // Insertar version a la SQLite
    fun registerVER(version: String?): Boolean {
        // Replaces the stored version with one row. The String is put into an INTEGER column, so
        // SQLite's type affinity stores text that looks like an integer, such as "5", as the
        // number 5.
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(COL_VERSION, version)
        return try {
            db.delete(TABLE_VERSION, null, null)
            db.insert(TABLE_VERSION, null, values) != -1L
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            db.close()
        }
    }

    // Obtener version almacenada
    fun getStoredVERData(): VersionData? {
        // Returns the version held in the first row of the version table, or null when the table
        // is empty. It runs the same query as getStoredVersion1Data.
        val db = this.readableDatabase
        val columns = arrayOf(COL_VERSION)
        val cursor = db.query(TABLE_VERSION, columns, null, null, null, null, null)
        var verData: VersionData? = null
        // moveToFirst is false on an empty result, which is the only path that leaves the result
        // null.
        if (cursor.moveToFirst()) {
            val ver = cursor.getString(cursor.getColumnIndexOrThrow(COL_VERSION))
            verData = VersionData(ver)
        }
        cursor.close()
        db.close()
        return verData
    }

    // Obtener art_nombre, cla1 y cla2 de un articulo del carrito
    fun getClaData(idArticulo:Int): ClaData? {
        // Obtiene la base de datos en modo lectura
        val db = this.readableDatabase

        // Define la consulta SQL, seleccionando solo art_nombre, cla1, cla2 con la condición art_id = idArticulo
        val query = "SELECT $COL_ART_NOMBRE, $COL_CLA1, $COL_CLA2 FROM $TABLE_CARRITO WHERE $COL_ART_ID=$idArticulo"

        // Ejecuta la consulta
        val cursor: Cursor = db.rawQuery(query, null)

        // Variable que almacenará el objeto de datos a retornar
        var claData: ClaData? = null

        // Bloque try-catch para capturar cualquier error de SQL
        try {
            // Mueve el cursor al primer registro, si no hay registros devuelve false
            if (cursor.moveToFirst()) {
                // Obtiene el valor de art_nombre
                val artNombre = cursor.getString(cursor.getColumnIndexOrThrow(COL_ART_NOMBRE))

                // Obtiene el valor de cla1
                val cla1 = cursor.getString(cursor.getColumnIndexOrThrow(COL_CLA1))

                // Obtiene el valor de cla2
                val cla2 = cursor.getString(cursor.getColumnIndexOrThrow(COL_CLA2))

                // Crea un objeto ClaData con los datos obtenidos
                claData = ClaData(artNombre, cla1, cla2)
            }
        } catch (e: Exception) {
            // Captura y registra cualquier error en la consulta
            Log.e("getClaData", "Error al obtener datos: $e")
        } finally {
            // Cierra el cursor y la base de datos para liberar recursos
            cursor.close()
            // getClaData selects art_nombre, cla1 and cla2 from the first carrito row whose art_id
            // equals idArticulo; the Int is written straight into the SQL text. When no row
            // matches, or reading throws, the result is null and the exception is only logged.
            // This finally block closes the cursor and the database on both paths.
            db.close()
        }

        // Retorna el objeto con los datos obtenidos, o null si no hay registro o si ocurre un error
        return claData
    }

    // Obtener Cliente
    fun getStoredClienteData(): ClienteData? {
        // Returns the stored license number and password from the first cliente row, or null when
        // registerCliente has never been called or the table was emptied by a failed replace.
        val db = this.readableDatabase
        val columns = arrayOf(COL_NUMCLIENTE, COL_PASSCLIENTE)
        val cursor = db.query(TABLE_CLIENTE, columns, null, null, null, null, null)
        var clienteData: ClienteData? = null
        if (cursor.moveToFirst()) {
            val numCliente = cursor.getInt(cursor.getColumnIndexOrThrow(COL_NUMCLIENTE))
            val passCliente = cursor.getString(cursor.getColumnIndexOrThrow(COL_PASSCLIENTE))
            clienteData = ClienteData(numCliente, passCliente)
        }
        cursor.close()
        db.close()
        return clienteData
    }

    // Obtener Sucursal
    fun getStoredSUCData(): SucursalData? {
        // Returns the stored branch's server id and name from the first row, or null when none is
        // stored. direccion is not selected.
        val db = this.readableDatabase
        val columns = arrayOf(COL_ID_SUCURSALDB, COL_SUCURSAL)
        val cursor = db.query(TABLE_SUCURSAL, columns, null, null, null, null, null)
        var sucData: SucursalData? = null
        if (cursor.moveToFirst()) {
            val idSuc = cursor.getInt(cursor.getColumnIndexOrThrow(COL_ID_SUCURSALDB))
            val sucursal = cursor.getString(cursor.getColumnIndexOrThrow(COL_SUCURSAL))
            sucData = SucursalData(idSuc, sucursal)
        }
        cursor.close()
        db.close()
        return sucData
    }

    // Obtener datos de conexion a la base de datos
    fun getStoredDBData(): DBData? {
        // Builds DBData from the first dataBaseTable row, in the same order that registerDB takes
        // its parameters, and returns null when the table is empty.
        val db = this.readableDatabase
        val columns = arrayOf(COL_SERVIDOR, COL_PUERTO, COL_USUARIO, COL_CONTRA, COL_NOMBREDB,
            COL_MOTOR)
        val cursor = db.query(TABLE_DB, columns, null, null, null, null, null)
        var dbData: DBData? = null
        if (cursor.moveToFirst()) {
            val servidor = cursor.getString(cursor.getColumnIndexOrThrow(COL_SERVIDOR))
            val puerto = cursor.getString(cursor.getColumnIndexOrThrow(COL_PUERTO))
            val usuario = cursor.getString(cursor.getColumnIndexOrThrow(COL_USUARIO))
            val contra = cursor.getString(cursor.getColumnIndexOrThrow(COL_CONTRA))
            val nombredb = cursor.getString(cursor.getColumnIndexOrThrow(COL_NOMBREDB))
            val nombremotor = cursor.getString(cursor.getColumnIndexOrThrow(COL_MOTOR))
            dbData = DBData(servidor, puerto, usuario, contra, nombredb, nombremotor)
        }
        cursor.close()
        db.close()
        return dbData
    }

    // Obtener version
    fun getStoredVersionData(version: String): VersionData? {
        // Looks up the stored version only when it equals the given string. A match returns a
        // VersionData holding that value; otherwise the result is null. For example, after
        // registerVER("5"), calling this method with "5" finds the row and with "6" returns null.
        val db = this.readableDatabase

        // Columnas que queremos obtener
        val columns = arrayOf(COL_VERSION)

        // Condición para filtrar por 'suct_numero'
        val selection = "$COL_VERSION = ?"
        // The version is passed as a bound selection argument rather than concatenated into the
        // WHERE clause.
        val selectionArgs = arrayOf(version)

        // Realizar la consulta
        val cursor = db.query(TABLE_VERSION, columns, selection, selectionArgs, null, null, null)
        var versionData: VersionData? = null

        if (cursor.moveToFirst()) {
            val ver = cursor.getString(cursor.getColumnIndexOrThrow(COL_VERSION))
            versionData = VersionData(ver)
        }

        cursor.close()
        db.close()

        return versionData
    }

    // Obtener version 1
    fun getStoredVersion1Data(): VersionData? {
        // Reads the first stored version without any filter. Its result is the same as
        // getStoredVERData's for the same table contents.
        val db = this.readableDatabase

        // Columnas que queremos obtener
        val columns = arrayOf(COL_VERSION)

        // Realizar la consulta
        val cursor= db.query(TABLE_VERSION, columns, null, null, null, null, null)
        var versionData1: VersionData? = null

        if (cursor.moveToFirst()) {
            val ver = cursor.getString(cursor.getColumnIndexOrThrow(COL_VERSION))
            versionData1 = VersionData(ver)
        }

        cursor.close()
        db.close()

        return versionData1
    }

    // Obtener Terminal
    fun getStoredTerminalData(): TerminalData? {
        // Returns the stored terminal's server id, number, letter and notes from the first row, or
        // null when registerTER has not stored one.
        val db = this.readableDatabase
        val columns = arrayOf(COL_ID_TERMINALDB, COL_TERNUMERO, COL_TERLETRA,
            COL_TEROBSE)
        val cursor = db.query(TABLE_TERMINAL, columns, null, null, null, null, null)
        var terminalData: TerminalData? = null
        if (cursor.moveToFirst()) {
            // Values are fetched by column name, so the order in the columns array need not match
            // the TerminalData constructor order.
            val terId = cursor.getInt(cursor.getColumnIndexOrThrow(COL_ID_TERMINALDB))
            val terNum = cursor.getInt(cursor.getColumnIndexOrThrow(COL_TERNUMERO))
            val terLetra = cursor.getString(cursor.getColumnIndexOrThrow(COL_TERLETRA))
            val terObs = cursor.getString(cursor.getColumnIndexOrThrow(COL_TEROBSE))
            terminalData = TerminalData(terId, terNum, terLetra, terObs)
        }
        cursor.close()
        db.close()
        return terminalData
    }
}
