/*
 * Declares no fields, so Gson maps any JSON object onto it and drops every key.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

public class RSLT_Default {

    //region Constructors
    public RSLT_Default(){
        super();
    }
    //endregion
}
