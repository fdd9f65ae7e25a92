/*
 * Writes a multipart body by hand for a Volley request and hands the raw NetworkResponse to the
 * listener. getBody writes every text part from getParams, then every file part from getByteData,
 * then the closing line. The boundary that getBodyContentType reports is the one that separates
 * these parts, so the two must agree. A subclass adds files by overriding getByteData with
 * DataPart values.
 */
package app.analytics3;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A multipart/form-data upload: the text parts from getParams and the file parts that a subclass
 * returns from getByteData, one part per map entry, named by its key. The raw response goes to the
 * listener.
 */
public class MultipartRequest extends Request<NetworkResponse> {

    /**
     * Built once per request from the clock, so the content-type header and every separator that
     * getBody writes use the same value.
     */
    private final String boundary = "upload-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public MultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * The file parts, keyed by form field name, with DataPart values.
     */
    protected Map getByteData() throws AuthFailureError {
        // Null means there are no file parts, so getBody writes only the text parts and the
        // closing line.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // With key "title" and value "hi" this writes the separator, then
                    // Content-Disposition with name="title", a blank line, then hi and CRLF. Keys
                    // and values go in without any escaping.
                    write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n" + param.getValue() + "\r\n");
                }
            }
            Map data = getByteData();
            if (data != null) {
                for (Object entry : data.entrySet()) {
                    Map.Entry part = (Map.Entry) entry;
                    // Every value must be a DataPart; any other type throws ClassCastException
                    // here, which the IOException catch below does not take.
                    DataPart file = (DataPart) part.getValue();
                    write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey() + "\"; filename=\"" + file.getFileName() + "\"\r\n");
                    // A part without a type gets no Content-Type line.
                    if (file.getType() != null) {
                        write(body, "Content-Type: " + file.getType() + "\r\n");
                    }
                    write(body, "\r\n");
                    body.write(file.getContent());
                    write(body, "\r\n");
                }
            }
            // The closing delimiter has two extra dashes and tells the server that no part
            // follows.
            write(body, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // The bytes written before the failure are still returned as the body.
            e.printStackTrace();
        }
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        // UTF-8 carries non-ASCII names and values through as multi-byte sequences.
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Passes the whole response on untouched, with cache data read from its headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // The listener gets the status, headers and raw bytes, not parsed text.
        listener.onResponse(response);
    }

    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
