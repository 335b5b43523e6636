/*
 * Binds the detail payload under OverviewResponseModel's data key. The text fields cover title,
 * description, images, duration, release year, ratings, trailer, slug, show type, views, share url
 * and poster. It also holds genres, actors, an Episodes block, a deeplink, the last watched entry
 * as a LabelId, and a favourite flag. Every string defaults to empty and genres to an empty list.
 * actors, episodes, deeplink and lastWatch have no initializer, so each is null whenever the JSON
 * omits it.
 */
package dev.prateek.watchanyshow.data.network.model.overview;

import com.google.gson.annotations.SerializedName;

import dev.prateek.watchanyshow.data.network.model.common.DeeplinkModel;
import dev.prateek.watchanyshow.data.network.model.common.LabelId;

import java.util.ArrayList;

public final class OverviewResponse {

    @SerializedName("title")
    public String title = "";
    @SerializedName("description")
    public String description = "";
    @SerializedName("img")
    public String img = "";
    @SerializedName("img_large")
    public String img_large = "";
    /**
     * duration, release_year, the two ratings and views are kept as strings exactly as received;
     * nothing here parses or checks them.
     */
    @SerializedName("duration")
    public String duration = "";
    @SerializedName("release_year")
    public String release_year = "";
    @SerializedName("imdb_rating")
    public String imdb_rating = "";
    @SerializedName("overall_rating")
    public String overall_rating = "";
    @SerializedName("trailer")
    public String trailer = "";
    @SerializedName("slug")
    public String slug = "";
    @SerializedName("show_type")
    public String show_type = "";
    @SerializedName("views")
    public String views = "";
    @SerializedName("genres")
    public ArrayList<String> genres = new ArrayList<>();
    /**
     * Here the Java name differs from the JSON key share_url, as it also does for lastWatch and
     * is_fav.
     */
    @SerializedName("share_url")
    public String shareUrl = "";
    @SerializedName("episodes")
    public Episodes episodes;
    /**
     * Unlike genres, actors has no initializer, so it is null rather than empty when the key is
     * missing; check it before iterating.
     */
    @SerializedName("actors")
    public ArrayList<String> actors;
    @SerializedName("deeplink")
    public DeeplinkModel deeplink;
    /**
     * Uses the same LabelId type as the entries of Episodes.list, and is null when last_watch is
     * absent.
     */
    @SerializedName("last_watch")
    public LabelId lastWatch;
    /**
     * Bound from is_favourite and defaults to -1 when the key is absent. As a boxed Integer it
     * becomes null if the JSON value is null.
     */
    @SerializedName("is_favourite")
    public Integer is_fav = -1;
    @SerializedName("poster")
    public String poster = "";

    public final ArrayList<String> getActors() {
        return this.actors;
    }

    public final DeeplinkModel getDeeplink() {
        return this.deeplink;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getDuration() {
        return this.duration;
    }

    public final Episodes getEpisodes() {
        return this.episodes;
    }

    public final ArrayList<String> getGenres() {
        return this.genres;
    }

    public final String getImdb_rating() {
        return this.imdb_rating;
    }

    public final String getImg() {
        return this.img;
    }

    public final String getImg_large() {
        return this.img_large;
    }

    public final LabelId getLastWatch() {
        return this.lastWatch;
    }

    public final String getOverall_rating() {
        return this.overall_rating;
    }

    public final String getPoster() {
        return this.poster;
    }

    public final String getRelease_year() {
        return this.release_year;
    }

    public final String getShareUrl() {
        return this.shareUrl;
    }

    public final String getShow_type() {
        return this.show_type;
    }

    public final String getSlug() {
        return this.slug;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTrailer() {
        return this.trailer;
    }

    public final String getViews() {
        return this.views;
    }

    /**
     * Named after the field rather than as getIs_fav, with set_fav as its setter. It returns the
     * boxed value, which may be null.
     */
    public final Integer is_fav() {
        return this.is_fav;
    }

    public final void setActors(ArrayList<String> actors) {
        this.actors = actors;
    }

    public final void setDeeplink(DeeplinkModel deeplink) {
        this.deeplink = deeplink;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    public final void setEpisodes(Episodes episodes) {
        this.episodes = episodes;
    }

    /**
     * Stores the caller's list itself, so later edits to it show through getGenres.
     */
    public final void setGenres(ArrayList<String> genres) {
        this.genres = genres;
    }

    public final void setImdb_rating(String imdb_rating) {
        this.imdb_rating = imdb_rating;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final void setImg_large(String img_large) {
        this.img_large = img_large;
    }

    public final void setLastWatch(LabelId lastWatch) {
        this.lastWatch = lastWatch;
    }

    public final void setOverall_rating(String overall_rating) {
        this.overall_rating = overall_rating;
    }

    public final void setPoster(String poster) {
        this.poster = poster;
    }

    public final void setRelease_year(String release_year) {
        this.release_year = release_year;
    }

    public final void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public final void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public final void setSlug(String slug) {
        this.slug = slug;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTrailer(String trailer) {
        this.trailer = trailer;
    }

    public final void setViews(String views) {
        this.views = views;
    }

    public final void set_fav(Integer is_fav) {
        this.is_fav = is_fav;
    }

}
