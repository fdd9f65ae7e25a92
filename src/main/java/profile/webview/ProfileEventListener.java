package profile.webview;

/**
 * EventParser invokes these callbacks for the JSON that the page sends, and ProfileView implements
 * them.
 */
interface ProfileEventListener {

    /**
     * Invoked on File upload
     *
     * @param fileName name of the file to be uploaded
     * @param uniqueId unique id of the file to be uploaded
     */
    void onFileUpload2(String fileName, String uniqueId);


    /**
     * Invoked on Language updated in profile
     *
     * @param message the new language preference
     */
    void onLanguageChanged(String message);

    /**
     * Invoked when the profile has been updated
     */
    void onProfileUpdated();



    /**
     * Invoked when a child profile has been updated
     */
    void onChildProfileUpdated();
}
