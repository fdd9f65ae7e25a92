/*
 * Runs one file upload to an S3 bucket in the background and reports the public URL or an error to
 * an UploadResultListener. doInBackground picks either the plain upload or the one that reports
 * progress. Both build Cognito credentials, an S3 client and a public-read put request, and return
 * baseUrl followed by the object key. The system property app.server.url, when set, sends both
 * Cognito and S3 calls to that server. onPostExecute hands the result string to onUploadResult,
 * which tells errors from URLs by an ERROR= marker or a null value. useIndiaRegion switches the
 * region, the URL base and the key folder together.
 */
package app.media;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.PutObjectRequest;

import app.config.AppConfig;
import app.config.ExecutorAsyncTask;
import app.config.UrlConfig;
import app.log.Logger;

import java.io.File;
import java.net.URI;

/**
 * Uploads image/file content to AWS S3 using Cognito credentials with optional progress reporting.
 */
public class S3ImageUploadTask extends ExecutorAsyncTask {

    /**
     * Running total of bytes sent, summed from progress events. It starts at 0 and is never reset,
     * so the percentages assume one upload per instance.
     */
    long uploadedBytes = 0;
    AmazonS3Client s3Client;
    private String objectKey;
    /**
     * Prefix of the returned URL; the object key is appended to it with no separator.
     */
    private String baseUrl = UrlConfig.getInstance().getLastPointUrl();
    private String identityPoolId = UrlConfig.getInstance().getGatePassUrl();
    private String bucketName = UrlConfig.getInstance().getMagicBoxUrl();
    private final String filePath;
    private final UploadResultListener resultListener;
    private Context context;
    private boolean useIndiaRegion;
    private ProgressCallback progressListener;
    private boolean withProgress;

    public S3ImageUploadTask(boolean withProgress, boolean useIndiaRegion, String uploadPath, String file, Context context, UploadResultListener listener) {
        this.objectKey = uploadPath;
        this.filePath = file;
        this.resultListener = listener;
        this.context = context;
        this.useIndiaRegion = useIndiaRegion;
        this.withProgress = withProgress;
        if (useIndiaRegion) {
            baseUrl = UrlConfig.getInstance().getParentingLastPointUrl();
        }

        identityPoolId = UrlConfig.getInstance().getGatePassUrl();
        bucketName = UrlConfig.getInstance().getMagicBoxUrl();
    }


    private String uploadImage() {

        Logger.getInstance().logError("sendImageToAmazonS3Server",
                "AppControllerCommon.getInstance()==>" + context);

        // regionId only goes to the credentials provider. The S3 client is built from those
        // credentials plus, when app.server.url is set, that endpoint.
        Regions regionId = Regions.AP_NORTHEAST_1;

        if (useIndiaRegion)
            regionId = Regions.AP_SOUTH_1;

        // serverUrl is read again on each call, so the property decides both the credential source
        // here and the S3 endpoint just below.
        CognitoCachingCredentialsProvider credentialsProvider = serverUrl() == null ? new CognitoCachingCredentialsProvider(
                context,
                identityPoolId,
                regionId) : serverCredentials(regionId);

        PutObjectRequest putObjectRequest = null;
        s3Client = new AmazonS3Client(credentialsProvider);
        if (serverUrl() != null) {
            s3Client.setEndpoint(serverUrl());
        }


        File file;
        Logger.getInstance().logError("sendImageToAmazonS3Server",
                "file==>" + filePath + "-- path==>" + objectKey);

        // The folder prefix is written back into objectKey, so the returned URL includes it as
        // well.
        if (useIndiaRegion) {
            objectKey = AppConfig.getInstance().getParentingLastPointFolder() + objectKey;

        }
        if (filePath.contains("///")) {

            Logger.getInstance().logError("UploadImageTask",
                    "if madhe path:" + objectKey + "file:" + filePath);

            putObjectRequest = new PutObjectRequest(bucketName,
                    objectKey,
                    new File(URI.create(filePath)));
            file = new File(URI.create(filePath));
        } else {
            Logger.getInstance().logError("UploadImageTask",
                    "else madhe path:" + objectKey + "file:" + filePath);

            putObjectRequest = new PutObjectRequest(bucketName,
                    objectKey,
                    new File(filePath));
            file = new File(filePath);
        }
        // PublicRead makes the object readable without credentials, which the plain returned URL
        // relies on.
        putObjectRequest.setCannedAcl(CannedAccessControlList.PublicRead);
        // Exceptions here are not caught in this method; doUpload turns them into an ERROR=
        // string.
        s3Client.putObject(putObjectRequest);

        // The two strings are joined directly, so baseUrl must end with / unless the key starts
        // with one.
        return String.format("%s%s", baseUrl, objectKey);
    }

