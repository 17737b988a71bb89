/*
 * Builds thumbnail URLs by appending an imageView2 query to an image URI, with the WP and HP
 * placeholders replaced by the singleton's width and height fields. Each public builder sets those
 * fields before it formats, so afterwards they hold the size of the most recent call.
 */
package com.alvolix.hamlet.imageloader;

public class ImageUriFilter {

	public static int THUMBNAIL_HEAD_WIDTH = 140;
	public static int THUMBNAIL_HEAD_HEIGHT = 140;
	public static int THUMBNAIL_DEFAULT_WIDTH = 360;
	public static int THUMBNAIL_DEFAULT_HEIGHT = 480;
	public static String WIDTH_PARAMS = "WP";
	public static String HEIGHT_PARAMS = "HP";
	/**
	 * Default thumbnails use mode 2 and head images mode 1; for example, thumbnailDefault("a.jpg")
	 * yields a.jpg?imageView2/2/w/360/h/480.
	 */
	public static String thumbnail_params = "?imageView2/2/w/"+WIDTH_PARAMS+"/h/"+HEIGHT_PARAMS;
	public static String thumbnail_head_params = "?imageView2/1/w/"+WIDTH_PARAMS+"/h/"+HEIGHT_PARAMS;
	private int width = 0;
	private int height = 0;
	private static ImageUriFilter instance;// 这里使用单例模式

	public static ImageUriFilter getInstance() {
		if (instance == null) {
			instance = new ImageUriFilter();
		}
		return instance;
	}
	
	public String thumbnailDefault(String uri){
		// A null uri yields an empty string and leaves width and height unchanged.
		if(null==uri){
			return "";
		}
		width=THUMBNAIL_DEFAULT_WIDTH;
		height=THUMBNAIL_DEFAULT_HEIGHT;
		return replaceParams(uri);
	}
	
	private String replaceParams(String str){
		return replaceParams(str, thumbnail_params);
	}
	
	private String replaceParams(String str, String params){
		// replaceAll treats WP and HP as regular expressions; being plain letters, they match
		// literally.
		return str + params.replaceAll(WIDTH_PARAMS, width+"").replaceAll(HEIGHT_PARAMS, height+"").trim();
	}
	
	public String thumbnailHead(String uri){
		if(null==uri){
			return "";
		}
		width = THUMBNAIL_HEAD_WIDTH;
		height = THUMBNAIL_HEAD_HEIGHT;
		return replaceParams(uri, thumbnail_head_params);
	}
	
	public String thumbnail(String uri,int width,int height){
		if(null==uri){
			return "";
		}
		this.width = width;
		this.height = height;
		// Uses the mode-1 head pattern with the caller's size; 200 by 100 gives
		// ?imageView2/1/w/200/h/100.
		return replaceParams(uri, thumbnail_head_params);
	}
	
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	
	
	
}
