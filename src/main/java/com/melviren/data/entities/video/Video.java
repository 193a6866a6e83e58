/*
 * Maps one Video XML element onto plain string fields for the Simple XML converter and exposes
 * them through getters. Because the root is non-strict and every element is optional, unknown
 * elements are skipped and absent ones leave their field null. Some getters turn null into an
 * empty string and others return the raw value, so callers must know which kind they use. The
 * three public creative fields are not part of the XML mapping and are only filled by direct
 * assignment. A copy constructor builds a new instance by reading another one through its getters.
 */
package com.melviren.data.entities.video;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Video", strict = false)
public class Video {
    @Element(name = "CategoryName", required = false)
    String categoryName;
    @Element(name = "Duration", required = false)
    String duration;
    @Element(name = "ID", required = false)
    String id;
    @Element(name = "Caption", required = false)
    String caption;
    @Element(name = "Description", required = false)
    String description;
    @Element(name = "Date", required = false)
    String date;
    @Element(name = "DateTime", required = false)
    String dateTime;
    @Element(name = "Credit", required = false)
    String credit;
    @Element(name = "Views", required = false)
    String views;
    @Element(name = "CategoryID", required = false)
    String categoryID;
    @Element(name = "VideoPage", required = false)
    String videoPage;
    @Element(name = "VideoImage1",required = false)
    String videoImage1;
    @Element(name = "VideoImage2",required = false)
    String videoImage2;
    @Element(name = "VideoImage3",required = false)
    String videoImage3;
    @Element(name = "VideoImage4",required = false)
    String videoImage4;
    @Element(name = "VideoImage5",required = false)
    String videoImage5;
    @Element(name = "VideoImage6",required = false)
    String videoImage6;
    @Element(name = "VideoImage7",required = false)
    String videoImage7;
    @Element(name = "VideoImage8",required = false)
    String videoImage8;
    @Element(name = "VideoImage9",required = false)
    String videoImage9;
    @Element(name = "VideoImage10",required = false)
    String videoImage10;
    @Element(name = "FileURLSD",required = false)
    String fileURLSD;
    @Element(name = "FileURLHD",required = false)
    String fileURLHD;
    @Element(name = "FileURLMobile",required = false)
    String fileURLMobile;


    public String topCreativeImageUrl;
    public String bottomCreativeImageUrl;
    public String topCreativeContentUrl;


    /**
     * Simple XML creates the object through this no-argument constructor before filling the
     * annotated fields.
     */
    public Video(){}

    /**
     * Copies through the getters, so id, caption, description, date, views, categoryID,
     * videoImage7 and fileURLMobile become "" in the copy when they were null in the source. Image
     * fields other than videoImage7 and the three creative fields stay null in the copy.
     */
    public Video(Video video) {
        this.categoryName = video.getCategoryName();
        this.duration = video.getDuration();
        this.id = video.getId();
        this.caption = video.getCaption();
        this.description = video.getDescription();
        this.date = video.getDate();
        this.dateTime = video.getDateTime();
        this.credit = video.getCredit();
        this.views = video.getViews();
        this.categoryID = video.getCategoryID();
        this.videoPage = video.getVideoPage();
        this.videoImage7 = video.getVideoImage7();
        this.fileURLSD = video.getFileURLSD();
        this.fileURLHD = video.getFileURLHD();
        this.fileURLMobile = video.getFileURLMobile();
    }

    /**
     * Returns "" instead of null when the ID element was missing, so callers can compare or
     * concatenate without a null check.
     */
    public String getId() {
        return id == null ? "" : id;
    }

    public String getCaption() {
        return caption == null ? "" : caption;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    public String getDateTime() {
        // Unlike getDate, this returns the raw field, which is null when DateTime was absent.
        return dateTime;
    }

    public String getCredit() {
        return credit;
    }

    public String getViews() {
        return views == null ? "" : views;
    }

    public String getCategoryID() {
        return categoryID == null ? "" : categoryID;
    }

    public String getVideoPage() {
        return videoPage;
    }

    public String getVideoImage1() {
        return videoImage1;
    }

    public String getVideoImage2() {
        return videoImage2;
    }

    public String getVideoImage3() {
        return videoImage3;
    }

    public String getVideoImage4() {
        return videoImage4;
    }

    public String getVideoImage5() {
        return videoImage5;
    }

    public String getVideoImage6() {
        return videoImage6;
    }

    public String getVideoImage7() {
        // videoImage7 is the only image getter that maps a missing value to "".
        return videoImage7 == null ? "" : videoImage7;
    }

    public String getVideoImage8() {
        return videoImage8;
    }

    public String getVideoImage9() {
        return videoImage9;
    }

    public String getVideoImage10() {
        return videoImage10;
    }

    public String getFileURLSD() {
        return fileURLSD;
    }

    public String getFileURLHD() {
        return fileURLHD;
    }

    public String getFileURLMobile() {
        // Normalises a missing mobile URL to "", while getFileURLSD and getFileURLHD can return
        // null.
        return fileURLMobile == null ? "" :fileURLMobile;
    }




    /**
     * The only setter; it can store null, which getFileURLMobile then reports as "".
     */
    public void setFileURLMobile(String fileURLMobile) {
        this.fileURLMobile = fileURLMobile;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDuration() {
        return duration;
    }


    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so missing values print as
        // null, not as "".
        return "Video{" +
                "categoryName='" + categoryName + '\'' +
                ", duration='" + duration + '\'' +
                ", id='" + id + '\'' +
                ", caption='" + caption + '\'' +
                ", description='" + description + '\'' +
                ", date='" + date + '\'' +
                ", dateTime='" + dateTime + '\'' +
                ", credit='" + credit + '\'' +
                ", views='" + views + '\'' +
                ", categoryID='" + categoryID + '\'' +
                ", videoPage='" + videoPage + '\'' +
                ", videoImage1='" + videoImage1 + '\'' +
                ", videoImage2='" + videoImage2 + '\'' +
                ", videoImage3='" + videoImage3 + '\'' +
                ", videoImage4='" + videoImage4 + '\'' +
                ", videoImage5='" + videoImage5 + '\'' +
                ", videoImage6='" + videoImage6 + '\'' +
                ", videoImage7='" + videoImage7 + '\'' +
                ", videoImage8='" + videoImage8 + '\'' +
                ", videoImage9='" + videoImage9 + '\'' +
                ", videoImage10='" + videoImage10 + '\'' +
                ", fileURLSD='" + fileURLSD + '\'' +
                ", fileURLHD='" + fileURLHD + '\'' +
                ", fileURLMobile='" + fileURLMobile + '\'' +
                ", topCreativeImageUrl='" + topCreativeImageUrl + '\'' +
                ", bottomCreativeImageUrl='" + bottomCreativeImageUrl + '\'' +
                ", topCreativeContentUrl='" + topCreativeContentUrl + '\'' +
                '}';
    }

}
