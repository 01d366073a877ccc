/*
 * Validation hook for first-load page fragments; takes no input and returns nothing.
 */
package digital.storm.thryve_client_as_bb.feature_supported_first_load

interface FirstLoadFragmentInterface {
    fun validate()
}
