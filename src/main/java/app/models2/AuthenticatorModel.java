/*
 * Holds the credentials of a login: an FC_AUTH string, an access token, an access key and a raw
 * map of dynamic keys. Only FC_AUTH has a getter, so the other three are set here and read back
 * only through toString, which prints every field as it is.
 */
package app.models2;

import java.util.HashMap;

public class AuthenticatorModel {

    public String getFcAuth() {
        return FC_AUTH;
    }

    public void setAccessToken(String access_token) {
        this.access_token = access_token;
    }

    public void setAccessKey(String accesskey) {
        this.accesskey = accesskey;
    }

    /**
     * The map is stored by reference, so later changes the caller makes to it show up here.
     */
    public void setDynamicKeys(HashMap dynamicKeys) {
        this.dynamicKeys = dynamicKeys;
    }

    public void setFcAuth(String FC_AUTH)
    {
        this.FC_AUTH = FC_AUTH;
    }

    private String FC_AUTH;
    private String access_token;
    private String accesskey;
    private HashMap dynamicKeys;
    @Override
    public String toString() {
        return "AuthenticatorModel{" +
                "FC_AUTH='" + FC_AUTH + '\'' +
                ", access_token='" + access_token + '\'' +
                ", accesskey='" + accesskey + '\'' +
                ", dynamicKeys=" + dynamicKeys +
                '}';
    }
}
