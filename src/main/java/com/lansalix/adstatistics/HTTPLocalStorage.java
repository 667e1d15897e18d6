/*
 * Maps a remote URL to a local cache path whose file name is the MD5 hex of the URL. It picks
 * external storage when that is mounted and has more than 1 MB free, and otherwise the Java temp
 * directory. jpg, jpeg and png extensions become .til, and extensions that cannot be read become
 * .unknow. Helpers report whether the file already exists, give a temp variant of its name, and
 * measure free space.
 */
package com.lansalix.adstatistics;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HTTPLocalStorage {
	private static final String TAG = "LocalStorage";
	public static String TMP_FILE_PATH = "/tmp/tmp/";
	public static String TMP_INNER_PATH = System.getProperty("java.io.tmpdir") + "/";
	
	private static String getMD5DigestString(String stingToBeDigest){
		String md5Digest = null;
		try{
			MessageDigest msgDigest = MessageDigest.getInstance("MD5");
			byte[] byArray = msgDigest.digest(stingToBeDigest.getBytes());
			if(byArray.length > 0){
				md5Digest = new String();
				for(int i = 0; i < byArray.length; i++){
				    // %2x pads with a space, e.g. byte 0x0a gives " a", and the replace below
				    // turns that into "0a"; negative bytes print as two hex digits because x
				    // formats a byte as unsigned.
				    md5Digest +=String.format( "%2x", byArray[i] );
				}
				md5Digest = md5Digest.replace(' ', '0');
			}
		}catch(NoSuchAlgorithmException e){
			e.printStackTrace();
		}
		return md5Digest;
	}
	
	public static String getLocalPictureFullPathOfTheURLIfExist(String url){
		String ret = null;
		try{
			String fileName = getNetFileLocalFullName(url);
			File file = new File(fileName);
			if(file.exists())
				ret = fileName;				
		}catch(Exception e){
			// Any exception, including a null path from getNetFileLocalFullName, makes the result
			// null.
			ret = null;
		}
		return ret;
	}
	
	public static String getNetFileLocalFullName(String url){
		String fileFullName = null;
		// Returns null for URLs of 7 characters or fewer, or with no dot after the first
		// character.
		if(url != null && url.length() > 7 && url.lastIndexOf('.') > 0){
			File sdCardDir = Environment.getExternalStorageDirectory();
			String extension = url.lastIndexOf('/') > url.lastIndexOf('.') || (url.length() - url.lastIndexOf('.')) > 5 ? ".unknow" : url.substring(url.lastIndexOf('.'));
			if(extension.equalsIgnoreCase(".jpg") || extension.equalsIgnoreCase(".jpeg") || extension.equalsIgnoreCase(".png"))
				extension = ".til";//extension image
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) 
				&& getAvailableStore(sdCardDir.getAbsolutePath()) > (1 << 20)){//SD卡已挂载且剩余空间大于1MB
				fileFullName = sdCardDir.getAbsolutePath() + TMP_FILE_PATH + getMD5DigestString(url) + extension;
			}
			else{//系统默认存储（内置存储）
				fileFullName = TMP_INNER_PATH + getMD5DigestString(url) + extension;	
			}
		}
		return fileFullName;
	}
	
	public static String getNetFileLocalTempName(String url){
		String fileFullName = getNetFileLocalFullName(url);
		// Appends "tmp" directly, e.g. x.til becomes x.tiltmp; a null full name becomes the text
		// "nulltmp".
		String tmpFileName = fileFullName + "tmp";
		return tmpFileName;
	}
	
	public static String getExternalStoragePath(){
		// Returns null unless external storage is mounted and its root is writable.
		String sdStatus = Environment.getExternalStorageState();
		if(!Environment.MEDIA_MOUNTED.equals(sdStatus))
			return null;
		if(Environment.getExternalStorageDirectory().canWrite())
			return Environment.getExternalStorageDirectory().getPath();
		return null;
	}
	
	public static long getAvailableStore(String filePath) {    
        //取得路径所在文件系统的信息    
        StatFs statFs = new android.os.StatFs(filePath);      
        //获取block的SIZE   
        long blocSize = statFs.getBlockSize();
        //获取BLOCK数量    
        long totalBlocks = statFs.getBlockCount(); 
        //可使用的Block的数量   
        long availaBlock = statFs.getAvailableBlocks(); 

        long totalBytes = totalBlocks * blocSize;   
        // Counts only the blocks available to apps; block size is held as a long, so the product
        // doesn't overflow int on large volumes.
        long availableSpare = availaBlock * blocSize;
       
       return availableSpare;
    }
}
