/*
 * Holds two independent airport flags for a fare result, one for origin and one for destination.
 * Both start false, and setting one leaves the other unchanged, so both can be true at once.
 */
package pe.com.renlerel.bean.tarifav3;

public class BeanResponseConsTarifaAeropuerto {
    public boolean aeropuertoOrigen;
    public boolean aeropuertoDestino;

    public boolean isAeropuertoOrigen() {
        return aeropuertoOrigen;
    }

    public void setAeropuertoOrigen(boolean aeropuertoOrigen) {
        this.aeropuertoOrigen = aeropuertoOrigen;
    }

    public boolean isAeropuertoDestino() {
        return aeropuertoDestino;
    }

    public void setAeropuertoDestino(boolean aeropuertoDestino) {
        this.aeropuertoDestino = aeropuertoDestino;
    }
}
