/*
 * Declares an empty class with no members or behaviour.
 */
package digital.storm.thryve_client_as_bb.Adapters;

public class RegionAdapter{
}
