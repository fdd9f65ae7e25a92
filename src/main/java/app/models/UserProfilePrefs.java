/*
 * Reads the user's stored birth date and gender from the app's private SharedPreferences file
 * "shfile", through one shared instance created on first use. Every read opens the file again from
 * the Context passed in, and missing keys give empty strings.
 */
package app.models;

import android.content.Context;
import android.content.SharedPreferences;

public class UserProfilePrefs {
    private static UserProfilePrefs userProfilePrefs;

    public static UserProfilePrefs getInstance() {
        if (userProfilePrefs == null) {
            userProfilePrefs = new UserProfilePrefs();
        }

        return userProfilePrefs;
    }

    /**
     * Returns an empty string when no birth date has been saved.
     */
    public String getBirthDate(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences("shfile", Context.MODE_PRIVATE);

        return sharedPref.getString("P_BIRTHDATE", "");
    }

    public String getGender(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences("shfile", Context.MODE_PRIVATE);

        return sharedPref.getString("P_GENDER", "");
    }


    public boolean hasProfileInfo (Context context)
    {
        boolean retVal = false;
        String birthDateStr = getBirthDate(context);
        String genderStr = getGender(context);

        // One stored value is enough: an empty birth date with gender "F" still gives true, and
        // only both empty gives false.
        if(birthDateStr.length() != 0 || genderStr.length() != 0)
        {
            retVal = true;
        }

        return retVal;
    }

}
