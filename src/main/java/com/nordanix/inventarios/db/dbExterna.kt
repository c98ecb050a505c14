/*
 * Gives the app its JDBC access to two remote databases. The business database uses MySQL through
 * the MySQL driver or SQL Server through jTDS, with the engine and address coming from the
 * settings stored by DataBaseHelper. The licence database is a fixed MySQL database. Each public
 * query switches to Dispatchers.IO, makes sure the shared `connection` (or `connection2` for
 * licences) is open, runs its SQL and maps rows into data classes. Opening runs on a worker thread
 * with a 60-second wait, and the outcome is written as the "timeOut" flag in the "MyPrefs"
 * preferences. Inventory writes are built as SQL text, wrapped into a stored procedure with
 * transaction handling, created and then executed to read a 1 or 0 result.
 */
package com.nordanix.inventarios.db

import android.content.Context
import android.util.Log
import com.nordanix.inventarios.data.AlmacenData
import com.nordanix.inventarios.data.ArticulosAllData
import com.nordanix.inventarios.data.ArticulosData
import com.nordanix.inventarios.data.ClaData
import com.nordanix.inventarios.data.DBData
import com.nordanix.inventarios.data.InventarioData
import com.nordanix.inventarios.data.InventariosDetalleData
import com.nordanix.inventarios.data.LicenciaData
import com.nordanix.inventarios.data.MotivoData
import com.nordanix.inventarios.data.OnlyVigenciaData
import com.nordanix.inventarios.data.SucursalData
import com.nordanix.inventarios.data.TerminalData
import com.nordanix.inventarios.data.UsuarioData
import com.nordanix.inventarios.data.VersionData
import com.nordanix.inventarios.data.VigenciaData
import java.sql.CallableStatement
import java.sql.Connection
import java.sql.DriverManager
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Statement
import java.sql.Types
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds one business-database connection and one licence connection per instance. Both are plain
 * vars with no locking, so concurrent calls on one instance act on the same Connection objects.
 */
class dbExterna(context: Context) {
    /**
     * Shared by every business query. It is null before the first open and can be left closed,
     * because several methods close it after use; connectToDatabase checks isClosed and opens a
     * new one on the next call.
     */
    private var connection: Connection? = null
    /**
     * Licence-database connection, replaced by a newly opened one on every
     * connectToDatabaseLicencia call.
     */
    private var connection2: Connection? = null
    /**
     * Engine, server, port, user, password and database name. They are read once at construction
     * and never reassigned, so later changes to the stored settings are seen only by a new
     * instance.
     */
    private var dbParameters: DBData? = null

    init {
        // If the stored settings come back null, connectToDatabase opens nothing and the query
        // methods see a null connection, which makes them return empty results.
        val dbHelper = DataBaseHelper(context)
        dbParameters = dbHelper.getStoredDBData()
    }

    /**
     * Writes the value under the "timeOut" key. True means the last attempt left an open
     * connection; false means it failed or is still in progress. apply() stores the value
     * asynchronously.
     */
    private fun setConnectionStatus(context: Context, isConnected: Boolean) {
        val sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        sharedPreferences.edit().putBoolean("timeOut", isConnected).apply()
    }

    /**
     * Always returns a new connection and never touches the `connection` fields; each caller
     * decides where to keep it or when to close it.
     */
    private fun openConnection(
        motor: String,
        server: String,
        port: String,
        user: String,
        password: String,
        database: String
    ): Connection {
        // Engine, server, port, user and database are trimmed, and the engine is also lower-cased,
        // so " MySQL " selects the MySQL branch. The password is passed exactly as given, with no
        // trimming.
        val normalizedMotor = motor.trim().lowercase()
        val normalizedServer = server.trim()
        val normalizedPort = port.trim()
        val normalizedUser = user.trim()
        val normalizedDatabase = database.trim()

        return when (normalizedMotor) {
            "mysql" -> {
                val url = "jdbc:mysql://$normalizedServer:$normalizedPort/$normalizedDatabase?connectTimeout=10000&characterEncoding=UTF-8"
                // Loading the class registers the driver with DriverManager. A missing driver
                // throws ClassNotFoundException to the caller.
                Class.forName("com.mysql.jdbc.Driver")
                DriverManager.getConnection(url, normalizedUser, password)
            }

            "sqlserver" -> {
                // SQL Server goes through the jTDS driver, whose URL format buildSqlServerUrl
                // produces from the trimmed values.
                val url = buildSqlServerUrl(normalizedServer, normalizedPort, normalizedDatabase)
                Class.forName("net.sourceforge.jtds.jdbc.Driver")
                DriverManager.getConnection(url, normalizedUser, password)
            }

            else -> throw IllegalArgumentException("Motor de base de datos no compatible: $motor")
        }
    }

    private fun buildSqlServerUrl(server: String, port: String, database: String): String {
        var normalizedServer = server
        var normalizedPort = port
        var instanceName = ""

        // Everything after the first backslash becomes the instance name and the part before it
        // the host; both parts are trimmed again.
        val backslashIndex = normalizedServer.indexOf('\\')
        if (backslashIndex >= 0) {
            instanceName = normalizedServer.substring(backslashIndex + 1).trim()
            normalizedServer = normalizedServer.substring(0, backslashIndex).trim()
        }

        // A comma after the host supplies the port only when the port field is blank. commaIndex >
        // 0 ignores a comma in the first position, and when a port is already given, the comma
        // text stays in the host.
        val commaIndex = normalizedServer.lastIndexOf(',')
        if (commaIndex > 0 && normalizedPort.isBlank()) {
            normalizedPort = normalizedServer.substring(commaIndex + 1).trim()
            normalizedServer = normalizedServer.substring(0, commaIndex).trim()
        }

        // A blank port or "0" leaves the port out of the URL, so the driver's default port
        // applies.
        val portPart = if (normalizedPort.isBlank() || normalizedPort == "0") "" else ":$normalizedPort"
        val databasePart = if (database.isBlank()) "" else "/$database"
        // The instance name is written only when no port is set. With both an instance and a port,
        // only the port goes into the URL.
        val instancePart = if (instanceName.isBlank() || portPart.isNotBlank()) "" else ";instance=$instanceName"

        // loginTimeout is in seconds and matches the 60-second wait used by the connect helpers.
        // tcpKeepAlive turns on TCP keep-alive for the driver's socket.
        return "jdbc:jtds:sqlserver://$normalizedServer$portPart$databasePart$instancePart;loginTimeout=60;tcpKeepAlive=true"
    }

    /**
     * Checks a set of settings by opening a connection and closing it at once, without touching
     * the shared fields. Returns true only when the open succeeded, and leaves the "timeOut" flag
     * equal to the result.
     */
    fun testConnection(server: String, port: String, user: String, password: String, database: String, motor: String, context: Context): Boolean {
        try {
            // Cleared first so that an attempt that ends in an exception never leaves a true from
            // an earlier call.
            setConnectionStatus(context, false)
            // use closes the test connection even though the return happens inside its block.
            openConnection(motor, server, port, user, password, database).use {
                setConnectionStatus(context, true)
                return true
            }
        } catch (e: Exception) {
            // Any exception, including an unknown engine or a missing driver, is reported only as
            // false.
            setConnectionStatus(context, false)
            e.printStackTrace()
            return false
        }
    }


