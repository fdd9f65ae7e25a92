/*
 * Serializable holder for an email request's gcpId, from, to, emailTo and emailCc strings, each
 * defaulting to empty. toString prints gcpId, from, to and emailTo in one bracketed line and
 * leaves out emailCc. The fixed serialVersionUID keeps serialized forms compatible as long as the
 * fields stay the same.
 */
package app.model7;

import java.io.Serializable;

public class GcpEmailRequest implements Serializable
{
	private static final long serialVersionUID = -6610439972507398219L;
	private String gcpId = "";
	private String from="";
	private String to="";
	private String emailTo="";
	private String emailCc="";
	
	public String getFrom() {
		return from;
	}
	public String getGcpId() {
		return gcpId;
	}
	public String getEmailCc() {
		return emailCc;
	}
	public String getEmailTo() {
		return emailTo;
	}
	public String getTo() {
		return to;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public void setGcpId(String gcpId) {
		this.gcpId = gcpId;
	}
	public void setEmailCc(String emailCc) {
		this.emailCc = emailCc;
	}
	public void setEmailTo(String emailTo) {
		this.emailTo = emailTo;
	}
	public void setTo(String to) {
		this.to = to;
	}
	public String toString()
	{
		return "[gcpId : "+this.gcpId+" From : "+this.from+"  To: "+this.to+" Email To : "+this.emailTo+"]";
	}
	 
 
}
