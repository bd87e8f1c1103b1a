/*
 * Keeps the in-progress service cached under the "ServicioCurso" preference in step with incoming
 * push updates. subActualizarPrefServicio reads the stored JSON bean and drops repeated or
 * out-of-order pushes. It then merges or replaces data depending on the state code and writes the
 * result back through subGuardarPreferenciaServicio, and its boolean result tells the caller
 * whether anything was saved. The other methods write or clear raw preference values and report
 * failures as false instead of throwing.
 */
package com.fenlero.client.push;

import android.content.Context;
import android.util.Log;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.SDPreference;
import pe.com.renlerel.bean.BeanResumenServicio;
import pe.com.renlerel.bean.BeanServicioEnCurso;

public class ActualizarEstados {

    /**
     * Context used for every preference read and write; it is supplied once through the
     * package-private constructor.
     */
    private Context ioContext;

    ActualizarEstados(Context ioContext) {
        this.ioContext = ioContext;
    }

    /**
     * iiTipoPush is a state code: -1 updates the fare, 2 stores or reassigns the service, 4 and 6
     * record a state change with its timestamp, and 14 merges the final summary. Any other code
     * returns false. Returns true only when a new value was written.
     */
    public boolean subActualizarPrefServicio(String iStrValue, int iiTipoPush) {
        BeanServicioEnCurso beanServicioEnCursoAnterior= new BeanServicioEnCurso();
        Boolean lbPrimeraVez=true;
        try {
            String lsServicioCurso = SDPreference.fnReadPrivate(ioContext, "ServicioCurso");
            // An empty stored value means no service is cached yet; only code 2 can then save,
            // since every other case returns false on a first push.
            if (!lsServicioCurso.isEmpty()) {
                lbPrimeraVez=false;
                beanServicioEnCursoAnterior = BeanMapper.fromJson(lsServicioCurso, BeanServicioEnCurso.class);
            }
            // Duplicate filter, applied only when the incoming code equals the stored state. For 4
            // and 6 the value is a timestamp, and a matching one is dropped. Otherwise the value
            // is parsed as a service bean, and a push naming the same driver is dropped. A parse
            // failure here also counts as a rejection.
            if (!lbPrimeraVez &&
                    iiTipoPush == beanServicioEnCursoAnterior.getFlagEstado()) {
                try {
                    if (iiTipoPush == 4 || iiTipoPush == 6) {
                        if (beanServicioEnCursoAnterior.getFechaHoraEstados().equals(iStrValue)) {
                            return false;
                        }

                    } else {
                        BeanServicioEnCurso beanServicioEnCursoNuevo = BeanMapper.fromJson(iStrValue, BeanServicioEnCurso.class);

                        if (beanServicioEnCursoAnterior.getIdConductor().equals(beanServicioEnCursoNuevo.getIdConductor())) {
                            return false;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            switch (iiTipoPush) {
                case -1: {  //Actualiza tarifa
                    if (lbPrimeraVez) {
                        return false;
                    } else {
                        // The value must be a decimal number; a parse failure lands in the outer
                        // catch and yields false. The stored state code is left unchanged.
                        beanServicioEnCursoAnterior.setTotalPagar(Double.parseDouble(iStrValue));
                        return subGuardarPreferenciaServicio(BeanMapper.toJson(beanServicioEnCursoAnterior));
                    }
                }
                case 2: {
                    if (lbPrimeraVez) {
                        BeanServicioEnCurso lbeanPush = BeanMapper.fromJson(iStrValue, BeanServicioEnCurso.class);
                        lbeanPush.setFlagEstado(iiTipoPush);
                        return subGuardarPreferenciaServicio(BeanMapper.toJson(lbeanPush));
                    } else {

                        BeanServicioEnCurso lbeanPush = BeanMapper.fromJson(iStrValue, BeanServicioEnCurso.class);
                        int liIdBeanServicioAnterior = beanServicioEnCursoAnterior.getIdServicio();
                        int liIdServicioPush = lbeanPush.getIdServicio();


                        String lsIdConductorPref = beanServicioEnCursoAnterior.getIdConductor();
                        String lsIdConductorPUSH = lbeanPush.getIdConductor();
                        Log.e(getClass().getSimpleName(), "REASIGACION : idServicioPref = " + liIdBeanServicioAnterior + " - idServicioPUSH = " + liIdServicioPush);
                        Log.e(getClass().getSimpleName(), "REASIGACION : idConductorPref = " + lsIdConductorPref + " - idConductorPUSH = " + lsIdConductorPUSH);

                        // Saved only as a reassignment: same service id, different driver.
                        // Example: stored service 10 with driver "A" and a push for service 10
                        // with driver "B" replaces the cache with the pushed bean, while a push
                        // for service 11 is refused.
                        if (liIdServicioPush == liIdBeanServicioAnterior && !lsIdConductorPref.equals(lsIdConductorPUSH)) {
                            BeanServicioEnCurso beanNuevo = BeanMapper.fromJson(iStrValue, BeanServicioEnCurso.class);
                            beanNuevo.setFlagEstado(iiTipoPush);
                            return subGuardarPreferenciaServicio(BeanMapper.toJson(beanNuevo));

                        } else {
                            return false;
                        }
                    }
                }
                case 4:
                case 6: {
                    if (lbPrimeraVez) {
                        return false;
                    } else {
                        // Combined with the duplicate filter, a repeat of the current state is
                        // refused even when its timestamp differs.
                        if (iiTipoPush == beanServicioEnCursoAnterior.getFlagEstado()) {
                            return false;
                        }
                        beanServicioEnCursoAnterior.setFlagEstado(iiTipoPush);
                        beanServicioEnCursoAnterior.setFechaHoraEstados(iStrValue);
                        return subGuardarPreferenciaServicio(BeanMapper.toJson(beanServicioEnCursoAnterior));
                    }
                }

                case 14: {
                    Log.i(getClass().getSimpleName(), "llego al destino");
                    if (lbPrimeraVez) {
                        return false;
                    } else {

                        beanServicioEnCursoAnterior.setFlagEstado(iiTipoPush);

                        // The value is parsed as a service summary. Its addresses, payment type,
                        // totals, dates, waiting time and destination list overwrite the cached
                        // service, while its ids stay as stored.
                        BeanResumenServicio lbeanPush = BeanMapper.fromJson(iStrValue, BeanResumenServicio.class);

                        beanServicioEnCursoAnterior.setDirOrigen(lbeanPush.getDirOrigen());
                        beanServicioEnCursoAnterior.setDirDestino(lbeanPush.getDirDestino());
                        beanServicioEnCursoAnterior.setIdTipoPago(lbeanPush.getIdTipoPago());
                        beanServicioEnCursoAnterior.setTipoServicio(lbeanPush.getTipoServicio());
                        beanServicioEnCursoAnterior.setTotalParqueo(lbeanPush.getTotalParqueo());
                        beanServicioEnCursoAnterior.setTotalPeaje(lbeanPush.getTotalPeaje());
                        beanServicioEnCursoAnterior.setTotalOtro(lbeanPush.getTotalOtro());
                        beanServicioEnCursoAnterior.setTotalPagar(lbeanPush.getTotalPagar());
                        beanServicioEnCursoAnterior.setTotalEspera(lbeanPush.getTotalEspera());
                        beanServicioEnCursoAnterior.setFactura(lbeanPush.isFactura());

                        beanServicioEnCursoAnterior.setFechaInicio(lbeanPush.getFechaInicio());
                        beanServicioEnCursoAnterior.setFechaTermino(lbeanPush.getFechaTermino());
                        beanServicioEnCursoAnterior.setTotalMinutosEspera(lbeanPush.getTotalMinutosEspera());

                        beanServicioEnCursoAnterior.setListBeanDestino(lbeanPush.getListBeanDestino());
                        return subGuardarPreferenciaServicio(BeanMapper.toJson(beanServicioEnCursoAnterior));
                    }
                }
                default:
                    return false;
            }
        } catch (Exception ie) {
            // Any failure, including reading or parsing the stored value, is logged and reported
            // as false.
            Log.e(getClass().getSimpleName(), "ERROR<subGrabarPrefServicio>:" + ie.getMessage());
            ie.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the value verbatim with fnWritePrivate; callers pass an empty string to clear the
     * cached service.
     */
    public boolean subGrabarOBorrarPrefServicio(String servicioCurso) {
        try {
            SDPreference.fnWritePrivate(ioContext, "ServicioCurso", servicioCurso);
            return true;
        } catch (Exception ie) {
            Log.e(getClass().getSimpleName(), "ERROR<subGrabarPrefServicio>:" + ie.getMessage());
        }
        return false;
    }

    /**
     * Stores the JSON through fnWrite, the writer used by every saving branch of
     * subActualizarPrefServicio.
     */
    public boolean subGuardarPreferenciaServicio(String iStrValue) {
        try {
            SDPreference.fnWrite(ioContext, "ServicioCurso", iStrValue);
            return true;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subGuardarPreferenciaServicio>: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Works like subGuardarPreferenciaServicio but under the "OfertaServicio" key.
     */
    public boolean subGuardarPreferenciaOfertaServicio(String iStrValue) {
        try {
            SDPreference.fnWrite(ioContext, "OfertaServicio", iStrValue);
            return true;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subGuardarPreferenciaOfertaServicio>: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }
}
