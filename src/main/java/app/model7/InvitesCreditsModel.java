/*
 * Serializable record of an invited customer's name, join date, credit and status, all kept as
 * plain strings that start empty. A field that was never set therefore reads as "" rather than
 * null. toString lists the four fields in declaration order.
 */
package app.model7;

import java.io.Serializable;

public class InvitesCreditsModel implements Serializable 
{

	private String customerName="";
	private String dateOfJoin="";
	private String credit="";
	private String status="";
	
	
	public String getCredit() {
		return credit;
	}
	public String getCustomerName() {
		return customerName;
	}
	public String getDateOfJoin() {
		return dateOfJoin;
	}
	public String getStatus() {
		return status;
	}
	public void setCredit(String credit) {
		this.credit = credit;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public void setDateOfJoin(String dateOfJoin) {
		this.dateOfJoin = dateOfJoin;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String toString()
	{
		return "InvitesCreditsModel ["+"customerName=" + customerName + ", dateOfJoin=" + dateOfJoin + ", credit=" + credit + ", status=" + status + "]";
	}
	
	
}
