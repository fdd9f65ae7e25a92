/*
 * Empty package-private abstract base that UuidCodec extends.
 */
package app.uuid;

abstract class UuidCodecBase {
}
