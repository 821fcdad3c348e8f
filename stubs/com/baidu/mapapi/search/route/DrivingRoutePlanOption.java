package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu map-search SDK's DrivingRoutePlanOption (not the real SDK). */
public class DrivingRoutePlanOption {
	/**
	 * Only ECAR_TIME_FIRST exists here; the SDK also offers ECAR_DIS_FIRST and ECAR_FEE_FIRST.
	 */
	public enum DrivingPolicy {
		ECAR_TIME_FIRST
	}

	PlanNode from;
	PlanNode to;
	List<PlanNode> passBy = new ArrayList<PlanNode>();
	DrivingPolicy policy;

	public DrivingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}

	public DrivingRoutePlanOption passBy(List<PlanNode> passBy) {
		this.passBy = passBy;
		return this;
	}

	public DrivingRoutePlanOption policy(DrivingPolicy policy) {
		this.policy = policy;
		return this;
	}
}
