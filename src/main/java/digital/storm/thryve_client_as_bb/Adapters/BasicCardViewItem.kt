/*
 * Holds the data for one menu card: a kind tag, a drawable resource id, a title and a button
 * label.
 */
package digital.storm.thryve_client_as_bb.Adapters

class BasicCardViewItem (
    var type : CardViewItem,
    var image : Int,
    var title : String,
    var buttonText : String
) {
    enum class CardViewItem {
        SUPPORTED_INFORMATION,
        MEDICATION,
        SUPPORT_REQUIRED,
        SUPPORTED_CHECKLIST,
        MEDICATION_RECORDS,

        ADD_MEDICATION,
        MY_SUPPORTERS,
        FIND_SUPPORTER,
        INVITE_SUPPORTER
    }
}
