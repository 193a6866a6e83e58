/*
 * Gson-mapped root of a current-page event configuration, holding its code, revision and uuid, the
 * list of behaviours and a separate list of behaviour operators.
 */
package com.ralsalix.android.currentPage;

import com.ralsalix.android.storage.definition.behaviour.EBehaviourOperator;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class CurrentPageEventConfig {

    @SerializedName("code")
    private String code;
    @SerializedName("currentRevision")
    private int currentRevision;
    @SerializedName("uuid")
    private String uuid;
    /**
     * Both lists default to immutable empty lists when their keys are absent from the JSON.
     */
    @SerializedName("behaviours")
    private List<CurrentPageEventBehaviour> behaviours = Collections.emptyList();
    @SerializedName("behaviourOperators")
    private List<EBehaviourOperator> behaviourOperators = Collections.emptyList();

    public List<EBehaviourOperator> getBehaviourOperators() {
        return behaviourOperators;
    }

    public List<CurrentPageEventBehaviour> getBehaviours() {
        return behaviours;
    }

    public String getCode() {
        return code;
    }
}
