/*
 * A mutable bean filled field by field through setters; any field not yet set reads as 0 or null.
 * bucketName is only a display name, so two folders with the same name, such as Camera and
 * DCIM/Camera, are told apart by bucketId.
 */
package com.valvidor.videotomp3extractor;

/**
 * One video folder (media store bucket) as Video_Folder lists it.
 */
public class GalleryVideoAlbum {
    private long bucketId;
    private String bucketName;
    private String dateTaken;
    private String data;
    private int totalCount;

    public long getBucketId() {
        return bucketId;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
