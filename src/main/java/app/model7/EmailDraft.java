/*
 * Holds an email draft's sender, recipient, subject and body strings plus a raw attachments list.
 * The strings start empty rather than null. setAttachments replaces the list reference, and
 * getAttachments returns the stored list itself, so callers can change it in place.
 */
package app.model7;

import java.util.ArrayList;

public class EmailDraft
{
	String sender="";
	String subject="";
	String body="";
	String recipient="";
	ArrayList attachments = new ArrayList();
	
	public String getSender() {
		return sender;
	}
	public String getSubject() {
		return subject;
	}
	public ArrayList getAttachments() {
		return attachments;
	}
	public String getBody() {
		return body;
	}
	public String getRecipient() {
		return recipient;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setAttachments(ArrayList attachments) {
		this.attachments = attachments;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
}
