-- Stand-in for the shop's ERP database (MySQL engine), loaded into MariaDB by .ci/run and the tests.
-- Only the tables and columns that the app's SQL names, with a few sample rows.
DROP PROCEDURE IF EXISTS artinvapps1t3B;
DROP TABLE IF EXISTS empleados, empleadospermisos, versatile, motivosajusteinventario, sucursales,
  sucursalesterminales, almacenes, almacenesexistencias, articulos, sucursalespreciosarticulos, inventarios,
  inventariosdetalle, unidadesdemedida, monedas, marcas, articulosclasificacion1, articulosclasificacion2,
  articuloscardex;

CREATE TABLE empleados (empl_id INT PRIMARY KEY, empl_nombre VARCHAR(100) NOT NULL,
  empl_password VARCHAR(50) NOT NULL, empl_status TINYINT NOT NULL);
CREATE TABLE empleadospermisos (per_idempleado INT NOT NULL, per_permiso VARCHAR(50) NOT NULL);
CREATE TABLE versatile (ver_id INT PRIMARY KEY, ver_appinventario VARCHAR(20) NOT NULL);
CREATE TABLE motivosajusteinventario (mot_id INT PRIMARY KEY, mot_descripcion VARCHAR(100) NOT NULL,
  mot_status TINYINT NOT NULL);
CREATE TABLE sucursales (suc_id INT PRIMARY KEY, suc_nombreinterno VARCHAR(100) NOT NULL, suc_status TINYINT NOT NULL);
CREATE TABLE sucursalesterminales (suct_id INT PRIMARY KEY, suct_idsucursal INT NOT NULL, suct_numero INT NOT NULL,
  suct_letra VARCHAR(5) NOT NULL, suct_observaciones VARCHAR(100) NOT NULL);
CREATE TABLE almacenes (alm_id INT PRIMARY KEY, alm_nombre VARCHAR(100) NOT NULL, alm_status TINYINT NOT NULL);
CREATE TABLE unidadesdemedida (um_id INT PRIMARY KEY, um_descripcion VARCHAR(50) NOT NULL,
  um_impresion VARCHAR(10) NOT NULL, um_clavesat VARCHAR(10) NOT NULL);
CREATE TABLE monedas (mon_id INT PRIMARY KEY, mon_descripcion VARCHAR(50) NOT NULL);
CREATE TABLE marcas (mar_id INT PRIMARY KEY, mar_nombre VARCHAR(50) NOT NULL);
CREATE TABLE articulosclasificacion1 (fil_id INT PRIMARY KEY, fil_nombre VARCHAR(50) NOT NULL);
CREATE TABLE articulosclasificacion2 (fil_id INT PRIMARY KEY, fil_nombre VARCHAR(50) NOT NULL);
CREATE TABLE articulos (art_id INT PRIMARY KEY, art_codigo VARCHAR(30) NOT NULL, art_codigoalterno VARCHAR(30) NOT NULL,
  art_nombre VARCHAR(100) NOT NULL, art_factor VARCHAR(10) NOT NULL, art_idfiltro1 INT NOT NULL, art_idfiltro2 INT NOT NULL,
  art_idmarca INT NOT NULL, art_combo TINYINT NOT NULL, art_paquete TINYINT NOT NULL, art_idpater INT NOT NULL,
  art_oferta TINYINT NOT NULL, art_idmoneda INT NOT NULL, art_status TINYINT NOT NULL,
  art_idpresentacioncompra INT NOT NULL, art_idum INT NOT NULL, art_idum2 INT NOT NULL);
CREATE TABLE almacenesexistencias (exi_idarticulo INT NOT NULL, exi_idalmacen INT NOT NULL,
  exi_marcado TINYINT NOT NULL DEFAULT 0, exi_existencia DECIMAL(14,3) NOT NULL,
  exi_nuevaexistencia DECIMAL(14,3) NOT NULL DEFAULT 0, exi_diferencia DECIMAL(14,3) NOT NULL DEFAULT 0,
  exi_existencia2 DECIMAL(14,3) NOT NULL DEFAULT 0, exi_nuevaexistencia2 DECIMAL(14,3) NOT NULL DEFAULT 0,
  exi_diferencia2 DECIMAL(14,3) NOT NULL DEFAULT 0, PRIMARY KEY (exi_idarticulo, exi_idalmacen));
