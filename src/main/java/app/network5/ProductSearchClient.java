/*
 * Runs one product search over HTTP and turns the outcome into an ApiStatus. The search text is
 * URL-encoded and appended to the configured search URL, along with language and cnid parameters.
 * The request runs through FirebasePerfHttpClient, and the whole response body is read into a
 * string that is paired with the status code. Protocol, I/O and other failures each map to a
 * different FileUtils2 code carrying the exception message. The connection manager shuts down
 * after every call.
 */
package app.network5;

import app.analytics3.ApiStatus;
import app.common.AppUtils;
import app.common.FileUtils2;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.log.Logger;

import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ProductSearchClient {

    HttpClient httpClient = new DefaultHttpClient();
    HttpResponse response;
    private String TAG = ProductSearchClient.class.getName();
    String searchUrl = UrlConfig.getInstance().getHomeSearchDataUrl();

    public ApiStatus search(String body) {
        try {
            // URLEncoder form-encodes the text, so "red shoes" becomes "red+shoes".
            String encodedSearchParam = URLEncoder.encode(body, "UTF-8");
            // This reassigns the field, so a second call on the same instance would append onto
            // the URL built by the first.
            searchUrl = searchUrl + encodedSearchParam + "&ln=" + AppUtils.
                    getLanguageCode() + "&cnid=" + AppController2.getInstance().getCnidValue();
            HttpGet httpGet = new HttpGet(searchUrl);
        Logger.getInstance().logError("Test", "Search Url : " + searchUrl);

            response = FirebasePerfHttpClient.execute(httpClient, httpGet);
            String responseString = FileUtils2.readStreamToString(response.
                    getEntity().getContent());
            // The body is read before the status is checked, so error responses still return their
            // body text as the message.
            int statusCode = response.getStatusLine().getStatusCode();
            Logger.getInstance().logError(TAG, "getEntity = " + searchUrl);
            Logger.getInstance().logError(TAG, "statusCode = " + statusCode);
            return new ApiStatus(statusCode, responseString);
        } catch (ClientProtocolException e) {
            Logger.getInstance().logDebug(TAG, "Exception 3 in client" + e + "::Request Type::" + "");
            return new ApiStatus(FileUtils2.connectTimeout, e.getMessage());
        } catch (IOException i) {
            Logger.getInstance().logDebug(TAG, "Exception 4 in client" + i + "::Request Type::" + "");
            return new ApiStatus(FileUtils2.httpPaymentRequired, i.getMessage());
        } catch (Exception exception) {
            exception.printStackTrace();
            return new ApiStatus(FileUtils2.httpForbidden, exception.getMessage());
        } finally {
            // This runs on every path, including success and each catch, which leaves the
            // HttpClient unusable for another request.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
