package pe.com.renlerel.listener;

import pe.com.renlerel.bean.BeanStatusService;

/**
 * Result of a poll of the service status (driver position, state, pending push).
 */
public interface OnAsyncUltimaPosConductorV3 {

    void onAsyncUltimaPosConductor(BeanStatusService bean);
}
