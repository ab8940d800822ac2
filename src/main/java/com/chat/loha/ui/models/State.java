/*
 * Stores a state's numeric id, its country's numeric id and its name. Getters return the state id
 * and name; countryId has none.
 */
package com.chat.loha.ui.models;

// One item of the get_states_by_country result.
public class State {

    private int stateId;
    private int countryId;
    private String stateName;

    public State(int stateId, int countryId, String stateName) {
        this.stateId = stateId;
        this.countryId = countryId;
        this.stateName = stateName;
    }

    public int getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }
}
