/*
 * Serializable record of one album image, holding its ID, thumbnail and full-size paths, capture
 * time and whether it is selected.
 */
package com.talletro.wlcamera.main.device.lookever.album;

import java.io.Serializable;

public class ImageItem implements Serializable{
	
	public String imageId;		// 图片ID
	public String thumbnailPath;		// 缩略图路径
	public String imagePath;			// 原图路径
	public String time;					// 图片拍摄时间
	public int headerId;
	public boolean isSelected = false;	// 是否被选择
}
