package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Time window of the client company: start and end hour as text.
 */
public class BeanHorario extends SDBean {
    private String horaInicio;
    private String horaFin;

    public String getHoraInicio() {
        return horaInicio;
    }

    public String getHoraFin() {
        return horaFin;
    }
}
