/*
 * Drives Google sign-in and Smart Lock credential saving through one shared helper that is bound
 * to whichever host activity last called makeRequest. makeRequest builds a GoogleApiClient once,
 * auto-managed by the host and carrying the sign-in and credentials APIs, then launches the
 * sign-in intent unless Smart Lock mode was asked for. The host must forward its activity results
 * to onActivityResult, which routes them by request code. A successful sign-in becomes a user
 * details model, and a background task then fetches an OAuth token before the listener hears
 * success. Flags for a pending logout and a pending Smart Lock request persist across calls and
 * are read when the client connects.
 */
package app.googlelogin;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import app.models2.GooglePlusUserDetailsModel;
import webview.Logger;

import java.io.IOException;

/**
 * Registered as both the connection-failed listener and the connection callbacks of the client it
 * builds, so that client calls onConnected and onConnectionFailed below.
 */
public class GoogleLoginHelper
  implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks
{
    private Activity activity;
    private GoogleLoginListener listener;
    private Account account;
    /**
     * Created lazily by getInstance and dropped by clearInstance; a fresh instance has no API
     * client, so its next makeRequest builds one.
     */
    public static GoogleLoginHelper instance;
    private boolean resultPending;
    private String logTag = "LoginWithGPlusReqHelper";
    /**
     * Set when disconnectGooglePlus finds the client disconnected and has to connect first;
     * onConnected checks it and calls disconnectGooglePlus again.
     */
    private boolean logoutPending = false;
    /**
     * Set by makeRequest and cleared after the failure callback in requestSmartLockCredentials2;
     * while true it also suppresses the unknown-request-code failure in onActivityResult.
     */
    private boolean smartLockPending = false;

    //These are the request codes for the different operations of this helper
    private final int RC_SIGN_IN = 11;
    private final int RC_CREDENTIAL_READ = 12;
    /**
     * onActivityResult treats results with this code as a Smart Lock credential picked by the
     * user.
     */
    private final int RC_CREDENTIAL_SAVE = 13;
    /**
     * Request code used to launch the save resolution in saveCredentials; its result reports save
     * complete whatever the result code is.
     */
    private final int RC_REQUEST_CODE_OFFSET = 14;

    /**
     * Null until the first makeRequest; requestSmartLockCredentials2 dereferences it without a
     * null check.
     */
    private GoogleApiClient apiClient;

    public static GoogleLoginHelper getInstance() {
        if(instance == null)
            instance = new GoogleLoginHelper();
        return instance;
    }

    private GoogleLoginHelper() { }

    /**
     * Built together with apiClient; if either one is null, makeRequest rebuilds both, and
     * signOutGoogle needs it to reach the GoogleSignIn client.
     */
    private GoogleSignInOptions signInOptions;
    