CREATE TABLE sucursalespreciosarticulos (spre_idarticulo INT NOT NULL, spre_idsucursal INT NOT NULL,
  spre_idhorario INT NOT NULL, spre_tipocambio VARCHAR(20) NOT NULL, spre_costopresentacion VARCHAR(20) NOT NULL,
  spre_costounidadm1 VARCHAR(20) NOT NULL, spre_margen VARCHAR(20) NOT NULL, spre_preciom1 VARCHAR(20) NOT NULL);
CREATE TABLE inventarios (inv_id INT AUTO_INCREMENT PRIMARY KEY, inv_fecha DATE NOT NULL, inv_idusuario INT NOT NULL,
  inv_nombreusuario VARCHAR(100) NOT NULL, inv_ajustepositivo DECIMAL(14,3) NOT NULL,
  inv_ajustenegativo DECIMAL(14,3) NOT NULL, inv_idsucursal INT NOT NULL, inv_sucursal VARCHAR(100) NOT NULL,
  inv_idalmacen INT NOT NULL, inv_almacen VARCHAR(100) NOT NULL, inv_idmotivo INT NOT NULL,
  inv_motivo VARCHAR(100) NOT NULL, inv_observaciones VARCHAR(255) NOT NULL, inv_fechacaptura DATETIME NOT NULL)
  ENGINE=InnoDB;
CREATE TABLE inventariosdetalle (inv_idinventario INT NOT NULL, inv_idarticulo INT NOT NULL,
  inv_codigo VARCHAR(30) NOT NULL, inv_codigoalterno VARCHAR(30) NOT NULL, inv_nombre VARCHAR(100) NOT NULL,
  inv_um VARCHAR(50) NOT NULL, inv_existencia DECIMAL(14,3) NOT NULL, inv_ajuste DECIMAL(14,3) NOT NULL,
  inv_nuevaexistencia DECIMAL(14,3) NOT NULL, inv_costounitario DECIMAL(14,4) NOT NULL, inv_um2 VARCHAR(50) NOT NULL,
  inv_existencia2 DECIMAL(14,3) NOT NULL, inv_ajuste2 DECIMAL(14,3) NOT NULL, inv_nuevaexistencia2 DECIMAL(14,3) NOT NULL,
  inv_idmoneda INT NOT NULL, inv_ajustepositivo DECIMAL(14,3) NOT NULL, inv_ajustenegativo DECIMAL(14,3) NOT NULL,
  inv_idmarca INT NOT NULL, inv_idfiltro1 INT NOT NULL, inv_idfiltro2 INT NOT NULL, inv_sumresaju INT NOT NULL)
  ENGINE=InnoDB;
