package cache;

import app.database2.CatLandingTable;
import app.database2.EngagementSourceTrackingTable;
import app.database2.InstallationSourceTrackingTable;

/**
 * The device store behind the category landing pages and the attribution requests that wait to be
 * sent: a category's accordion and template JSON (Cat_landing_xml), and the pending installation and
 * engagement bodies (their tracking tables).
 */
public class CatLandingCacheManager {
    private static CatLandingCacheManager instance;

    public static synchronized CatLandingCacheManager getInstance() {
        if (instance == null) {
            instance = new CatLandingCacheManager();
        }
        return instance;
    }

    /** Stores the category's landing page (its accordion JSON). */
    public long put(String categoryId, String value) {
        return CatLandingTable.getInstance().insertAccordianData(categoryId, value);
    }

    /** Stores the category's merged template JSON. */
    public long saveCatLandingJson(String categoryId, String json) {
        return CatLandingTable.getInstance().insertTemplateData(categoryId, json);
    }

    public int clearCatLandingCache() {
        return CatLandingTable.getInstance().deleteAllData();
    }

    /** Keeps an installation-source body that could not be sent. */
    public long add(String installationSource) {
        return InstallationSourceTrackingTable.getInstance().insertInstallationData(installationSource);
    }

    /** Keeps an engagement body that could not be sent. */
    public long save(String engagementSource) {
        return EngagementSourceTrackingTable.getInstance().insertEngagementData(engagementSource);
    }

    /** Drops a body once it was sent, from whichever pending table holds it. */
    public void remove(String requestData) {
        InstallationSourceTrackingTable.getInstance().deleteInstallationData(requestData);
        EngagementSourceTrackingTable.getInstance().deleteEngagementData(requestData);
    }
}
