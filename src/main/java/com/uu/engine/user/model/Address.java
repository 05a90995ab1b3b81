/*
 * Mutable holder for seven string fields: a postal address (street, city, zip code, country) and
 * an account code with its access and refresh tokens. Each setter stores its argument as given,
 * with no checks, and Contact keeps one of these objects as its payload.
 */
package com.uu.engine.user.model;

public final class Address {
    public final void setStreet(String street) {
        this.street = street;
    }

    public final String getStreet() {
        return this.street;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getZipCode() {
        return this.zipCode;
    }

    public final void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    /**
     * The account and the two session tokens of a login or token refresh.
     */
    public final String getUucode() {
        return this.uucode;
    }

    public final void setUucode(String uucode) {
        this.uucode = uucode;
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public final String getRefreshToken() {
        return this.refreshToken;
    }

    public final void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * No field has an initializer, so every getter returns null until its setter runs, unlike
     * PoiInfo2, whose text fields start as empty strings.
     */
    private String street;
    private String city;
    private String zipCode;

    private String country;
    private String uucode;
    private String accessToken;
    private String refreshToken;
}
