/*
 * Shows a QR code encoding the "url" argument, lets the user share through the title bar's
 * right-hand button, and lets them save the code image to the gallery. readArguments stores url
 * and initViews turns it into a 400x400 black-and-white bitmap. A long press on the image area
 * opens a bottom dialog, and its save button asks for storage permission. Once permission is
 * granted, onPermissionsGranted snapshots the image area and inserts it into MediaStore. The share
 * path hands shareCallback to the ShareManager singleton before calling share.
 */
package com.almetia.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.almetia.app.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import app.dialog.BottomDialog;
import share.ShareManager;
import app.callback.BaseTitleActivity;
import app.callback.CallbackDispatcher;
import sharing.ShareCallback;
import config.Permissions;

public class InviteFriendsActivity extends BaseTitleActivity {

	public String url;
	public BottomDialog saveImageDialog;
	public ShareCallback shareCallback;
	
	@Override
	public void initViews() {
		super.initViews();
		
		rightView.setVisibility(View.VISIBLE);
		rightView.setOnClickListener(this);
		
		ImageView imageView = (ImageView) findViewById(R.id.img_code);
		shareCallback = new CallbackDispatcher(this);
		Bitmap bitmap = null;
		// An empty or null url leaves bitmap null, so the ImageView is cleared and shows no code.
		if (!TextUtils.isEmpty(url)) {
			try {
				Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
				//指定编码方式，防止中文乱码
				hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
				//指定纠错等级
				hints.put(EncodeHintType.ERROR_CORRECTION, "H");
				//指定二维码的外边框
				hints.put(EncodeHintType.MARGIN, "2");
				
				// The encoder scales the QR modules to fill this pixel size, with the margin hint
				// applied.
				int width = 400;
				int height = 400;
				//生成位图矩阵
				BitMatrix btm = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
				// Pixels are stored row by row: pixel (x=j, y=i) sits at i*width+j, so j=3, i=2
				// lands at index 803; set modules become opaque black and all others opaque white.
				int[] pixels = new int[width * height]; //通过像素数组生成bitmap  
				for(int i = 0; i < height; i++) {  
					for(int j = 0; j < width; j++) { 
						// BitMatrix.get takes (x, y), which is why j comes before i here.
						if(btm.get(j,i)){ 
							pixels[i * width + j] = 0xff000000;  
						}else { 
							pixels[i * width + j] = 0xffffffff;  
						}  
					}  
				}
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
				bitmap.setPixels(pixels, 0, width, 0, 0, width, height);  
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
		imageView.setImageBitmap(bitmap);
		
		// saveImageDialog is assigned below, but this listener only runs on a user long press
		// after initViews returns, so it is set by then.
		findViewById(R.id.layout_img).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				saveImageDialog.show();
				// Returning false reports the long press as not consumed.
				return false;
			}
		});
		
		saveImageDialog = new BottomDialog(this);
		saveImageDialog.setContentLayout(R.layout.dialog_save_image);
		// The save button's clicks go to this activity's onClick, which handles the tv_save case.
		saveImageDialog.contentView.findViewById(R.id.tv_save).setOnClickListener(this);
	}
	
	@Override
	public void readArguments(Bundle bundle) {
		url = bundle.getString("url");
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_right :
			// The callback is set on the shared singleton before share, so share results reach
			// this screen's CallbackDispatcher.
			ShareManager shareManager = ShareManager.instance;
			shareManager.callback = shareCallback;
			shareManager.share(this);
			break;
		case R.id.tv_save :
			saveImageDialog.dismiss();
			// Saving continues in onPermissionsGranted only if the user grants storage access for
			// request 1005.
			requestPermission(1005, Permissions.STORAGE);
			break;			
		}
	}
	
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		View view = findViewById(R.id.layout_img);
		view.setDrawingCacheEnabled(true);
		// The cache bitmap is copied before the cache is disabled, because disabling the cache can
		// free the bitmap it returned.
		Bitmap cache = view.getDrawingCache();
		Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
		view.setDrawingCacheEnabled(false);
		boolean success = false;
		if (bitmap != null) {
			// insertImage returns the new content URI or null, and only that result decides
			// success.
			success = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "almetia", "") != null;
			Date date = new Date();
			// The pattern gives a 14-digit name plus ".png", a relative path that the scanner
			// broadcast is then asked to scan.
			SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
			String filePath = sf.format(date) + ".png";
			File file = new File(filePath);
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(file);
			intent.setData(uri);
			sendBroadcast(intent);
		}
		// A failed save shows nothing; only success raises a toast.
		if (success) {
			showToast(getString(R.string.toast_submit_success));
		}
	}
	
	@Override
	public int getContentLayoutId() {
		return R.layout.activity_invite_friends;
	}

	@Override
	public String getTitleText() {
		return "邀请好友";
	}

	@Override
	public String getRightText() {
		return "分享";
	}
	
}
