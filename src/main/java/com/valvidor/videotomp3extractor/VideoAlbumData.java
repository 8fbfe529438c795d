/*
 * Serializable holder for one video album: its name, a cover File, and separate lists of paths,
 * names, sizes, durations, ids and thumbnail files. Because it is Serializable, an instance can go
 * into an Intent extra or a Bundle, which works since ArrayList, File, String and Integer are
 * serializable. Setters keep the given list reference and getters return it, so a change made
 * through any reference shows everywhere. Fields stay null until set.
 */
package com.valvidor.videotomp3extractor;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class VideoAlbumData implements Serializable {
	private ArrayList<String> video_path_list,video_name_list,video_size_list,video_dur_list,video_name_only_list;
	/**
	 * Thumbnail files, one File per entry, rather than decoded images.
	 */
	private ArrayList<File> video_bitmap_list;

	/**
	 * Holds a File, not image data, despite the accessor names.
	 */
	private File bit_map;
	/**
	 * Nothing here keeps these lists the same length as the string lists; any code that indexes
	 * them together must do that itself.
	 */
	private ArrayList<Integer>  video_duration1_list,video_id_list;

	private String album_name ;

	public File getBitMap() {
		return bit_map;
	}

	public void setBitMap(File video_thumbnails) {
		this.bit_map = video_thumbnails;
	}

	

	public ArrayList<String> getVideopathList() {
		return video_path_list;
	}

	public void setVideopathList(ArrayList<String> video_path_list) {
		this.video_path_list = video_path_list;
	}

	public String getAlbumName() {
		return album_name;
	}

	public void setAlbumName(String name) {
		this.album_name = name;
	}

	public ArrayList<File> getVideo_bitmap_list() {
		return video_bitmap_list;
	}

	public void setVideo_bitmap_list(ArrayList<File> video_bitmap_list) {
		this.video_bitmap_list = video_bitmap_list;
	}

	public ArrayList<String> getVideo_name_list() {
		return video_name_list;
	}

	public void setVideo_name_list(ArrayList<String> video_name_list) {
		this.video_name_list = video_name_list;
	}

	public ArrayList<String> getVideo_size_list() {
		return video_size_list;
	}

	public void setVideo_size_list(ArrayList<String> video_size_list) {
		this.video_size_list = video_size_list;
	}

	public ArrayList<String> getVideo_dur_list() {
		return video_dur_list;
	}

	public void setVideo_dur_list(ArrayList<String> video_dur_list) {
		this.video_dur_list = video_dur_list;
	}

	public ArrayList<String> getVideo_name_only_list() {
		return video_name_only_list;
	}

	public void setVideo_name_only_list(ArrayList<String> video_name_only_list) {
		this.video_name_only_list = video_name_only_list;
	}

	public ArrayList<Integer> getVideo_duration1_list() {
		return video_duration1_list;
	}

	public void setVideo_duration1_list(ArrayList<Integer> video_duration1_list) {
		this.video_duration1_list = video_duration1_list;
	}

    public ArrayList<Integer> getVideo_id_list() {
        return video_id_list;
    }

    public void setVideo_id_list(ArrayList<Integer> video_id_list) {
        this.video_id_list = video_id_list;
    }

}
