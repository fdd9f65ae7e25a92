/*
 * Serializable holder for a contact owner's first name, last name, external id and email address.
 * The values are written through setters and printed by toString.
 */
package app.model7;

import java.io.Serializable;

public class ClSpongeContactOwnerModel implements Serializable {

	private String firstName;
	private String lastName;
	private String externalId;
	private String emailAddress;

	/**
	 * All four fields start as "", so toString prints null only for a field whose setter was given
	 * null.
	 */
	public ClSpongeContactOwnerModel() {
		this.firstName = "";
		this.lastName = "";
		this.externalId = "";
		this.emailAddress = "";
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	@Override
	public String toString() {
		return "ClSpongeContactOwnerModel [firstName=" + firstName
				+ ", lastName=" + lastName + ", externalId=" + externalId
				+ ", emailAddress=" + emailAddress + "]";
	}
}
