/*
 * Data holder for a visit record: it inherits all of Users and adds a string visit id, two long
 * ids, an int visible value and a string start view, each with a plain getter and setter and no
 * checks.
 */
package com.lanrazo.model;

public class Visits extends Users {

    public static final String VISITS_KEY = "visits";
    private String visits_id;
    /**
     * The ids here are long while the visit id is a String, so moving a value between them needs
     * explicit parsing or formatting.
     */
    private long visits_my_id;
    private int visits_visible;
    private long visits_user_id;
    private String visits_startview;

    public String getVisitsId() {
        return visits_id;
    }

    public void setVisitsId(String visits_id) {
        this.visits_id = visits_id;
    }

    public long getVisitsMyId() {
        return visits_my_id;
    }

    public void setVisitsMyId(long visits_my_id) {
        this.visits_my_id = visits_my_id;
    }

    public int getVisitsVisible() {
        return visits_visible;
    }

    public void setVisitsVisible(int visits_visible) {
        this.visits_visible = visits_visible;
    }

    public long getVisits_user_id() {
        return visits_user_id;
    }

    public void setVisits_user_id(long visits_user_id) {
        this.visits_user_id = visits_user_id;
    }

    public String getVisits_startview() {
        return visits_startview;
    }

    public void setVisits_startview(String visits_startview) {
        this.visits_startview = visits_startview;
    }
}
