package app.model7;

import java.util.ArrayList;

/**
 * Groups the events of one import. eventsList starts null while the IDs start as "", so
 * getEventsList returns null until setEventsList runs.
 */
public class CloudSpongeMainEventsModel {
	private String importId;
	private String userId;
	private String id;
	private ArrayList eventsList;

	public CloudSpongeMainEventsModel() {
		this.importId = "";
		this.userId = "";
		this.id = "";
	}

	/**
	 * @return the eventsList
	 */
	public ArrayList getEventsList() {
		return eventsList;
	}

	/**
	 * @param eventsList
	 *            the eventsList to set
	 */
	public void setEventsList(ArrayList eventsList) {
		// Stores the caller's list, not a copy.
		this.eventsList = eventsList;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param importId
	 *            the importId to set
	 */
	public void setImportId(String importId) {
		this.importId = importId;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "CloudSpongeMainEventsModel [importId=" + importId + ", userId="
				+ userId + ", id=" + id + ", eventsList=" + eventsList + "]";
	}
}
