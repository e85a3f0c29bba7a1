package com.galberia.models;

/**
 * The signed-in user, as JavaScript stores it under "userData"; read with Gson.
 */
public class User {
    /**
     * Gson fills these by field name, and a key missing from the JSON leaves the field null.
     */
    private String accessToken;
    private String firstName;

    public String getAccessToken() {
        return accessToken;
    }

    public String getFirstName() {
        return firstName;
    }
}
