/*
 * Gson-mapped model of one behaviour within a current-page event config: its conditions, the
 * operator joining them and an ordinal position. code, eventOperator and uuid are read from JSON
 * but have no getters here.
 */
package com.ralsalix.android.currentPage;

import com.ralsalix.android.storage.definition.behaviour.EBehaviourOperator;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class CurrentPageEventBehaviour {

    @SerializedName("code")
    private String code;
    @SerializedName("conditionsOperator")
    private EBehaviourOperator conditionsOperator;
    @SerializedName("eventOperator")
    private ECurrentPageEventOperator eventOperator;
    @SerializedName("conditions")
    private List<CurrentPageEventBehaviourCondition> conditions = Collections.emptyList();
    @SerializedName("ordinalNum")
    private int ordinalNum;
    @SerializedName("uuid")
    private String uuid;

    public List<CurrentPageEventBehaviourCondition> getConditions() {
        return conditions;
    }

    public EBehaviourOperator getConditionsOperator(){
        return this.conditionsOperator;
    }

    public int getOrdinalNum() {
        return ordinalNum;
    }
}
