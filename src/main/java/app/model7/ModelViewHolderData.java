package app.model7;

/**
 * Data that a free-height banner row may carry for its view holder; the banner keeps none yet.
 */
public class ModelViewHolderData {
}
