package pe.com.renlerel.bean.zona;

/**
 * A zone of the local master data (GRZona): its id, name, district and how its polygon is drawn.
 * The polygon's corners are the BeanZonaPunto rows of the same idZona.
 */
public class BeanZona {

    private int idZona;
    private String descripcion;
    private String distrito;
    private String fillColor;
    private String strokeColor;
    private int strokeSize;
    private float alpha;

    public int getIdZona() {
        return idZona;
    }

    public void setIdZona(int idZona) {
        this.idZona = idZona;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setDistrito(String distrito) {
        this.distrito = distrito;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeSize(int strokeSize) {
        this.strokeSize = strokeSize;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