CREATE TABLE articuloscardex (artc_idtemp BIGINT NOT NULL, artc_fecha DATETIME NOT NULL, artc_idmovimiento INT NOT NULL,
  artc_movimiento VARCHAR(30) NOT NULL, artc_idsucursal INT NOT NULL, artc_sucursal VARCHAR(100) NOT NULL,
  artc_idterminal INT NULL, artc_terminal VARCHAR(10) NOT NULL, artc_idusuario INT NOT NULL,
  artc_usuario VARCHAR(100) NOT NULL, artc_idcliente INT NOT NULL, artc_cliente VARCHAR(100) NOT NULL,
  artc_idticket INT NOT NULL, artc_ticket VARCHAR(30) NOT NULL, artc_idticketcancel INT NOT NULL,
  artc_ticketcancel VARCHAR(30) NOT NULL, artc_idfactura INT NOT NULL, artc_factura VARCHAR(30) NOT NULL,
  artc_idnotacredito INT NOT NULL, artc_notacredito VARCHAR(30) NOT NULL, artc_idcotizacion INT NOT NULL,
  artc_idcompra INT NOT NULL, artc_idinventario INT NOT NULL, artc_idtraspasoentrada INT NOT NULL,
  artc_idtraspasosalida INT NOT NULL, artc_idarticulo INT NOT NULL, artc_articulo VARCHAR(100) NOT NULL,
  artc_codigo VARCHAR(30) NOT NULL, artc_codigoalterno VARCHAR(30) NOT NULL, artc_umc VARCHAR(50) NOT NULL,
  artc_contenido VARCHAR(10) NOT NULL, artc_umv VARCHAR(50) NOT NULL, artc_clavesat VARCHAR(10) NOT NULL,
  artc_costo DECIMAL(14,4) NOT NULL, artc_margen VARCHAR(20) NOT NULL, artc_precio VARCHAR(20) NOT NULL,
  artc_moneda VARCHAR(50) NOT NULL, artc_marca VARCHAR(50) NOT NULL, artc_cla1 VARCHAR(50) NOT NULL,
  artc_cla2 VARCHAR(50) NOT NULL, artc_existenciaanterior DECIMAL(14,3) NOT NULL,
  artc_existenciaajuste DECIMAL(14,3) NULL, artc_existenciafinal DECIMAL(14,3) NULL,
  artc_existenciaanterior2 DECIMAL(14,3) NOT NULL, artc_existenciaajuste2 DECIMAL(14,3) NOT NULL,
  artc_existenciafinal2 DECIMAL(14,3) NOT NULL, artc_compraumc VARCHAR(50) NOT NULL,
  artc_compracontenido VARCHAR(10) NOT NULL, artc_compraumv VARCHAR(50) NOT NULL, artc_compramoneda VARCHAR(50) NOT NULL,
  artc_compracosto VARCHAR(20) NOT NULL, artc_compracostoant VARCHAR(20) NOT NULL, artc_ventaprecio VARCHAR(20) NOT NULL,
  artc_ventaprecioant VARCHAR(20) NOT NULL, artc_idescala INT NOT NULL, artc_escala VARCHAR(30) NOT NULL,
  artc_escalaprecio VARCHAR(20) NOT NULL, artc_observaciones VARCHAR(255) NOT NULL, artc_enviado TINYINT NOT NULL)
  ENGINE=InnoDB;

INSERT INTO empleados VALUES (1, 'ANA LOPEZ', '1234', 1), (2, 'LUIS PEREZ', 'abcd', 1), (3, 'JUAN BAJA', 'x', 0);
INSERT INTO empleadospermisos VALUES (1, 'hacerinventarios'), (2, 'vender');
INSERT INTO versatile VALUES (1, '5-23112023');
INSERT INTO motivosajusteinventario VALUES (1, 'CONTEO FISICO', 1), (2, 'MERMA', 1), (3, 'OBSOLETO', 0);
INSERT INTO sucursales VALUES (1, 'MATRIZ CENTRO', 1), (2, 'SUCURSAL NORTE', 1);
INSERT INTO sucursalesterminales VALUES (1, 1, 3, 'B', 'CAJA PRINCIPAL'), (2, 1, 4, 'A', ''), (3, 2, 1, 'A', '');
INSERT INTO almacenes VALUES (1, 'ALMACEN GENERAL', 1), (2, 'BODEGA', 1), (3, 'CERRADO', 0);
INSERT INTO unidadesdemedida VALUES (1, 'PIEZA', 'PZA', 'H87'), (2, 'CAJA', 'CJA', 'XBX');
INSERT INTO monedas VALUES (1, 'PESOS');
INSERT INTO marcas VALUES (1, 'ACME'), (2, 'MARCA V');
INSERT INTO articulosclasificacion1 VALUES (1, 'ABARROTES'), (2, 'LIMPIEZA');
INSERT INTO articulosclasificacion2 VALUES (1, 'SECOS'), (2, 'HOGAR');
INSERT INTO articulos VALUES
  (1, '7501000000011', 'ALT-1', 'ARROZ 1KG', '1', 1, 1, 1, 0, 0, 0, 0, 1, 1, 2, 1, 1),
  (2, '7501000000028', '', 'FRIJOL 1KG', '1', 1, 1, 1, 0, 0, 0, 0, 1, 1, 2, 1, 1),
  (3, '7501000000035', 'ALT-3', 'JABON BARRA', '1', 2, 2, 2, 0, 0, 0, 0, 1, 1, 1, 1, 1),
  (4, '7501000000042', '', 'ARROZ INTEGRAL 1KG', '1', 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 1),
  (5, '7501000000059', '', 'ARROZ DESCONTINUADO', '1', 1, 1, 1, 0, 0, 0, 0, 1, 0, 1, 1, 1);
