package app.model7;

import java.io.Serializable;

/**
 * Model For Cloud Sponge Contact Info
 * 
 */
public class CloudSpongeContactInfoModel implements Serializable {

	/**
	 * All Strings start as "" and isSelected starts false.
	 */
	private String firstName;
	private String lastName;
	private String emailAddress;
	private boolean isSelected;

	public CloudSpongeContactInfoModel() {
		this.firstName = "";
		this.lastName = "";
		this.emailAddress = "";
		this.isSelected = false;
	}

	/**
	 * @return the emailAddress
	 */
	public String getEmailAddress() {
		return emailAddress;
	}

	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * Because the accessors are isSelected and setSelected, reflection-based mappers see this
	 * property as "selected".
	 */
	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * @param emailAddress
	 *            the emailAddress to set
	 */
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	/**
	 * @param firstName
	 *            the firstName to set
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * @param lastName
	 *            the lastName to set
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * @param isSelected
	 *            the isSelected to set
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * The email key is printed as emailAddtress, so log searches need that spelling.
	 */
	@Override
	public String toString() {
		return "CloudSpongeContactInfoModel [firstName=" + firstName
				+ ", lastName=" + lastName + ", emailAddtress="
				+ emailAddress + ", isSelected=" + isSelected + "]";
	}
}
