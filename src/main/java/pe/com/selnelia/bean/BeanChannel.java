package pe.com.selnelia.bean;

import android.net.Uri;

/**
 * Datos de un canal de notificaci&oacute;n para SDNotificationManager. Importancia 0 = sin fijar.
 */
public class BeanChannel {
    private String idChannel;
    private String nameChannel;
    private String descriptionChannel;
    private int importance;
    private Uri sound;
    private boolean secret;

    public String getIdChannel() {
        return idChannel;
    }

    public void setIdChannel(String idChannel) {
        this.idChannel = idChannel;
    }

    public String getNameChannel() {
        return nameChannel;
    }

    public void setNameChannel(String nameChannel) {
        this.nameChannel = nameChannel;
    }

    public String getDescriptionChannel() {
        return descriptionChannel;
    }

    public void setDescriptionChannel(String descriptionChannel) {
        this.descriptionChannel = descriptionChannel;
    }

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    /** Sonido del canal; null = canal silencioso. */
    public Uri getSound() {
        return sound;
    }

    /** Canal cuyas notificaciones se ocultan en la pantalla de bloqueo. */
    public boolean isSecret() {
        return secret;
    }
}
