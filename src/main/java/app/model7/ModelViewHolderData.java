package app.model7;

/**
 * What a home page view hands to the holder that shows it in a list; a banner keeps none.
 */
public class ModelViewHolderData {
}
