package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Fixed option of a local master list (rating options, panic messages): its id, value and text.
 */
public class BeanMaestro extends SDBean {
    private int id;
    private String value;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The text a chip or list shows for this option. */
    @Override
    public String toString() {
        return description;
    }
}
