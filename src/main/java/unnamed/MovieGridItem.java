/*
 * Wraps a Movie as a list entry; view type 2 makes ItemAdapter use the grid card layout.
 */
package unnamed;

public class MovieGridItem extends ListItem {

    private Movie movie;

    public MovieGridItem(Movie movie) {
        this.movie = movie;
    }

    public Movie getMovie() {
        return movie;
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
