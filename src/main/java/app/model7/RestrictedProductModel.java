package app.model7;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or renaming members changes it.
 */
public class RestrictedProductModel implements Serializable{

	private String productId;
	private int quentity;

	public RestrictedProductModel() {
		this.productId = "";
		this.quentity = 0;
	}

	/**
	 * @return the productId
	 */
	public String getProductId() {
		return productId;
	}

	/**
	 * @return the quentity
	 */
	public int getQuentity() {
		return quentity;
	}

	/**
	 * @param productId
	 *            the productId to set
	 */
	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * @param quentity
	 *            the quentity to set
	 */
	public void setQuentity(int quentity) {
		this.quentity = quentity;
	}

	/**
	 * The printed label is RestrictedProductsModel, with an extra s.
	 */
	@Override
	public String toString() {
		return "RestrictedProductsModel [productId=" + productId + ", quentity="
				+ quentity + "]";
	}

}
