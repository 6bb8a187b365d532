/*
 * Wraps the consult-related web service calls in Android Message objects for the screens that use
 * them. Most methods first ask NetworkManager for a connection, put their arguments into a string
 * map, call HttpManager.getService with an operation name and service address, log the raw reply
 * and then translate it. Status strings such as "-501" or "-503" become ErrorUtils error messages
 * or empty results, and other non-empty replies are parsed by Json into the matching DTO. Success
 * is signalled through Message.what, whose value differs per method (1, 2, 3, 4 or 7). The class
 * keeps no state between calls.
 */
package com.jalvovo.bloodsugar.merchant.rpc;

import android.os.Message;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.HttpManager;
import com.jalvovo.bloodsugar.merchant.manager.NetworkManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.InsertMessagesRecordsV2;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MessagesRecords;
import com.jalvovo.bloodsugar.merchant.rpc.dto.UploadImage;
import com.jalvovo.bloodsugar.merchant.rpc.dto.messRechargeUser;
import com.jalvovo.bloodsugar.merchant.rpc.dto.queryDoctCard;
import com.jalvovo.bloodsugar.merchant.rpc.dto.queryDoctCardByType;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;
import com.jalvovo.bloodsugar.merchant.utils.Json;
import com.jalvovo.bloodsugar.merchant.utils.Logger;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultService {

	/**
	 * True when there is a reply to interpret: not empty and not the literal string "null". A
	 * false result sends each method to its generic error path.
	 */
	private boolean isError(String returncode){

		return StringUtils.isNotEmpty(returncode) && !returncode.equals("null");

	}
	/**
	 * 用户关怀
	 * @param userId
	 * @return
	 * @throws ConnectException 
	 */
	public Message getQueryDoctCard(String userId) throws ConnectException {
		Message message;
		// Without a connection the service is not called and ErrorUtils.errorConnection() is
		// returned instead.
		if(!GuiceContainer.get(NetworkManager.class).isNetworkNoMessage()){
			message = ErrorUtils.errorConnection();
		}else{
			Map<String, String> data = new HashMap<String, String>();
			data.put("userId", userId);
			System.out.println("MAP----"+data);
			// The reply is a raw string holding either a status code such as "-501" or JSON.
			String rs = GuiceContainer.get(HttpManager.class).getService("queryDoctCard", data,"http://webservice.vendor-one.example/",
					"http://api.vendor-two.example/BloodSugarWebService_V4.0/services/doctCardService");

			Logger.i("getQueryDoctCard:%s", rs);

			message = new Message();
			if(isError(rs)){
				// Recognized status codes become ErrorUtils messages built from their own string
				// resources; anything else non-empty is treated as JSON.
				if(rs.equals("-501")){
					message =ErrorUtils.errorHttp(R.string.rpc_error_501);
				}else if(rs.equals("-503")){
					message = ErrorUtils.errorHttp(R.string.rpc_error_503);
				}else if(rs.equals("-502")){
					message =ErrorUtils.errorHttp(R.string.rpc_error_502);
				}else{
					// what 1 with a List<queryDoctCard> marks success.
					message.what = 1;
					message.obj = Json.fromJson(rs,new TypeReference<List<queryDoctCard>>(){});
				}
			}else{
				// Empty or "null" replies fall back to the generic rpc_error message.
				message = ErrorUtils.errorHttp(R.string.rpc_error);
			}

		}
		return message;
	}
	
	/**
	 * Same flow as getQueryDoctCard with an added cardType parameter; success is what 1 with a
	 * List<queryDoctCardByType>.
	 */
	public Message getqueryDoctCardByType(String userId ,String cardType) throws ConnectException {
		Message message;
		if(!GuiceContainer.get(NetworkManager.class).isNetworkNoMessage()){
			message = ErrorUtils.errorConnection();
		}else{
			Map<String, String> data = new HashMap<String, String>();
			data.put("userId", userId);
			data.put("cardType", cardType);
			System.out.println("getqueryDoctCardByTypeMAP----"+data);
			String rs = GuiceContainer.get(HttpManager.class).getService("queryDoctCardByType", data,"http://webservice.vendor-one.example/",
					"http://api.vendor-two.example/BloodSugarWebService_V4.0/services/doctCardService");

			Logger.i("getqueryDoctCardByType:%s", rs);

			message = new Message();
			if(isError(rs)){
				if(rs.equals("-501")){
					message =ErrorUtils.errorHttp(R.string.rpc_error_501);
				}else if(rs.equals("-503")){
					message = ErrorUtils.errorHttp(R.string.rpc_error_503);
				}else if(rs.equals("-502")){
					message =ErrorUtils.errorHttp(R.string.rpc_error_502);
				}else{
					message.what = 1;
					message.obj = Json.fromJson(rs,new TypeReference<List<queryDoctCardByType>>(){});
				}
			}else{
				message = ErrorUtils.errorHttp(R.string.rpc_error);
			}

		}
		return message;
	}
	
	/**查询用户充值信息
	 * @throws ConnectException */
	public Message getUserDaysTask(String userId,String userType) throws ConnectException{
		Message message;
		if(!GuiceContainer.get(NetworkManager.class).isNetworkNoMessage()){
			message = ErrorUtils.errorConnection();
		}else{
			Map<String, String> data = new HashMap<String, String>();
			data.put("userId", userId);
			data.put("userType", userType);
			String rs = GuiceContainer.get(HttpManager.class).getService("messRechargeUser", data, "http://webservice.vendor-one.example/",
					"http://api.vendor-two.example/BloodSugarWebService_V4.0/services/doctormessagesRecordsService");
			Logger.i("getRechargeUser:%s", rs);

			message = new Message();
			if(isError(rs)){
				// Here "-502" counts as success: what 1 with a null obj, so callers must handle a
				// missing messRechargeUser.
				if(rs.equals("-502")){
					message.what = 1;
					message.obj =null;
				}else if(rs.equals("-501")){
					message = ErrorUtils.errorHttp(R.string.rpc_error_501);
				}else if(rs.equals("-503")){
					message = ErrorUtils.errorHttp(R.string.rpc_error_503);
				}else{
					message.what = 1;
					// A single messRechargeUser object, not a list, is parsed from the reply.
					message.obj = Json.fromJson(rs, new TypeReference<messRechargeUser>(){});
				}
			}else{
				message = ErrorUtils.errorHttp(R.string.rpc_error);
			}
		}
		return message;
	}

	/**获取医生与患者的聊天信息 方法 @throws ConnectException */
	public Message getMessagesRecords(String doctorId ,String userid ,String page,String pageSize) throws ConnectException{
		Message message;
		if(!GuiceContainer.get(NetworkManager.class).isNetworkNoMessage()){
			message = ErrorUtils.errorConnection();
		}else{
			Map<String, String> data = new HashMap<String, String>();
			// The doctor's id goes under "userId" and the other party's under "dispatcherId".
			data.put("userId", doctorId);
			data.put("dispatcherId", userid);
			data.put("page", page);
			data.put("pageSize", pageSize);
			String rs = GuiceContainer.get(HttpManager.class).getService("selectMessagesRecords", data, "http://webservice.vendor-one.example/",
					"http://api.vendor-two.example/BloodSugarWebService_V4.0/services/doctormessagesRecordsService");
			Logger.i("selectMessagesRecords--------:%s", rs);
			message = new Message();
			if(isError(rs)){
				if(rs.equals("-501")){
					message = ErrorUtils.errorHttp(R.string.rpc_error_501);
				}else if(rs.equals("-502")){
					// "-502" yields an empty list with what 2, so an empty page looks the same as
					// a successful fetch with no rows.
					message.what = 2;
					message.obj = new ArrayList<MessagesRecords>();
				}else if(rs.equals("-503")){
					message = ErrorUtils.errorHttp(R.string.rpc_error_503);
				}else{

					message.what = 2;
					message.obj = Json.fromJson(rs,new TypeReference<List<MessagesRecords>>(){});
				}
			}else{
				message = ErrorUtils.errorHttp(R.string.rpc_error);
			}

		}
		return message;
	}

	/**
	 * 添加聊天记录
	 * @param userId
	 * @param transmissionType
	 * @param content
	 * @param voiceUrl
	 */
	public Message addMessagesRecords(String userId ,String transmissionType,String content, String voiceUrl ,
			String scrollTime , String dispatcherId,String imgUrl,String createTime ,String type, String userTpey) throws ConnectException{
		// No network check is made here; the request is sent directly.
		Message message ;
		Map<String, String> data = new HashMap<String, String>();
		// All ten arguments are sent as strings; userTpey goes under the key "userType".
		data.put("userId", userId);
		data.put("transmissionType", transmissionType);
		data.put("content", content);
		data.put("voiceUrl", voiceUrl);
		data.put("scrollTime", scrollTime);
		data.put("dispatcherId", dispatcherId);
		data.put("imgUrl", imgUrl);
		data.put("createTime", createTime);
		data.put("type", type);
		data.put("userType", userTpey);
		System.out.println("-----mapMAP---"+data);
		String rs = GuiceContainer.get(HttpManager.class).getService("insertMessagesRecords", data, "http://webservice.vendor-one.example/",
				"http://api.vendor-two.example/BloodSugarWebService_V4.0/services/doctormessagesRecordsService");
		Logger.i("addMessagesRecords--------:%s", rs);
		message = new Message();
		if(isError(rs)){
			if(rs.equals("-501")){
				message = ErrorUtils.errorHttp(R.string.rpc_error_501);
				// The ErrorUtils message is kept but its what is overwritten with 6, this method's
				// failure code; an empty reply keeps ErrorUtils' own code instead.
				message.what = 6;
			}else if(rs.equals("-503")){
				message = ErrorUtils.errorHttp(R.string.rpc_error_503);
				message.what = 6;
			}else{
				// what 3 with an InsertMessagesRecordsV2 marks a stored record; "-502" is not
				// special-cased here and goes to the JSON parser.
				message.what = 3;
				message.obj = Json.fromJson(rs, new TypeReference<InsertMessagesRecordsV2>(){});

			}
		}else{
			message = ErrorUtils.errorHttp(R.string.rpc_error);
		}
		return message;
	}

	/**上传录音方法   @param infos 信息类
	 * @throws ConnectException */
	public Message uploadVoice(UploadImage infos) throws ConnectException {
		// Copies file, type and user id into a fresh UploadImage so only those three fields reach
		// the upload call.
		UploadImage info = new UploadImage();
		info.setFile(infos.getFile());
		info.setType(infos.getType());
		info.setUserid(infos.getUserid());
		Logger.i("uploadVoice-----MAP---:%s", info.getFile()+"----"+ info.getType()+"---"+info.getUserid());
		HttpManager manager = GuiceContainer.get(HttpManager.class);
		// Uses the static getFileService call instead of getService, with its own upload address;
		// no network check is made.
		String rs = HttpManager.getFileService("uploadMp3File", info, "http://services.vendor-three.example/",
				"http://image.vendor-two.example/WebServiceImg//UploadImg");
		Message message = new Message();
		if(isError(rs)){
			// A "-501" reply gives what 5 with no obj; any other non-empty reply is returned
			// unparsed as what 4.
			if(rs==null||"-501".equals(rs)||"null".equals(rs)){
				message.what = 5;
			}else{
				message.what = 4;
				message.obj = rs;	
			}
		}else{
			// Empty replies also give what 5, with a fixed server-error text as obj.
			message.what = 5;
			message.obj = "服务器异常";
		}					
		return message;

	}

	/**上传图片方法
	 * @throws ConnectException */
	public Message uploadImage(String file,String userid,String type) throws ConnectException{
		// Sends the file argument as a plain string parameter through getService, unlike
		// uploadVoice; no network check is made.
		Map<String, String> data = new HashMap<String, String>();
		data.put("file", file);
		data.put("userid", userid);
		data.put("type", type);
		Message message = new Message();
		HttpManager manager = GuiceContainer.get(HttpManager.class);
		String  rs = manager.getService("updateTongueImages", data,"http://services.vendor-three.example/",
				"http://image.vendor-two.example/WebServiceImg//UploadImg");	
		// No status codes are examined: any usable reply comes back as-is with what 7, and an
		// empty or "null" reply gives what 8 with no obj.
		if(isError(rs)){
			message.what = 7;
			message.obj = rs;	
		}else{
			message.what = 8;	
		}					
		return message;
	}
	
	/**
	 * 上传推送通道
	 * @param userId
	 * @param utUdid
	 * @param utUserToken
	 * @param appAuthId
	 * @return
	 * @throws ConnectException 
	 */
	public Message setPath(String userId,String utUdid,String utUserToken,String appAuthId) throws ConnectException {
		Message message;
		if(!GuiceContainer.get(NetworkManager.class).isNetworkNoMessage()){
			message = ErrorUtils.errorConnection();
		}else{
			Map<String, String> data = new HashMap<String, String>();
			data.put("userId", userId);
			data.put("utUdid", utUdid);
			data.put("utUserToken", utUserToken);
			data.put("appAuthId", appAuthId);
			System.out.println("MAP"+data);
			// This getService call passes a single address string.
			String rs = GuiceContainer.get(HttpManager.class).getService("Registration", data,
					"http://api.vendor-two.example/BloodSugarWebService_V4.0/services/sysUserService");
			Logger.i("setpath--------:%s", rs);
			message = new Message();
			if(isError(rs)){
				if(rs.equals("-503")){
					message = ErrorUtils.errorHttp(R.string.rpc_error_503);
				}else if(rs.equals("-502")){
					// "-502" gives what 2 with an empty MessagesRecords list, while a normal reply
					// is what 1 with the raw string, so callers tell them apart by what.
					message.what = 2;
					message.obj = new ArrayList<MessagesRecords>();
				}else if(rs.equals("-504")){
					// "-501" is not matched here, so it is returned as what 1 like any other
					// string.
					message =ErrorUtils.errorHttp(R.string.rpc_error_504);
				}else{
					message.what = 1;
					message.obj = rs;
				}
			}else{
				message = ErrorUtils.errorHttp(R.string.rpc_error);
			}
		}
		return message;
	}

	
	/**
	 * 点击查看记录标记为已读，公用
	 * @param cardId
	 * @param readstatus
	 * @return
	 */
	public Message updateCare(String cardId,String readstatus)throws ConnectException{
		Message message;
		String result = "";
		if(!GuiceContainer.get(NetworkManager.class).isNetworkNoMessage()){
			message = ErrorUtils.errorConnection();
		}else{
			Map<String, String> params = new HashMap<String, String>();
			params.put("cardId", cardId);
			params.put("readstatus", readstatus);
			Logger.i("params:%s",params);
			HttpManager dataService = GuiceContainer.get(HttpManager.class);
			result = dataService.getService("updateDoctCard", params, "http://webservice.vendor-one.example/",
					"http://api.vendor-two.example/BloodSugarWebService_V4.0/services/doctCardService");
			Logger.i("result:%s",result);
			message = new Message();
			if(isError(result)){

				// Besides the usual codes this method also maps "-500" and "-504".
				if("-500".equals(result)){
					message = ErrorUtils.errorHttp(R.string.rpc_error_500);
				}else  if("-501".equals(result)){
					message = ErrorUtils.errorHttp(R.string.rpc_error_501);
				}else  if("-504".equals(result)){
					message = ErrorUtils.errorHttp(R.string.rpc_error_504);
				}else if("-503".equals(result)){
					message =ErrorUtils.errorHttp(R.string.rpc_error_503);
				}else if(result.equals("-200")){
					message.what = 1;
				}else{
					message = ErrorUtils.errorHttp(R.string.rpc_error);
				}
			}else{
				message = ErrorUtils.errorHttp(R.string.rpc_error);
			}
		}
		return message;

	}


}
