/*
 * Plain holder for the two coordinate pairs of a leg: each value is stored and returned exactly as
 * set, with no range check and no check that origin and destination differ.
 */
package pe.com.renlerel.bean.tarifav3;

/**
 * One leg of a fare request (BeanRequestConsultarTarifa.listDestino): where it starts and ends.
 * primerDestino marks the leg that starts at the pick-up point.
 */
public class BeanDestinos {

    private double origenLatitud;
    private double origenLongitud;
    private double destinoLatitud;
    private double destinoLongitud;
    /**
     * Has only a setter, so nothing reads it back through this class; a leg never given a value
     * stays false.
     */
    private boolean primerDestino;

    /**
     * Each coordinate is a latitude or longitude in degrees, kept as a double.
     */
    public double getOrigenLatitud() {
        return origenLatitud;
    }

    public void setOrigenLatitud(double origenLatitud) {
        this.origenLatitud = origenLatitud;
    }

    public double getOrigenLongitud() {
        return origenLongitud;
    }

    public void setOrigenLongitud(double origenLongitud) {
        this.origenLongitud = origenLongitud;
    }

    public double getDestinoLatitud() {
        return destinoLatitud;
    }

    public void setDestinoLatitud(double destinoLatitud) {
        this.destinoLatitud = destinoLatitud;
    }

    public double getDestinoLongitud() {
        return destinoLongitud;
    }

    public void setDestinoLongitud(double destinoLongitud) {
        this.destinoLongitud = destinoLongitud;
    }

    public void setPrimerDestino(boolean primerDestino) {
        this.primerDestino = primerDestino;
    }
}
