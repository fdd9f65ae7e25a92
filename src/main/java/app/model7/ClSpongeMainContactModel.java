/*
 * Pairs one contact owner with an untyped list of contact entries; the empty constructor leaves
 * both null until their setters run.
 */
package app.model7;

import java.io.Serializable;
import java.util.ArrayList;

public class ClSpongeMainContactModel implements Serializable{
	
	private ClSpongeContactOwnerModel clsContactOwnerModel;
	/**
	 * Java serialization writes this list together with its elements, so every element stored here
	 * must itself be Serializable, or writing the object throws NotSerializableException.
	 */
	private ArrayList clsContactInfoModelList;
	
	public ClSpongeMainContactModel() {
	
	}

	public ArrayList getClsContactInfoModelList() {
		return clsContactInfoModelList;
	}

	public void setClsContactInfoModelList(ArrayList clsContactInfoModelList) {
		this.clsContactInfoModelList = clsContactInfoModelList;
	}

	public void setClsContactOwnerModel(
			ClSpongeContactOwnerModel clsContactOwnerModel) {
		this.clsContactOwnerModel = clsContactOwnerModel;
	}

	@Override
	public String toString() {
		return "ClSpongeMainContactModel [clsContactOwnerModel="
				+ clsContactOwnerModel + ", clsContactInfoModelList="
				+ clsContactInfoModelList + "]";
	}
}
