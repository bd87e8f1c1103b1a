package pe.com.renlerel.listener;

/**
 * Asks for the next page of a paged list.
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
