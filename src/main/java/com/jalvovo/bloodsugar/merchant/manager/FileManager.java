/*
 * Keeps an on-disk cache of HTTP responses, one file per URL, and a temp directory for other
 * files. The constructor starts with the internal cache and files directories and switches to the
 * app's external ones when external storage is mounted. setHtmlCache packs the body, a
 * Last-Modified value and an ETag with MessagePack into one file under html/. getHtmlCache reads
 * those three values back in the same order into an HttpCacheItem, and deleteCache removes the
 * file. Each path lookup creates its directory if it does not exist.
 */
package com.jalvovo.bloodsugar.merchant.manager;

import android.content.Context;
import android.os.Environment;

import com.jalvovo.bloodsugar.merchant.IApplication;
import com.jalvovo.bloodsugar.merchant.utils.Logger;
import com.jalvovo.bloodsugar.merchant.utils.UrlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

import org.apache.commons.io.IOUtils;
import org.msgpack.MessagePack;
import org.msgpack.packer.BufferPacker;
import org.msgpack.unpacker.BufferUnpacker;

public class FileManager {
	
	/**
	 * cachePath is the root for the html/ response cache; dataPath is the root for temp/.
	 */
	private File cachePath;
	private File dataPath;
	private MessagePack pack=new MessagePack(); 
	
	public FileManager(){
		Context context = IApplication.getInstance();
		cachePath = context.getCacheDir();
		dataPath = context.getFilesDir();
		
		// "mounted" is the value of Environment.MEDIA_MOUNTED, so the external directories are
		// used only when external storage is available.
		if (Environment.getExternalStorageState().equals("mounted")){
			cachePath = context.getExternalCacheDir();
			dataPath = context.getExternalFilesDir("data");
		}
	}
	
	public HttpCacheItem getHtmlCache(String url){
		String filename=UrlUtils.shortUrl(url);
		// Uses the same name derivation as setHtmlCache and deleteCache, so all three address the
		// same file for a given URL.
		File file=new File(String.format("%s/%s", getHtmlCachePath(),filename));
		if(file.exists()==false){
			return null;
		}else{
			FileInputStream fileInput=null;
			try{
				fileInput=new FileInputStream(file);
				byte[] buffer=IOUtils.toByteArray(fileInput);
				// Reads must follow the write order in setHtmlCache: body bytes first, then the
				// modify-since string, then the ETag string.
				BufferUnpacker unpacker=pack.createBufferUnpacker(buffer);
				byte[] body=unpacker.readByteArray();
				String modifySince=unpacker.readString();
				String eTag=unpacker.readString();
				return new HttpCacheItem(body,modifySince,eTag);
			}catch(Exception e){
				Logger.e(e.getMessage(),e);
				// An entry that cannot be read or unpacked is removed, so this call and the next
				// both return null and a fresh response can replace it.
				file.delete();
			}finally{
				IOUtils.closeQuietly(fileInput);
			}
			return null;
		}
	}
	
	public boolean deleteCache(String key){
		String filename=UrlUtils.shortUrl(key);
		File file=new File(String.format("%s/%s", getHtmlCachePath(),filename));
		if(file.exists()){
			// Returns true when there was nothing to delete, so false only reports a failed
			// delete.
			return file.delete();
		}else{
			return true;
		}
	}
	
	public void setHtmlCache(String url,byte[] content,String modifySince,String eTag){
		String filename=UrlUtils.shortUrl(url);
		
		File file=new File(String.format("%s/%s", getHtmlCachePath(),filename));
		OutputStream outputStream=null;
		try{
			// FileOutputStream truncates any existing entry, so each call replaces the whole
			// cached record.
			outputStream=new FileOutputStream(file);
			BufferPacker buff=pack.createBufferPacker();
			// This write order is the file format that getHtmlCache depends on.
			buff.write(content);
			buff.write(modifySince);
			buff.write(eTag);
			outputStream.write(buff.toByteArray());
		}catch(FileNotFoundException e){
			// Write errors are logged, not rethrown; the caller gets no sign that the entry was
			// not saved.
			Logger.e(e.getMessage(),e);
		}catch(IOException e){
			Logger.e(e.getMessage(),e);
		}finally{
			IOUtils.closeQuietly(outputStream);
		}
	}
	
	
	public String getHtmlCachePath(){
		// Called on every cache access, so the html/ directory is created again if it was removed.
		String path=createOrGetDir(String.format("%s/html/", cachePath.getPath()));
		return path;
	}
	
	private String getTempPath(){
		String path=createOrGetDir(String.format("%s/temp/", dataPath.getPath()));
		return path;
	}
	
	/**
	 * java.io.File drops the trailing slash, e.g. ".../cache/html/" becomes ".../cache/html", and
	 * callers then add their own "/" before the file name.
	 */
	private String createOrGetDir(String filepath){
		File thisDir=new File(filepath);
		if(thisDir.exists()==true){
			return thisDir.getPath();
		}
		else{
			thisDir.mkdirs();
			return thisDir.getPath();
		}
	}
	
	public File createTmpFile(String fileName) {
		// Only builds a path inside temp/; the directory is created, but the file itself is not.
		File file = new File(String.format("%s/%s", getTempPath(), fileName));
		return file;
	}
	
	/**
	 * The validator getters are package-private, so HttpManager in this package can read them
	 * while other code sees only the body.
	 */
	public class HttpCacheItem implements Serializable{
		private byte[] content;
		private String modifySince;
		private String eTag;
		
		public HttpCacheItem(byte[] content,String modifySince,String eTag){
			this.content=content;
			this.modifySince=modifySince;
			this.eTag=eTag;
		}
		public byte[] getContent() {
			return content;
		}
		
		String getModifySince() {
			return modifySince;
		}
		
		String geteTag() {
			return eTag;
		}
	}
}
