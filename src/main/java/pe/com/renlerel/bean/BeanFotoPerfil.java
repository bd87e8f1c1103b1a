package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Profile photo sent to actualizarFoto or asked for with descargarFoto. idResultado 2 in the reply
 * means the photo came back in image.
 */
public class BeanFotoPerfil extends SDBean {
    private int idCliente;
    private int idEmpresa;
    private byte[] image;
    private String pathImage;
    private int idResultado;
    private String resultado;

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public void setPathImage(String pathImage) {
        this.pathImage = pathImage;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public String getResultado() {
        return resultado;
    }
}
