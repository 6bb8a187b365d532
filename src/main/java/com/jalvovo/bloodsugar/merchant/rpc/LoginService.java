/*
 * Builds requests for the remote doctor account, profile, blog, advice, bank-card and profit
 * services and turns each string reply into an android.os.Message for the caller. Every method
 * fills a string map, passes it to HttpManager.getService with an operation name, a namespace
 * string and a service URL, logs the map or only its keys, and then reads the reply as a status.
 * An empty reply or the literal "null" becomes the generic rpc_error message. A listed negative
 * code string such as "-501" becomes an ErrorUtils.errorHttp message built from a string resource,
 * and any other reply counts as success. Some methods first ask NetworkManager for connectivity,
 * and several read the current user id from the shared Configure. The class keeps no state between
 * calls, so callers tell outcomes apart only through what, arg1 and obj.
 */
package com.jalvovo.bloodsugar.merchant.rpc;

import android.os.Message;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.manager.HttpManager;
import com.jalvovo.bloodsugar.merchant.manager.NetworkManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.BindBankCardDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.BlogDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.CheckMsgCodeDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.Doctor;
import com.jalvovo.bloodsugar.merchant.rpc.dto.DoctorDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.ProfitSumDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.RegisterDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SetInfoDto;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;
import com.jalvovo.bloodsugar.merchant.utils.Json;
import com.jalvovo.bloodsugar.merchant.utils.Logger;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields. Each method looks up HttpManager, and where used NetworkManager and Configure,
 * from GuiceContainer on every call, so one instance can be shared and calls in any order.
 */
public class LoginService {
	/**
	 * Despite its name, this returns true when the service produced a usable reply: the text
	 * passes StringUtils.isNotEmpty and is not the four-character string "null". Every caller
	 * treats true as "got an answer, now check it for a negative code" and false as a failed
	 * request.
	 */
	private boolean isError(String returncode) {

		return StringUtils.isNotEmpty(returncode)
				&& !returncode.equals("null");
	}

