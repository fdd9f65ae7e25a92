package listeners;

import app.model7.AddressModel;

/**
 * A listing screen is told which delivery address the user picked in the address sheet, after the
 * pincode and address type have been saved to the profile.
 */
public interface ListingCallback {

    void onAddressChosen(AddressModel address);
}
