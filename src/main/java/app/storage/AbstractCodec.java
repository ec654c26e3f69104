/*
 * Empty subclass of RecordCodec that the item and configuration-state codecs extend.
 */
package app.storage;

abstract class AbstractCodec extends RecordCodec {

}
