/*
 * A plain data holder with no logic: each getter and setter reads or writes one field directly, so
 * the bean holds whatever the caller or the deserialized reply put in it. Request fields and reply
 * fields sit side by side in one class. Primitive fields start at 0, 0.0 or false, and object
 * fields start at null.
 */
package pe.com.renlerel.bean;

import java.util.List;

import pe.com.selnelia.bean.SDBean;

/**
 * The client account: identity, company data, login and sign-up fields, consents and balances. It
 * is the body of the login, sign-up and profile calls, their reply (with idResultado, resultado and
 * the SQL of the local masters), and the row kept in the local database.
 */
public class BeanClienteUsuario extends SDBean {
    private int idCliente;
    /**
     * The value 0 is Configuracion.TIPO_EMPRESA_PARTICULAR, a private client; since an int starts
     * at 0, a bean whose idEmpresa is never set reads as private.
     */
    private int idEmpresa;
    private int idCompany;
    private String nomEmpresa;
    private String tipoCliente;
    private int rol;
    private String nombreCompleto;
    private String nombres;
    private String apellidos;
    private String paterno;
    private String materno;
    private String dni;
    private String email;
    private String celular;
    private String clave;
    private String dtfechaNacimiento;
    private String ciudad;
    /**
     * setImage keeps the caller's array itself, not a copy, so later writes to that array change
     * what this bean holds.
     */
    private byte[] image;
    private String codigoIMEI;
    private String codigoActivacion;
    private String codigoTrabajador;
    private String ordenInterno;
    private String pinSeguridad;
    private String redSocial;
    private String tokenId;
    private String userTokenId;
    private String userInfo;
    private BeanConfig clientConfig;
    private int flagRealizandoPago;
    private int idCentroCosto;
    private String codCentroCosto;
    private String descCentroCosto;
    private String area;
    private String aprobador;
    private String supervisor;
    /**
     * Both stay 0.0 when never set, and 0.0 is also a valid point on the map, so a zero alone does
     * not mean that no address was given.
     */
    private double direccionLatitud;
    private double direccionLongitud;
    /**
     * The three balances are stored as given, with no rounding or range check; only saldoPrepago
     * has a setter.
     */
    private double saldoInicial;
    private double saldoActual;
    private double saldoPrepago;
    /**
     * limite, limiteServicio and limiteDisponible are independent fields: nothing here keeps
     * limiteDisponible within limiteServicio or ties either of them to limite.
     */
    private boolean limite;
    private int limiteServicio;
    private int limiteDisponible;
    /**
     * Each schedule is null until it is set or filled by a reply, so callers of the three getters
     * must handle null.
     */
    private BeanHorario horarioInicio;
    private BeanHorario horarioExtendido;
    private BeanHorario horarioFinEspecial;
    /**
     * The three consent flags start false, so a bean built locally sends false unless its setter
     * is called.
     */
    private boolean aceptaTerminosCondiciones;
    private boolean aceptaPoliticasPrivacidad;
    private boolean aceptaNotificacionPublicidad;
    /**
     * getLstQueryMaestro returns this list itself, not a copy, and returns null when the reply
     * carries none.
     */
    private List<String> lstQueryMaestro;
    /**
     * The result pair of a reply; a bean not yet filled from a reply has idResultado 0 and
     * resultado null.
     */
    private int idResultado;
    private String resultado;

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public int getIdEmpresa() {
        return idEmpresa;
    }

    /**
     * No check is made here; passing 0 turns the bean into a private client.
     */
    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public void setIdCompany(int idCompany) {
        this.idCompany = idCompany;
    }

    public String getNomEmpresa() {
        return nomEmpresa;
    }

    public String getTipoCliente() {
        return tipoCliente;
    }

    public void setTipoCliente(String tipoCliente) {
        this.tipoCliente = tipoCliente;
    }