    /**
     * Opens the shared connection from the stored settings when it is null or closed, waiting at
     * most 60 seconds. It never throws for the caught cases: a timeout, a failure inside the task
     * or an interruption only set the flag to false and leave `connection` null or closed. Callers
     * therefore have to cope with a null or closed connection.
     */
    private fun connectToDatabase(context: Context) {
        // Fast path: an open connection is reused and the flag is set true without starting a
        // thread.
        if (connection != null && !connection!!.isClosed) {
            setConnectionStatus(context,true)
            return // Ya hay una conexión activa, no se necesita reconectar
        }
        else {
            // Each attempt gets its own single-thread executor, which is shut down in finally, so
            // it accepts no further work once this call ends.
            val executor = Executors.newSingleThreadExecutor()
            var future: Future<*>? = null
            try {
                // The task returns Unit, so success is judged afterwards from the field's state,
                // not from the task's result.
                val task = Callable<Unit> {
                    // The check is repeated inside the task. When dbParameters is null, nothing is
                    // opened and `connection` keeps its old null or closed value.
                    if (connection == null || connection!!.isClosed) {
                        connection?.close()
                        dbParameters?.let {
                            connection = openConnection(
                                it.nombremotor,
                                it.servidor,
                                it.puerto,
                                it.usuario,
                                it.contra,
                                it.nombredb
                            )
                        }
                    }
                }

                // Iniciar la conexión en un hilo separado
                future = executor.submit(task)

                // Set to false while the open is in flight, so anyone reading the preferences sees
                // false until success is confirmed.
                setConnectionStatus(context, false)

                // Esperar hasta 60 segundos a que la conexión se complete
                future.get(60, TimeUnit.SECONDS)

                // Comprobar si la conexión fue exitosa
                val isConnected = connection?.let { !it.isClosed } ?: false
                // Here true is written only if the field now holds an open connection. A null
                // dbParameters therefore also ends as false.
                setConnectionStatus(context, isConnected)

            } catch (e: TimeoutException) {
                e.printStackTrace()
                Log.e("seacabo", "Se acabó el tiempo $e")
                setConnectionStatus(context, false)
                // cancel(true) interrupts the worker. If the driver ignores the interrupt, the
                // task keeps running and may still assign `connection` after this method has
                // returned.
                future?.cancel(true) // Cancela la tarea
            } catch (e: ExecutionException) {
                e.printStackTrace()
                setConnectionStatus(context, false)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()  // Restablece el flag de interrupción
                setConnectionStatus(context, false)
            } finally {
                // Runs after every outcome, success included, under the same tag as the timeout
                // message.
                Log.e("seacabo", "Se acabó el tiempo FINALLY")
                executor.shutdown()  // Asegura el cierre del ExecutorService
            }

        }
    }

    /**
     * Reads the validity date for one client and branch, together with the database server's
     * NOW(), so both dates come from the server's clock rather than the device's.
     */
    suspend fun getVigencia(aiv_idcliente: Int, aiv_idsucursal: Int): List<VigenciaData> = withContext(Dispatchers.IO) {
        val vigencias = mutableListOf<VigenciaData>()
        // Opens a new licence connection on every call, and connection errors escape to the
        // caller. The statement, result set and connection2 are not closed here.
        connectToDatabaseLicencia()
        val statement: Statement? = connection2?.createStatement()

        // Both ids are Int, so the interpolated text holds only digits and an optional minus sign.
        val query = "SELECT aiv_vigencia, NOW() AS aiv_fecha FROM appinventariovigencia WHERE aiv_idcliente = $aiv_idcliente AND aiv_idsucursal = $aiv_idsucursal"
        val resultSet: ResultSet? = statement?.executeQuery(query)

        // An unknown client or branch yields an empty list; several rows yield one entry each, in
        // the database's order.
        while (resultSet?.next() == true) {
            // getDate keeps only the date part, so aiv_fecha loses the time of day that NOW()
            // returns.
            val aiv_vigencia = resultSet.getDate("aiv_vigencia")
            val aiv_fecha = resultSet.getDate("aiv_fecha")
            vigencias.add(VigenciaData(aiv_vigencia, aiv_fecha))
        }

        vigencias
    }

    /**
     * Same lookup as getVigencia, returning only the stored validity date of each matching row.
     */
    suspend fun getVigenciaOnly(aiv_idcliente: Int, aiv_idsucursal: Int): List<OnlyVigenciaData> = withContext(Dispatchers.IO) {
        val vigencias = mutableListOf<OnlyVigenciaData>()
        connectToDatabaseLicencia()
        val statement: Statement? = connection2?.createStatement()

        val query = "SELECT aiv_vigencia FROM appinventariovigencia WHERE aiv_idcliente = $aiv_idcliente AND aiv_idsucursal = $aiv_idsucursal"
        val resultSet: ResultSet? = statement?.executeQuery(query)

        while (resultSet?.next() == true) {
            val aiv_vigencia = resultSet.getDate("aiv_vigencia")
            vigencias.add(OnlyVigenciaData(aiv_vigencia))
        }

        vigencias
    }

    /**
     * Lists active employees (empl_status = 1) as id and name pairs. If no connection could be
     * opened, statement is null and the list comes back empty.
     */
    suspend fun getPersons(context: Context): List<UsuarioData> = withContext(Dispatchers.IO) {
        val persons = mutableListOf<UsuarioData>()

        connectToDatabase(context)
        val statement: Statement? = connection?.createStatement()

        // Passwords stay on the server; validarPassword checks the one that is typed.
        val query = "SELECT empl_nombre, empl_id FROM empleados WHERE empl_status = 1"
        // No ORDER BY, so the order of people is whatever the database returns.
        val resultSet: ResultSet? = statement?.executeQuery(query)

        while (resultSet?.next() == true) {
            val id = resultSet.getInt("empl_id")
            val name = resultSet.getString("empl_nombre")
            persons.add(UsuarioData(id, name))
        }
        persons
    }

    /**
     * Returns true only when an active employee with that id has exactly the typed password. Both
     * values are bound as parameters, so the typed text never becomes part of the SQL string.
     */
    suspend fun validarPassword(idUsuario: Int, password: String, context: Context): Boolean = withContext(Dispatchers.IO) {
        connectToDatabase(context)
        // With no stored settings the engine is unknown, and the check answers false.
        val motor = dbParameters?.nombremotor?.trim()?.lowercase() ?: return@withContext false
        // The password is compared case-sensitively, whatever the column's collation.
        val query = when (motor) {
            "mysql" -> "SELECT empl_id FROM empleados WHERE empl_id = ? AND BINARY empl_password = ? AND empl_status = 1"
            "sqlserver" -> "SELECT empl_id FROM empleados WHERE empl_id = ? AND empl_password = ? COLLATE Latin1_General_CS_AS AND empl_status = 1"
            else -> throw IllegalArgumentException("Motor de base de datos no compatible: $motor")
        }
        // A connection that could not be opened also gives false, the same answer as a wrong
        // password, so the caller cannot tell the two apart.
        val conn = connection ?: return@withContext false
        conn.prepareStatement(query).use { preparedStatement ->
            preparedStatement.setInt(1, idUsuario)
            preparedStatement.setString(2, password)
            // Any row at all means a match. Both the result set and the statement are closed by
            // their use blocks.
            preparedStatement.executeQuery().use { resultSet -> resultSet.next() }
        }
    }


    /**
     * Checks whether the employee holds the named permission by looking for any row in
     * empleadospermisos. LIMIT 1 and TOP 1 stop at the first match, because only existence
     * matters.
     */
    suspend fun tienePermiso(idUsuario: Int, permiso: String, context: Context): Boolean = withContext(Dispatchers.IO) {
        connectToDatabase(context)
        // With no stored settings there is no engine to choose a query for, so the permission is
        // treated as absent.
        val motor = dbParameters?.nombremotor?.trim()?.lowercase() ?: return@withContext false
        val query = when (motor) {
            "mysql" -> """
            SELECT per_idempleado, per_permiso
            FROM empleadospermisos
            WHERE per_idempleado = ?
              AND per_permiso = ?
            LIMIT 1;
        """.trimIndent()

            "sqlserver" -> """
            SELECT TOP 1 per_idempleado, per_permiso
            FROM empleadospermisos
            WHERE per_idempleado = ?
              AND per_permiso = ?;
        """.trimIndent()

            else -> throw IllegalArgumentException("Motor de base de datos no compatible: $motor")
        }
        // A connection that could not be opened also denies the permission instead of raising an
        // error.
        val conn = connection ?: return@withContext false
        conn.prepareStatement(query).use { preparedStatement ->
            preparedStatement.setInt(1, idUsuario)
            preparedStatement.setString(2, permiso)

            preparedStatement.executeQuery().use { resultSet ->
                resultSet.next() // Devuelve true si hay al menos una fila
            }
        }
    }


