/*
 * Holds one passenger's data: idEmpresa, idCliente, centroCosto and its id, idPasajero, the two
 * name forms, telefono, direccion with its coordinates, and a result code and message. It also
 * carries a list of further BeanPasajero objects, so one instance can wrap several passengers. The
 * accessors only read or assign fields, and unlike the other beans in this package, the class
 * extends nothing beyond Object.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;

public class BeanPasajero {
    private int idEmpresa;
    private int idCliente;
    private String centroCosto;
    private int idCentroCosto;
    private int idPasajero;
    private String nombreCompleto;
    private String apellidoNombre;
    private String telefono;
    private String direccion;
    /**
     * The coordinates are boxed Doubles that start at 0.0, but the setters accept null; if a
     * caller unboxes a null coordinate into a double, it throws NullPointerException.
     */
    private Double direccionLatitud = 0.0;
    private Double direccionLongitud = 0.0;
    /**
     * A plain int that is stored as given and reads as 0 until set.
     */
    private int i040_Visita;
    /**
     * The result code and message live on the same object as the passenger fields, and nothing
     * here keeps the two in step.
     */
    private int idResultado;
    private String resultado;
    /**
     * The elements are of this same class, so a passenger list can nest; it is null until set, and
     * the setter keeps the caller's reference.
     */
    private ArrayList<BeanPasajero> listaPasajero;

    public String getApellidoNombre() {
        return apellidoNombre;
    }

    public void setApellidoNombre(String apellidoNombre) {
        this.apellidoNombre = apellidoNombre;
    }

    public String getCentroCosto() {
        return centroCosto;
    }

    public void setCentroCosto(String centroCosto) {
        this.centroCosto = centroCosto;
    }

    public int getI040_Visita() {
        return i040_Visita;
    }

    public void setI040_Visita(int i040_Visita) {
        this.i040_Visita = i040_Visita;
    }

    public int getIdCentroCosto() {
        return idCentroCosto;
    }

    public void setIdCentroCosto(int idCentroCosto) {
        this.idCentroCosto = idCentroCosto;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public int getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public int getIdPasajero() {
        return idPasajero;
    }

    public void setIdPasajero(int idPasajero) {
        this.idPasajero = idPasajero;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public ArrayList<BeanPasajero> getListaPasajero() {
        return listaPasajero;
    }

    public void setListaPasajero(ArrayList<BeanPasajero> listaPasajero) {
        this.listaPasajero = listaPasajero;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public Double getDireccionLatitud() {
        return direccionLatitud;
    }

    public void setDireccionLatitud(Double direccionLatitud) {
        this.direccionLatitud = direccionLatitud;
    }

    public Double getDireccionLongitud() {
        return direccionLongitud;
    }

    public void setDireccionLongitud(Double direccionLongitud) {
        this.direccionLongitud = direccionLongitud;
    }

}
