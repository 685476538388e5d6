/*
 * Plain holder for one news item: six strings set and read as given, with no checks. NewsAdapter
 * shows date and month as separate texts, for example "15" and "MAY", and opens pdfurl when the
 * row is tapped.
 */
package com.ralneza.insyncmusic;

/**
 * One press item of NewsFragment.
 */
public class NewsModel {

    String date,month,title,description,image,pdfurl;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPdfurl() {
        return pdfurl;
    }

    public void setPdfurl(String pdfurl) {
        this.pdfurl = pdfurl;
    }
}
