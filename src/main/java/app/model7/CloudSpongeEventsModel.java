package app.model7;

/**
 * One event within an import. Every field is a String starting as "", including createdAt and
 * status, so no date parsing or status check happens here.
 */
public class CloudSpongeEventsModel {
	private String importActionId;
	private String importId;
	private String eventType;
	private String value;
	private String description;
	private String status;
	private String createdAt;

	public CloudSpongeEventsModel() {
		this.importActionId = "";
		this.importId = "";
		this.eventType = "";
		this.value = "";
		this.description = "";
		this.status = "";
		this.createdAt = "";
	}

	/**
	 * @param createdAt
	 *            the createdAt to set
	 */
	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param eventType
	 *            the eventType to set
	 */
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	/**
	 * @param importActionId
	 *            the importActionId to set
	 */
	public void setImportActionId(String importActionId) {
		this.importActionId = importActionId;
	}

	/**
	 * @param importId
	 *            the importId to set
	 */
	public void setImportId(String importId) {
		this.importId = importId;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "CloudSpongeEventsModel [importActionId=" + importActionId
				+ ", importId=" + importId + ", eventType=" + eventType
				+ ", value=" + value + ", description=" + description
				+ ", status=" + status + ", createdAt=" + createdAt + "]";
	}

}
