/*
 * Forwards module-info requests to a campaigns-core handler that is loaded on demand. The handler
 * comes from a lazy holder whose loader creates the implementation class by reflection. The loader
 * returns null if creation fails or the result does not implement the handler interface, and
 * getModuleInfo turns a missing handler or null answer into an empty list.
 */
package app.campaigns;

import app.engagement.ModuleInfoProvider;
import app.logging3.Logger;
import app.util.LazyHolderBase;

import com.moengage.campaigns.core.internal.CampaignsCoreHandlerImpl;

import java.util.List;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;

/**
 * @see CampaignsCoreHandler
 */
public final class CampaignsCoreManager {

    public static final CampaignsCoreManager instance = new CampaignsCoreManager();

    /**
     * The loader runs only when getHandler first reads the value, not when this class is
     * initialised.
     */
    private static final Lazy handlerLazy = LazyHolderBase.createLazy(CampaignsCoreManager::loadHandler);

    private CampaignsCoreManager() {
        super();
    }

    private CampaignsCoreHandler getHandler() {
        return (CampaignsCoreHandler) handlerLazy.getValue();
    }

    /**
     * Any Throwable is caught, including linkage errors raised when the implementation class
     * cannot be loaded, so a missing module yields null instead of an exception.
     */
    private static CampaignsCoreHandler loadHandler() {
        try {
            Object coreHandler = CampaignsCoreHandlerImpl.class.newInstance();
            // Guards the cast: an instance that does not implement the interface also yields null.
            if (coreHandler instanceof CampaignsCoreHandler) {
                return (CampaignsCoreHandler) coreHandler;
            }
            return null;
        } catch (Throwable e) {
            // The message is passed as a lambda, so it is built only when the logger evaluates it.
            Logger.Companion.printDefault(Logger.companion, 3, null, null, () -> CampaignsCoreManager.getLoadErrorMessage(), 6, null);
            return null;
        }
    }

    private static String getLoadErrorMessage() {
        return "Core_CampaignsCoreManager loadHandler() : CampaignsCore module not found";
    }

    /**
     * @see ModuleInfoProvider#getModuleInfo
     */
    public List getModuleInfo() {
        // When loading failed, the handler here is null and the call below is skipped.
        ModuleInfoProvider handler = getHandler();
        if (handler != null) {
            List moduleInfo = handler.getModuleInfo();
            if (moduleInfo != null) {
                return moduleInfo;
            }
        }
        // Callers always receive a non-null list, empty when there is no handler or it returned
        // null.
        return CollectionsKt.emptyList();
    }
}