    /**
     * Method defined for handling google SignIn results.
     *
     * @param result : GoogleSignInResult object containing result data.
     */
    private void handleSignInResult(GoogleSignInResult result) {
    // When a listener is set, each path ends either in one failure callback with code 1009 or in a
    // UserDetailsTask that reports success later.
    if (result != null) {
      if (apiClient != null) {
        Logger.getInstance()
            .debug(logTag, "handleSignInResult >> mGoogleApiClient.isConnected(): " +
                apiClient.isConnected());
      }
      Logger.getInstance()
          .debug(logTag, "handleSignInResult >> result.isSuccess(): " + result.isSuccess() +
              " resul:" + result.getStatus());
      Logger.getInstance().debug(logTag, "GOOGLE userdetail:" + result.toString());
      if (result.isSuccess()) {
        // Google Sign In was successful
        GoogleSignInAccount acct = result.getSignInAccount();
        Logger.getInstance().debug(logTag, "handleSignInResult >> getIdToken: " +
            (acct.getIdToken() != null ? "<redacted>" : null));
        Logger.getInstance().debug(logTag, "GOOGLE account:" + acct.toString());
        String personEmail = acct.getEmail();
        String personPhotoUrl = "";
        if (acct.getPhotoUrl() != null) personPhotoUrl = acct.getPhotoUrl().toString();

        // Stored in the field because UserDetailsTask requests its token for this account, so it
        // must be set before the task runs.
        account = new Account(personEmail,"com.google");
        Logger.getInstance().debug(logTag, "acct.getEmail();" + acct.getEmail());
        Logger.getInstance().debug(logTag, "acct.getDisplayName();" + acct.getDisplayName());
        Logger.getInstance().debug(logTag, "acct.getFamilyName();" + acct.getFamilyName());
        Logger.getInstance().debug(logTag, "acct.getPhotoUrl();" + acct.getPhotoUrl());
        Logger.getInstance().debug(logTag, "acct.getId();" + acct.getId());
        Logger.getInstance().debug(logTag, "acct.getIdToken();" +
            (acct.getIdToken() != null ? "<redacted>" : null));
        Logger.getInstance().debug(logTag, "acct.getServerAuthCode();" +
            (acct.getServerAuthCode() != null ? "<redacted>" : null));
        Logger.getInstance().debug(logTag,"Google Namee:  "+acct.getDisplayName());

        String personName = acct.getDisplayName();
        // Two empty slots keep nameArr[1] valid when the display name is blank or is a single
        // word.
        String[] nameArr={"",""};

        if(personName!=null && personName.trim().length()>0){
          if(personName.contains(" ")){
            // A limit of -1 keeps trailing empty parts, so "Ana " gives ["Ana", ""] and "Ana Maria
            // Lopez" gives three parts, of which only the first two are used, making the last name
            // "Maria".
            nameArr = personName.split(" ", -1);
            Logger.getInstance().debug(logTag,"nameArr[0]: "+ nameArr[0]+ "if   nameArr[1] :"+nameArr[1]);
          }
          else{
            // With a single word the last name stays "".
            nameArr[0] = personName;  //only first_name
            Logger.getInstance().debug(logTag,"nameArr[0]: "+ nameArr[0]+ "else   nameArr[1] :"+nameArr[1]);
          }
        }
        String userProfileImageUrl = personPhotoUrl;

        Logger.getInstance()
            .debug(logTag, "handleSignInResult >> userProfileImageUrl: " + userProfileImageUrl);
        GooglePlusUserDetailsModel details = new GooglePlusUserDetailsModel();
        //Store the all data into our details DTO
        if (userProfileImageUrl != null && userProfileImageUrl.trim().length() > 0) {
          details.setGender(userProfileImageUrl);
        }
        details.setFirstName(nameArr[0]);
        details.setLastName(nameArr[1]);
        details.setEmail(personEmail);
        details.setPhotoUrl(personName);
        details.setProfileId(acct.getId());
        Logger.getInstance().debug(logTag, "GooglePlusUserDetailsModel: " + details.toString());
        //Check if the email is NULL or not else check if the listener is defined or not
        if (personEmail != null && personEmail.trim().length() > 0) {
          if (listener != null) {
            // The token fetch runs off the main thread; the email is passed as the task parameter,
            // but the token is requested for the account field.
            new UserDetailsTask(activity, details).execute(personEmail);
          }
        } else {
          //Can not proceed further since email is required
          if (listener != null) {
            // Email is required, so a sign-in without one is reported as a failure and no token is
            // fetched.
            listener.onGooglePlusGetUserDetailsFailure(1009,
                "Email not found at Google Login.");
          }
        }
      } else {
        if (listener != null) {
          listener.onGooglePlusGetUserDetailsFailure(1009,
              "User is Signed out (unauthenticated)");
        }
      }
    } else {
      if (listener != null) {
        listener.onGooglePlusGetUserDetailsFailure(1009,
            "Google sign In result is null.");
      }
    }
  }



  /**
     * Processes the credential picked through Smart Lock and notifies the listener
     * whether a usable user name and password were returned.
     * @param credential : Credential returned with the activity result
     */
    private void processCredential(Credential credential){
        // The listener is used without a null check, so it must have been set by makeRequest
        // before a credential result arrives.
        String email = credential.getId();
        String password = credential.getPassword();

        Logger.getInstance().debug(logTag, "credentialRequestResult >> username: " + email + " >> password: " + (password != null ? "<redacted>" : null));

        // The id must be non-blank after trimming; the password only has to be non-empty and is
        // not trimmed.
        if(email != null && email.trim().length() > 0 && password != null && password.length()> 0){
            Logger.getInstance().debug(logTag, "processSmartLockCredentials:");
            listener.onGoogleSmartLockSelectionSuccess(email, password);
        }
        else{
            Logger.getInstance().debug(logTag,"processSmartLockCredentials else :");
            listener.onGoogleSmartLockFetchSelectionFailure();
        }
    }

