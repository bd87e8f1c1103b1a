package pe.com.renlerel.bean.push;

import pe.com.selnelia.bean.BeanHTTP;

/**
 * Reply of STLogicRetrofit.getNotification: the full push message the server keeps for the id a
 * push carried.
 */
public class BeanNotification extends BeanHTTP {

    private BeanNotificationOS valueNotificationOS;

    public BeanNotificationOS getValueNotificationOS() {
        return valueNotificationOS;
    }
}
