package pe.com.renlerel.bean.direction;

/**
 * Start and end point of a route to draw on the map.
 */
public class DirectionRequest {

    public double latitudOrigen;
    public double longitudOrigen;
    public double latitudDestino;
    public double longitudDestino;
}
