/*
 * Steps IbmAMMConnectListener moves through; DISCONNECT marks the failure path.
 */
package ixtavio;

enum ConnectPhase {
    GET_CONNECTION,
    GET_ENCLOSURE_INFO,
    GET_PORT_INFO,
    GET_AMM_INFO,
    DISCONNECT;
}
