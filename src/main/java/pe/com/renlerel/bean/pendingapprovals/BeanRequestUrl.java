package pe.com.renlerel.bean.pendingapprovals;

/**
 * Body of STLogicRetrofit.downloadImageMap, sent as the caller built it.
 */
public class BeanRequestUrl {
}
