package app.socket;


/**
 * usage : carries the progress and message of a socket event for a specific slug.
 *
 * casting : once we casted to this object we should check if not null .
 */
public final class SlugSocketEvent implements BaseSocketEvent {

    public Integer progress;
    public String slug;
    public String message;

    public SlugSocketEvent(){
        // Mask 7 sets bits 1, 2 and 4, so every field takes its default: slug "", progress -1,
        // message "".
        this(null, null, null, 7, null);
    }

    public SlugSocketEvent(String slug, Integer progress, String message) {
        this.slug = slug;
        this.progress = progress;
        this.message = message;
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public SlugSocketEvent(String slug, Integer progress, String message, int mask, Object marker) {
        // For example, mask 2 keeps slug and message and sets progress to -1; marker is not read.
        this((mask & 1) != 0 ? "" : slug, (mask & 2) != 0 ? Integer.valueOf(-1) : progress, (mask & 4) != 0 ? "" : message);
    }

    public final Integer getProgress() {
        return progress;
    }

    public final String getSlug() {
        return slug;
    }

    public final String getMessage() {
        return message;
    }

}