  /**
   * Called from onConnected; when the client is connected and a Smart Lock request is pending, the
   * flag is cleared first so that each pending request gets exactly one failure callback.
   */
  private void requestSmartLockCredentials2(String fromMethod) {
    Logger.getInstance().debug(logTag,
        "requestSmartLockCredentials() fromMethod: " + fromMethod + " >> smartLock: "
            + smartLockPending + " >> mGoogleApiClient.isConnected(): " + apiClient.isConnected());

    if (apiClient.isConnected()) {
      if (smartLockPending) {
        smartLockPending = false;
        listener.onGoogleSmartLockFetchSelectionFailure();
      }
    }
  }

  public static void clearInstance() {
        instance = null;
    }

    /**
     * A null host skips the GoogleSignIn client sign-out and only clears the default account on
     * the API client.
     */
    public void signOutGoogle(Activity host) {
        // Drops the default account and reconnects the client, independent of the GoogleSignIn
        // sign-out below.
        if(apiClient!=null) {
            apiClient.clearDefaultAccountAndReconnect();
        }

        try {
            // Any exception from building the client or signing out is caught and printed, so this
            // method never throws to its caller.
            if (host != null && signInOptions != null && GoogleSignIn.getClient(host, signInOptions) != null) {
                GoogleSignIn.getClient(host,signInOptions).signOut();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * If the client is disconnected, this marks the logout as pending and connects; onConnected
     * then re-enters here, and the connected branch clears the flag and signs out, logging the
     * status only.
     */
    public void disconnectGooglePlus(){
        if(apiClient != null) {
            Logger.getInstance().debug(logTag,"disconnectGooglePlus: mGoogleApiClient.isConnected(): "+apiClient.isConnected());
            if(apiClient.isConnected()) {
                logoutPending = false;
                Auth.GoogleSignInApi.signOut(apiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            Logger.getInstance().debug(logTag,"status : "+status);
                        }
                    });
            } else{
                Logger.getInstance().debug(logTag,"disconnectGooglePlus: mGoogleApiClient is not connected make call to connect");
                logoutPending = true;
                apiClient.connect();
            }
        }  else {
            Logger.getInstance().debug(logTag,"disconnectGooglePlus: logoutUserFromGPlus: mGoogleApiClient is null");
        }
    }

    /**
     * Each call replaces the host, listener and Smart Lock flag, but an existing client is reused
     * even if the host changes; the host is cast to AppCompatActivity for enableAutoManage.
     */
    public void makeRequest(Activity host, GoogleLoginListener loginListener, boolean smartLock, String fromMethod) {
        activity = host;
        listener = loginListener;
        smartLockPending = smartLock;

        if( apiClient==null ||  signInOptions == null) {
            signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            // The client uses the application context, while auto-management ties its connection
            // to the host's lifecycle.
            apiClient = new GoogleApiClient.Builder(activity.getApplicationContext())
                    .enableAutoManage((AppCompatActivity) host, this)
                    .addConnectionCallbacks(this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                    .addApi(Auth.CREDENTIALS_API)
                    .build();
        }

        Logger.getInstance().debug(logTag,"makeRequest >> mGoogleApiClient.isConnected()"+ apiClient.isConnected() + " >> smartLock: "+smartLock+ " >> fromMethod: "+fromMethod);
        // Only the non-Smart-Lock path starts an activity; its result reaches this helper only if
        // the host forwards onActivityResult with RC_SIGN_IN.
        if(!smartLock) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
            host.startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    /**
     * Offers the signed-in email and password to Smart Lock. The listener hears
     * onGoogleSmartLockSaveCredentialsComplete once the save is done, declined or not possible,
     * so the login flow always goes on.
     */
    public void saveCredentials(String email, String password) {
        // The listener is still notified on every early exit, so the caller's login flow continues
        // even when nothing is saved.
        if (apiClient == null || !apiClient.isConnected() || email == null || password == null || password.length() == 0) {
            if (listener != null) {
                listener.onGoogleSmartLockSaveCredentialsComplete();
            }
            return;
        }
        Credential credential = new Credential.Builder(email).setPassword(password).build();
        Auth.CredentialsApi.save(apiClient, credential).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                // A failed save that has a resolution shows the system prompt; the return avoids a
                // second completion call, because the prompt's result arrives through
                // onActivityResult with RC_REQUEST_CODE_OFFSET. If launching the prompt throws,
                // control falls through and completes here.
                if (!status.isSuccess() && status.hasResolution() && activity != null) {
                    try {
                        status.startResolutionForResult(activity, RC_REQUEST_CODE_OFFSET);
                        return;
                    } catch (Exception e) {
                        Logger.getInstance().error(logTag, "Credential Save: " + e.getMessage());
                    }
                }
                if (listener != null) {
                    listener.onGoogleSmartLockSaveCredentialsComplete();
                }
            }
        });
    }

