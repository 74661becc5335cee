// Stand-in for Baidu's driving route option: where the route starts and ends.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
    PlanNode mFrom;
    PlanNode mTo;

    public DrivingRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }
}
