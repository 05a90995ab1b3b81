/*
 * BaseItem that wraps one Address, holding the reference passed to setContact.
 */
package com.uu.engine.user.model;

public final class Contact extends BaseItem {
    private Address contact;

    public final Address getContact() {
        return this.contact;
    }

    public final void setContact(Address contact) {
        this.contact = contact;
    }
}
