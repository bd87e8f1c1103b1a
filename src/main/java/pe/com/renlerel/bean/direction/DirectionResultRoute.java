package pe.com.renlerel.bean.direction;

import java.util.List;

/**
 * One route of a directions reply, with the JSON keys of that reply: its legs, each with a
 * distance and a duration, and the encoded overview polyline of the whole route.
 */
public class DirectionResultRoute {

    public List<Leg> legs;
    public OverviewPolyline overview_polyline;

    public static class Leg {
        public Valor distance;
        public Valor duration;
    }

    /** Metres for a distance, seconds for a duration. */
    public static class Valor {
        public double value;
    }

    public static class OverviewPolyline {
        public String points;
    }
}
