/*
 * Lists two cipher algorithms, AES_256_GCM and RSA, as enum constants.
 */
package app.crypto;

public enum CipherAlgorithm {
    AES_256_GCM,
    RSA
}