    public void onSmartLockEvent(String moeId, String swcId) {
        // Intentionally left empty.
    }

    /**
     * Processes the results of the requests started by this helper.
     * @param requestCode : Request Code of the process for which this function is called
     * @param resultCode : Result code of the request
     * @param data : Intent data which carries the result
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        Logger.getInstance().debug(logTag,"onActivityResult:"+requestCode+":"+resultCode+":"+data);

        // Routes by request code; any code not handled here goes to the final else branch.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult googleSignInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(googleSignInResult);
        }
        else if(requestCode == RC_CREDENTIAL_SAVE){
            if (resultCode == Activity.RESULT_OK) {
                // The credential comes from the Credential.EXTRA_KEY extra of the returned intent.
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                processCredential(credential);
            } else {
                Logger.getInstance().error(logTag,"Credential Read: NOT OK");
                listener.onGoogleSmartLockFetchSelectionFailure();
            }
        }
        else if (requestCode == RC_REQUEST_CODE_OFFSET){
            Logger.getInstance().debug(logTag,"Result code: "+resultCode);
            Logger.getInstance().debug(logTag,"Credential Save: OK");
            // Credential Saved
            listener.onGoogleSmartLockSaveCredentialsComplete();
        }
        else{
            Logger.getInstance().debug(logTag,"onActivityResult: else condition.");
            if(listener != null){
            // An unknown request code is reported as failure only when no Smart Lock request is
            // pending.
            if(!smartLockPending)
                listener.onGooglePlusGetUserDetailsFailure(1009,
                    "Request code is different from Google+.");
            }
        }
        resultPending=false;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Logger.getInstance().debug(logTag,"onConnected:"+bundle);
        // A pending logout takes priority; the Smart Lock check runs only when no logout is
        // waiting.
        if(logoutPending){
            disconnectGooglePlus();
        }
        else{
            Logger.getInstance().debug(logTag,"onConnected else condition for logout.");
            requestSmartLockCredentials2("onConnected");
        }

    }

    @Override
    public void onConnectionSuspended(int i) {
        Logger.getInstance().debug(logTag,"onConnectionSuspended:"+i);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Connection failures are only logged; no listener callback follows.
        Logger.getInstance().debug(logTag,"onConnectionFailed:"+connectionResult);
    }

    /**
     * This AsyncTask fetches the OAuth token of the signed-in account in the background and
     * finally passes it together with the user details to the listener in onPostExecute.
     */
    private class UserDetailsTask extends AsyncTask<String, Void, String> {

        Context context;
        GooglePlusUserDetailsModel details;
        public UserDetailsTask(Context context,GooglePlusUserDetailsModel details) {
            this.context = context;
            this.details = details;
        }

        /**
         * Requests a token with scope "oauth2:profile email" for the account field; any of the
         * caught exceptions leaves the token null, and that null is still passed on as a success.
         */
        protected String fetchToken(String... params) {
            String mEmail = params[0];
            String token = null;
            try {
                token = GoogleAuthUtil.getToken(context,account,"oauth2:profile email");
            } catch (IOException transientEx) {
                // network or server error
                transientEx.getMessage();
            } catch (UserRecoverableAuthException e) {
                // The user has to grant consent first; no token in this case.
            } catch (GoogleAuthException authEx) {
                authEx.getMessage();
            }
            return token;
        }

        /**
         * Runs on the main thread through onPostExecute and forwards the details with a possibly
         * null token.
         */
        protected void onTokenReceived(String token) {
            super.onPostExecute(token);
            Logger.getInstance().debug(logTag, "Token id==>" + (token != null ? "<redacted>" : null));
            //Send the call back with all details
            listener.onGooglePlusGetUserDetailsSuccess(details, token);
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchToken(params);
        }

        @Override
        protected void onPostExecute(String s) {
            onTokenReceived(s);
        }
    }

    /**
     * Callbacks the host implements; makeRequest stores one instance, and every result of this
     * helper is reported through it.
     */
    public interface GoogleLoginListener {
        void onGooglePlusGetUserDetailsSuccess(GooglePlusUserDetailsModel details, String token);
        void onGooglePlusGetUserDetailsFailure(int errorCode, String errorMsg);
        void onGoogleSmartLockFetchSelectionFailure();
        void onGoogleSmartLockSelectionSuccess(String userName, String password);
        void onGoogleSmartLockSaveCredentialsComplete();
    }

}
