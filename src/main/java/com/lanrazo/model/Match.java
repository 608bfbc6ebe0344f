/*
 * Carries one match record on top of the Users state it inherits; each camelCase accessor reads or
 * writes the matching snake_case field, with no validation or conversion.
 */
package com.lanrazo.model;

public class Match extends Users {

    /**
     * All fields are set to 0 or null explicitly, the same values Java would give them anyway, so
     * an unfilled Match reports is_match and match_status as 0.
     */
    private int is_match = 0;
    private long match_id = 0;
    private long match_my_id = 0;
    private long match_user_id = 0;
    private int match_status = 0;
    private String match_date = null;

    public int getIsMatch() {
        return this.is_match;
    }

    public void setIsMatch(int is_match) {
        this.is_match = is_match;
    }

    public long getMatchId() {
        return this.match_id;
    }

    public void setMatchId(long document_id) {
        this.match_id = document_id;
    }

    public long getMatchMyId() {
        return this.match_my_id;
    }

    public void setMatchMyId(long document_name) {
        this.match_my_id = document_name;
    }

    public long getMatchUserId() {
        return this.match_user_id;
    }

    public void setMatchUserId(long image_url) {
        this.match_user_id = image_url;
    }

    public int getMatchStatus() {
        return this.match_status;
    }

    public void setMatchStatus(int document_age) {
        this.match_status = document_age;
    }

    public String getMatchDate() {
        return this.match_date;
    }

    public void setMatchDate(String match_date) {
        this.match_date = match_date;
    }
}
