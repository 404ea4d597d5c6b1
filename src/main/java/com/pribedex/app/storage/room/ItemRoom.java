/*
 * Holds one row of the ItemRoom table. The constructor takes every column except id, so a new
 * object has id 0; the DAO calls setId after reading a row. On insert, id 0 becomes NULL and the
 * database assigns a fresh id, while a nonzero id replaces the stored row that has that id.
 */
package com.pribedex.app.storage.room;

public class ItemRoom {
    /**
     * Primary key; 0 means the row has not been stored or read yet.
     */
    private int id;
    private int itemId;
    private String title;
    private String year;
    private String poster;
    private String genres;
    private String tmdb;
    private String eId;
    private String hId;
    private String kId;
    private String quality;
    private String tableName;

    public ItemRoom(int itemId, String title, String year, String poster, String genres, String tmdb, String eId, String hId, String kId, String quality, String tableName) {
        this.itemId = itemId;
        this.title = title;
        this.year = year;
        this.poster = poster;
        this.genres = genres;
        this.tmdb = tmdb;
        this.eId = eId;
        this.hId = hId;
        this.kId = kId;
        this.quality = quality;
        this.tableName = tableName;
    }

    /**
     * The DAO calls this after construction, since the constructor has no id parameter.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getItemId() {
        return itemId;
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

    public String getEId() {
        return eId;
    }

    public String getHId() {
        return hId;
    }

    public String getKId() {
        return kId;
    }

    public String getQuality() {
        return quality;
    }

    public String getTableName() {
        return tableName;
    }
}
