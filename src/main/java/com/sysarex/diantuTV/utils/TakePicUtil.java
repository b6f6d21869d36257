/*
 * Offers a two-item dialog that starts the camera or the gallery for a result, then turns the
 * returned Intent into a local file path. The host activity passes the data to getBitmapFromPic
 * for REQUEST_CAMERA or to getBitmapPath for REQUEST_GALLERY. setWH and setChooseMore must be
 * called before the dialog or the result is handled to take effect. Images held only in memory or
 * behind a content URI are written to the cache directory under a time-based name.
 */
package com.sysarex.diantuTV.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 选择图片：拍照（请求码 1）或从相册选取（请求码 2），结果由界面的 onActivityResult 交回，得到本地文件路径
 */
public class TakePicUtil {
	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_GALLERY = 2;

	private Activity mActivity;
	/**
	 * Scaling happens only when both width and height are above zero; zero keeps the returned
	 * size.
	 */
	private int width;
	private int height;
	private boolean chooseMore;

	public TakePicUtil(Activity activity) {
		mActivity = activity;
	}

	/** 拍照图片的尺寸 */
	public void setWH(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setChooseMore(boolean chooseMore) {
		this.chooseMore = chooseMore;
	}

	public void ShowPickDialog() {
		new AlertDialog.Builder(mActivity).setItems(new String[] { "拍照", "从相册选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// No output file is given, so the camera returns only a small bitmap
							// in the data extra.
							mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							// Sent under EXTRA_ALLOW_MULTIPLE, so true lets the gallery allow
							// several picks.
							intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, chooseMore);
							mActivity.startActivityForResult(intent, REQUEST_GALLERY);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 拍照结果存为本地文件，返回路径；没有结果时返回 null */
	public String getBitmapFromPic(Intent data) {
		if (data == null || data.getExtras() == null) {
			return null;
		}
		Bitmap bitmap = (Bitmap) data.getExtras().get("data");
		if (bitmap == null) {
			return null;
		}
		if (width > 0 && height > 0) {
			// Scaled to exactly width×height, even if that changes the aspect ratio.
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		// The file name uses the current millisecond time, so each capture gets its own file.
		File file = new File(mActivity.getCacheDir(), "pic_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Written as JPEG at quality 90, whatever the bitmap came from.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			LogUtil.e("TakePicUtil", "getBitmapFromPic", e);
			return null;
		}
	}

	/** 相册选中的图片的本地路径；没有结果时返回 null */
	public String getBitmapPath(Intent data) {
		Uri uri = data == null ? null : data.getData();
		if (uri == null) {
			return null;
		}
		// file: URIs already carry the path.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = mActivity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			try {
				// With no row, or a null path, the code falls through to copying.
				if (cursor.moveToFirst() && cursor.getString(0) != null) {
					return cursor.getString(0);
				}
			} finally {
				// Closed on every path, including the early return.
				cursor.close();
			}
		}
		// 没有文件路径时把内容复制到缓存目录
		File file = new File(mActivity.getCacheDir(), "pic_" + System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = mActivity.getContentResolver().openInputStream(uri);
			FileOutputStream out = new FileOutputStream(file);
			// The whole image is read into memory before writing, and readStream closes the input.
			out.write(StreamUtil.readStream(in));
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			LogUtil.e("TakePicUtil", "getBitmapPath", e);
			return null;
		}
	}
}
