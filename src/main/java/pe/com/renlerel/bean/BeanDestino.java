package pe.com.renlerel.bean;

/**
 * One leg of a finished multi-destination service. Its addresses and destination position are the
 * ones of BeanHistorialCarreraDet; espera and tarifa are the waiting time and the fare of the leg.
 */
public class BeanDestino extends BeanHistorialCarreraDet {
    private String espera;
    private double tarifa;

    public String getEspera() {
        return espera;
    }

    public double getTarifa() {
        return tarifa;
    }
}
