/*
 * Holds the same contact fields as Contacts plus a String contact_id. It extends Users instead of
 * Message, so the contact record sits beside user data rather than message data. Each private
 * field has a plain getter and setter.
 */
package com.lanrazo.model;

public class ContactsMatchs extends Users {

	public static final String CONTACT_KEY = "contact";
	public static final String CONTACT_SOLICITATION_KEY = "solicitation";

	/**
	 * The id is a String and starts null, unlike the long user ids below, which start at 0, so
	 * code reading it must check for null.
	 */
	private String contact_id = null;
	private long contact_user1 = 0;
	private long contact_user2 = 0;
	private String contact_source = null;
	private int contact_status = 0;
	private long contact_id_status = 0;
	/**
	 * Read, status and priority are ints with no range checks, and their setters store any value
	 * given.
	 */
	private int contact_read = 0;
	private int contact_priority = 0;
	private String contact_date = null;

	public String getContact_id() {
		return contact_id;
	}

	public void setContact_id(String contact_id) {
		this.contact_id = contact_id;
	}

	public long getContact_user1() {
		return contact_user1;
	}

	public void setContact_user1(long contact_user1) {
		this.contact_user1 = contact_user1;
	}

	public long getContact_user2() {
		return contact_user2;
	}

	public void setContact_user2(long contact_user2) {
		this.contact_user2 = contact_user2;
	}

	public String getContact_source() {
		return contact_source;
	}

	public void setContact_source(String contact_source) {
		this.contact_source = contact_source;
	}

	public int getContact_status() {
		return contact_status;
	}

	public void setContact_status(int contact_status) {
		this.contact_status = contact_status;
	}
	
	public long getContact_id_status() {
		return contact_id_status;
	}

	public void setContact_id_status(long contact_id_status) {
		this.contact_id_status = contact_id_status;
	}
	
	public int getContact_read() {
		return contact_read;
	}

	public void setContact_read(int contact_read) {
		this.contact_read = contact_read;
	}
	
	public int getContact_priority() {
		return contact_priority;
	}

	public void setContact_priority(int contact_priority) {
		this.contact_priority = contact_priority;
	}
	
	public String getContact_date() {
		return contact_date;
	}

	public void setContact_date(String contact_date) {
		this.contact_date = contact_date;
	}
}
