/*
 * Gson-mapped model of one condition: the field it inspects, the comparison operator and the
 * values to compare against.
 */
package com.ralsalix.android.currentPage;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class CurrentPageEventBehaviourCondition {
    @SerializedName("field")
    private CurrentPageEventBehaviourConditionField field;
    @SerializedName("operator")
    private ECurrentPageEventCondition operator;
    /**
     * Empty and immutable when the JSON omits "values". An explicit JSON null still replaces it
     * with null.
     */
    @SerializedName("values")
    private List<String> values = Collections.emptyList();
    @SerializedName("uuid")
    private String uUID;
    @SerializedName("ordinalNum")
    private int ordinalNum;

    public CurrentPageEventBehaviourConditionField getField(){
        return this.field;
    }

    public ECurrentPageEventCondition getOperator() {
        return operator;
    }

    public List<String> getValues() {
        return values;
    }
}
