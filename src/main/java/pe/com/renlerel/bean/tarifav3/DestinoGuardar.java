/*
 * Holds the values for one trip to be stored: amounts, an airport total, origin and destination
 * zones and coordinates, street text and numbers, a reference, a fare adjustment, distance and
 * travel time with and without adjustment, and a parametrosEmpresa string map. All fields are
 * public, and each getter and setter reads or writes its field directly, with no checks or derived
 * values. Unlike the fare response, this class is not Serializable.
 */
package pe.com.renlerel.bean.tarifav3;

import java.util.HashMap;

public class DestinoGuardar {
    /**
     * Explicitly zeroed by the constructor, the same value Java already gives an unset double, so
     * a trip with no airport charge reports 0.
     */
    public double totalAeropuerto;
    /**
     * Stored and returned by reference and null until setParametrosEmpresa is called, so callers
     * reading it must handle null.
     */
    public HashMap<String, String> parametrosEmpresa;

    /**
     * Capitalised field names differ from the lowercase setter parameters, which is why setters
     * such as setTarifa can assign without this.
     */
    public double Tarifa;
    public double Total;
    public int Zona_Origen;
    public int Zona_Destino;
    /**
     * Coordinates are plain doubles with no range check; an unset position reads as 0.0, 0.0.
     */
    public double Pos_Origen_Latitud;
    public double Pos_Origen_Longitud;
    public double Pos_Destino_Latitud;
    public double Pos_Destino_Longitud;
    /**
     * Street text and its number are separate strings, each null until set.
     */
    public String DirOrigen;
    public String DirOrigenNumero;
    public String DirDestino;
    public String DirDestinoNumero;
    public String Referencia;
    /**
     * Independent of Tarifa and Total; nothing in this class applies it to either amount.
     */
    public double AjusteTarifa;

    /**
     * Kilometros and kilometrosSinAjuste, and TiempoViaje and TiempoViajeSinAjuste, are separate
     * fields: setting one leaves its pair unchanged.
     */
    public double Kilometros;
    public double kilometrosSinAjuste;
    public double TiempoViaje;
    public double TiempoViajeSinAjuste;

    public DestinoGuardar() {
        this.totalAeropuerto = 0;
    }

    public double getTotalAeropuerto() {
        return totalAeropuerto;
    }

    public void setTotalAeropuerto(double totalAeropuerto) {
        this.totalAeropuerto = totalAeropuerto;
    }

    public HashMap<String, String> getParametrosEmpresa() {
        return parametrosEmpresa;
    }

    public void setParametrosEmpresa(HashMap<String, String> parametrosEmpresa) {
        this.parametrosEmpresa = parametrosEmpresa;
    }

    public double getTarifa() {
        return Tarifa;
    }

    public void setTarifa(double tarifa) {
        Tarifa = tarifa;
    }

    public double getTotal() {
        return Total;
    }

    public void setTotal(double total) {
        Total = total;
    }

    public int getZona_Origen() {
        return Zona_Origen;
    }

    public void setZona_Origen(int zona_Origen) {
        Zona_Origen = zona_Origen;
    }

    public int getZona_Destino() {
        return Zona_Destino;
    }

    public void setZona_Destino(int zona_Destino) {
        Zona_Destino = zona_Destino;
    }

    public double getPos_Origen_Latitud() {
        return Pos_Origen_Latitud;
    }

    public void setPos_Origen_Latitud(double pos_Origen_Latitud) {
        Pos_Origen_Latitud = pos_Origen_Latitud;
    }

    public double getPos_Origen_Longitud() {
        return Pos_Origen_Longitud;
    }

    public void setPos_Origen_Longitud(double pos_Origen_Longitud) {
        Pos_Origen_Longitud = pos_Origen_Longitud;
    }

    public double getPos_Destino_Latitud() {
        return Pos_Destino_Latitud;
    }

    public void setPos_Destino_Latitud(double pos_Destino_Latitud) {
        Pos_Destino_Latitud = pos_Destino_Latitud;
    }

    public double getPos_Destino_Longitud() {
        return Pos_Destino_Longitud;
    }

    public void setPos_Destino_Longitud(double pos_Destino_Longitud) {
        Pos_Destino_Longitud = pos_Destino_Longitud;
    }

    public String getDirOrigen() {
        return DirOrigen;
    }

    public void setDirOrigen(String dirOrigen) {
        DirOrigen = dirOrigen;
    }

    public String getDirOrigenNumero() {
        return DirOrigenNumero;
    }

    public void setDirOrigenNumero(String dirOrigenNumero) {
        DirOrigenNumero = dirOrigenNumero;
    }

    public String getDirDestino() {
        return DirDestino;
    }

    public void setDirDestino(String dirDestino) {
        DirDestino = dirDestino;
    }

    public String getDirDestinoNumero() {
        return DirDestinoNumero;
    }

    public void setDirDestinoNumero(String dirDestinoNumero) {
        DirDestinoNumero = dirDestinoNumero;
    }

    public String getReferencia() {
        return Referencia;
    }

    public void setReferencia(String referencia) {
        Referencia = referencia;
    }

    public double getAjusteTarifa() {
        return AjusteTarifa;
    }

    public void setAjusteTarifa(double ajusteTarifa) {
        AjusteTarifa = ajusteTarifa;
    }

    public double getKilometros() {
        return Kilometros;
    }

    public void setKilometros(double kilometros) {
        Kilometros = kilometros;
    }

    public double getKilometrosSinAjuste() {
        return kilometrosSinAjuste;
    }

    /**
     * kilometrosSinAjuste is the only lowercase-initial field among these, so its setter needs
     * this to tell the field from the parameter.
     */
    public void setKilometrosSinAjuste(double kilometrosSinAjuste) {
        this.kilometrosSinAjuste = kilometrosSinAjuste;
    }

    public double getTiempoViaje() {
        return TiempoViaje;
    }

    public void setTiempoViaje(double tiempoViaje) {
        TiempoViaje = tiempoViaje;
    }

    public double getTiempoViajeSinAjuste() {
        return TiempoViajeSinAjuste;
    }

    public void setTiempoViajeSinAjuste(double tiempoViajeSinAjuste) {
        TiempoViajeSinAjuste = tiempoViajeSinAjuste;
    }
}
