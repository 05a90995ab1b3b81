package com.uu.engine.user.model;

/**
 * Plain holder for four address strings, all null until set. country can be set but has no getter
 * here.
 */
public final class Address {
    public final void setStreet(String street2) {
        this.street = street2;
    }

    public final String getStreet() {
        return this.street;
    }

    public final void setCity(String city2) {
        this.city = city2;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getZipCode() {
        return this.zipCode;
    }

    public final void setZipCode(String zipCode2) {
        this.zipCode = zipCode2;
    }

    public final void setCountry(String country2) {
        this.country = country2;
    }

    /**
     * The account and the two session tokens of a login or token refresh.
     */
    public final String getUucode() {
        return this.uucode;
    }

    public final void setUucode(String uucode2) {
        this.uucode = uucode2;
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final void setAccessToken(String accessToken2) {
        this.accessToken = accessToken2;
    }

    public final String getRefreshToken() {
        return this.refreshToken;
    }

    public final void setRefreshToken(String refreshToken2) {
        this.refreshToken = refreshToken2;
    }

    private String street;
    private String city;
    private String zipCode;

    private String country;
    private String uucode;
    private String accessToken;
    private String refreshToken;
}
