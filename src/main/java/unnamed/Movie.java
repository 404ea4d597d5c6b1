/*
 * Parcelable movie summary, so a Movie can be placed in a Parcel and rebuilt from one.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order, first
 * the int id and then nine strings. CREATOR is what the platform uses to rebuild instances.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class Movie implements Parcelable {

    private int id;
    private String title;
    private String year;
    private String poster;
    private String genres;
    private String tmdb;
    private String eId;
    private String hId;
    private String kId;
    private String quality;

    public Movie(int id, String title, String year, String poster, String genres, String tmdb, String eId, String hId, String kId, String quality) {
        this.id = id;
        this.title = title;
        this.year = year;
        this.poster = poster;
        this.genres = genres;
        this.tmdb = tmdb;
        this.eId = eId;
        this.hId = hId;
        this.kId = kId;
        this.quality = quality;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Adding a field means inserting
     * it at the same position in both methods, or every later field is read into the wrong place.
     */
    protected Movie(Parcel in) {
        id = in.readInt();
        title = in.readString();
        year = in.readString();
        poster = in.readString();
        genres = in.readString();
        tmdb = in.readString();
        eId = in.readString();
        hId = in.readString();
        kId = in.readString();
        quality = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(year);
        dest.writeString(poster);
        dest.writeString(genres);
        dest.writeString(tmdb);
        dest.writeString(eId);
        dest.writeString(hId);
        dest.writeString(kId);
        dest.writeString(quality);
    }

    @Override
    public int describeContents() {
        // Zero tells the platform the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * allocates a typed array of the requested size.
     */
    public static final Creator<Movie> CREATOR = new Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel in) {
            return new Movie(in);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getYear() {
        return year;
    }

    public String getPoster() {
        return poster;
    }

    public String getGenres() {
        return genres;
    }

    public String getTmdb() {
        return tmdb;
    }

    /**
     * This getter and the next two return eId, hId and kId under different names, so searches by
     * field name will not find these callers.
     */
    public String getImdbId() {
        return eId;
    }

    public String getTraktId() {
        return hId;
    }


    public String getKinopoiskId() {
        return kId;
    }


    public String getQuality() {
        return quality;
    }

}
