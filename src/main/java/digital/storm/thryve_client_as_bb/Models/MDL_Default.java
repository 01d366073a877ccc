/*
 * Declares no fields, so Gson writes it as "{}" and ignores every key when reading into it.
 */
package digital.storm.thryve_client_as_bb.Models;

public class MDL_Default {
}
