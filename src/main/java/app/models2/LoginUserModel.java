/*
 * Keeps the state of one login in a single shared object: the source, the page type, the user
 * record, the authenticator values and a token. getInstance creates it on first use, and
 * setInstance can swap it or clear it, so every caller of getInstance sees the same object until
 * setInstance replaces it.
 */
package app.models2;

public class LoginUserModel {
   private String source;
   private String pagetype;
   private UserMaster userMaster;
   private AuthenticatorModel authenticatorModel;
   private String token;

   /**
    * Static holder behind getInstance; the private constructor means new objects come only from
    * here.
    */
   private static LoginUserModel loginUserModel;
 private LoginUserModel(){}

    public static LoginUserModel getInstance() {
        if ( null == loginUserModel )
        {
            loginUserModel = new LoginUserModel();
        }
        return loginUserModel;
    }

    /**
     * Replaces the shared object. Passing null clears it, so the next getInstance call builds a
     * fresh, empty instance whose fields are all null.
     */
    public static void setInstance(LoginUserModel loginUserModel) {
        LoginUserModel.loginUserModel = loginUserModel;
    }

    public AuthenticatorModel getAuthenticatorModel() {
        return authenticatorModel;
    }

    public String getToken() {
        return token;
    }

    public String getPagetype() {
        return pagetype;
    }

    public String getSource() {
        return source;
    }

    public UserMaster getUserMaster() {
        return userMaster;
    }

    public void setAuthenticatorModel(AuthenticatorModel authenticatorModel) {
        this.authenticatorModel = authenticatorModel;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserMaster(UserMaster userMaster) {
        this.userMaster = userMaster;
    }

    /**
     * The token is left out of this string; the nested user and authenticator print through their
     * own toString.
     */
    @Override
    public String toString() {
        return "LoginUserModel{" +
                "source='" + source + '\'' +
                ", pagetype='" + pagetype + '\'' +
                ", userMaster=" + userMaster +
                ", authenticatorModel=" + authenticatorModel +
                '}';
    }

}
