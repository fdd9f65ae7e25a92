/*
 * Carries one brand's numeric id, name, description and sharing URL, with getters, setters and a
 * toString that prints all four.
 */
package app.model7;

import java.io.Serializable;

public class BrandModel implements Serializable{
	
	/**
	 * Java serialization compares this value when reading an instance back, and instances written
	 * under a different value fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private int brandId;
	private String brandName;
	private String brandDescription;
	private String brandSharingUrl;
	
	/**
	 * brandId starts at 0 and the three strings at "", so an unset brand prints as brandId=0
	 * followed by empty text.
	 */
	public BrandModel(){
		this.brandId = 0;
		this.brandName = "";
		this.brandDescription = "";
		this.brandSharingUrl = "";
	}

	public String getBrandDescription() {
		return brandDescription;
	}

	public int getBrandId() {
		return brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getBrandSharingUrl() {
		return brandSharingUrl;
	}

	public void setBrandDescription(String brandDescription) {
		this.brandDescription = brandDescription;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setBrandSharingUrl(String brandSharingUrl) {
		this.brandSharingUrl = brandSharingUrl;
	}

	@Override
	public String toString() {
		return "BrandModel [brandId=" + brandId
				+ ", brandName=" + brandName
				+ ", brandDescription=" + brandDescription
				+ ", brandSharingUrl=" + brandSharingUrl + "]";
	}
}
