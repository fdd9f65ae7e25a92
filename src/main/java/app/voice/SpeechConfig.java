package app.voice;

import ai.api.AIConfiguration;

public class SpeechConfig extends AIConfiguration {

    public enum RecognitionEngine {
        @Deprecated Google, System, @Deprecated Speaktoit
    }

    private final RecognitionEngine engine;
    private boolean ready = true;
    private boolean busy = false;

    public SpeechConfig(final String clientAccessToken,
                        final SupportedLanguages language,
                        final RecognitionEngine engine) {
        super(clientAccessToken, language);
        this.engine = engine;
        // super() runs before this check, so a Speaktoit and Korean pairing throws and no such
        // config is ever returned; every other pairing is accepted.
        if((engine == RecognitionEngine.Speaktoit)&&(language==SupportedLanguages.Korean)) {
            throw new UnsupportedOperationException("Only System recognition supported for Korean language");
        }
        // The setting "app.server.url" points the chat service at that server (runs: the stub
        // server's /api.ai/v1/), as it does the shop's hosts; without it the library's own service.
        String server = System.getProperty("app.server.url");
        if (server != null) {
            setServiceUrl(server.replaceAll("/$", "") + "/api.ai/v1/");
        }
    }
}
