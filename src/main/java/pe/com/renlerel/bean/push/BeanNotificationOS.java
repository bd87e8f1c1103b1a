package pe.com.renlerel.bean.push;

import pe.com.selnelia.bean.SDBean;

/**
 * A push message about a service or a promotion. type says what happened (2 driver assigned,
 * 4 cancelled, 6 driver arrived, 7 trip started, 8 and 10 trip ended, 9 promotion, 12 fare
 * changed) and value carries that event's data as text (the service as JSON, a timestamp…).
 * The same bean is used to post a local notification, with title, body and idNotification.
 */
public class BeanNotificationOS extends SDBean {

    private int idNotification;
    private int idServicio;
    private int type;
    private String value;
    private String title;
    private String body;

    public int getIdNotification() {
        return idNotification;
    }

    public void setIdNotification(int idNotification) {
        this.idNotification = idNotification;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
