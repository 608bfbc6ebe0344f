/*
 * Holds the email, subject and message of a contact form. It adds two helpers that pass the
 * object's inherited error fields to ErrorServices, tagged with the label "Contact".
 */
package com.lanrazo.model;

import android.content.Context;

public class Contact extends Users {
	
	private String contact_email = null;
	private String contact_subject = null;
	private String contact_message = null;
	
	public String getContactEmail() {
		return contact_email;
	}
	
	public void setContactEmail(String contact_email) {
		this.contact_email = contact_email;
	}
	
	public String getContactSubject() {
		return contact_subject;
	}
	
	public void setContactSubject(String contact_subject) {
		this.contact_subject = contact_subject;
	}
	
	public String getContactMessage() {
		return contact_message;
	}
	
	public void setContactMessage(String contact_message) {
		this.contact_message = contact_message;
	}

    public static void executeErrorServices(Contact object) {
        ErrorServices.getErrorServices(object.getErrorNo(), object.getErrorMsg(), object.getErrorFile(),
                object.getErrorLine(), object.getErrorType(), "Contact");
    }

    /**
     * Works like the overload above but also passes a Context, so ErrorServices shows a toast when
     * an error number is present. It must run on a thread that can show a Toast, such as the UI
     * thread.
     */
    public static void executeErrorServices(Contact object, Context context) {
        ErrorServices.getErrorServices(object.getErrorNo(), object.getErrorMsg(), object.getErrorFile(),
                object.getErrorLine(), object.getErrorType(), "Contact", context);
    }
}
