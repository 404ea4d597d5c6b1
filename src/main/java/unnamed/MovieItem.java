/*
 * Wraps a Movie as a list entry; view type 1 makes ItemAdapter use the list card layout.
 */
package unnamed;

public class MovieItem extends ListItem {

    private Movie movie;

    public MovieItem(Movie movie) {
        this.movie = movie;
    }

    public Movie getMovie() {
        return movie;
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
