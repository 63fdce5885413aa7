/*
 * Serializable record of one watched video, stored through VideoInfoEntityDao. MainFragment shows
 * the entry that helper.getLast() returns as its resume-playback tile, using attach1 to attach3
 * for the course id, the period id and a bracketed label.
 */
package com.zalvalin.db.core;

import java.io.Serializable;

public class VideoInfoEntity implements Serializable{

	/**
	 * Primary key; null until assigned, and setVideoInfoEntity leaves it untouched.
	 */
	private Long id;
	private String video_name;
	private Long total_time;// 视频总时间
	/**
	 * MainFragment formats this with TimeUtil.parseSecondToTime and shows 00:00:00 when it is
	 * null.
	 */
	private Long current_time;// 当前播放时间

	private String video_img;
	private String video_url;

	/** 视频序列 */
	private Integer video_index;

	private Long last_play_date;

	/**
	 * MainFragment passes this as the courseId extra when resuming playback from history.
	 */
	private String attach1;
	/**
	 * Passed as the periodId extra alongside attach1.
	 */
	private String attach2;
	/**
	 * Displayed in square brackets before video_name on the home history tile.
	 */
	private String attach3;

	/**
	 * No-argument constructor; every field starts null.
	 */
	public VideoInfoEntity() {
	}

	public VideoInfoEntity(Long id) {
		this.id = id;
	}

	/**
	 * Full constructor in column order, id first; any argument may be null because every field is
	 * a boxed type.
	 */
	public VideoInfoEntity(Long id, String video_name, Long total_time,
			Long current_time, String video_img, String video_url,
			Integer video_index, Long last_play_date, String attach1,
			String attach2, String attach3) {
		this.id = id;
		this.video_name = video_name;
		this.total_time = total_time;
		this.current_time = current_time;
		this.video_img = video_img;
		this.video_url = video_url;
		this.video_index = video_index;
		this.last_play_date = last_play_date;
		this.attach1 = attach1;
		this.attach2 = attach2;
		this.attach3 = attach3;

	}

	/**
	 * Overwrites every field except id, so an existing row keeps its key when its contents are
	 * refreshed.
	 */
	public void setVideoInfoEntity(String video_name, Long total_time,
			Long current_time, String video_img, String video_url,
			Integer video_index, Long last_play_date, String attach1,
			String attach2, String attach3) {
		this.video_name = video_name;
		this.total_time = total_time;
		this.current_time = current_time;
		this.video_img = video_img;
		this.video_url = video_url;
		this.video_index = video_index;
		this.last_play_date = last_play_date;
		this.attach1 = attach1;
		this.attach2 = attach2;
		this.attach3 = attach3;

	}

	/**
	 * Lists all eleven fields; null fields print as the text null.
	 */
	@Override
	public String toString() {
		return "VideoInfoEntity [id=" + id + ", video_name=" + video_name
				+ ", total_time=" + total_time + ", current_time="
				+ current_time + ", video_img=" + video_img + ", video_url="
				+ video_url + ", video_index=" + video_index
				+ ", last_play_date=" + last_play_date + ", attach1=" + attach1
				+ ", attach2=" + attach2 + ", attach3=" + attach3 + "]";
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getVideo_name() {
		return video_name;
	}

	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}

	public Long getTotal_time() {
		return total_time;
	}

	public void setTotal_time(Long total_time) {
		this.total_time = total_time;
	}

	public Long getCurrent_time() {
		return current_time;
	}

	public void setCurrent_time(Long current_time) {
		this.current_time = current_time;
	}

	public String getVideo_img() {
		return video_img;
	}

	public void setVideo_img(String video_img) {
		this.video_img = video_img;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public Integer getVideo_index() {
		return video_index;
	}

	public void setVideo_index(Integer video_index) {
		this.video_index = video_index;
	}

	public Long getLast_play_date() {
		return last_play_date;
	}

	public void setLast_play_date(Long last_play_date) {
		this.last_play_date = last_play_date;
	}

	public String getAttach1() {
		return attach1;
	}

	public void setAttach1(String attach1) {
		this.attach1 = attach1;
	}

	public String getAttach2() {
		return attach2;
	}

	public void setAttach2(String attach2) {
		this.attach2 = attach2;
	}

	public String getAttach3() {
		return attach3;
	}

	public void setAttach3(String attach3) {
		this.attach3 = attach3;
	}

}
