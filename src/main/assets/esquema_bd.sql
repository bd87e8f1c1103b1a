-- Esquema de la base local del cliente (archivo R.string.db_name). DAOGestor lo ejecuta cuando la
-- base se crea, la primera vez que cualquier DAO la abre (DaoConfiguracion al iniciar).
-- Cada sentencia termina en ';' al final de la linea; las lineas que empiezan con '--' se ignoran.
--
-- Los nombres de columna son los nombres de campo de los beans (las mismas claves del JSON del
-- servidor), salvo en GRCliente. Booleanos: INTEGER 0/1. Coordenadas: REAL.
--
-- SQL maestra del servidor (BeanClienteUsuario.lstQueryMaestro, DaoMaestros.fnExecuteSqlBatch):
-- se ejecuta tal cual, en una sola transaccion, sobre estas mismas tablas. Para que pueda repetirse
-- en cada inicio, cada tabla que llena debe empezar con "DELETE FROM <tabla>;" (o usar
-- INSERT OR REPLACE donde hay clave primaria). No debe tocar GRCliente ni TRRecientes.
--
-- GRParametro          codParametro TEXT PK, valor TEXT
--                      (parametros que lee util.Parameters; booleanos "ON"/"OFF", sin distinguir
--                      mayusculas; enteros como texto, p. ej. '10')
-- TRTipoServicio       idTipoServicio INTEGER, descripcion TEXT, descripcionLarga TEXT,
--                      ISOCountryCode TEXT
-- TRTipoPago           idTipoPago INTEGER PK, descripcion TEXT
-- TRTipoVehiculo       idTipoVehiculo INTEGER PK, descripcion TEXT
-- TRMotivoCancelacion  idMotivoCancel INTEGER PK, descripcion TEXT
-- GRSede               direccion TEXT, latitud REAL, longitud REAL
-- GRCentroCosto        idCentroCosto INTEGER, codigo TEXT, descripcion TEXT
-- GRClienteEncargo     compania INTEGER, codigo TEXT
-- GRContactoConfianza  id INTEGER, idCliente INTEGER, nombre TEXT, telefono TEXT, activo INTEGER
-- GRZona               idZona INTEGER PK, descripcion TEXT, fillColor TEXT, strokeColor TEXT,
--                      strokeSize INTEGER, alpha REAL, distrito TEXT
-- GRZonaPuntos         idZona INTEGER, latitud REAL, longitud REAL (en el orden del poligono)
-- GRZonaPuntosInteres  idZona INTEGER, latitud REAL, longitud REAL, descripcion TEXT
-- TRCamposXMLCombo     codigoCombo TEXT PK, nombre TEXT, requerido INTEGER, itemSelected INTEGER,
--                      nombreSeleccionado TEXT
-- TRCamposXMLComboItems        codigoCombo TEXT, idCombo INTEGER, nombre TEXT
-- TRCamposXMLFiltroCombo       codigoCombo TEXT PK, nombre TEXT, requerido INTEGER,
--                              itemSelected INTEGER, nombreSeleccionado TEXT
-- TRCamposXMLFiltroComboItems  codigoCombo TEXT, idCombo INTEGER, nombre TEXT
-- TRCamposXMLTexto     codigoTexto TEXT PK, nombre TEXT, requerido INTEGER, valorTexto TEXT
-- GRFavorito           idClienteFavorito INTEGER, idCliente INTEGER, nombreOrigen TEXT,
--                      descripcionOrigen TEXT, referenciaDireccionOrigen TEXT, latitudOrigen REAL,
--                      longitudOrigen REAL, nombreDestino TEXT, descripcionDestino TEXT,
--                      latitudDestino REAL, longitudDestino REAL, favorito INTEGER,
--                      reciente INTEGER, ruta INTEGER, estado INTEGER
-- GRGeneral            grupo TEXT, codigo INTEGER, valor TEXT, extra TEXT
-- TRRecientes          idRecientes INTEGER (milisegundos del ultimo uso), nombre TEXT,
--                      descripcion TEXT, latitud REAL, longitud REAL, contador INTEGER, tipo INTEGER
-- GRCliente            idCliente INTEGER PK, email TEXT, activo INTEGER (1 = cuenta en uso),
--                      actualizado INTEGER (milisegundos del ultimo guardado),
--                      datos TEXT (el BeanClienteUsuario en JSON); solo la escribe la app

