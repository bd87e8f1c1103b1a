package pe.com.renlerel.bean.chat;

import pe.com.selnelia.bean.BeanHTTP;

/**
 * Reply of STLogicRetrofit.chatRecuperar and chatRegistrar: idResultado and resultado.
 */
public class BeanChatResponse extends BeanHTTP {
}
