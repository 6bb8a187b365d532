/*
 * Makes two kinds of remote calls. http() makes conditional HTTP requests through OkHttpClient,
 * backed by the FileManager cache. When NetworkManager reports no usable network, it returns the
 * cached body. Otherwise it sends the stored validators, uses the cache on a 304, and stores every
 * non-empty 200 body with fresh validators. The SOAP methods put a string map into a JSON string,
 * send it as the single "json" property of a SOAP 1.0 request through ksoap2, and return the first
 * property of the response as text. On any failure they return null. Collaborators come from
 * GuiceContainer on each call rather than being held as fields.
 */
package com.jalvovo.bloodsugar.merchant.manager;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.dto.UploadImage;
import com.jalvovo.bloodsugar.merchant.utils.Json;
import com.jalvovo.bloodsugar.merchant.utils.Logger;
import com.jalvovo.bloodsugar.merchant.utils.base64.BASE64Encoder;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class HttpManager {
	private final OkHttpClient client = new OkHttpClient();
	
	public byte[] http(String url,String method,Map<String, Object> params){
		InputStream in=null;
		try{
			// The cache is read before the network check because both branches below need it: the
			// offline answer and the conditional headers.
			FileManager.HttpCacheItem cacheItem=GuiceContainer.get(FileManager.class).getHtmlCache(url);
			// With no network, nothing is requested; the caller gets the cached body, or null if
			// the URL was never cached.
			if(!GuiceContainer.get(NetworkManager.class).isNetworkNoMessage()){
				if(cacheItem!=null){
					return cacheItem.getContent();
				}else{
					return null;
				}
			}
			HttpURLConnection connection=client.open(new URL(url));
			connection.setRequestMethod(method);
			if (cacheItem != null) {
				// These headers carry the values saved with the last 200 response, letting the
				// server answer 304 instead of resending the body.
				connection.addRequestProperty("If-Modified-Since", cacheItem.getModifySince());
				connection.addRequestProperty("If-None-Match",cacheItem.geteTag());
			}
			Logger.i("%s", connection.getResponseCode());
			// On a 304 the stored body is returned as is and the cache file is not rewritten.
			if (connection.getResponseCode() == 304) {
				return cacheItem.getContent();
			}
			// Any other status is logged with its message and URL; the cache is left untouched and
			// null is returned.
			if (connection.getResponseCode() != 200) {
				Logger.e("%s %s %s", connection.getResponseCode(), 
						connection.getResponseMessage(), url);
				return null;
			}
			in = connection.getInputStream();
			byte[] responseBytes = IOUtils.toByteArray(in);
			// An empty body counts as a failure, so it is neither cached nor returned.
			if (responseBytes == null || responseBytes.length == 0) {
				return null;
			}
			//部分接口返回没有Last-Modified、ETag头，这里重新添加一下
			Date date =new Date();
			// If the server sends no Last-Modified, the current time in GMT text is stored
			// instead. A missing ETag falls back to the fixed "etag" value, so every cached entry
			// has both validators for the next request.
			String lastmodified = date.toGMTString();
			String Etag="etag"; 
			if (connection.getHeaderField("Last-Modified") != null && !connection.getHeaderField("Last-Modified").equals("")) {
				lastmodified = connection.getHeaderField("Last-Modified");
			}
			if (connection.getHeaderField("ETag") != null && !connection.getHeaderField("ETag").equals("")) {
				Etag = connection.getHeaderField("ETag");
			}
			// Every successful non-empty response overwrites the cache entry for this URL.
			GuiceContainer.get(FileManager.class).setHtmlCache(url, responseBytes, lastmodified, 
					Etag);
			return responseBytes;
		}catch(IOException e){
			// Both handlers only log, so any failure reaches the caller as null.
			Logger.e(e.getMessage(),e);
		}catch(Exception e){
			Logger.e(e.getMessage(),e);
		}finally{
			IOUtils.closeQuietly(in);
		}
		return null;
	}
	
	public byte[] httpGet(String url){
		// A plain GET with no parameters, using the same caching rules as http.
		return http(url,"GET",null);
	}
	
	/**
	 * 
	 * @param method 调用的方法名
	 * @param map
	 * @param SERVICE_NS 相应的命名空间
	 * @param SERVICE_URL 调用的url
	 */
	public   String getService(String method,Map<String, String> map,String SERVICE_NS,String SERVICE_URL){
		HttpTransportSE ht = new HttpTransportSE(SERVICE_URL);
		ht.debug = true;
		String str=null;
		// SOAP 1.0 envelope; the request body is a single SoapObject named by the method in the
		// given namespace.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		//将Map数组转化为JsonObject
		JSONObject obj = new JSONObject(map); 
		SoapObject soapObject=new SoapObject(SERVICE_NS, method);
		soapObject.addProperty("json", obj.toString());
		// 获取返回的数据
		envelope.bodyOut = soapObject;
		SoapObject object = null;

		try {
			// A null SOAP action is passed, so the service is chosen by URL, namespace and method
			// name alone.
			ht.call(null, envelope);
			if (envelope.getResponse() != null) {
				object = (SoapObject) envelope.bodyIn;
				// Only the first property of the response body is read, and its text form is
				// returned as is.
				str=object.getProperty(0).toString();//得到的服务区返回的参数值
				return str;
			}
		} catch (Exception e) {
			// On any exception, or when the response is null, str stays null and null is returned.
			e.printStackTrace();
		}
		return str;
	}
	
	public   String getServiceObj(String method,Map<String, Object> map,String SERVICE_NS,String SERVICE_URL){
		HttpTransportSE ht = new HttpTransportSE(SERVICE_URL);
		ht.debug = true;
		String str=null;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		JSONObject obj = new JSONObject(map); 
		SoapObject soapObject=new SoapObject(SERVICE_NS, method);
		// Serializes with Json.toJson instead of JSONObject, so the map can hold non-string
		// values; otherwise the call matches getService.
		soapObject.addProperty("json", Json.toJson(map).toString());
		// 获取返回的数据
		envelope.bodyOut = soapObject;
		SoapObject object = null;

		try {
			ht.call(null, envelope);
			if (envelope.getResponse() != null) {
				object = (SoapObject) envelope.bodyIn;
				str=object.getProperty(0).toString();//得到的服务区返回的参数值
				return str;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	
	public String getService(String method, Map<String, String> map,String SERVICE_URL){
		HttpTransportSE ht = new HttpTransportSE(SERVICE_URL);
		ht.debug = true;
		String str = null;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER10);
		// 将Map数组转化为JsonObject
		JSONObject obj = new JSONObject(map);
		// Same as the four-argument getService, except the namespace is fixed instead of passed
		// in.
		SoapObject soapObject = new SoapObject("http://webService.service.example/", method);
		soapObject.addProperty("json", obj.toString());//以键值对的形式“key":”value“向服务典型传递参数json
		// 获取返回的数据
		envelope.bodyOut = soapObject;
		SoapObject object = null;
		try {
			ht.call(null, envelope);
			if (envelope.getResponse() != null) {
				object = (SoapObject) envelope.bodyIn;
				str = object.getProperty(0).toString();
				return str;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	
	
	/**
	 * Static, so it can be called without an instance; it sends one image upload through the same
	 * single-"json" SOAP pattern.
	 */
	public static String getFileService(String method, UploadImage fileinfo,String SERVICE_NS,String SERVICE_URL){
		HttpTransportSE ht = new HttpTransportSE(SERVICE_URL);
		ht.debug = true;
		String str = null;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		BASE64Encoder BASE64Encoder=new BASE64Encoder();
		// The raw file bytes are Base64-encoded so they can travel as a string inside the JSON
		// payload.
		String file=BASE64Encoder.encode(fileinfo.getFile());
		Map<String,String> map=new HashMap<String,String>();
		map.put("file", file);
		map.put("type", fileinfo.getType());
		// The payload has exactly three keys, file, type and userid, all taken from the
		// UploadImage.
		map.put("userid", fileinfo.getUserid());
		// 将Map数组转化为JsonObject
		JSONObject obj = new JSONObject(map);
		SoapObject soapObject = new SoapObject(SERVICE_NS, method);
		soapObject.addProperty("json", obj.toString());
		// 获取返回的数据
		envelope.bodyOut = soapObject;
		SoapObject object = null;
		try {
			ht.call(null, envelope);
			if (envelope.getResponse() != null) {
				object = (SoapObject) envelope.bodyIn;
				str = object.getProperty(0).toString();
				return str;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	
}
