package digital.storm.thryve_client_as_bb.Adapters;

/**
 *  Listener to refresh data and provide the delete date
 */
public interface DeleteListener {
    
    /**
     * Asks the owner to reload its data after a delete.
     */
    void refreshData();
    String getDeleteDate();
}
