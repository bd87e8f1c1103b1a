/*
 * Holds a directions response status and its candidate routes, and picks the encoded overview
 * polyline of either the shortest or the longest route. Each route is measured by the distance of
 * its first leg, and that distance is the key that ties the route's duration and polyline together
 * in two maps.
 */
package pe.com.renlerel.bean.direction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DirectionResult {

    public  String status;
    public List<DirectionResultRoute> routes;

    public String getRouteOverviewDistance(DirectionOverview overview) {

        String ouput = null;
        // The status check ignores case; any status other than OK leaves the output null.
        if (status.toUpperCase().equals("OK")) {
            List<Double> it_distances = new ArrayList<Double>();
            HashMap<Double, Double> hmDuration = new HashMap<Double, Double>();
            HashMap<Double, String> hmOverviewPolyline = new HashMap<Double, String>();
            // With null routes no route is picked and null is returned.
            if (routes != null) {

                for (int i = 0; i < routes.size(); i++) {

                    // Only the first leg of each route is used; two routes with equal distance
                    // share one map key, so the later one's duration and polyline replace the
                    // earlier one's.
                    double it_distance = routes.get(i).legs.get(0).distance.value;
                    double it_duration = routes.get(i).legs.get(0).duration.value;
                    String overViewPolyline = routes.get(i).overview_polyline.points;
                    it_distances.add(it_distance);
                    hmDuration.put(it_distance, it_duration);
                    hmOverviewPolyline.put(it_distance, overViewPolyline);
                }

                String minOverviewPolyline = hmOverviewPolyline.get(0.0);
                // An empty route list makes this get throw before any choice is made.
                double minDistance = it_distances.get(0);
                double minDuration = hmDuration.get(minDistance);

                switch (overview) {

                    case MINOR:

                        // shortest route first
                        Collections.sort(it_distances);
                        // Example: distances 5200, 3100 and 4800 sort to 3100 first, so the 3100
                        // route's polyline is returned.
                        minDistance = it_distances.get(0);
                        minOverviewPolyline = hmOverviewPolyline.get(minDistance);
                        minDuration = hmDuration.get(minDistance);
                        ouput = minOverviewPolyline;

                        break;
                    case  MAJOR:

                        // longest route first
                        Collections.sort(it_distances);
                        // Reversing the sorted list puts the largest first; with 5200, 3100 and
                        // 4800 the 5200 route's polyline is returned.
                        Collections.reverse(it_distances);
                        minDistance = it_distances.get(0);
                        minOverviewPolyline = hmOverviewPolyline.get(minDistance);
                        minDuration = hmDuration.get(minDistance);
                        ouput = minOverviewPolyline;

                        break;
                    default:
                        break;
                }
            }
        }


        return ouput;
    }

    public enum DirectionOverview{
        MINOR, MAJOR
    }
}
