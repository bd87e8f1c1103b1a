package pe.com.renlerel.bean.payu;

import pe.com.renlerel.bean.BeanGeneric;

/**
 * A stored card as sent to and returned by the card calls (IServicePayU, IServicePayment). The
 * reply is read as a BeanGeneric (HttpMethodPayUPost and HttpMethodPayUDelete cast it so), hence
 * the supertype.
 */
public class BeanCardPaymentInfo extends BeanGeneric {
}
