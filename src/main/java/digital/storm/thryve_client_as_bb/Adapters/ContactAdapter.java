/*
 * Shows a list of Contact items as RecyclerView rows in one of two modes: view mode offers a call
 * button, and edit mode offers edit and delete buttons. Taps are passed to the ContactsListener
 * the host supplies. A delete tap first opens a confirmation dialog, and the adapter itself
 * removes nothing when the user confirms. The list is kept by reference and shared with the
 * caller. showEdit switches the mode and rebinds every row, and removeContact drops a row by its
 * ID.
 */
package digital.storm.thryve_client_as_bb.Adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Models.Contact;
import digital.storm.thryve_client_as_bb.Models.MDL_CountryPhoneCode;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Views.ContactViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactViewHolder> {
    
    // --------------------------------------------------------------------------------------------
    // Definitions
    // --------------------------------------------------------------------------------------------
    
    private List<Contact> contacts;
    /**
     * Needed by the delete dialog for its theme and for colour lookups.
     */
    private Activity activity;
    /**
     * Starts false and changes only through showEdit; onBindViewHolder reads it to choose which
     * buttons each row shows.
     */
    private boolean edit;
    /**
     * Receives the dial, edit and delete actions from the row buttons and the confirmation dialog.
     */
    private ContactsListener mListener;
    
    
    
    // --------------------------------------------------------------------------------------------
    // Interfaces
    // --------------------------------------------------------------------------------------------
    
    public interface ContactsListener {
        void setRegion(MDL_CountryPhoneCode region);
        void openDialer(String contactNumber);
        void editContact(Contact contact);
        /**
         * The arguments are the contact's ID, the adapter position captured when the row was
         * bound, and the contact's emergency flag passed as contactType.
         */
        void deleteContact(String contactID, int position, Boolean contactType);
    }
    
    
        
    // --------------------------------------------------------------------------------------------
    // Constructors
    // --------------------------------------------------------------------------------------------
    
    public ContactAdapter(Activity activity, List<Contact> contacts, ContactsListener listener){
        this.contacts = contacts;
        this.activity = activity;
        this.edit = false;
        this.mListener = listener;
    }
    
    
    
    // --------------------------------------------------------------------------------------------
    // Methods
    // --------------------------------------------------------------------------------------------
    
    //created the object layout file
    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contact, parent, false));
    }
    
    
    @Override
    public void onBindViewHolder(@NonNull final ContactViewHolder holder, final int position) {
        //overriding binding xml to object
        
        //initializing object variable with selected position starting at postion 0 in cycle
        final Contact contact = contacts.get(position);
        
        
        //Setting the object view contents
        if(!edit) {
            // In view mode a contact can hide its call button, and edit and delete are always
            // hidden.
            if(contact.isIconHidden()) {
                holder.call.setVisibility(View.GONE);
            } else {
                holder.call.setVisibility(View.VISIBLE);
            }
            holder.delete.setVisibility(View.GONE);
            holder.edit.setVisibility(View.GONE);
        } else {
            holder.call.setVisibility(View.GONE);
            // In edit mode an emergency contact at position 0 gets neither edit nor delete. An
            // emergency contact at any other position still gets both.
            if(position == 0 && contact.isEmergency()) {
                holder.delete.setVisibility(View.GONE);
                holder.edit.setVisibility(View.GONE);
            } else {
                holder.delete.setVisibility(View.VISIBLE);
                holder.edit.setVisibility(View.VISIBLE);
            }
        }
        
        // Formats the number, for example region "27" and number "821234567" give "+27 82 123
        // 4567". A number of five characters or fewer is appended without spaces.
        String contactString = "+" + contact.getRegion() + " ";
        if(contact.getNumber().length() > 5) {
            contactString += contact.getNumber().substring(0, 2) + " " + contact.getNumber().substring(2, 5) + " " + contact.getNumber().substring(5);
        } else {
            contactString += contact.getNumber();
        }
        
        // A non-empty relationship appears on a second line under the name.
        if(contact.getRelationship() != null && !contact.getRelationship().isEmpty()) {
            holder.contact_name.setText(contact.getName() + "\n" + contact.getRelationship());
        } else {
            holder.contact_name.setText(contact.getName());
        }
        holder.contact_number.setText(contactString);
        
        
        //Setting Listener actions
        holder.call.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The dialer receives the displayed text, including the "+" and the spaces added
                // above.
                mListener.openDialer(holder.contact_number.getText().toString());
            }
        });
        
        // Passes the Contact object bound to this row.
        holder.edit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View View) {
                mListener.editContact(contact);
           }
        });
        
        // Delete asks for confirmation before the listener is told anything.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View) {
                
                //Dialog View
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogStyle);
                
                //Colour the title
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(activity.getColor(R.color.colorPrimary));
                SpannableStringBuilder builderText = new SpannableStringBuilder("Delete Contact");
                // The span runs from 0 to 14, which is the full length of "Delete Contact".
                // Changing the title text means changing this end index too.
                builderText.setSpan(foregroundColorSpan, 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setTitle(builderText);

                //Change message to concatenate user name to dialog.
                builder.setMessage("Are you sure you want to remove " + contact.getName() + " from Contacts?");
                // Stops the back key from closing the dialog, so only DELETE or CANCEL closes it.
                builder.setCancelable(false);
                
                //Define actions for dialog buttons
                builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // position is the value captured when this row was bound, not looked up
                        // again at click time.
                        mListener.deleteContact(contact.getContactID(), position, contact.isEmergency());
                    }
                });
                
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                //Create and show dialog
                final AlertDialog dialog = builder.create();
                // The colours are set in onShow because the dialog's buttons are only reliably
                // available once it is shown.
                dialog.setOnShowListener( new DialogInterface.OnShowListener()
                {
                    @Override
                    public void onShow(DialogInterface arg0)
                    {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getColor(R.color.theme_color));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getColor(R.color.text_color));
                    }
                });
                dialog.show();
            }
        });
    }
    
    
    /**
     * Copies the items, clears the list and adds them back, so the same list object keeps the same
     * contents in the same order. notifyDataSetChanged then rebinds every row under the new mode.
     */
    public void showEdit(boolean edit) {
        this.edit = edit;
        List<Contact> copyList = new ArrayList<>(contacts);
        contacts.clear();
        contacts.addAll(copyList);
        copyList.clear();
        notifyDataSetChanged();
    }
    
    
    /**
     * Removes only the first contact whose ID matches. When nothing matches, the list is unchanged
     * but the adapter still notifies a full refresh.
     */
    public void removeContact(String contactID) {
        for(int i = 0; i < contacts.size(); i++) {
            if(contacts.get(i).getContactID().equals(contactID)) {
                contacts.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }
    
    
    @Override
    public int getItemCount() {
        // Read live from the shared list, so changes made by the caller show up after the next
        // notify.
        return contacts.size();
    }
}
