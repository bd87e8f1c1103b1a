/*
 * Carries an int idEmpresa, starting at 0, through a public field and accessors.
 */
package pe.com.renlerel.bean;

public class BeanRequestConductor {

    public int idEmpresa = 0;

    public int getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }
}
