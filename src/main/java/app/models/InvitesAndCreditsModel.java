/*
 * Holds an invitation's name and type as strings, both empty after construction. It implements
 * Serializable so Java serialization can write and read instances.
 */
package app.models;

import java.io.Serializable;

public class InvitesAndCreditsModel implements Serializable {

    private String invitationName;
    private String invitationType;

    public InvitesAndCreditsModel() {
        super();
        invitationName = "";
        invitationType = "";
    }

    public String getInvitationName() {
        return invitationName;
    }

    public String getInvitationType() {
        return invitationType;
    }

    public void setInvitationName(String invitationName) {
        this.invitationName = invitationName;
    }

    public void setInvitationType(String invitationType) {
        this.invitationType = invitationType;
    }

    @Override
    public String toString() {
        // The output labels read invtationName and invtationType, which differ from the field
        // names.
        return "InvitesAndCreditsModel [invtationName="
                + invitationName + ", invtationType="
                + invitationType + "]";
    }
}
