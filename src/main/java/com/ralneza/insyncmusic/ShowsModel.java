/*
 * Plain holder for one video entry: four strings, each with a getter and a setter, kept as given
 * with no checks or defaults, so a field that is never set reads as null.
 */
package com.ralneza.insyncmusic;

/**
 * One video entry of ShowsFragment.
 */
public class ShowsModel {

    String title,description,thumbImage,videoUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
