/*
 * Holds one inflated row view for a RecyclerView adapter, adding nothing to the base ViewHolder.
 */
package digital.storm.thryve_client_as_bb.Views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RegionViewHolder extends RecyclerView.ViewHolder {

    public RegionViewHolder(View _ItemView) {
        super(_ItemView);
    }
}
