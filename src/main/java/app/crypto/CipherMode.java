package app.crypto;

// Enum for cipher mode
public enum CipherMode {
    /**
     * There are only two directions, so any switch on this enum needs both cases.
     */
    ENCRYPT,
    DECRYPT
}
