/*
 * Wraps a DetailData as a list entry; view type 4 makes ItemAdapter inflate the detail layout.
 */
package unnamed;

public class DetailItem extends ListItem {

    private DetailData detail;

    public DetailItem(DetailData detail) {
        this.detail = detail;
    }

    public DetailData getDetail() {
        return detail;
    }

    @Override
    public int getViewType() {
        return 4;
    }

}
