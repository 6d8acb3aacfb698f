/*
 * Two steps of blade discovery: chassis slot count, then per-bay blade info.
 */
package ixtavio;

enum GetEnclosureBladeInfoPhase {
    GET_ENCLOSURE_INFO,
    GET_BLADE_INFO;
}