    /**
     * Same steps as uploadImage plus a progress listener. Unlike uploadImage, it catches a failed
     * put itself and returns null, which the listener sees as "null return" rather than the
     * exception text.
     */
    private String uploadImageWithProgress() {

        Logger.getInstance().logError("sendImageToAmazonS3ServerWithProgress",
                "AppControllerCommon.getInstance()==>" + context);

        Regions regionId = Regions.AP_NORTHEAST_1;

        if (useIndiaRegion)
            regionId = Regions.AP_SOUTH_1;


        CognitoCachingCredentialsProvider credentialsProvider = serverUrl() == null ? new CognitoCachingCredentialsProvider(
                context,
                identityPoolId,
                regionId) : serverCredentials(regionId);

        PutObjectRequest putObjectRequest = null;
        s3Client = new AmazonS3Client(credentialsProvider);
        if (serverUrl() != null) {
            s3Client.setEndpoint(serverUrl());
        }


        File file;
        Logger.getInstance().logError("sendImageToAmazonS3Server",
                "file==>" + filePath + "-- path==>" + objectKey);

        if (useIndiaRegion) {
            objectKey = AppConfig.getInstance().getParentingLastPointFolder() + objectKey;
        }
        if (filePath.contains("///")) {

            Logger.getInstance().logError("UploadImageTask",
                    "if madhe path:" + objectKey + "file:" + filePath);

            putObjectRequest = new PutObjectRequest(bucketName,
                    objectKey,
                    new File(URI.create(filePath)));

            file = new File(URI.create(filePath));
        } else {
            Logger.getInstance().logError("UploadImageTask",
                    "else madhe path:" + objectKey + "file:" + filePath);

            putObjectRequest = new PutObjectRequest(bucketName,
                    objectKey,
                    new File(filePath));
            file = new File(filePath);
        }
        putObjectRequest.setCannedAcl(CannedAccessControlList.PublicRead);
        putObjectRequest.setGeneralProgressListener(new ProgressListener() {
            @Override
            public void progressChanged(ProgressEvent progressEvent) {
                // Events carry deltas, so they are summed. With a 2048-byte file, 512 bytes sent
                // gives 512 / 2048 * 100 = 25, truncated to a whole percent.
                uploadedBytes += progressEvent.getBytesTransferred();
                // Totals past the file length are not reported, which keeps the reported value at
                // or below 100.
                if (uploadedBytes <= file.length()) {
                    long percentage = (long) ((double) uploadedBytes / (double) file.length() * 100.0);
                    Logger.getInstance().logError("UploadImageTask",
                            "file.length():" + file.length() +
                                    "progressEvent:" + uploadedBytes +
                                    "percentage:" + percentage);

                    // setProgressListener may be called after construction; until it is, progress
                    // is only logged.
                    if (progressListener != null) {
                        progressListener.onProgress(percentage);
                    }
                }
            }
        });
        try {
            s3Client.putObject(putObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return String.format("%s%s", baseUrl, objectKey);
    }

    /**
     * The setting "app.server.url" points the AWS hosts at that server (runs: the stub server's
     * Cognito and S3 stand-ins), as it does the shop's hosts; without it the SDK's own endpoints.
     */
    private static String serverUrl() {
        // replaceAll with /$ removes only one trailing slash, so a value ending in // keeps one of
        // them.
        String server = System.getProperty("app.server.url");
        return server == null ? null : server.replaceAll("/$", "");
    }

    /** Cognito's identity pool, asked for an identity and its credentials at the server. */
    private CognitoCachingCredentialsProvider serverCredentials(Regions regionId) {
        // Anonymous credentials let the identity client call Cognito without AWS keys. Its region
        // follows the upload region and its endpoint is the server URL.
        AmazonCognitoIdentityClient identityClient = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials(), new ClientConfiguration());
        identityClient.setRegion(Region.getRegion(regionId));
        identityClient.setEndpoint(serverUrl());
        // The provider is built around identityClient, so identity lookups go to the server
        // endpoint as well.
        return new CognitoCachingCredentialsProvider(context, null, identityPoolId, null, null, identityClient, null);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Neither upload path uses the params.
        return doUpload((Void[]) params);
    }

    /**
     * Returns the URL, null from a failed progress upload, or ERROR= followed by the exception
     * message when uploadImage or the setup throws.
     */
    protected String doUpload(Void... params) {

        String request = null;

        try {
            if (withProgress) {
                request = uploadImageWithProgress();
            } else {
                request = uploadImage();
            }
        } catch (Exception e) {
            e.printStackTrace();

            request = "ERROR=" + e.getMessage();
        }
        return request;
    }

    protected void onUploadResult(String result) {

        Logger.getInstance().logDebug("UploadImageTask",
                "On POST" + result);


        if (result != null) {
            // The text after ERROR= is passed to onError as the message.
            if (result.contains("ERROR=")) {
                String error = result.split("ERROR=")[1];
                this.resultListener.onError(error);
            } else {
                this.resultListener.onSuccess(result);
            }

        } else if (this.resultListener != null) {
            // A null result comes from a failed progress upload and is reported as "null return".
            this.resultListener.onError("null return");
        }
    }

    public void setProgressListener(final ProgressCallback progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Runs after doInBackground with its return value, which doUpload makes a String or null.
     */
    @Override
    protected void onPostExecute(Object s) {
        this.onUploadResult((String) s);
    }

    /**
     * Receives whole percentages from 0 to 100.
     */
    public interface ProgressCallback {
        void onProgress(long progress);
    }

    /**
     * onSuccess gets the public object URL; onError gets the exception text or "null return".
     */
    public interface UploadResultListener {

        void onError(String error);

        void onSuccess(String image_url_to_send_to_bos);
    }

}
