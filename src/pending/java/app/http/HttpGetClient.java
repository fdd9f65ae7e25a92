/*
 * Opens a URL with GET through a connection wrapped for Firebase Performance monitoring and
 * returns the connected HttpURLConnection as an HttpResponse2.
 */
package app.http;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpGetClient implements HttpClient2 {

    @Override
    public HttpResponse2 open(String url) throws IOException {

        HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
        connection.setRequestMethod("GET");
        connection.connect();

        return new HttpUrlResponse(connection);
    }

}
