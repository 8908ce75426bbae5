package com.ralralia.bean;

public class ImageInfo {
	int id;
	String imageName;
	String imageUrl;
	String path;
	int sort;
	String title;
	public void setId(int id) {
		this.id = id;
	}
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
