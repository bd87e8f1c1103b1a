package pe.com.renlerel.bean.chat;

/**
 * Body of STLogicRetrofit.chatRecuperar and chatRegistrar, sent as the caller built it.
 */
public class BeanChatRequest {
}
