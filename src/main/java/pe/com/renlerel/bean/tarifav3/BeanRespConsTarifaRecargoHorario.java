/*
 * Holds a surcharge result: the surcharge value as text, a flag for whether one applies, an int
 * increment type, three message strings and a total, each with a plain getter and setter.
 */
package pe.com.renlerel.bean.tarifav3;

public class BeanRespConsTarifaRecargoHorario {

    public String recargoHorario;
    /**
     * This flag is set separately from recargoHorario, and neither setter touches the other field.
     */
    public boolean tieneRecargo;
    /**
     * This starts at 0 until it is set. No meaning for its values is defined in this class.
     */
    public int tipoIncremento;
    public String mensajeInmediato;
    public String mensajeReservaLine1;
    public String msgReservaLine2;
    /**
     * This total is held as text like the other fields, not as a number, and is null until set.
     */
    public String totalEta;

    public String getRecargoHorario() {
        return recargoHorario;
    }

    public void setRecargoHorario(String recargoHorario) {
        this.recargoHorario = recargoHorario;
    }

    public boolean isTieneRecargo() {
        return tieneRecargo;
    }

    public void setTieneRecargo(boolean tieneRecargo) {
        this.tieneRecargo = tieneRecargo;
    }

    public int getTipoIncremento() {
        return tipoIncremento;
    }

    public void setTipoIncremento(int tipoIncremento) {
        this.tipoIncremento = tipoIncremento;
    }

    public String getMensajeInmediato() {
        return mensajeInmediato;
    }

    public void setMensajeInmediato(String mensajeInmediato) {
        this.mensajeInmediato = mensajeInmediato;
    }

    public String getMensajeReservaLine1() {
        return mensajeReservaLine1;
    }

    public void setMensajeReservaLine1(String mensajeReservaLine1) {
        this.mensajeReservaLine1 = mensajeReservaLine1;
    }

    public String getMsgReservaLine2() {
        return msgReservaLine2;
    }

    public void setMsgReservaLine2(String msgReservaLine2) {
        this.msgReservaLine2 = msgReservaLine2;
    }

    public String getTotalEta() {
        return totalEta;
    }

    public void setTotalEta(String totalEta) {
        this.totalEta = totalEta;
    }
}
