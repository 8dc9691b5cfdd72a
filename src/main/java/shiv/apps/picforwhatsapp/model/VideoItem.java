/*
 * Plain data holder for one video: a title, a video address, a thumbnail address, an id, a
 * download count and a position. Each value is read and written through its getter and setter with
 * no checks.
 */
package shiv.apps.picforwhatsapp.model;

/**
 * One video of the feed or the recommended row.
 */
public class VideoItem {
    /**
     * The text fields stay null until their setters run, so readers must allow for null.
     */
    private String title;
    private String videoUrl;
    private String thumbnailUrl;
    private String videoId;
    /**
     * Starts at 0, so an item whose count was never set shows no downloads.
     */
    private int downloadCount;
    /**
     * Defaults to 0, so an item that was never given a position reports the first one.
     */
    private int position;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