    /**
     * Reads the app version text kept in row ver_id=1 of versatile. Any failure, such as a missing
     * table, is swallowed and yields an empty list, as does a connection that could not be opened.
     */
    suspend fun getVersion(context: Context): List<VersionData> = withContext(Dispatchers.IO) {
        val versions = mutableListOf<VersionData>()

        try {
            connectToDatabase(context)
            val statement: Statement? = connection?.createStatement()

            val query = "SELECT ver_appinventario FROM versatile WHERE ver_id=1"
            val resultSet: ResultSet? = statement?.executeQuery(query)

            while (resultSet?.next() == true) {
                val version = resultSet.getString("ver_appinventario")
                // Normally one entry; more would appear only if several rows shared ver_id 1.
                versions.add(VersionData(version))
            }
        } catch (e: Exception) {}


        versions
    }

    /**
     * Lists active adjustment reasons by id. A null connection gives an empty list.
     */
    suspend fun getMotivos(context: Context): List<MotivoData> = withContext(Dispatchers.IO) {
        val motivos = mutableListOf<MotivoData>()
        connectToDatabase(context)
        val statement: Statement? = connection?.createStatement()

        val query = "SELECT mot_id, mot_descripcion FROM motivosajusteinventario WHERE mot_status=1 ORDER BY mot_id ASC"
        val resultSet: ResultSet? = statement?.executeQuery(query)

        while (resultSet?.next() == true) {
            val mot_id = resultSet.getInt("mot_id")
            val mot_descripcion = resultSet.getString("mot_descripcion")
            motivos.add(MotivoData(mot_id, mot_descripcion))
        }
        // sortBy is stable, so rows with equal ids keep the order the database returned.
        motivos.sortBy { it.mot_id }
        motivos
    }

