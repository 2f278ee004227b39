/*
 * Callback pair that ConnectivityReceiver uses to report whether the network is available at each
 * broadcast.
 */
package receivers;

public interface ConnectivityListener {
    void internetConnected();

    void internetNotConnected();
}
