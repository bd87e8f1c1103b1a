package pe.com.renlerel.bean.bean;

/**
 * Error body the server sends with an HTTP error status, e.g. {"codeError": 3}. It is read with
 * BeanMapper.fromJson when a request fails; codeError stays 0 when the body does not carry it.
 */
public class BeanServerError {

    private int codeError;

    public int getCodeError() {
        return codeError;
    }
}