INSERT INTO almacenesexistencias (exi_idarticulo, exi_idalmacen, exi_existencia) VALUES
  (1, 1, 10), (2, 1, 25.5), (3, 1, 4), (4, 1, 7), (5, 1, 3), (1, 2, 100);
INSERT INTO sucursalespreciosarticulos VALUES
  (1, 1, 1, '1', '21.00', '1.50', '20', '25.50'), (2, 1, 1, '1', '30.00', '2.25', '20', '36.00'),
  (3, 1, 1, '1', '12.00', '12.00', '25', '15.00'), (4, 1, 1, '1', '28.00', '28.00', '20', '33.60'),
  (5, 1, 1, '1', '10.00', '10.00', '20', '12.00');
INSERT INTO inventarios VALUES
  (1, '2026-01-10', 1, 'ANA LOPEZ', 0, 3, 1, 'MATRIZ CENTRO', 1, 'ALMACEN GENERAL', 1, 'CONTEO FISICO', 'ENERO', '2026-01-10 09:00:00'),
  (2, '2026-02-10', 1, 'ANA LOPEZ', 2.25, 0, 1, 'MATRIZ CENTRO', 1, 'ALMACEN GENERAL', 1, 'CONTEO FISICO', 'FEBRERO', '2026-02-10 09:00:00'),
  (3, '2026-03-10', 1, 'ANA LOPEZ', 0, 12, 1, 'MATRIZ CENTRO', 1, 'ALMACEN GENERAL', 2, 'MERMA', 'MARZO', '2026-03-10 09:00:00'),
  (4, '2026-04-10', 1, 'ANA LOPEZ', 0, 0, 1, 'MATRIZ CENTRO', 2, 'BODEGA', 1, 'CONTEO FISICO', 'ABRIL', '2026-04-10 09:00:00'),
  (5, '2026-05-10', 2, 'LUIS PEREZ', 1.5, 0, 1, 'MATRIZ CENTRO', 1, 'ALMACEN GENERAL', 1, 'CONTEO FISICO', 'MAYO', '2026-05-10 09:00:00'),
  (6, '2026-06-10', 1, 'ANA LOPEZ', 0, 1.5, 1, 'MATRIZ CENTRO', 1, 'ALMACEN GENERAL', 1, 'CONTEO FISICO', 'JUNIO', '2026-06-10 09:30:00');
INSERT INTO inventariosdetalle VALUES
  (1, 1, '7501000000011', 'ALT-1', 'ARROZ 1KG', 'PIEZA', 12, -2, 10, 1.5, 'PIEZA', 0, 0, 0, 1, 0, 3, 1, 1, 1, 3),
  (5, 1, '7501000000011', 'ALT-1', 'ARROZ 1KG', 'PIEZA', 9, 1, 10, 1.5, 'PIEZA', 0, 0, 0, 1, 1.5, 0, 1, 1, 1, 1),
  (6, 1, '7501000000011', 'ALT-1', 'ARROZ 1KG', 'PIEZA', 11, -1, 10, 1.5, 'PIEZA', 0, 0, 0, 1, 0, 1.5, 1, 1, 1, 2),
  (6, 2, '7501000000028', '', 'FRIJOL 1KG', 'PIEZA', 25.5, 0, 25.5, 2.25, 'PIEZA', 0, 0, 0, 1, 0, 0, 1, 1, 1, 3);
