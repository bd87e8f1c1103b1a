package pe.com.renlerel.bean.culqui;

/**
 * Card token exchanged with the card gateway (STLogicRetrofit.registrarToken): sent as the caller
 * built it and handed back to the caller as received.
 */
public class BeanCulquiCard {
}
