package pe.com.renlerel.bean;

import java.util.HashMap;
import java.util.List;

import pe.com.selnelia.bean.SDBean;

/**
 * Generic server reply (and body of the calls that only send one value): the result code and
 * message, a single value, named values and a list of raw objects that the caller converts to its
 * own bean.
 */
public class BeanGeneric extends SDBean {
    private int idResultado;
    private String resultado;
    private String value;
    private HashMap<String, String> values;
    private List<Object> list;

    public int getIdResultado() {
        return idResultado;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public HashMap<String, String> getValues() {
        return values;
    }

    public void setValues(HashMap<String, String> values) {
        this.values = values;
    }

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }
}
