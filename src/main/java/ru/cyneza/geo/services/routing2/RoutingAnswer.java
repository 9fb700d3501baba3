/*
 * Result of a route request: the total time in seconds and the list of path segments. The list is
 * kept as passed in, not copied.
 */
package ru.cyneza.geo.services.routing2;

import java.util.List;

public class RoutingAnswer {

    private int timeInSec;
    
    private List<RoutingAnswerAbstractPath>    paths;
    
    /**
     * конструктор.
     */
    public RoutingAnswer(
            int                                 timeInSec,
            List<RoutingAnswerAbstractPath>     paths
    ) {
        this.timeInSec = timeInSec;
        this.paths = paths;
    }
    
    public int getTimeInSec() {
        return timeInSec;
    }

    public List<RoutingAnswerAbstractPath>  getPaths() {
        return paths;
    }
    
}