CREATE TABLE IF NOT EXISTS GRParametro (codParametro TEXT PRIMARY KEY, valor TEXT);
CREATE TABLE IF NOT EXISTS TRTipoServicio (idTipoServicio INTEGER, descripcion TEXT, descripcionLarga TEXT, ISOCountryCode TEXT);
CREATE TABLE IF NOT EXISTS TRTipoPago (idTipoPago INTEGER PRIMARY KEY, descripcion TEXT);
CREATE TABLE IF NOT EXISTS TRTipoVehiculo (idTipoVehiculo INTEGER PRIMARY KEY, descripcion TEXT);
CREATE TABLE IF NOT EXISTS TRMotivoCancelacion (idMotivoCancel INTEGER PRIMARY KEY, descripcion TEXT);
CREATE TABLE IF NOT EXISTS GRSede (direccion TEXT, latitud REAL, longitud REAL);
CREATE TABLE IF NOT EXISTS GRCentroCosto (idCentroCosto INTEGER, codigo TEXT, descripcion TEXT);
CREATE TABLE IF NOT EXISTS GRClienteEncargo (compania INTEGER, codigo TEXT);
CREATE TABLE IF NOT EXISTS GRContactoConfianza (id INTEGER, idCliente INTEGER, nombre TEXT, telefono TEXT, activo INTEGER);
CREATE TABLE IF NOT EXISTS GRZona (idZona INTEGER PRIMARY KEY, descripcion TEXT, fillColor TEXT, strokeColor TEXT, strokeSize INTEGER, alpha REAL, distrito TEXT);
CREATE TABLE IF NOT EXISTS GRZonaPuntos (idZona INTEGER, latitud REAL, longitud REAL);
CREATE TABLE IF NOT EXISTS GRZonaPuntosInteres (idZona INTEGER, latitud REAL, longitud REAL, descripcion TEXT);
CREATE TABLE IF NOT EXISTS TRCamposXMLCombo (codigoCombo TEXT PRIMARY KEY, nombre TEXT, requerido INTEGER, itemSelected INTEGER, nombreSeleccionado TEXT);
CREATE TABLE IF NOT EXISTS TRCamposXMLComboItems (codigoCombo TEXT, idCombo INTEGER, nombre TEXT);
CREATE TABLE IF NOT EXISTS TRCamposXMLFiltroCombo (codigoCombo TEXT PRIMARY KEY, nombre TEXT, requerido INTEGER, itemSelected INTEGER, nombreSeleccionado TEXT);
CREATE TABLE IF NOT EXISTS TRCamposXMLFiltroComboItems (codigoCombo TEXT, idCombo INTEGER, nombre TEXT);
CREATE TABLE IF NOT EXISTS TRCamposXMLTexto (codigoTexto TEXT PRIMARY KEY, nombre TEXT, requerido INTEGER, valorTexto TEXT);
CREATE TABLE IF NOT EXISTS GRFavorito (idClienteFavorito INTEGER, idCliente INTEGER, nombreOrigen TEXT, descripcionOrigen TEXT, referenciaDireccionOrigen TEXT, latitudOrigen REAL, longitudOrigen REAL, nombreDestino TEXT, descripcionDestino TEXT, latitudDestino REAL, longitudDestino REAL, favorito INTEGER DEFAULT 0, reciente INTEGER DEFAULT 0, ruta INTEGER DEFAULT 0, estado INTEGER DEFAULT 1);
CREATE TABLE IF NOT EXISTS GRGeneral (grupo TEXT, codigo INTEGER, valor TEXT, extra TEXT);
CREATE TABLE IF NOT EXISTS TRRecientes (idRecientes INTEGER, nombre TEXT, descripcion TEXT, latitud REAL, longitud REAL, contador INTEGER, tipo INTEGER);
CREATE TABLE IF NOT EXISTS GRCliente (idCliente INTEGER PRIMARY KEY, email TEXT, activo INTEGER NOT NULL DEFAULT 0, actualizado INTEGER, datos TEXT);
