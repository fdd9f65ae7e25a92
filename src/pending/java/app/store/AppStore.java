/*
 * Broad store contract that inherits boolean queries from StoreQuery and counters from
 * StoreCounter, and adds settings, identity, attribute, key, record, timing and payload
 * operations. Nothing in the interface fixes a call order or a storage scheme, so each
 * implementation decides both. Several getters mirror setters of the same type, such as version,
 * region, adapter, listener, environment, keys and the event queue. Collection parameters and
 * results are raw types, so element types are unchecked at compile time.
 */
package app.store;

import com.moengage.core.exceptions.InvalidEncryptionKeyException;

import app.async.Profile;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.model5.Regulation;
import app.model5.Group;
import app.model5.Settings;
import app.model5.FlagState;
import app.model5.FilterDataManager;
import app.model5.Encoder;
import app.model5.AnswerAdapter;

import payload.EncodedPayload;

import records.Attribute;
import records.Batch;
import records.Record;
import records.RecordQuery;

import queue.EventQueue;

import crypto.StoreCipher;

import app.debug.DebugListener;

import app.environment.AppEnvironment;

import app.analytics4.AnalyticsVendor;

/**
 * Extending both interfaces lets any AppStore be passed wherever a StoreQuery or StoreCounter is
 * expected.
 */
public interface AppStore extends StoreQuery, StoreCounter {
    /**
     * Callers must handle a checked JSONException when settings are read.
     */
    Settings readSettings() throws JSONException;
    void setAdId(String value);
    EventQueue getEventQueue();
    void setVersion(int value);
    /**
     * Two checked failures must be handled here: an invalid encryption key and a JSON error.
     */
    StoreCipher getCipher() throws InvalidEncryptionKeyException, JSONException;
    Group findGroup(String name);
    long getFirstLaunchTime();
    Profile readProfile() throws JSONException;
    void storeKeyValue(String name, String value);
    void flushPending();
    boolean hasPendingWrites();
    /**
     * Attributes are read one at a time by name or in bulk via getAttributes, added or removed as
     * Attribute objects, and cleared all at once by clearAttributes.
     */
    Attribute getAttribute(String name);
    void removeKey(String name);
    boolean isDebug();
    void setLoggingEnabled(boolean enabled);
    List loadPage(int index);
    void setRegulation(Regulation value);
    String getDeviceId();
    void resetIdentity();
    void setLastSync(long value);
    String getAppId();
    List listRecords(int index);
    String getSessionId();
    void onStoreChanged();
    FlagState getFlags();
    long lastUpdateOf(Record record);
    String getUserId();
    /**
     * Unlike buildProfile and buildPayload, this needs only an Encoder and returns an
     * EncodedPayload rather than a Profile or JSONObject.
     */
    EncodedPayload buildEncoderPayload(Encoder encoder) throws JSONException;
    void setQueue(EventQueue value);
    long lastTimeOf(Batch batch);
    long countFor(RecordQuery query);
    void setAutoTrack(boolean enabled);
    String getAdvertisingId();
    Set getKeys();
    void setSecure(boolean enabled);
    void setCampaign(String value);
    Map getAttributes();
    String getCampaignId();
    void clearAttributes();
    long getLastUpdate();
    void setName(String value);
    boolean isRegistered();
    AnswerAdapter getAdapter();
    boolean isPushEnabled();
    boolean isLoaded();
    void reset();
    boolean isBusy();
    void clearData();
    String getPrefix();
    /**
     * replaceAll and mergeAll both take a raw Map, so keys and values are unchecked by the
     * compiler; implementations must check element types themselves.
     */
    void replaceAll(Map values);
    boolean isActive();
    void setToken(String value);
    void setListener(DebugListener listener);
    void addAttribute(Attribute attribute);
    void flushAll();
    String getLocale();
    void setOptedOut(boolean enabled);
    void refresh();
    /**
     * Takes the same flags, filters and encoder as buildPayload but yields a Profile; both declare
     * JSONException.
     */
    Profile buildProfile(FlagState flags, FilterDataManager filters, Encoder encoder) throws JSONException;
    FilterDataManager getFilters();
    DebugListener getListener();
    int countBatch(Batch batch);
    void setKeys(Set values);
    void rotateKeys();
    void mergeAll(Map values);
    void resetCounters();
    long getLastSeen();
    void setGroup(Group group);
    String getRegion();
    long getStartTime();
    AppEnvironment getEnvironment();
    JSONObject buildPayload(FlagState flags, FilterDataManager filters, Encoder encoder) throws JSONException;
    void removeAttribute(Attribute attribute);
    Map getSettings();
    void setDirty(boolean dirty);
    int sizeOfBatch(Batch batch);
    boolean isPaused();
    void setMaxSize(int value);
    void setRegion(String region);
    void setEnvironment(AppEnvironment env);
    int getRetryCount();
    int getVersion();
    /**
     * The raw List of timestamps is reduced to one long value; element types are not checked at
     * compile time.
     */
    long latestOf(List timestamps);
    void setAdapter(AnswerAdapter adapter);
    String getVendorName(AnalyticsVendor vendor);
    void clearCache();
    void rebuild();
    void setTracking(boolean enabled);
    void setLastOpen(long value);
    void setLastClose(long value);
    String getPackageName();
}
