/*
 * Holds one contact's name, address, phone, email and remark, all initially null.
 */
package com.uu.model;

public final class ContactDetail
{
	public String name;
	public String address;
	public String phone;
	public String email;
	public String remark;
}