    public int getRol() {
        return rol;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

    public String getNombres() {
        return nombres;
    }

    public void setNombres(String nombres) {
        this.nombres = nombres;
    }

    public String getApellidos() {
        return apellidos;
    }

    public void setApellidos(String apellidos) {
        this.apellidos = apellidos;
    }

    public void setPaterno(String paterno) {
        this.paterno = paterno;
    }

    public void setMaterno(String materno) {
        this.materno = materno;
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public String getDtfechaNacimiento() {
        return dtfechaNacimiento;
    }

    public void setDtfechaNacimiento(String dtfechaNacimiento) {
        this.dtfechaNacimiento = dtfechaNacimiento;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public void setCodigoIMEI(String codigoIMEI) {
        this.codigoIMEI = codigoIMEI;
    }

    public void setCodigoActivacion(String codigoActivacion) {
        this.codigoActivacion = codigoActivacion;
    }

    public void setCodigoTrabajador(String codigoTrabajador) {
        this.codigoTrabajador = codigoTrabajador;
    }

    public void setOrdenInterno(String ordenInterno) {
        this.ordenInterno = ordenInterno;
    }

    public void setPinSeguridad(String pinSeguridad) {
        this.pinSeguridad = pinSeguridad;
    }

    public void setRedSocial(String redSocial) {
        this.redSocial = redSocial;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setUserTokenId(String userTokenId) {
        this.userTokenId = userTokenId;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public void setClientConfig(BeanConfig clientConfig) {
        this.clientConfig = clientConfig;
    }

    public void setFlagRealizandoPago(int flagRealizandoPago) {
        this.flagRealizandoPago = flagRealizandoPago;
    }

    public int getIdCentroCosto() {
        return idCentroCosto;
    }

    public String getCodCentroCosto() {
        return codCentroCosto;
    }

    /**
     * Only the code has a setter; idCentroCosto and descCentroCosto are not changed with it, so
     * the three can disagree after this call.
     */
    public void setCodCentroCosto(String codCentroCosto) {
        this.codCentroCosto = codCentroCosto;
    }

    public String getDescCentroCosto() {
        return descCentroCosto;
    }

    public String getArea() {
        return area;
    }

    public String getAprobador() {
        return aprobador;
    }

    public String getSupervisor() {
        return supervisor;
    }

    public double getDireccionLatitud() {
        return direccionLatitud;
    }

    public double getDireccionLongitud() {
        return direccionLongitud;
    }

    public double getSaldoInicial() {
        return saldoInicial;
    }

    public double getSaldoActual() {
        return saldoActual;
    }

    public double getSaldoPrepago() {
        return saldoPrepago;
    }

    public void setSaldoPrepago(double saldoPrepago) {
        this.saldoPrepago = saldoPrepago;
    }

    public boolean isLimite() {
        return limite;
    }

    public int getLimiteServicio() {
        return limiteServicio;
    }

    public int getLimiteDisponible() {
        return limiteDisponible;
    }

    public BeanHorario getHorarioInicio() {
        return horarioInicio;
    }

    public BeanHorario getHorarioExtendido() {
        return horarioExtendido;
    }

    public BeanHorario getHorarioFinEspecial() {
        return horarioFinEspecial;
    }

    public boolean isAceptaTerminosCondiciones() {
        return aceptaTerminosCondiciones;
    }

    public void setAceptaTerminosCondiciones(boolean aceptaTerminosCondiciones) {
        this.aceptaTerminosCondiciones = aceptaTerminosCondiciones;
    }

    public boolean isAceptaPoliticasPrivacidad() {
        return aceptaPoliticasPrivacidad;
    }

    public void setAceptaPoliticasPrivacidad(boolean aceptaPoliticasPrivacidad) {
        this.aceptaPoliticasPrivacidad = aceptaPoliticasPrivacidad;
    }

    public boolean isAceptaNotificacionPublicidad() {
        return aceptaNotificacionPublicidad;
    }

    public void setAceptaNotificacionPublicidad(boolean aceptaNotificacionPublicidad) {
        this.aceptaNotificacionPublicidad = aceptaNotificacionPublicidad;
    }

    public List<String> getLstQueryMaestro() {
        return lstQueryMaestro;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public String getResultado() {
        return resultado;
    }
}