	/***
	 * 获取验证码
	 * 
	 * @param mobile
	 * @param msgType
	 * @param projectType
	 *            用户类型
	 */
	public Message getMsgCode(String mobile, String msgType, String projectType)
			throws ConnectException {
		Message message;
		// When isNetworkNoMessage reports no connection, nothing is sent and the method returns
		// ErrorUtils.errorConnection() from the outer else branch.
		boolean isConnection = GuiceContainer.get(NetworkManager.class)
				.isNetworkNoMessage();
		if (isConnection) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("mobile", mobile);
			map.put("msgType", msgType);
			map.put("userType", projectType);
			// The appAuthId is a fixed string in this class, not a parameter, so every
			// verification-code request carries the same value.
			map.put("appAuthId", "YOUR_APP_AUTH_ID");
			// The operation name and the two strings after the map select the remote call. The
			// declared ConnectException is not caught anywhere in this class, so it reaches the
			// caller unchanged.
			String rs = GuiceContainer.get(HttpManager.class).getService(
					"getMsgCode", map,
					"http://ws.service-ns.example/",
					"http://api.service-host.example/BloodSugarWebService_V4.0/services/doctorSysUserService");
			Logger.i("params MsgCode:%s", map);
			Logger.i("result MsgCode:%s", rs);
			// This fresh Message is kept only on the fall-through success branch. Each known error
			// code replaces it with the Message that ErrorUtils.errorHttp returns.
			message = new Message();
			if (isError(rs)) {
				// Codes are matched as exact strings. A reply like "-506" that is not listed here
				// falls to the success branch with what set to 1.
				if ("-501".equals(rs)) {
					message = ErrorUtils.errorHttp(R.string.rpc_error_501);
				} else if ("-500".equals(rs)) {
					message = ErrorUtils.errorHttp(R.string.rpc_error_500);
				} else if ("-502".equals(rs)) {
					message = ErrorUtils.errorHttp(R.string.rpc_register_502);
				} else if ("-503".equals(rs)) {
					// For this call "-503" shows the same text resource as "-500".
					message = ErrorUtils.errorHttp(R.string.rpc_error_500);
				} else if ("-504".equals(rs)) {
					message = ErrorUtils.errorHttp(R.string.rpc_error_504);
				} else if ("-505".equals(rs)) {
					message = ErrorUtils.errorHttp(R.string.check_code_505);
				} else {
					// Success carries no payload. what is 1 and arg1 and obj keep their defaults.
					message.what = 1;
				}
			} else {
				// Reached when the reply is empty or "null", and produces the generic rpc_error
				// text.
				message = ErrorUtils.errorHttp(R.string.rpc_error);
			}
		} else {
			message = ErrorUtils.errorConnection();
		}
		return message;
	}

	/***
	 * 验证验证码
	 * 
	 * @param dto
	 */
	public Message getCheckMsgCode(CheckMsgCodeDto dto)
			throws ConnectException {
		Message message;
		boolean isConnection = GuiceContainer.get(NetworkManager.class)
				.isNetworkNoMessage();
		if (isConnection) {
			Map<String, String> map = new HashMap<String, String>();
			// All four values, including appAuthId, come from the dto. Unlike getMsgCode, this
			// method does not supply its own fixed id.
			map.put("mobile", dto.getMobile());
			map.put("msgType", dto.getMsgType());
			map.put("code", dto.getCode());
			map.put("appAuthId", dto.getAppAuthId());
			String rs = GuiceContainer.get(HttpManager.class).getService(
					"checkMsgCode", map,
					"http://ws.service-ns.example/",
					"http://api.service-host.example/BloodSugarWebService_V4.0/services/doctorSysUserService");
			Logger.i("params CheckMsg:%s", map);
			Logger.i("result CheckMsg:%s", rs);
			message = new Message();
			if (isError(rs)) {
				if ("-501".equals(rs)) {
					message = ErrorUtils.errorHttp(R.string.rpc_error_501);
				} else if ("-502".equals(rs)) {
					message = ErrorUtils.errorHttp(R.string.check_code_502);
				} else if ("-504".equals(rs)) {
					message = ErrorUtils.errorHttp(R.string.rpc_error_504);
				} else if ("-505".equals(rs)) {
					message = ErrorUtils.errorHttp(R.string.check_code_505);
				} else {
					message.what = 1;
					// arg1 -200 marks a passed code check. Callers that share a handler with other
					// calls can test it to tell this result apart.
					message.arg1 = -200;
				}
			} else {
				message = ErrorUtils.errorHttp(R.string.rpc_error);
			}
		} else {
			message = ErrorUtils.errorConnection();
		}
		return message;
	}

	/***
	 * 注册账号
	 * 
	 * @param dto
	 */
	public Message onRegisterUser(RegisterDto dto) throws ConnectException {
		Message message;
		boolean isConnection = GuiceContainer.get(NetworkManager.class)
				.isNetworkNoMessage();
		if (isConnection) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("loginId", dto.getLoginId());
			map.put("userType", dto.getUserType());
			map.put("source", dto.getSource());
			// userType is put a second time with the same value. The HashMap keeps one entry, so
			// the request still has a single userType.
			map.put("userType", dto.getUserType());
			map.put("utUdid", dto.getUtUdid());
			map.put("password", dto.getPassword());
			// The dto's code field is sent under the key doctCode.
			map.put("doctCode", dto.getCode());
			map.put("appAuthId", "YOUR_APP_AUTH_ID");
			String rs = GuiceContainer.get(HttpManager.class).getService(
					"insertSysUser", map,
					"http://ws.service-ns.example/",
					"http://api.service-host.example/BloodSugarWebService_V4.0/services/doctorSysUserService");
			// only the parameter names are logged, the map holds the password
			Logger.i("params UserInfo:%s", map.keySet());
			Logger.i("result UserInfo:%s", rs);
			message = new Message();
			if (isError(rs)) {
				if ("-501".equals(rs)) {
					message = ErrorUtils.errorHttp(R.string.rpc_error_501);
				} else if ("-503".equals(rs)) {
					message = ErrorUtils.errorHttp(R.string.rpc_error_503);
				} else if ("-504".equals(rs)) {
					message = ErrorUtils.errorHttp(R.string.rpc_error_504);
				} else if ("-506".equals(rs)) {
					// "-506" is shown with the rpc_error_201 text.
					message = ErrorUtils.errorHttp(R.string.rpc_error_201);
				} else {
					message.what = 1;
					// On success obj is the raw reply string, unparsed, so callers read the
					// returned value from it themselves.
					message.obj = rs;
				}
			} else {
				message = ErrorUtils.errorHttp(R.string.rpc_error);
			}
		} else {
			message = ErrorUtils.errorConnection();
		}
		return message;
	}

	/***
	 * 校验医生识别码
	 * 
	 * @param doctCode
	 */
	public Message getdoctCode(String doctCode) throws ConnectException {
		Message message;
		boolean isConnection = GuiceContainer.get(NetworkManager.class)
				.isNetworkNoMessage();
		if (isConnection) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("doctCode", doctCode);
			// This call uses the profile service URL and sends only doctCode, with no appAuthId.
			String rs = GuiceContainer.get(HttpManager.class).getService(
					"getdoctCode", map,
					"http://ws.service-ns.example/",
					"http://api.service-host.example/BloodSugarWebService_V4.0/services/DoctProfileWebService");
			Logger.i("params MsgCode:%s", map);
			Logger.i("result MsgCode:%s", rs);
			message = new Message();
			if (isError(rs)) {
				if ("-501".equals(rs)) {
					message = ErrorUtils.errorHttp(R.string.rpc_error_501);
				} else if ("-502".equals(rs)) {
					message = ErrorUtils.errorHttp(R.string.rpc_error_502);
				} else if ("-503".equals(rs)) {
					message = ErrorUtils.errorHttp(R.string.rpc_error_503);
				} else {
					// Any reply other than the three listed codes means the code was accepted. No
					// payload is attached.
					message.what = 1;
				}
			} else {
				message = ErrorUtils.errorHttp(R.string.rpc_error);
			}
		} else {
			message = ErrorUtils.errorConnection();
		}
		return message;
	}

	/***
	 * 忘记密码
	 * 
	 * @param mobile
	 * @param msgType
	 *            用户类型
	 * @param projectType
	 *            新密码
	 */
	public Message setForgetPwd(String mobile, String msgType,
			String projectType) throws ConnectException {
		Message message;
		// No NetworkManager check is made here, so this method never returns errorConnection().
		// From here through the end of the class, only InsertDoctorUserInfo checks the network
		// first.
		Map<String, String> map = new HashMap<String, String>();
		map.put("contactMobile", mobile);
		// The parameters are used by position: msgType is sent as userType and projectType is sent
		// as password, as the javadoc notes.
		map.put("userType", msgType);
		map.put("password", projectType);
		map.put("appAuthId", "YOUR_APP_AUTH_ID");
		String rs = GuiceContainer.get(HttpManager.class).getService(
				"forgetPwd", map,
				"http://ws.service-ns.example/",
				"http://api.service-host.example/BloodSugarWebService_V4.0/services/doctorSysUserService");
		// only the parameter names are logged, the map holds the password
		Logger.i("params setForgetPwd:%s", map.keySet());
		Logger.i("result setForgetPwd:%s", rs);
		message = new Message();
		if (isError(rs)) {
			if ("-500".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_500);
			} else if ("-501".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_501);
			} else if ("-503".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_503);
			} else if ("-504".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_504);
			} else {
				// Success here sets arg1 to 200 as well as what to 1.
				message.arg1 = 200;
				message.what = 1;
			}
		} else {
			message = ErrorUtils.errorHttp(R.string.rpc_error);
		}

		return message;
	}

	/**
	 * 修改密码
	 * 
	 * @param userId
	 * @param newpwd
	 * @param Pwd
	 *            旧密码
	 */
	public Message setUpdatePwd(String userId, String newpwd, String Pwd)
			throws ConnectException {
		Message message;
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("password", newpwd);
		map.put("oldPassword", Pwd);
		// Both the old and the new password go to the sidebar service URL, keyed by the user id
		// passed in rather than by Configure.
		String rs = GuiceContainer.get(HttpManager.class).getService(
				"updatePassword", map,
				"http://ws.service-ns.example/",
				"http://api.service-host.example/BloodSugarWebService_V4.0/services/sidebarWebService");
		// only the parameter names are logged, the map holds the passwords
		Logger.i("params:%s", map.keySet());
		Logger.i("result:%s", rs);
		message = new Message();
		if (isError(rs)) {
			if ("-500".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_500);
			} else if ("-501".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_501);
			} else if ("-502".equals(rs)) {
				// "-502" is shown with the rpc_error_504 text, the same as "-504".
				message = ErrorUtils.errorHttp(R.string.rpc_error_504);
			} else if ("-503".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_503);
			} else if ("-504".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_504);
			} else if ("-505".equals(rs)) {
				// "-505" has its own rpc_update_505 text.
				message = ErrorUtils.errorHttp(R.string.rpc_update_505);
			} else {
				message.what = 1;
			}
		} else {
			message = ErrorUtils.errorHttp(R.string.rpc_error);
		}
		return message;
	}

	/**
	 * 登录
	 * 
	 * @param dto
	 */
	public Message Login(RegisterDto dto) throws ConnectException {
		Message message;
		Map<String, String> map = new HashMap<String, String>();
		map.put("loginId", dto.getLoginId());
		map.put("userType", dto.getUserType());
		map.put("password", dto.getPassword());
		map.put("utUdid", dto.getUtUdid());
		map.put("appAuthId", "YOUR_APP_AUTH_ID");
		// The login request carries the loginId, userType, password and utUdid from the dto and
		// the fixed appAuthId. There is no prior connectivity check.
		String rs = GuiceContainer.get(HttpManager.class).getService(
				"loginUser", map,
				"http://ws.service-ns.example/",
				"http://api.service-host.example/BloodSugarWebService_V4.0/services/doctorSysUserService");
		// only the parameter names are logged, the map holds the password
		Logger.i("params Login:%s", map.keySet());
		Logger.i("result Login:%s", rs);
		message = new Message();
		if (isError(rs)) {
			if ("-501".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_501);
			} else if ("-504".equals(rs)) {
				// For login the codes use login-specific texts, so "-502", "-503" and "-504" do
				// not share the generic rpc texts.
				message = ErrorUtils.errorHttp(R.string.login_error_504);
			} else if ("-502".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.login_error_502);
			} else if ("-503".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.login_error_503);
			} else {
				message.what = 1;
				// The anonymous TypeReference subclass keeps the generic target type at runtime so
				// Jackson can bind the reply to a Doctor. obj then holds that object, not the raw
				// string.
				message.obj = Json.fromJson(rs, new TypeReference<Doctor>() {
				});
			}
		} else {
			message = ErrorUtils.errorHttp(R.string.rpc_error);
		}

		return message;
	}

	/***
	 * 添加个人资料
	 * 
	 * @param dto
	 */
	public Message InsertDoctorUserInfo(SetInfoDto dto)
			throws ConnectException {
		Message message;
		boolean isConnection = GuiceContainer.get(NetworkManager.class)
				.isNetworkNoMessage();
		if (isConnection) {
			Map<String, String> map = new HashMap<String, String>();
			// The user id comes from the shared Configure, not from the dto, so the request uses
			// whatever id Configure holds when the call is made.
			map.put("userId", GuiceContainer.get(Configure.class).getUserId());
			map.put("headPortrait", dto.getHeadPortrait()); // 头像
			map.put("email", dto.getEmail()); // email
			map.put("shopImage", dto.getShopImage()); // 门店照片
			map.put("position", dto.getPosition()); // 职位
			map.put("doctName", dto.getDoctName()); // 医生名称
			// realName, doctArea and doctAddr are left out of the map when empty. The other dto
			// fields are put even when their getters return null, because HashMap accepts null
			// values.
			if (StringUtils.isNotEmpty(dto.getRealName())) {
				map.put("realName", dto.getRealName()); // 真实姓名
			}
			if (StringUtils.isNotEmpty(dto.getDoctArea())) {
				map.put("doctArea", dto.getDoctArea()); // 医生区域
			}
			if (StringUtils.isNotEmpty(dto.getDoctAddr())) {
				map.put("doctAddr", dto.getDoctAddr()); // 地址
			}
			map.put("appAuthId", "YOUR_APP_AUTH_ID");// 应用ID
			map.put("department", dto.getDepartment()); // 科系
			map.put("userType", dto.getUserType()); // 用户类型
			String rs = GuiceContainer.get(HttpManager.class).getService(
					"insertDoctProfile", map,
					"http://ws.service-ns.example/",
					"http://api.service-host.example/BloodSugarWebService_V4.0/services/DoctProfileWebService");
			Logger.i("params:%s", map);
			Logger.i("result:%s", rs);
			message = new Message();
			if (isError(rs)) {
				if ("-501".equals(rs)) {
					message = ErrorUtils.errorHttp(R.string.rpc_error_501);
				} else if ("-503".equals(rs)) {
					message = ErrorUtils.errorHttp(R.string.rpc_error_503);
				} else if ("-504".equals(rs)) {
					message = ErrorUtils.errorHttp(R.string.rpc_error_504);
				} else if ("-505".equals(rs)) {
					// "-505" maps to the rpc_setinfo_505 text, which is specific to this call.
					message = ErrorUtils.errorHttp(R.string.rpc_setinfo_505);
				} else {
					message.what = 1;
					// On success obj is the raw reply string, as in onRegisterUser.
					message.obj = rs;
				}
			} else {
				message = ErrorUtils.errorHttp(R.string.rpc_error);
			}
		} else {
			message = ErrorUtils.errorConnection();
		}
		return message;
	}
	

	/***
	 * 图片上传
	 * 
	 * @param file
	 * @param userid
	 * @param type
	 */
	public Message uploadImage(String file, String userid, String type)
			throws ConnectException {
		// The file argument is put into the map as a string, like every other parameter.
		Map<String, String> map = new HashMap<String, String>();
		map.put("file", file); // 图片
		map.put("userid", userid); // 用户
		map.put("type", type); // 类型
		Logger.i("uploadImage-----MAP---:%s", map);

		Message message = new Message();
		// This call uses its own namespace and image service URL, and its reply goes through no
		// error-code table.
		String rs = GuiceContainer.get(HttpManager.class).getService(
				"updateTongueImages", map, "http://img.service-ns.example/",
				"http://image.service-host.example/ImgWebService//UploadImg");
		Logger.i("uploadImage--------:%s", rs);
		// what 7 means any non-empty, non-"null" reply, including a negative code, and that reply
		// is put in obj. what 8 means an empty or "null" reply. This differs from the what-1
		// success convention used elsewhere, so callers must handle 7 and 8 separately.
		if (isError(rs)) {
			message.what = 7;
			message.obj = rs;
		} else {
			message.what = 8;
		}
		return message;
	}

	/**
	 * 个人资料显示
	 * 
	 * @param userId
	 */
	public Message onSelectByInfo(String userId) throws ConnectException {
		Message message;
		Map<String, String> map = new HashMap<String, String>();
		// The user id is an argument here, unlike onUpdateInfo, so any profile can be requested.
		map.put("userId", userId);
		String rs = GuiceContainer.get(HttpManager.class).getService(
				"selDoctProfileById", map,
				"http://ws.service-ns.example/",
				"http://api.service-host.example/BloodSugarWebService_V4.0/services/DoctProfileWebService");
		Logger.i("params ByInfo:%s", map);
		Logger.i("result ByInfo:%s", rs);
		message = new Message();
		if (isError(rs)) {
			if ("-501".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_501);
			} else if ("-502".equals(rs)) {
				// "-502" maps to the rpc_error_202 text.
				message = ErrorUtils.errorHttp(R.string.rpc_error_202);
			} else if ("-503".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_503);
			} else if ("-504".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_504);
			} else {
				message.what = 1;
				// The reply is parsed into a SetInfoDto. The same class that onUpdateInfo and
				// InsertDoctorUserInfo read their fields from comes back as the result.
				message.obj = Json.fromJson(rs,
						new TypeReference<SetInfoDto>() {
						});
			}
		} else {
			message = ErrorUtils.errorHttp(R.string.rpc_error);
		}
		return message;
	}

	/**
	 * 修该个人资料
	 * 
	 * @param dto
	 */
	public Message onUpdateInfo(SetInfoDto dto) throws ConnectException {
		Message message;
		Map<String, String> map = new HashMap<String, String>();
		// The user id comes from Configure, so only the current user's profile is updated,
		// whatever doctCode the dto holds.
		map.put("userId", GuiceContainer.get(Configure.class).getUserId());
		map.put("doctCode", dto.getDoctCode());
		map.put("headPortrait", dto.getHeadPortrait());
		map.put("shopImage", dto.getShopImage());
		map.put("doctName", dto.getDoctName());
		map.put("position", dto.getPosition());
		map.put("realName", dto.getRealName());
		map.put("doctArea", dto.getDoctArea());
		map.put("doctAddr", dto.getDoctAddr());
		// userBest and profile are sent only when non-empty, so an empty value leaves them out of
		// the request. Every other field is sent even when null.
		if (StringUtils.isNotEmpty(dto.getUserBest())) {
			map.put("userBest", dto.getUserBest());
		}
		if (StringUtils.isNotEmpty(dto.getProfile())) {
			map.put("profile", dto.getProfile());
		}
		map.put("email", dto.getEmail());
		String rs = GuiceContainer.get(HttpManager.class).getService(
				"updateDoctProfile", map,
				"http://ws.service-ns.example/",
				"http://api.service-host.example/BloodSugarWebService_V4.0/services/DoctProfileWebService");
		Logger.i("params UpdateInfo:%s", map);
		Logger.i("result UpdateInfo:%s", rs);
		message = new Message();
		if (isError(rs)) {
			if ("-501".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_501);
			} else if ("-503".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_503);
			} else if ("-504".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_504);
			} else {
				message.what = 1;
			}
		} else {
			message = ErrorUtils.errorHttp(R.string.rpc_error);
		}
		return message;
	}

	/**
	 * 医生手机端--我的博客列表
	 * 
	 * @param userId
	 * @param page
	 * @param pageSize
	 */
	public Message onMyBlogList(String userId, String page, String pageSize)
			throws ConnectException {
		Message message;
		Map<String, String> ap = new HashMap<String, String>();
		// The userId argument is sent under the key doctId.
		ap.put("doctId", userId);
		ap.put("page", page);
		ap.put("pageSize", pageSize);
		String rs = GuiceContainer.get(HttpManager.class).getService(
				"MyDocBlogList", ap, "http://ws.service-ns.example/",
				"http://api.service-host.example/BloodSugarWebService_V4.0/services/doctBlogWebService");
		Logger.i("params onMyBlogList:%s", ap);
		Logger.i("result onMyBlogList:%s", rs);
		message = new Message();
		if (isError(rs)) {
			if ("-501".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_501);
			} else if ("-502".equals(rs)) {
				// "-502" gives a new Message with what -502 and no obj, rather than an errorHttp
				// message. Callers can handle this code apart from real errors.
				message.what = -502;
			} else if ("-503".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_503);
			} else {
				message.what = 1;
				// On success obj is a List<BlogDto> parsed from the reply. The page and pageSize
				// strings are passed through unchecked.
				message.obj = Json.fromJson(rs, new TypeReference<List<BlogDto>>() {
				});
			}
		} else {
			message = ErrorUtils.errorHttp(R.string.rpc_error);
		}
		return message;
	}

	/**
	 * 发送博客
	 * 
	 * @param dto
	 */
	public Message onSendBlog(BlogDto dto) throws ConnectException {
		Message message;
		Map<String, String> ap = new HashMap<String, String>();
		ap.put("doctId", dto.getDoctId());
		ap.put("title", dto.getTitle());
		ap.put("content", dto.getContent());
		// Each of the three image fields is sent only when non-empty. A blog with no images sends
		// only doctId, title, content and blogTime.
		if (StringUtils.isNotEmpty(dto.getImage1())) {
			ap.put("image1", dto.getImage1());
		}
		if (StringUtils.isNotEmpty(dto.getImage2())) {
			ap.put("image2", dto.getImage2());
		}
		if (StringUtils.isNotEmpty(dto.getImage3())) {
			ap.put("image3", dto.getImage3());
		}
		ap.put("blogTime", dto.getBlogTime());

		String rs = GuiceContainer.get(HttpManager.class).getService(
				"insertDocBlog", ap, "http://ws.service-ns.example/",
				"http://api.service-host.example/BloodSugarWebService_V4.0/services/doctBlogWebService");
		Logger.i("params SendBlog:%s", ap);
		Logger.i("result SendBlog:%s", rs);
		message = new Message();
		if (isError(rs)) {
			if ("-500".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_500);
			} else if ("-501".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_501);
			} else if ("-503".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_503);
			} else {
				message.what = 1;
			}
		} else {
			message = ErrorUtils.errorHttp(R.string.rpc_error);
		}
		return message;
	}

	/**
	 * 删除博客
	 * 
	 * @param doctBolgId
	 */
	public Message deleteBlogger(String doctBolgId) throws ConnectException {
		Message message;
		Map<String, String> ap = new HashMap<String, String>();
		// The argument is sent under the key doctBlogId.
		ap.put("doctBlogId", doctBolgId);
		String rs = GuiceContainer.get(HttpManager.class).getService(
				"deleteDocBlogById", ap, "http://ws.service-ns.example/",
				"http://api.service-host.example/BloodSugarWebService_V4.0/services/doctBlogWebService");
		Logger.i("params deleteBlogger:%s", ap);
		Logger.i("result deleteBlogger:%s", rs);
		message = new Message();
		if (isError(rs)) {
			if ("-501".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_501);
			} else if ("-503".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_503);
			} else if ("-504".equals(rs)) {
				// "-504" maps to the rpc_del_504 text.
				message = ErrorUtils.errorHttp(R.string.rpc_del_504);
			} else {
				message.what = 1;
			}
		} else {
			message = ErrorUtils.errorHttp(R.string.rpc_error);
		}
		return message;
	}
	
	/**
	 * 获取医生建议列表
	 * @param userId
	 * @param page
	 * @param pageSize
	 */
	public Message onMyDoctorList(String userId, String page, String pageSize)
			throws ConnectException {
		Message message;
		Map<String, String> ap = new HashMap<String, String>();
		// This list is keyed by userId, while onMyBlogList sends doctId.
		ap.put("userId", userId);
		ap.put("page", page);
		ap.put("pageSize",pageSize);
		String rs = GuiceContainer.get(HttpManager.class).getService(
				"selectDoctAdviceService", ap, 
				"http://ws.service-ns.example/",
				"http://api.service-host.example/BloodSugarWebService_V4.0/services/doctAdviceWebService");
		Logger.i("params:%s", ap);
		Logger.i("result:%s", rs);
		message = new Message();
		if (isError(rs)) {
			if ("-501".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_501);
			} else if ("-502".equals(rs)) {
				// "-502" is shown with the rpc_error_505 text. onAddDoctor, insertBillDoubt and
				// selectProfit use the same mapping.
				message = ErrorUtils.errorHttp( R.string.rpc_error_505);
			} else if ("-503".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_503);
			} else if ("-500".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_500);
			} else {
				message.what = 1;
				// On success obj is a List<DoctorDto>.
				message.obj = Json.fromJson(rs, new TypeReference<List<DoctorDto>>() {
				});
			}
		} else {
			message = ErrorUtils.errorHttp(R.string.rpc_error);
		}
		return message;
	}
	
	/**
	 * 添加医生建议
	 * @param dto
	 */
	public Message onAddDoctor(DoctorDto dto)
			throws ConnectException {
		Message message;
		Map<String, String> ap = new HashMap<String, String>();
		// The dto's getDcotId value is sent as doctId. image is sent only when non-empty, and
		// adviceTime is sent even when null.
		ap.put("doctId", dto.getDcotId());
		ap.put("content", dto.getContent()); 
		ap.put("userId", dto.getUserId()); 
		if(StringUtils.isNotEmpty(dto.getImage())){
			ap.put("image", dto.getImage()); 
		}
		ap.put("adviceTime",dto.getAdviceTime());
		String rs = GuiceContainer.get(HttpManager.class).getService(
				"insertDoctAdviceService", ap, 
				"http://ws.service-ns.example/",
				"http://api.service-host.example/BloodSugarWebService_V4.0/services/doctAdviceWebService");
		Logger.i("params:%s", ap);
		Logger.i("result:%s", rs);
		message = new Message();
		if (isError(rs)) {
			if ("-501".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_501);
			} else if ("-502".equals(rs)) {
				message = ErrorUtils.errorHttp( R.string.rpc_error_505);
			} else if ("-503".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_503);
			} else if ("-500".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_500);
			} else {
				message.what = 1;
			}
		} else {
			message = ErrorUtils.errorHttp(R.string.rpc_error);
		}
		return message;
	}
	
	/***
	 * 删除医生建议
	 * 
	 * @param doctId
	 */
	public Message onDelDoctor(String doctId)
			throws ConnectException {
		Message message;
		Map<String, String> ap = new HashMap<String, String>();
		// The doctId argument is sent under the key doctAdviceId, so it identifies one advice
		// entry.
		ap.put("doctAdviceId", doctId); 
		String rs = GuiceContainer.get(HttpManager.class).getService(
				"deleteDoctAdvice", ap, 
				"http://ws.service-ns.example/",
				"http://api.service-host.example/BloodSugarWebService_V4.0/services/doctAdviceWebService");
		Logger.i("params:%s", ap);
		Logger.i("result:%s", rs);
		message = new Message();
		if (isError(rs)) {
			if ("-501".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_501);
			} else if ("-503".equals(rs)) {
				message = ErrorUtils.errorHttp( R.string.rpc_error_503);
			} else if ("-504".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_504);
			} else {
				message.what = 1;
			}
		} else {
			message = ErrorUtils.errorHttp(R.string.rpc_error);
		}
		return message;
	}
	
	/***
	 * 绑定银行卡
	 * 
	 * @param entryTime
	 * @param bankCard
	 */
	public Message insertDoctBank(String entryTime,String bankCard)
			throws ConnectException {
		Message message;
		Map<String, String> ap = new HashMap<String, String>();
		// The card is bound to the user id held by Configure. entryTime and bankCard come from the
		// caller.
		ap.put("userId", GuiceContainer.get(Configure.class).getUserId()); 
		ap.put("entryTime", entryTime);
		ap.put("bankCard", bankCard);
		ap.put("appAuthId", "YOUR_APP_AUTH_ID");
		String rs = GuiceContainer.get(HttpManager.class).getService(
				"insertDoctBank", ap, 
				"http://ws.service-ns.example/",
				"http://api.service-host.example/BloodSugarWebService_V4.0/services/doctormessagesRecordsService");
		// 参数里有银行卡号，只记参数名
		Logger.i("params:%s", ap.keySet());
		Logger.i("result:%s", rs);
		message = new Message();
		if (isError(rs)) {
			if ("-501".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_501);
			} else if ("-502".equals(rs)) {
				// "-502" maps to rpc_bandcard_502, and "-504" maps to addbank_error_504.
				message = ErrorUtils.errorHttp( R.string.rpc_bandcard_502);
			} else if ("-503".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_503);
			} else if ("-504".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.addbank_error_504);
			}  else {
				message.what = 1;
			}
		} else {
			message = ErrorUtils.errorHttp(R.string.rpc_error);
		}
		return message;
	}
	
	/***
	 * 提交账单疑问
	 * 
	 * @param entryTime
	 * @param context
	 * @param number
	 */
	public Message insertBillDoubt(String entryTime,String context,String number)
			throws ConnectException {
		Message message;
		Map<String, String> ap = new HashMap<String, String>();
		// As with insertDoctBank, the user id comes from Configure, and the same service URL
		// receives the request.
		ap.put("userId", GuiceContainer.get(Configure.class).getUserId()); 
		ap.put("entryTime", entryTime);
		ap.put("context", context);
		ap.put("number", number);
		ap.put("appAuthId", "YOUR_APP_AUTH_ID");
		String rs = GuiceContainer.get(HttpManager.class).getService(
				"insertBillDoubt", ap, 
				"http://ws.service-ns.example/",
				"http://api.service-host.example/BloodSugarWebService_V4.0/services/doctormessagesRecordsService");
		Logger.i("params:%s", ap);
		Logger.i("result:%s", rs);
		message = new Message();
		if (isError(rs)) {
			if ("-501".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_501);
			} else if ("-502".equals(rs)) {
				message = ErrorUtils.errorHttp( R.string.rpc_error_505);
			} else if ("-503".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_503);
			} else if ("-504".equals(rs)) {
				// "-504" reuses the addbank_error_504 text.
				message = ErrorUtils.errorHttp(R.string.addbank_error_504);
			}  else {
				message.what = 1;
			}
		} else {
			message = ErrorUtils.errorHttp(R.string.rpc_error);
		}
		return message;
	}
	
	/**
	 * 查询绑定的银行卡
	 */
	public Message selectDoctBank()
			throws ConnectException {
		Message message;
		Map<String, String> ap = new HashMap<String, String>();
		// The only parameter is the Configure user id, so the query always concerns the current
		// user's binding.
		ap.put("userId", GuiceContainer.get(Configure.class).getUserId()); 
		String rs = GuiceContainer.get(HttpManager.class).getService(
				"selectDoctBank", ap, 
				"http://ws.service-ns.example/",
				"http://api.service-host.example/BloodSugarWebService_V4.0/services/doctormessagesRecordsService");
		Logger.i("params:%s", ap);
		Logger.i("result:%s", rs);
		message = new Message();
		if (isError(rs)) {
			if ("-501".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_501);
			} else if ("-503".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_503);
			}  else if ("-502".equals(rs)) {
				// "-502" counts as success with what 1, but obj is the String "-502". Callers must
				// compare obj to that string before casting it to BindBankCardDto.
				message.what = 1;
				message.obj = "-502";
			}else if ("-500".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_500);
			} else {
				message.what = 1;
				// On other replies obj is a BindBankCardDto parsed from the reply.
				message.obj = Json.fromJson(rs, new TypeReference<BindBankCardDto>() {
				});
			}
		} else {
			message = ErrorUtils.errorHttp(R.string.rpc_error);
		}
		return message;
	}
	
	/**
	 * 删除绑定
	 * @param id
	 */
	public Message deleteDoctBank(String id)
			throws ConnectException {
		Message message;
		Map<String, String> ap = new HashMap<String, String>();
		// The id argument is the only parameter sent. It is not checked against the Configure
		// user.
		ap.put("id", id); 
		String rs = GuiceContainer.get(HttpManager.class).getService(
				"deleteDoctBank", ap, 
				"http://ws.service-ns.example/",
				"http://api.service-host.example/BloodSugarWebService_V4.0/services/doctormessagesRecordsService");
		Logger.i("params:%s", ap);
		Logger.i("result:%s", rs);
		message = new Message();
		if (isError(rs)) {
			if ("-501".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_501);
			}  else if ("-503".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_503);
			} else if ("-504".equals(rs)) {
				// "-504" maps to the rpc_delete_504 text.
				message = ErrorUtils.errorHttp(R.string.rpc_delete_504);
			} else if ("-500".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_500);
			} else {
				message.what = 1;
			}
		} else {
			message = ErrorUtils.errorHttp(R.string.rpc_error);
		}
		return message;
	}
	
	/**
	 * 分润信息显示
	 * @param entryTime
	 * @param startTime
	 * @param endTime
	 * @param page
	 * @param pageSize
	 */
	public Message selectProfit(String entryTime,String startTime,String endTime,String page,String pageSize)
			throws ConnectException {
		Message message;
		Map<String, String> ap = new HashMap<String, String>();
		// The user id comes from Configure and entryTime is always put. The date range and paging
		// keys are sent only when non-empty, so passing empty strings for all four lets the
		// service apply its own defaults.
		ap.put("userId", GuiceContainer.get(Configure.class).getUserId()); 
		ap.put("entryTime", entryTime); 
		if(StringUtils.isNotEmpty(startTime)){
			ap.put("startTime", startTime);
		}
		if(StringUtils.isNotEmpty(endTime)){
			ap.put("endTime", endTime);
		}
		if(StringUtils.isNotEmpty(page)){
			ap.put("page", page);
		}
		if(StringUtils.isNotEmpty(pageSize)){
			ap.put("pageSize", pageSize);
		}
		String rs = GuiceContainer.get(HttpManager.class).getService(
				"selectProfit", ap, 
				"http://ws.service-ns.example/",
				"http://api.service-host.example/BloodSugarWebService_V4.0/services/doctormessagesRecordsService");
		Logger.i("params:%s", ap);
		Logger.i("result:%s", rs);
		message = new Message();
		if (isError(rs)) {
			if ("-501".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_501);
			} else if ("-502".equals(rs)) {
				message = ErrorUtils.errorHttp( R.string.rpc_error_505);
			} else if ("-503".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_503);
			} else if ("-500".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_500);
			} else {
				message.what = 1;
				// On success obj is a single ProfitSumDto, not a list, even though paging values
				// may be sent.
				message.obj = Json.fromJson(rs, new TypeReference<ProfitSumDto>() {
				});
			}
		} else {
			message = ErrorUtils.errorHttp(R.string.rpc_error);
		}
		return message;
	}
	
	/**
	 * 根据卡号查询银行信息
	 * @param bankCrad
	 */
	public Message selectBank(String bankCrad)
			throws ConnectException {
		Message message;
		Map<String, String> ap = new HashMap<String, String>();
		// The argument is sent under the key bankCard.
		ap.put("bankCard", bankCrad); 
		String rs = GuiceContainer.get(HttpManager.class).getService(
				"selectBank", ap, 
				"http://ws.service-ns.example/",
				"http://api.service-host.example/BloodSugarWebService_V4.0/services/doctormessagesRecordsService");
		// 参数里有银行卡号，只记参数名
		Logger.i("params:%s", ap.keySet());
		Logger.i("result:%s", rs);
		message = new Message();
		if (isError(rs)) {
			if ("-501".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_501);
			} else if ("-503".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_503);
			} else if ("-502".equals(rs)) {
				// As in selectDoctBank, "-502" yields what 1 with obj set to the String "-502".
				// Callers must test for it before treating obj as a BindBankCardDto.
				message.what = 1;
				message.obj = "-502";
			}else if ("-500".equals(rs)) {
				message = ErrorUtils.errorHttp(R.string.rpc_error_500);
			} else {
				message.what = 1;
				message.obj = Json.fromJson(rs, new TypeReference<BindBankCardDto>() {
				});
			}
		} else {
			message = ErrorUtils.errorHttp(R.string.rpc_error);
		}
		return message;
	}
}
