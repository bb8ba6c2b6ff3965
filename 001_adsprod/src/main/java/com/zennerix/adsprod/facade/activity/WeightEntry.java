/*
 * Pairs an activity id with an int weight and an intervention factor, and orders entries by weight
 * so that sorting a list of them puts the lowest weight first.
 */
package com.zennerix.adsprod.facade.activity;

import java.io.Serializable;

public class WeightEntry implements Comparable<WeightEntry>,Serializable {

    private Integer activityId;
    /**
     * 权重
     */
    private int weight = 200;
    /**
     * 干预系数
     */
    private Integer interventionFactor;

    @Override
    public int compareTo(WeightEntry o) {
        // The int weights widen to double for the comparison; for example weights 150 and 300 give
        // a negative result, placing 150 first.
        return Double.compare(this.weight,o.getWeight());
    }
    
    public WeightEntry(Integer activityId, int weight, Integer interventionFactor) {
        super();
        this.activityId = activityId;
        this.weight = weight;
        // A null factor becomes 100 here; the setter below has no such default and can store null.
        this.interventionFactor =  interventionFactor != null ? interventionFactor.intValue() : 100;
    }

    public Integer getInterventionFactor() {
		return interventionFactor;
	}


	public void setInterventionFactor(Integer interventionFactor) {
		this.interventionFactor = interventionFactor;
	}


	public Integer getActivityId() {
        return activityId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
