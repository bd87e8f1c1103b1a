package pe.com.renlerel.http;

import pe.com.renlerel.bean.direction.DirectionResult;

/**
 * Receives the route of HttpDirectionPointsServer (null when it could not be had) with the process
 * id given to the request.
 */
public interface IHttpDirectionCallBack {
    void onCompleteRequestDirectionPoints(DirectionResult result, int process);
}
