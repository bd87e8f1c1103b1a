package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Fare shown by the package screen.
 */
public class BeanTarifa extends SDBean {
    private String currencySymbol;

    public String getCurrencySymbol() {
        return currencySymbol;
    }
}