    /**
     * Looks up one active branch by id using settings passed in rather than the stored ones.
     * Errors are logged and rethrown. The shared connection is closed in every case, including
     * after an error.
     */
    suspend fun getSucursales(
        motor: String, server: String, port: String, user: String, password: String, database: String, idSucursal: String, context: Context
    ): List<SucursalData> = withContext(Dispatchers.IO) {
        val sucursales = mutableListOf<SucursalData>()
        try {
            // Throws SQLException on a timeout or failed open, which reaches the catch below and
            // is rethrown.
            connectToDatabaseIfNeeded(motor, server, port, user, password, database, context)
            val query = "SELECT suc_id, suc_nombreinterno FROM sucursales WHERE suc_status=1 AND suc_id=? ORDER BY suc_nombreinterno ASC"
            val resultSet: ResultSet? = connection?.prepareStatement(query)?.run {
                // The id is bound as a parameter, so only rows whose suc_id matches it come back.
                setString(1, idSucursal)
                executeQuery()
            }
            while (resultSet?.next() == true) {
                val suc_id = resultSet.getInt("suc_id")
                val suc_nombreinterno = resultSet.getString("suc_nombreinterno")
                sucursales.add(SucursalData(suc_id, suc_nombreinterno))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
        finally {
            // Leaves the field holding a closed connection, not null. The next connectToDatabase
            // call sees isClosed and reopens it from the stored settings.
            connection?.close()
        }
        sucursales
    }

    /**
     * Like connectToDatabase but with explicit settings and strict errors: after the same
     * 60-second wait it throws instead of returning quietly. A caller ends with either an open
     * connection in the field or an exception.
     */
    fun connectToDatabaseIfNeeded(
        motor: String, server: String, port: String, user: String, password: String, database: String, context: Context
    ) {
        val executor = Executors.newSingleThreadExecutor()
        var future: Future<*>? = null
        try {
            val task = Callable<Unit> {
                // Also reopens when the stored engine name differs from motor, and the comparison
                // is exact: a stored "MySQL" against "mysql" counts as different. With no stored
                // settings, null never equals motor, so every call opens a new connection.
                if (connection == null || connection!!.isClosed || dbParameters?.nombremotor != motor) {
                    connection?.close()
                    connection = openConnection(motor, server, port, user, password, database)
                }
            }
            future = executor.submit(task)
            setConnectionStatus(context, false)
            // Esperar hasta 60 segundos a que la conexión se complete
            future.get(60, TimeUnit.SECONDS)

            // Checked because the task can finish without error and still leave no open
            // connection.
            val isConexionAbierta = connection?.let { !it.isClosed } ?: false
            if (!isConexionAbierta) {
                throw SQLException("No se pudo abrir la conexion a la base de datos")
            }
            setConnectionStatus(context, true)
        } catch (e: TimeoutException) {
            e.printStackTrace()
            Log.e("seacabo", "Se acabó el tiempo $e")
            setConnectionStatus(context, false)
            future?.cancel(true)
            // A timeout becomes an SQLException that keeps the TimeoutException as its cause.
            throw SQLException("Tiempo de espera agotado al conectar a la base de datos", e)
        } catch (e: ExecutionException) {
            e.printStackTrace()
            setConnectionStatus(context, false)
            // Unwraps the task's own exception, such as the driver's SQLException or the
            // IllegalArgumentException for an unknown engine, so callers see the real cause.
            throw e.cause ?: e
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            setConnectionStatus(context, false)
            throw SQLException("Conexion interrumpida", e)
        } finally {
            // Logged after every outcome, success included.
            Log.e("seacabo", "Se acabó el tiempo")
            executor.shutdown()
        }
    }

    /**
     * Opens a new connection to the licence MySQL database on every call and stores it in
     * connection2. Failures, including the 10-second connect timeout, are thrown to the caller.
     */
    private fun connectToDatabaseLicencia() {
        // The licence server's address can be set with the licencia.host system property.
        val dbHost = System.getProperty("licencia.host", "203.0.113.10")
        val dbPort = "3306"
        val dbName = "licencias_db"
        val dbUser = "db_user"
        val dbPassword = "YOUR_DB_PASSWORD"
        val url = "jdbc:mysql://$dbHost:$dbPort/$dbName?connectTimeout=10000"
        Class.forName("com.mysql.jdbc.Driver")
        // Unlike openConnection, the URL sets no characterEncoding, so the driver's default
        // applies.
        connection2 = DriverManager.getConnection(url, dbUser, dbPassword)
    }

    /**
     * Returns the connection profiles (id, display name and connection string) of a client whose
     * password matches, ordered by name. A wrong password or an unknown client simply gives an
     * empty list.
     */
    suspend fun getLicencias(numCliente:Int, passCliente: String): List<LicenciaData> = withContext(Dispatchers.IO) {
        val licencias = mutableListOf<LicenciaData>()
        try {
            connectToDatabaseLicencia()
            // use closes connection2 when the block ends, whether it completes normally or throws.
            connection2?.use { conn ->
                val query =
                    "SELECT aic_idconexion,aic_conexionname,aic_conexionstring FROM appinventarioconexion WHERE aic_idcliente=${numCliente} AND aic_password=? ORDER BY aic_conexionname ASC"
                // The client number is an Int interpolated into the text; only the password is
                // bound as a parameter.
                conn.prepareStatement(query).use { stmt ->
                    stmt.setString(1, passCliente)
                    val rs = stmt.executeQuery()
                    while (rs.next()) {
                        val aic_idconexion = rs.getInt("aic_idconexion")
                        val aic_conexionname = rs.getString("aic_conexionname")
                        val aic_conexionstring = rs.getString("aic_conexionstring")
                        licencias.add(LicenciaData(aic_idconexion,aic_conexionname,aic_conexionstring))
                    }
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
        finally {
            // Closes connection2 again after use has done so. A second close on a JDBC connection
            // has no effect.
            connection2!!.close()
        }
        licencias
    }

    /**
     * Lists the terminals of one branch by number, using settings passed in. Errors are logged and
     * rethrown to the caller.
     */
    suspend fun getTerminal(idSucursal: String, motor: String, server: String, port: String, user: String, password: String, database: String, context: Context): List<TerminalData> = withContext(Dispatchers.IO) {
        val terminales = mutableListOf<TerminalData>()
        try {
            connectToDatabaseIfNeeded(motor, server, port, user, password, database, context)

            // Asegúrate de que 'connection' no sea null antes de continuar
            val conn = connection ?: return@withContext terminales

            // conn is the shared field's object, so use closes it. Later stored-settings queries
            // see a closed connection and reopen it.
            conn.use {
                val query = """
            SELECT suct_id, suct_numero, suct_letra, suct_observaciones FROM sucursalesterminales WHERE suct_idsucursal = ? ORDER BY suct_numero ASC;
        """.trimIndent()
                // The branch id is bound as a parameter; the result set is not closed explicitly,
                // only its statement is.
                conn.prepareStatement(query).use { stmt ->
                    stmt.setString(1, idSucursal)

                    val rs = stmt.executeQuery()
                    // Aquí procesas los resultados
                    while (rs.next()) {
                        // The four columns map in order to the TerminalData constructor.
                        val suct_id = rs.getInt("suct_id")
                        val suct_numero = rs.getInt("suct_numero")
                        val suct_letra = rs.getString("suct_letra")
                        val suct_observaciones = rs.getString("suct_observaciones")
                        terminales.add(TerminalData(suct_id,suct_numero,suct_letra,suct_observaciones))
                    }
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
        terminales
    }

    /**
     * Doubles each single quote so the text stays inside a '...' SQL Server literal; a'b becomes
     * a''b.
     */
    private fun sqlServerLiteral(value: String): String = value.replace("'", "''")

    /**
     * Backslashes are doubled before quotes because MySQL treats a backslash in a string literal
     * as an escape by default. For example, a\'b becomes a\\''b, which MySQL reads back as a\'b.
     */
    private fun mysqlLiteral(value: String): String = value.replace("\\", "\\\\").replace("'", "''")

    /**
     * Builds an INSERT for one inventory header with SQL Server quoting but does not run it.
     * INSERT without INTO is accepted by SQL Server and MySQL. Floats are written as Kotlin prints
     * them, so 2.5f gives 2.5 and 1.0E7f gives 1.0E7.
     */
    fun insertInventarioStr(
        fecha: String, idUsuario: Int, nombreUsuario: String, ajustePositivo: Float, ajusteNegativo: Float,
        idSucursal: Int, nombreSucursal: String, idAlmacen: Int, nombreAlmacen: String, idMotivo: Int,
        nombreMotivo: String, observaciones: String, fechaCaptura: String
    ): String {
        return """
        INSERT inventarios 
        (inv_fecha, inv_idusuario, inv_nombreusuario, inv_ajustepositivo, inv_ajustenegativo, 
        inv_idsucursal, inv_sucursal, inv_idalmacen, inv_almacen, inv_idmotivo, inv_motivo, 
        inv_observaciones, inv_fechacaptura) 
        VALUES 
        (
            '${sqlServerLiteral(fecha)}',
            $idUsuario,
            '${sqlServerLiteral(nombreUsuario)}',
            $ajustePositivo,
            $ajusteNegativo,
            $idSucursal,
            '${sqlServerLiteral(nombreSucursal)}',
            $idAlmacen,
            '${sqlServerLiteral(nombreAlmacen)}',
            $idMotivo,
            '${sqlServerLiteral(nombreMotivo)}',
            '${sqlServerLiteral(observaciones)}',
            '${sqlServerLiteral(fechaCaptura)}'
        );
    """.trimIndent()
    }

    fun iniciarTransaction(spnombre:String):String {
        var inicio = ""
        inicio += "CREATE PROCEDURE "+spnombre
        inicio += "  @xxx INT OUTPUT "
        inicio += "AS "
        inicio += "BEGIN "
        inicio += "SET XACT_ABORT ON "
        inicio += "SET NoCount ON "
        inicio += "BEGIN TRY "
        inicio += "    SET TRANSACTION ISOLATION LEVEL SERIALIZABLE "
        // Ends the header with a line break so the body starts on a new line.
        inicio += "    BEGIN TRANSACTION "+System.lineSeparator()
        return inicio
    }

    fun finalizarTransaction():String {
        var fin = ""
        fin += "IF(@@ERROR = 0) "
        fin += "BEGIN "
        fin += "    COMMIT TRANSACTION "
        fin += "    SET @xxx = 1 "
        fin += "END "
        fin += "ELSE "
        fin += "BEGIN "
        fin += "    ROLLBACK TRANSACTION "
        fin += "    SET @xxx = 0 "
        fin += "END "
        fin += "END TRY "
        fin += "BEGIN CATCH "
        fin += "    IF @@TRANCOUNT > 0 "
        fin += "    BEGIN "
        fin += "        ROLLBACK TRANSACTION "
        fin += "    END "
        fin += "    SET @xxx = 0 "
        fin += "END CATCH "
        fin += "END "
        return fin
    }

    /**
     * Drops any procedure with this name and then creates it from the header, instruccion and
     * footer in one script. Returns false on an error caught in the try, and closes the shared
     * connection in every case.
     */
    suspend fun crearProcedimiento(spnombre: String, instruccion: String,context: Context): Boolean = withContext(Dispatchers.IO) {
        // Called outside the try. It catches its own connection errors, so a failed open shows up
        // below only as a null connection.
        connectToDatabase(context)
        try {
            // The drop runs as its own execute because CREATE PROCEDURE must be the first
            // statement of its SQL Server batch.
            val dropProcedureScript = "DROP PROCEDURE IF EXISTS $spnombre;"
            val statementd: Statement? = connection?.createStatement()
            statementd?.execute(dropProcedureScript)
            // trimIndent strips the common indentation of the template lines; the header and
            // footer text keep their own spacing.
            val scriptSQL: String = """
                ${iniciarTransaction(spnombre)}
                
                $instruccion
                

                ${finalizarTransaction()}
            """.trimIndent()
            val statement: Statement? = connection?.createStatement()
            statement?.execute(scriptSQL)
            return@withContext true
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext false
        }
        finally {
            // Closing here means ejecutarProcedimiento has to open a new connection through
            // connectToDatabase.
            connection?.close()
        }
    }

    /**
     * Runs the procedure and returns its single output: 1 after a commit and 0 after a rollback,
     * as set by finalizarTransaction, or null on any error. The statement and the shared
     * connection are closed afterwards.
     */
    suspend fun ejecutarProcedimiento(spNombre: String,context: Context): Int? = withContext(Dispatchers.IO) {
        connectToDatabase(context)
        var stmt: CallableStatement? = null
        try {
            // The single ? maps by position to @xxx and is registered as INTEGER output before
            // execute.
            val instruccionSQL = "EXECUTE $spNombre(?)"
            stmt = connection?.prepareCall(instruccionSQL)
            stmt?.registerOutParameter(1, Types.INTEGER)
            stmt?.execute()
            // getInt returns 0 for SQL NULL, so a NULL output also reads as 0.
            val resultado = stmt?.getInt(1)
            return@withContext resultado
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext null
        } finally {
            stmt?.close()
            connection?.close()
        }
    }


    /**
     * Same INSERT as insertInventarioStr but quoted with mysqlLiteral, which also doubles
     * backslashes for MySQL.
     */
    fun insertInventarioStrMySQL(
        fecha: String, idUsuario: Int, nombreUsuario: String, ajustePositivo: Float, ajusteNegativo: Float,
        idSucursal: Int, nombreSucursal: String, idAlmacen: Int, nombreAlmacen: String, idMotivo: Int,
        nombreMotivo: String, observaciones: String, fechaCaptura: String
    ): String {
        return """
        INSERT inventarios 
        (inv_fecha, inv_idusuario, inv_nombreusuario, inv_ajustepositivo, inv_ajustenegativo, 
        inv_idsucursal, inv_sucursal, inv_idalmacen, inv_almacen, inv_idmotivo, inv_motivo, 
        inv_observaciones, inv_fechacaptura) 
        VALUES 
        (
            '${mysqlLiteral(fecha)}',
            $idUsuario,
            '${mysqlLiteral(nombreUsuario)}',
            $ajustePositivo,
            $ajusteNegativo,
            $idSucursal,
            '${mysqlLiteral(nombreSucursal)}',
            $idAlmacen,
            '${mysqlLiteral(nombreAlmacen)}',
            $idMotivo,
            '${mysqlLiteral(nombreMotivo)}',
            '${mysqlLiteral(observaciones)}',
            '${mysqlLiteral(fechaCaptura)}'
        );
    """.trimIndent()
    }

    /**
     * Opens a MySQL procedure with an OUT resultado parameter. The CONTINUE handler turns any SQL
     * exception into _rollback = 1 and lets execution go on, so finalizarTransactionMYSQL can
     * choose between ROLLBACK and COMMIT at the end.
     */
    fun iniciarTransactionMYSQL(spnombre:String):String {
        var inicio = ""
        inicio += "CREATE PROCEDURE "+spnombre+"(OUT resultado INT) "
        inicio += "BEGIN "
        inicio += "   DECLARE _rollback BOOL DEFAULT 0; "
        inicio += "   DECLARE CONTINUE HANDLER FOR SQLEXCEPTION SET _rollback = 1; "
        inicio += "   START TRANSACTION;"+System.lineSeparator()
        // The -- comment runs to the end of its line. It stays harmless only because the template
        // in crearProcedimientoMYSQL puts a line break before the body; otherwise it would comment
        // out the body's first statement.
        inicio += "   -- SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Forzando un error';"
        return inicio
    }

    /**
     * Commits with resultado = 1 when the handler never fired, otherwise rolls back with 0, then
     * ends the procedure. Because the handler continues, statements after a failed one still run
     * before the rollback.
     */
    fun finalizarTransactionMYSQL():String {
        var fin = ""
        fin += "IF _rollback THEN "
        fin += "ROLLBACK; "
        fin += "SET resultado = 0; "
        fin += "ELSE "
        fin += "COMMIT; "
        fin += "SET resultado = 1; "
        fin += "END IF; "
        fin += "END;"
        return fin
    }

    /**
     * MySQL counterpart of crearProcedimiento. The whole CREATE PROCEDURE is sent in one execute
     * call. Since no client DELIMITER is involved over JDBC, the semicolons inside the body stay
     * part of it. Errors are logged and give false, and the shared connection is closed at the
     * end.
     */
    suspend fun crearProcedimientoMYSQL(spnombre: String, instruccion: String,context: Context): Boolean = withContext(Dispatchers.IO) {
        connectToDatabase(context)
        try {
            // Sent as a separate execute because the MySQL driver runs one statement per call
            // unless multiple queries are enabled in the URL, which openConnection does not do.
            val dropProcedureScript = "DROP PROCEDURE IF EXISTS $spnombre;"
            val statementd: Statement? = connection?.createStatement()
            statementd?.execute(dropProcedureScript)
            // The line breaks in this template separate the header, body and footer; the header's
            // trailing -- comment relies on them.
            val scriptSQL: String = """
                ${iniciarTransactionMYSQL(spnombre)}
                $instruccion
                
                ${finalizarTransactionMYSQL()}
            """.trimIndent()
            val statement: Statement? = connection?.createStatement()
            statement?.execute(scriptSQL)
            return@withContext true
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("CrearSP", "Error al crear procedimiento o ejecutar: ${e.message}")
            return@withContext false
        } finally {
            connection?.close()
        }
    }


    /**
     * Calls the MySQL procedure and returns resultado: 1 committed, 0 rolled back, null on error.
     * The statement and the shared connection are closed afterwards.
     */
    suspend fun ejecutarProcedimientoMYSQL(spNombre: String,context: Context): Int? = withContext(Dispatchers.IO) {
        connectToDatabase(context)
        var stmt: CallableStatement? = null
        try {
            // The ? is the OUT parameter. It must be registered before execute, and getInt reads
            // it after.
            val instruccionSQL = "CALL $spNombre(?);"
            stmt = connection?.prepareCall(instruccionSQL)
            stmt?.registerOutParameter(1, Types.INTEGER)
            stmt?.execute()
            val resultado = stmt?.getInt(1)
            return@withContext resultado
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext null
        } finally {
            stmt?.close()
            connection?.close()
        }
    }

    /**
     * Searches articles stocked in one warehouse, with their branch price and latest capture date.
     * With bandera true it returns every LIKE match with no limit. Otherwise it first tries an
     * exact match on name, code or alternate code, and only if that finds nothing does it fall
     * back to at most limit LIKE matches.
     */
    suspend fun getArticulos(almacenId: Int, searchTerm: String, limit: Int, bandera: Boolean, context: Context, idSucursal: Int): List<ArticulosData> = withContext(Dispatchers.IO) {
        val articulos = mutableListOf<ArticulosData>()
        connectToDatabase(context)
        // The Statement is used only to reach its Connection. A null connection makes every chain
        // below null, so the result is empty.
        val statement: Statement? = connection?.createStatement()
        // The engine is compared as stored, without trim or lower-casing, so a stored "MySQL"
        // reaches the else branch and throws IllegalArgumentException.
        var motor: String? = ""
        dbParameters?.let {
            motor = it.nombremotor
        }
        if(bandera) {
            val allQuery = when (motor) {
                "mysql" -> """
                    SELECT art_id, art_codigo, art_codigoalterno, art_nombre, exi_existencia, spre_preciom1, (SELECT MAX(inv.inv_fechacaptura) FROM inventarios AS inv 
                JOIN inventariosdetalle AS invdet ON inv.inv_id = invdet.inv_idinventario
                WHERE invdet.inv_idarticulo = arti.art_id) AS inv_fechacaptura  
                    FROM almacenesexistencias as almacen 
                    JOIN articulos as arti ON arti.art_id = almacen.exi_idarticulo 
                    JOIN sucursalespreciosarticulos ON arti.art_id = sucursalespreciosarticulos.spre_idarticulo 
                    WHERE almacen.exi_idalmacen = $almacenId AND arti.art_status = 1 AND sucursalespreciosarticulos.spre_idsucursal = ${idSucursal} 
                        AND (art_nombre LIKE ? OR art_codigo LIKE ? OR art_codigoalterno LIKE ?);
                """.trimIndent()

                "sqlserver" -> """
        SELECT arti.art_id, arti.art_codigo, arti.art_codigoalterno, arti.art_nombre, 
               almacen.exi_existencia, sucursalespreciosarticulos.spre_preciom1, 
               (SELECT MAX(inv.inv_fechacaptura) FROM inventarios AS inv 
                JOIN inventariosdetalle AS invdet ON inv.inv_id = invdet.inv_idinventario
                WHERE invdet.inv_idarticulo = arti.art_id) AS inv_fechacaptura
        FROM almacenesexistencias as almacen 
        JOIN articulos as arti ON arti.art_id = almacen.exi_idarticulo 
        JOIN sucursalespreciosarticulos ON arti.art_id = sucursalespreciosarticulos.spre_idarticulo
        WHERE almacen.exi_idalmacen = $almacenId AND arti.art_status = 1 
              AND sucursalespreciosarticulos.spre_idsucursal = $idSucursal 
              AND (arti.art_nombre LIKE ? OR arti.art_codigo LIKE ? OR arti.art_codigoalterno LIKE ?);
    """.trimIndent()

                else -> throw IllegalArgumentException("Motor de base de datos no compatible: $motor")
            }

            // El término de búsqueda se enlaza en los tres filtros
            val resultSetAll: ResultSet? = statement?.connection?.prepareStatement(allQuery)?.run {
                // Wrapping the term in % makes it a substring match: "cola" finds "Coca cola 600".
                // Any % or _ the user types keeps its LIKE meaning.
                for (index in 1..3) setString(index, "%$searchTerm%")
                executeQuery()
            }
            while (resultSetAll?.next() == true) {
                val id = resultSetAll.getInt("art_id")
                val cod_barras = resultSetAll.getString("art_codigo")
                val cod_alterno = resultSetAll.getString("art_codigoalterno")
                val nombre = resultSetAll.getString("art_nombre")
                val exi_existencia = resultSetAll.getFloat("exi_existencia")
                // The price is read as text and passed on unparsed.
                val spre_preciom1 = resultSetAll.getString("spre_preciom1")
                // The subquery gives NULL for articles that were never inventoried, so this value
                // is null for them.
                val inv_fechacaptura = resultSetAll.getString("inv_fechacaptura")
                articulos.add(
                    ArticulosData(id, cod_barras, cod_alterno, nombre, exi_existencia,spre_preciom1, inv_fechacaptura)
                )
            }
        }
        else {
            // Primera consulta para buscar coincidencia exacta
            val queryExactMatch = when (motor) {
                "mysql" -> """
                SELECT art_id, art_codigo, art_codigoalterno, art_nombre, exi_existencia, spre_preciom1, (SELECT MAX(inv.inv_fechacaptura) FROM inventarios AS inv 
                JOIN inventariosdetalle AS invdet ON inv.inv_id = invdet.inv_idinventario
                WHERE invdet.inv_idarticulo = arti.art_id) AS inv_fechacaptura   
                FROM almacenesexistencias as almacen 
                JOIN articulos as arti ON arti.art_id = almacen.exi_idarticulo 
                JOIN sucursalespreciosarticulos ON arti.art_id = sucursalespreciosarticulos.spre_idarticulo 
                WHERE almacen.exi_idalmacen = $almacenId AND arti.art_status = 1 AND sucursalespreciosarticulos.spre_idsucursal = ${idSucursal} 
                    AND (art_nombre = ? OR art_codigo = ? OR art_codigoalterno = ?);
            """.trimIndent()

                "sqlserver" -> """
        -- Cambiar la sintaxis de LIMIT a TOP para SQL Server
        SELECT arti.art_id, arti.art_codigo, arti.art_codigoalterno, arti.art_nombre, 
               almacen.exi_existencia, sucursalespreciosarticulos.spre_preciom1, 
               (SELECT MAX(inv.inv_fechacaptura) FROM inventarios AS inv 
                JOIN inventariosdetalle AS invdet ON inv.inv_id = invdet.inv_idinventario
                WHERE invdet.inv_idarticulo = arti.art_id) AS inv_fechacaptura
        FROM almacenesexistencias as almacen 
        JOIN articulos as arti ON arti.art_id = almacen.exi_idarticulo 
        JOIN sucursalespreciosarticulos ON arti.art_id = sucursalespreciosarticulos.spre_idarticulo 
        WHERE almacen.exi_idalmacen = $almacenId AND arti.art_status = 1 AND sucursalespreciosarticulos.spre_idsucursal = ${idSucursal} 
                    AND (art_nombre = ? OR art_codigo = ? OR art_codigoalterno = ?);
    """.trimIndent()

                else -> throw IllegalArgumentException("Motor de base de datos no compatible: $motor")
            }

            // Exact values are bound unchanged, so a scanned barcode finds its article without
            // pattern matching.
            val resultSetExactMatch: ResultSet? = statement?.connection?.prepareStatement(queryExactMatch)?.run {
                for (index in 1..3) setString(index, searchTerm)
                executeQuery()
            }
            // An article can appear once per matching price row, so the result is not guaranteed
            // to hold distinct ids.
            while (resultSetExactMatch?.next() == true) {
                val id = resultSetExactMatch.getInt("art_id")
                val cod_barras = resultSetExactMatch.getString("art_codigo")
                val cod_alterno = resultSetExactMatch.getString("art_codigoalterno")
                val nombre = resultSetExactMatch.getString("art_nombre")
                val exi_existencia = resultSetExactMatch.getFloat("exi_existencia")
                val spre_preciom1 = resultSetExactMatch.getString("spre_preciom1")
                val inv_fechacaptura = resultSetExactMatch.getString("inv_fechacaptura")
                articulos.add(
                    ArticulosData(id, cod_barras, cod_alterno, nombre, exi_existencia,spre_preciom1, inv_fechacaptura)
                )
            }

            // Si no se encuentra coincidencia exacta, realizar la segunda consulta para coincidencias parciales
            if (articulos.isEmpty()) {
                // limit is interpolated as a number: limit 20 gives LIMIT 20 at the end for MySQL
                // and SELECT TOP 20 for SQL Server.
                val queryPartialMatch = when (motor) {
                    "mysql" -> """
                    SELECT art_id, art_codigo, art_codigoalterno, art_nombre, exi_existencia, spre_preciom1, 
                    (SELECT MAX(inv.inv_fechacaptura) FROM inventarios AS inv 
                JOIN inventariosdetalle AS invdet ON inv.inv_id = invdet.inv_idinventario
                WHERE invdet.inv_idarticulo = arti.art_id) AS inv_fechacaptura 
                    FROM almacenesexistencias as almacen 
                    JOIN articulos as arti ON arti.art_id = almacen.exi_idarticulo 
                    JOIN sucursalespreciosarticulos ON arti.art_id = sucursalespreciosarticulos.spre_idarticulo 
                    WHERE almacen.exi_idalmacen = $almacenId AND arti.art_status = 1 AND sucursalespreciosarticulos.spre_idsucursal = ${idSucursal} 
                        AND (art_nombre LIKE ? OR art_codigo LIKE ? OR art_codigoalterno LIKE ?)
                    LIMIT $limit;
                """.trimIndent()

                    "sqlserver" -> """
        SELECT TOP $limit
            arti.art_id, arti.art_codigo, arti.art_codigoalterno, arti.art_nombre, 
               almacen.exi_existencia, sucursalespreciosarticulos.spre_preciom1, 
               (SELECT MAX(inv.inv_fechacaptura) FROM inventarios AS inv 
                JOIN inventariosdetalle AS invdet ON inv.inv_id = invdet.inv_idinventario
                WHERE invdet.inv_idarticulo = arti.art_id) AS inv_fechacaptura
        FROM almacenesexistencias as almacen 
        JOIN articulos as arti ON arti.art_id = almacen.exi_idarticulo 
        JOIN sucursalespreciosarticulos ON arti.art_id = sucursalespreciosarticulos.spre_idarticulo 
        WHERE almacen.exi_idalmacen = $almacenId AND arti.art_status = 1 
              AND sucursalespreciosarticulos.spre_idsucursal = ${idSucursal} 
              AND (arti.art_nombre LIKE ? OR arti.art_codigo LIKE ? OR arti.art_codigoalterno LIKE ?);
    """.trimIndent()

                    else -> throw IllegalArgumentException("Motor de base de datos no compatible: $motor")
                }

                // Same % wrapping as the bandera branch, bound to all three filters.
                val resultSetPartialMatch: ResultSet? = statement?.connection?.prepareStatement(queryPartialMatch)?.run {
                    for (index in 1..3) setString(index, "%$searchTerm%")
                    executeQuery()
                }
                while (resultSetPartialMatch?.next() == true) {
                    val id = resultSetPartialMatch.getInt("art_id")
                    val cod_barras = resultSetPartialMatch.getString("art_codigo")
                    val cod_alterno = resultSetPartialMatch.getString("art_codigoalterno")
                    val nombre = resultSetPartialMatch.getString("art_nombre")
                    val exi_existencia = resultSetPartialMatch.getFloat("exi_existencia")
                    val spre_preciom1 = resultSetPartialMatch.getString("spre_preciom1")
                    val inv_fechacaptura = resultSetPartialMatch.getString("inv_fechacaptura")
                    articulos.add(
                        ArticulosData(id, cod_barras, cod_alterno, nombre, exi_existencia,spre_preciom1, inv_fechacaptura)
                    )
                }
            }
            }

        // The list holds either the exact or the partial results, never both, because the partial
        // query runs only when the exact one found nothing.
        articulos
    }


    /**
     * Returns the five most recent inventory headers by descending inv_id. A null connection gives
     * an empty list.
     */
    suspend fun getInventarios(context: Context): List<InventarioData> = withContext(Dispatchers.IO) {
        connectToDatabase(context)
        val inventarios = mutableListOf<InventarioData>()
        val statement: Statement? = connection?.createStatement()
        var motor: String? = ""
        dbParameters?.let {
            motor = it.nombremotor
        }
        // The clause differs by engine: LIMIT goes at the end for MySQL and TOP directly after
        // SELECT for SQL Server. Here too the engine is compared as stored, so any other spelling
        // throws in the when below.
        val limit = if (motor == "sqlserver") {
            "TOP 5"  // SQL Server usa TOP
        } else {
            "LIMIT 5"  // MySQL y otros usan LIMIT
        }
        val query = when (motor) {
            "mysql" -> """
                SELECT inv_id, inv_fecha, inv_idusuario, inv_nombreusuario, inv_ajustepositivo, inv_ajustenegativo, 
                inv_idsucursal, inv_sucursal, inv_idalmacen, inv_almacen, inv_idmotivo, inv_motivo, 
                inv_observaciones, inv_fechacaptura 
                FROM inventarios 
                ORDER BY inv_id DESC 
                $limit
            """.trimIndent()

            "sqlserver" -> """
                SELECT $limit
                    inv_id, inv_fecha, inv_idusuario, inv_nombreusuario, inv_ajustepositivo, inv_ajustenegativo, 
                    inv_idsucursal, inv_sucursal, inv_idalmacen, inv_almacen, inv_idmotivo, inv_motivo, 
                    inv_observaciones, inv_fechacaptura 
                FROM inventarios 
                ORDER BY inv_id DESC
            """.trimIndent()

            else -> throw IllegalArgumentException("Motor de base de datos no compatible: $motor")
        }
        // With no connection, statement is null and the loop never runs.
        val resultSet: ResultSet? = statement?.executeQuery(query)
        while (resultSet?.next() == true) {
            val inv_id = resultSet.getInt("inv_id")
            val inv_fecha = resultSet.getString("inv_fecha")
            val inv_idusuario = resultSet.getInt("inv_idusuario")
            val inv_nombreusuario = resultSet.getString("inv_nombreusuario")
            val inv_ajustepositivo = resultSet.getFloat("inv_ajustepositivo")
            val inv_ajustenegativo = resultSet.getFloat("inv_ajustenegativo")
            val inv_idsucursal = resultSet.getInt("inv_idsucursal")
            val inv_sucursal = resultSet.getString("inv_sucursal")
            val inv_idalmacen = resultSet.getInt("inv_idalmacen")
            val inv_almacen = resultSet.getString("inv_almacen")
            val inv_idmotivo = resultSet.getInt("inv_idmotivo")
            val inv_motivo = resultSet.getString("inv_motivo")
            val inv_observaciones = resultSet.getString("inv_observaciones")
            val inv_fechacaptura = resultSet.getString("inv_fechacaptura")
            inventarios.add(
                InventarioData(inv_id,inv_fecha,inv_idusuario,inv_nombreusuario,inv_ajustepositivo,inv_ajustenegativo,inv_idsucursal,inv_sucursal,inv_idalmacen,
                    inv_almacen,inv_idmotivo,inv_motivo,inv_observaciones,inv_fechacaptura)
            )
        }
        inventarios
    }

    /**
     * Fetches the detail rows of the given inventories, highest inventory id first.
     */
    suspend fun getInventariosDetallePorIds(ids: List<Int>, context: Context): List<InventariosDetalleData> = withContext(Dispatchers.IO) {
        connectToDatabase(context)
        val inventariosDetalle = mutableListOf<InventariosDetalleData>()
        val statement: Statement? = connection?.createStatement()

        // Convertir la lista de IDs en una cadena separada por comas
        val idsConcatenados = ids.joinToString(",")

        // The ids are Ints joined by commas, so [12, 11] gives IN (12,11). An empty list gives IN
        // (), which both engines reject as a syntax error, so at least one id must be passed.
        val query = """
            SELECT *
            FROM inventariosdetalle
            WHERE inv_idinventario IN ($idsConcatenados)
            ORDER BY inv_idinventario DESC;
        """.trimIndent()

        val resultSet: ResultSet? = statement?.executeQuery(query)

        // Columns are read by name, so SELECT * must include all 21 of them; a missing column
        // throws SQLException.
        while (resultSet?.next() == true) {
            val inv_idinventario = resultSet.getInt("inv_idinventario")
            val inv_idarticulo = resultSet.getInt("inv_idarticulo")
            val inv_codigo = resultSet.getString("inv_codigo")
            val inv_codigoalterno = resultSet.getString("inv_codigoalterno")
            val inv_nombre = resultSet.getString("inv_nombre")
            val inv_um = resultSet.getString("inv_um")
            // getFloat and getInt return 0 for SQL NULL, so a missing quantity or id reads as 0.
            val inv_existencia = resultSet.getFloat("inv_existencia")
            val inv_ajuste = resultSet.getFloat("inv_ajuste")
            val inv_nuevaexistencia = resultSet.getFloat("inv_nuevaexistencia")
            val inv_costounitario = resultSet.getFloat("inv_costounitario")
            val inv_um2 = resultSet.getString("inv_um2")
            val inv_existencia2 = resultSet.getFloat("inv_existencia2")
            val inv_ajuste2 = resultSet.getFloat("inv_ajuste2")
            val inv_nuevaexistencia2 = resultSet.getFloat("inv_nuevaexistencia2")
            val inv_idmoneda = resultSet.getInt("inv_idmoneda")
            val inv_ajustepositivo = resultSet.getFloat("inv_ajustepositivo")
            val inv_ajustenegativo = resultSet.getFloat("inv_ajustenegativo")
            val inv_idmarca = resultSet.getInt("inv_idmarca")
            val inv_idfiltro1 = resultSet.getInt("inv_idfiltro1")
            val inv_idfiltro2 = resultSet.getInt("inv_idfiltro2")
            val inv_sumresaju = resultSet.getFloat("inv_sumresaju")

            inventariosDetalle.add(
                InventariosDetalleData(inv_idinventario,inv_idarticulo,inv_codigo,inv_codigoalterno,inv_nombre,inv_um,inv_existencia,inv_ajuste,inv_nuevaexistencia,
                    inv_costounitario,inv_um2,inv_existencia2,inv_ajuste2,inv_nuevaexistencia2,inv_idmoneda,inv_ajustepositivo,inv_ajustenegativo,inv_idmarca,
                    inv_idfiltro1,inv_idfiltro2,inv_sumresaju)
            )
        }

        inventariosDetalle
    }


    /**
     * Loads the full record of one non-package article (art_paquete = 0) that matches the term
     * exactly on code, alternate code or name. The record includes price schedule 1 for the
     * branch, stock in the warehouse, brand, currency and three units of measure. Because every
     * join is INNER, an article missing any of these is not found.
     */
    suspend fun getArticulosAll(almacenId: Int, searchTerm: String, context: Context, idSucursal: Int): ArticulosAllData? = withContext(Dispatchers.IO) {
        connectToDatabase(context)
        var articulosAllData: ArticulosAllData? = null
        val statement: Statement? = connection?.createStatement()
        // The warehouse id is interpolated as an Int. The branch id and the search term are bound
        // as parameters.
        val query = """
            SELECT art_id, art_codigo, art_codigoalterno, art_nombre, art_factor, art_idfiltro1, art_idfiltro2,
            art_idmarca, art_combo, art_paquete, art_idpater, art_oferta, art_idmoneda,
            spre_tipocambio, spre_costopresentacion, spre_costounidadm1, spre_margen, spre_preciom1, exi_marcado,
            exi_existencia, exi_nuevaexistencia, exi_diferencia, exi_existencia2, exi_nuevaexistencia2, exi_diferencia2,
            mar_nombre, mon_descripcion, umc.um_descripcion AS umc_descripcion, umc.um_impresion AS umc_impresion,
            umc.um_clavesat AS umc_clavesat, um.um_descripcion, um.um_impresion, um.um_clavesat, um2.um_descripcion AS um_descripcion2,
            um2.um_impresion AS um_impresion2, um2.um_clavesat AS um_clavesat2, (SELECT MAX(inv.inv_fechacaptura) FROM inventarios AS inv 
                JOIN inventariosdetalle AS invdet ON inv.inv_id = invdet.inv_idinventario
                WHERE invdet.inv_idarticulo = art_id) AS inv_fechacaptura 
            FROM articulos
            INNER JOIN almacenesexistencias ON articulos.art_id = almacenesexistencias.exi_idarticulo
            INNER JOIN sucursalespreciosarticulos ON articulos.art_id = sucursalespreciosarticulos.spre_idarticulo
            INNER JOIN unidadesdemedida umc ON articulos.art_idpresentacioncompra = umc.um_id
            INNER JOIN unidadesdemedida um ON articulos.art_idum = um.um_id
            INNER JOIN unidadesdemedida um2 ON articulos.art_idum2 = um2.um_id
            INNER JOIN monedas ON articulos.art_idmoneda = monedas.mon_id
            INNER JOIN marcas ON articulos.art_idmarca = marcas.mar_id
            WHERE art_status = 1
            AND art_paquete = 0
            AND spre_idhorario = 1
            AND spre_idsucursal = ?
            AND exi_idalmacen = $almacenId
            AND (art_codigo = ? OR art_codigoalterno = ? OR art_nombre = ?);
        """.trimIndent()

        // Parameter 1 is the branch id, and 2 to 4 all receive the term, in the order code,
        // alternate code, name.
        val resultSet: ResultSet? = statement?.connection?.prepareStatement(query)?.run {
            setInt(1, idSucursal)
            for (index in 2..4) setString(index, searchTerm)
            executeQuery()
        }
        // When several rows match, each overwrites the previous one, so the last row returned
        // wins. Without an ORDER BY, which row that is depends on the database.
        while (resultSet?.next() == true) {
            val art_id = resultSet.getInt("art_id")
            val art_codigo = resultSet.getString("art_codigo")
            val art_codigoalterno = resultSet.getString("art_codigoalterno")
            val art_nombre = resultSet.getString("art_nombre")
            val art_factor = resultSet.getString("art_factor")
            val art_idfiltro1 = resultSet.getInt("art_idfiltro1")
            val art_idfiltro2 = resultSet.getInt("art_idfiltro2")
            val art_idmarca = resultSet.getInt("art_idmarca")
            // Flag columns become booleans by comparing with 1: 1 gives true, and 0 or any other
            // value gives false.
            val art_combo = resultSet.getInt("art_combo") == 1
            val art_paquete = resultSet.getInt("art_paquete") == 1
            val art_idpater = resultSet.getInt("art_idpater")
            val art_oferta = resultSet.getInt("art_oferta") == 1
            val art_idmoneda = resultSet.getInt("art_idmoneda")
            val spre_tipocambio = resultSet.getString("spre_tipocambio")
            val spre_costopresentacion = resultSet.getString("spre_costopresentacion")
            val spre_costounidadm1 = resultSet.getString("spre_costounidadm1")
            val spre_margen = resultSet.getString("spre_margen")
            val spre_preciom1 = resultSet.getString("spre_preciom1")
            val exi_marcado = resultSet.getInt("exi_marcado") == 1
            val exi_existencia = resultSet.getFloat("exi_existencia")
            val exi_nuevaexistencia = resultSet.getFloat("exi_nuevaexistencia")
            val exi_diferencia = resultSet.getFloat("exi_diferencia")
            val exi_existencia2 = resultSet.getFloat("exi_existencia2")
            val exi_nuevaexistencia2 = resultSet.getFloat("exi_nuevaexistencia2")
            val exi_diferencia2 = resultSet.getFloat("exi_diferencia2")
            val mar_nombre = resultSet.getString("mar_nombre")
            val mon_descripcion = resultSet.getString("mon_descripcion")
            val umc_descripcion = resultSet.getString("umc_descripcion")
            val umc_impresion = resultSet.getString("umc_impresion")
            val umc_clavesat = resultSet.getString("umc_clavesat")
            val um_descripcion = resultSet.getString("um_descripcion")
            val um_impresion = resultSet.getString("um_impresion")
            val um_clavesat = resultSet.getString("um_clavesat")
            val um_descripcion2 = resultSet.getString("um_descripcion2")
            val um_impresion2 = resultSet.getString("um_impresion2")
            val um_clavesat2 = resultSet.getString("um_clavesat2")
            val inv_fechacaptura = resultSet.getString("inv_fechacaptura")
            // The two empty strings and the trailing 0f, 0, 0f fill constructor fields that this
            // query does not read.
            articulosAllData = ArticulosAllData(
                inv_fechacaptura,
                "",
                "",
                art_id,
                art_codigo,
                art_codigoalterno,
                art_nombre,
                art_factor,
                art_idfiltro1,
                art_idfiltro2,
                art_idmarca,
                art_combo,
                art_paquete,
                art_idpater,
                art_oferta,
                art_idmoneda,
                spre_tipocambio,
                spre_costopresentacion,
                spre_costounidadm1,
                spre_margen,
                spre_preciom1,
                exi_marcado,
                exi_existencia,
                exi_nuevaexistencia,
                exi_diferencia,
                exi_existencia2,
                exi_nuevaexistencia2,
                exi_diferencia2,
                mar_nombre,
                mon_descripcion,
                umc_descripcion,
                umc_impresion,
                umc_clavesat,
                um_descripcion,
                um_impresion,
                um_clavesat,
                um_descripcion2,
                um_impresion2,
                um_clavesat2,
                0f,
                0,
                0f
            )
        }
        // null when nothing matches or the connection could not be opened.
        articulosAllData
    }

    /**
     * Fetches the article's name and the names of its two classifications. The inner joins drop
     * the article when either classification id has no matching row, and the result is then null.
     */
    suspend fun getCla(art_id: Int, context: Context): ClaData? = withContext(Dispatchers.IO) {
        connectToDatabase(context)
        var claData: ClaData? = null
        val statement: Statement? = connection?.createStatement()
        // art_id is an Int, so only digits reach the query text.
        val query = """
            SELECT art_nombre, cla1.fil_nombre AS cla1,cla2.fil_nombre AS cla2 
            FROM articulosclasificacion1 cla1 JOIN articulos ON cla1.fil_id = art_idfiltro1 
            JOIN articulosclasificacion2 cla2 ON cla2.fil_id = art_idfiltro2 WHERE art_id = $art_id
        """.trimIndent()
        val resultSet: ResultSet? = statement?.executeQuery(query)
        while (resultSet?.next() == true) {
            val art_nombre = resultSet.getString("art_nombre")
            val cla1 = resultSet.getString("cla1")
            val cla2 = resultSet.getString("cla2")
            claData = ClaData(art_nombre, cla1,cla2)
        }
        claData
    }

    /**
     * Lists active warehouses ordered by name. The list is empty when no connection could be
     * opened.
     */
    suspend fun getAlmacen(context: Context): List<AlmacenData> = withContext(Dispatchers.IO) {
        val almacenes = mutableListOf<AlmacenData>()
        connectToDatabase(context)
        val statement: Statement? = connection?.createStatement()
        val query = "SELECT alm_id,alm_nombre FROM almacenes WHERE alm_status=1 ORDER BY alm_nombre ASC;"
        val resultSet: ResultSet? = statement?.executeQuery(query)
        while (resultSet?.next() == true) {
            val alm_id = resultSet.getInt("alm_id")
            val alm_nombre = resultSet.getString("alm_nombre")
            almacenes.add(AlmacenData(alm_id, alm_nombre))
        }

        almacenes
    }
}
