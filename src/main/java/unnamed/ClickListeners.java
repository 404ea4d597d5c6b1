/*
 * Callback contracts for list clicks: one passes the clicked entry, the other a raw adapter
 * position that ItemAdapter turns into that entry.
 */
package unnamed;

public interface ClickListeners {

    interface ItemClickListener{
        void onItemClick(ListItem item);
    }

    interface PositionClickListener{
        void onPositionClick(int position);
    }

}
