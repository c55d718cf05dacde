/*
 * Sends one packet through the given service; a null result counts as a failed send.
 */
package vl.analytics.dispatcher;

public interface PacketSender {
    BaseResponse send(Packet packet, APIService apiService);
}
