/*
 * Holds a video's id, file path, title, duration and size as public fields.
 */
package com.ellaza.xyj.app.chat.domain;

public class VideoEntity{
	 
	 public int ID;
	 public String filePath;   //文件路径
	 public String title;      //标题
	 public int duration;      //时长
	 public int size;          //文件大小


}
