/*
 * Wraps the app's web-service calls. Each public method gathers request parameters into a map,
 * sends them through HttpManager.getService or getServiceObj, and turns the reply string into a
 * result. Every public method except byOnline first checks connectivity with NetworkManager. Every
 * public method except checkVersion returns an android.os.Message: success sets what to 1 and puts
 * the payload in obj, while failures are Messages built by ErrorUtils. A reply is first compared
 * against negative status strings and only then parsed with Json.fromJson. The class keeps no
 * state; collaborators and the current user's id and type are fetched from GuiceContainer and
 * Configure on each call.
 */
package com.jalvovo.bloodsugar.merchant.rpc;

import android.content.pm.PackageManager;
import android.os.Message;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.zxing.WriterException;
import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.IApplication;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.manager.HttpManager;
import com.jalvovo.bloodsugar.merchant.manager.NetworkManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.DietRule;
import com.jalvovo.bloodsugar.merchant.rpc.dto.DoctorTop;
import com.jalvovo.bloodsugar.merchant.rpc.dto.DoctorTopData;
import com.jalvovo.bloodsugar.merchant.rpc.dto.DoctorUserEare;
import com.jalvovo.bloodsugar.merchant.rpc.dto.FlupAddUserDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.FoodDayKcalDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.HemoglobinLookDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.LastRechargeUser;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainRDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MesageAllHistory;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MessageAllDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MessageAllHistoryUser;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MessageSearchDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MonthDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.NormalDataDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.PatientCount;
import com.jalvovo.bloodsugar.merchant.rpc.dto.PatientDetailTop;
import com.jalvovo.bloodsugar.merchant.rpc.dto.PatientManagerChildDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SportDayDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SugerDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SugerIdealDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.UserProfile;
import com.jalvovo.bloodsugar.merchant.rpc.dto.Version;
import com.jalvovo.bloodsugar.merchant.ui.urine.dto.HealthUrinAllAnalysis;
import com.jalvovo.bloodsugar.merchant.ui.urine.dto.UrineAlysis;
import com.jalvovo.bloodsugar.merchant.ui.urine.dto.UrineRecord;
import com.jalvovo.bloodsugar.merchant.ui.urine.dto.UrineRecords;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.BitMapUtils;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;
import com.jalvovo.bloodsugar.merchant.utils.Json;
import com.jalvovo.bloodsugar.merchant.utils.Logger;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields, so an instance carries nothing between calls and methods can be called in any
 * order. Each method looks up NetworkManager, HttpManager and Configure afresh through
 * GuiceContainer, so it sees whatever those objects hold at call time.
 */
public class RPCService {

    /**
     * @param returncode 返回的状态码
     * @return true 返回内容非空，需要按状态码继续判断
     */
    private boolean isError(String returncode) {
        // Returns true when the reply has content that is worth inspecting. That means
        // StringUtils.isNotEmpty accepts it and it is not the four-letter text null. For example,
        // an empty reply or "null" gives false, while "-502" or a JSON body gives true. Callers
        // send false to a generic rpc_error Message. On true they compare against status codes
        // before parsing.
        if (StringUtils.isNotEmpty(returncode) && !returncode.equals("null")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查更新
     *
     * @return
     * @throws ConnectException
     */
    public Version checkVersion() throws ConnectException {
        // Stays null unless a JSON reply is parsed. So null is what the caller sees when there is
        // no network, when the reply is empty or "null", and when the reply is one of the five
        // listed codes.
        Version v = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        // Unlike the Message-returning methods, this one produces no connection-error result. When
        // isNetworkNoMessage returns false it simply returns null, so callers cannot tell
        // "offline" from "no update".
        if (networkManager.isNetworkNoMessage()) {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            Map<String, String> values = new HashMap<String, String>();
            values.put("type", "5"); //用户类型
            values.put("projectname", "4"); //工程名称
            // Uses the installed version code, which is 0 when the package lookup fails.
            // String.valueOf turns it into decimal text, so a code of 23 is sent as "23".
            int versionCode = getVersionCode();
            values.put("vernum", String.valueOf(versionCode)); //- 版本号
            Logger.i("params:%s", values);
            // Uses the four-argument getService form: remote method name, string parameters,
            // namespace string, then service address. The same order appears in most of the calls
            // below.
            String result = httpManager.getService("selectVersionV2", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/sidebarWebService");

            Logger.i("result:%s", result);
            // Only a non-empty reply other than "null" reaches the code checks. Anything else
            // leaves v null.
            if (isError(result)) {
                // 错误码均视为无更新信息
                if (result.equals("-505")) {
                } else if (result.equals("-501")) {
                } else if (result.equals("-502")) {
                } else if (result.equals("-503")) {
                } else if (result.equals("-504")) {
                } else {
                    // Any reply text other than the five listed codes is handed to Json.fromJson
                    // as a Version. The anonymous TypeReference subclass gives Jackson the full
                    // target type.
                    v = Json.fromJson(result, new TypeReference<Version>() {
                    });
                }
            }
        } else {
            return v;
        }
        return v;
    }

    /**
     * 获取当前本地apk的版本
     *
     * @return
     */
    private int getVersionCode() {
        // Default returned when the package manager cannot find the named package.
        int versionCode = 0;
        // The package name is a literal here, not read from the running context. It must match the
        // manifest package, or getPackageInfo throws NameNotFoundException and the method returns
        // 0.
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = IApplication.getInstance().getPackageManager().
                    getPackageInfo("com.jalvovo.bloodsugar.merchant", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is only printed. Execution falls through to return the default 0, so
            // callers never see the failure.
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 查询userId  用户信息
     *
     * @param userId
     * @return
     * @throws ConnectException
     */
    public Message findUserProfile(String userId) throws ConnectException {
        // Starts null. Every branch below assigns it before the single return, so the method never
        // returns null itself.
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        // With no usable network, no request is made. The caller gets the Message that
        // ErrorUtils.errorConnection builds.
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            // The map holds only strings, which matches the getService overload. Methods that need
            // to send lists or other objects use a Map<String, Object> with getServiceObj instead.
            final Map<String, String> values = new HashMap<String, String>();
            values.put("userId", userId);
            Logger.i("params:%s", values);
            // The userId argument is sent as given. No emptiness check is made, so a null id goes
            // into the map as a null value.
            String result = httpManager.getService("findUserProfile", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/userProfileWebService");

            Logger.i("result:%s", result);
            // A fresh Message is created before the reply is examined. Error branches throw it
            // away and substitute the ErrorUtils Message, so only the success branch fills this
            // instance.
            msg = new Message();
            if (isError(result)) {
                // Each known code picks its own string resource. -502 gets a user-info-specific
                // text rather than the shared rpc_error_502 used elsewhere.
                if (result.equals("-500")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_500);
                } else if (result.equals("-501")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_501);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_503);
                } else if (result.equals("-502")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_user_info_502);
                } else {
                    // what = 1 is the success marker the callers test. obj then holds the parsed
                    // UserProfile.
                    msg.what = 1;
                    UserProfile up = Json.fromJson(result, new TypeReference<UserProfile>() {
                    });
                    msg.obj = up;
                }
            } else {
                // Reached when the reply is empty or "null". This is the generic fallback used by
                // every method in this class.
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 获取理想血红蛋白 返回Message.obj 为 HemoglobinLookDto
     */
    public Message hemoglobinLook(String userId) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            values.put("userId", userId);
            Logger.i("params:%s", values);
            // Calls the remote method named selectIdeal, but on a different service address from
            // the selectIdeal method further down. Same-named remote calls here are told apart
            // only by that address.
            String result = httpManager.getService("selectIdeal", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/hba1cWebService");

            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                // All four recognised codes map to the same rpc_error text. The UI therefore
                // cannot tell which one the server sent.
                if (result.equals("-500")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-501")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-502")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else {
                    msg.what = 1;
                    // Any reply that is not one of the four codes is parsed as a HemoglobinLookDto
                    // and returned with what = 1.
                    HemoglobinLookDto dn = Json.fromJson(result, new TypeReference<HemoglobinLookDto>() {
                    });
                    msg.obj = dn;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 查看饮食规则
     *
     * @param userId
     * @param time
     * @param flag
     * @return
     * @throws ConnectException
     */
    public Message dietRule(String userId, String time, String flag) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            // Typed Map<String, Object> because this call goes through getServiceObj. Only strings
            // are put here, though.
            final Map<String, Object> values = new HashMap<String, Object>();
            values.put("userId", userId);
            // flag and time are passed through without an emptiness check. A null argument becomes
            // a null map value rather than being left out.
            values.put("flag", flag);
            values.put("time", time);
            Logger.i("params:%s", values);
            String result = httpManager.getServiceObj("selectDietRule", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/dailyWebService");

            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                if (result.equals("-500")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-501")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-502")) {
                    // Here -502 is treated as an error and shows the list-error text. It does not
                    // produce an empty DietRule.
                    msg = ErrorUtils.errorHttp(R.string.normal_fragment_list_error);
                } else {
                    msg.what = 1;
                    DietRule d = Json.fromJson(result, new TypeReference<DietRule>() {
                    });
                    msg.obj = d;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * Message.obj 为 List<NormalDataDto>
     *
     * @param personalId
     * @param startTime
     * @param endTime
     * @param type
     * @param page
     * @param pageSize
     * @return
     * @throws ConnectException
     */
    public Message dailyList(String personalId, String startTime, String endTime, String type,
                             String page, String pageSize) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            // Built up conditionally: userId, page and pageSize are always present, while type and
            // the time bounds are added only when they carry a value.
            final Map<String, Object> values = new HashMap<String, Object>();
            values.put("userId", personalId);
            // type is left out when it is empty or "0". For example, type "0" sends no type key,
            // while type "2" sends type = "2".
            if (StringUtils.isNotEmpty(type) && !type.equals("0")) {
                values.put("type", type);
            }
            // Each bound is added on its own, so a request can carry only startTime, only endTime,
            // both, or neither.
            if (StringUtils.isNotEmpty(startTime)) {
                values.put("startTime", startTime);
            }
            if (StringUtils.isNotEmpty(endTime)) {
                values.put("endTime", endTime);
            }
            // page and pageSize are put in unconditionally, even when null, unlike the optional
            // filters above.
            values.put("page", page);
            values.put("pageSize", pageSize);
            Logger.i("params:%s", values);
            String result = httpManager.getServiceObj("dailyList", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/dailyWebService");

            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                if (result.equals("-500")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-501")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-502")) {
                    // -502 is turned into success with an empty list. Callers get what = 1 and can
                    // show an empty page instead of an error.
                    msg.what = 1;
                    msg.obj = new ArrayList<NormalDataDto>();
                } else if (result.equals("-505")) {
                    // -505, in contrast, becomes an error Message with the list-error text.
                    msg = ErrorUtils.errorHttp(R.string.normal_fragment_list_error);
                } else {
                    msg.what = 1;
                    // The TypeReference keeps the element type List<NormalDataDto>. A plain List
                    // class would give Jackson no element type to build.
                    List<NormalDataDto> ln = Json.fromJson(result, new TypeReference<List<NormalDataDto>>() {
                    });
                    msg.obj = ln;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }


    /**
     * 查询便秘天数
     *
     * @param personalId
     * @param startTime
     * @return
     * @throws ConnectException
     */
    public Message selectConstipation(String personalId, String startTime) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, Object> values = new HashMap<String, Object>();
            values.put("userId", personalId);
            // The startTime argument is sent under the key time, not startTime.
            values.put("time", startTime);
            Logger.i("params:%s", values);
            String result = httpManager.getServiceObj("selectConstipation", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/dailyWebService");

            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                if (result.equals("-500")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-501")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-502")) {
                    // -502 is reported as success with the string "0".
                    msg.what = 1;
                    msg.obj = "0";
                } else {
                    msg.what = 1;
                    // Any other reply must be decimal integer text, since Integer.parseInt throws
                    // NumberFormatException otherwise. A positive value is passed on as the
                    // original string, so "3" gives "3". Zero or a negative value such as "-7"
                    // gives "0". obj is always a String, not an Integer.
                    int days = Integer.parseInt(result);
                    if (days > 0) {
                        msg.obj = result;
                    } else {
                        msg.obj = "0";
                    }
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 理想血糖
     *
     * @param userId
     * @return
     * @throws ConnectException
     */
    public Message selectIdeal(String userId) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            values.put("userId", userId);
            Logger.i("params:%s", values);
            // Remote method selectIdeal on the blood-sugar entry service, parsed into a
            // SugerIdealDto. Compare hemoglobinLook, which calls a method with the same name
            // elsewhere.
            String result = httpManager.getService("selectIdeal", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/bloodSugarEntryService");
            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                if (result.equals("-500")) {
                    // Reuses the insertpressuer_* string resources for -500, -501 and -503, which
                    // several blood-sugar and blood-pressure reads below also use.
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_insertpressuer_500);
                } else if (result.equals("-501")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_insertpressuer_501);
                } else if (result.equals("-502")) {
                    // -502 is an error here, with the latesuger text, rather than an empty result.
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_latesuger_502);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_insertpressuer_503);
                } else {
                    msg.what = 1;
                    SugerIdealDto se = Json.fromJson(result, new TypeReference<SugerIdealDto>() {
                    });
                    msg.obj = se;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 查询健康卡
     *
     * @param userId
     * @param name
     * @param docId
     * @param page
     * @param pageSize
     * @param diseaseDegree
     * @return
     * @throws ConnectException
     */
    public Message selectHealthCard(String userId, String name, String docId, String page, String pageSize, String diseaseDegree) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            // Every filter is optional. Empty arguments are left out, so a call with only page and
            // pageSize sends just those two keys.
            final Map<String, Object> values = new HashMap<String, Object>();
            if (StringUtils.isNotEmpty(userId)) {
                values.put("userId", userId);
            }
            if (StringUtils.isNotEmpty(name)) {
                values.put("userName", name);
            }
            if (StringUtils.isNotEmpty(docId)) {
                // The docId argument is sent under the key doctId, the spelling used by the other
                // calls.
                values.put("doctId", docId);
            }
            if (StringUtils.isNotEmpty(diseaseDegree)) {
                values.put("diseaseDegree", diseaseDegree);
            }
            if (StringUtils.isNotEmpty(page)) {
                values.put("page", page);
            }
            if (StringUtils.isNotEmpty(pageSize)) {
                values.put("pageSize", pageSize);
            }

            Logger.i("params:%s", values);
            // Remote method selectHealthCardDoct. homePageWebService below calls the counting
            // variant on the same service.
            String result = httpManager.getServiceObj("selectHealthCardDoct", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/homePageWebService");
            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                if (result.equals("-500")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-501")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-502")) {
                    // -502 becomes an empty MainRDto list with what = 1, while -505 below becomes
                    // the list-error Message.
                    msg.what = 1;
                    msg.obj = new ArrayList<MainRDto>();
                } else if (result.equals("-505")) {
                    msg = ErrorUtils.errorHttp(R.string.normal_fragment_list_error);
                } else {
                    msg.what = 1;
                    // Parsed as a list of MainRDto, the element type also used for the empty list
                    // above.
                    List<MainRDto> m = Json.fromJson(result, new TypeReference<List<MainRDto>>() {
                    });
                    msg.obj = m;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 主页面调用 血糖详细记录
     *
     * @param uid
     * @param bsEntryFlag
     */
    public Message selectLatestChart(String uid, String bsEntryFlag) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            values.put("userId", uid);
            // bsEntryFlag is optional. The userId is always sent, even when empty.
            if (StringUtils.isNotEmpty(bsEntryFlag)) {
                values.put("bsEntryFlag", bsEntryFlag);
            }
            Logger.i("params:%s", values);
            // Remote method selectLatestChartDoct on the blood-sugar entry service. Its reply is
            // parsed as a list of SugerDto, the same element type selectByList returns.
            String result = httpManager.getService("selectLatestChartDoct", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/bloodSugarEntryService");
            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                if (result.equals("-500")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_insertpressuer_500);
                } else if (result.equals("-501")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_insertpressuer_501);
                } else if (result.equals("-502")) {
                    // -502 is success with an empty SugerDto list. The other three codes use the
                    // insertpressuer error texts.
                    msg.what = 1;
                    msg.obj = new ArrayList<SugerDto>();
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_insertpressuer_503);
                } else {
                    msg.what = 1;
                    List<SugerDto> s = Json.fromJson(result, new TypeReference<List<SugerDto>>() {
                    });
                    msg.obj = s;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 血糖 月份记录
     *
     * @param personalId
     * @param time
     */
    public Message monthBloodSuger(String personalId, String time) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            values.put("userId", personalId);
            // The month argument is sent as bsEntryTime. Its format is whatever the caller
            // supplies.
            values.put("bsEntryTime", time);
            Logger.i("params:%s", values);
            String result = httpManager.getService("monthBloodsugar", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/bloodSugarEntryService");

            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                // Only -500, -501 and -503 are intercepted. Any other non-empty reply goes to
                // Json.fromJson as a MonthDto.
                if (result.equals("-500")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_insertpressuer_500);
                } else if (result.equals("-501")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_insertpressuer_501);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_insertpressuer_503);
                } else {
                    msg.what = 1;
                    MonthDto mo = Json.fromJson(result, new TypeReference<MonthDto>() {
                    });
                    msg.obj = mo;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 血糖记录列表
     *
     * @param personalId
     * @param startTime
     * @param endTime
     * @param page
     * @param pageSize
     * @param time
     * @param excFlag
     */
    public Message selectByList(String personalId, String startTime, String endTime, String page, String pageSize, String time, String excFlag) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            values.put("userId", personalId);
            if (StringUtils.isNotEmpty(startTime)) {
                values.put("startTime", startTime);
            }
            if (StringUtils.isNotEmpty(endTime)) {
                values.put("endTime", endTime);
            }

            // Optional arguments are renamed on the wire: time goes out as bsEntryTime and excFlag
            // as exceptionFlag. Each is sent only when it is non-empty.
            if (StringUtils.isNotEmpty(time)) {
                values.put("bsEntryTime", time);
            }
            if (StringUtils.isNotEmpty(excFlag)) {
                values.put("exceptionFlag", excFlag);
            }
            // page and pageSize are always sent, while startTime and endTime are added only when
            // present.
            values.put("page", page);
            values.put("pageSize", pageSize);
            Logger.i("params:%s", values);
            String result = httpManager.getService("selectByList", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/bloodSugarEntryService");

            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                if (result.equals("-500")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_insertpressuer_500);
                } else if (result.equals("-501")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_insertpressuer_501);
                } else if (result.equals("-502")) {
                    // -502 is an error here with the latesuger text. selectLatestChart, which
                    // reads the same SugerDto list type, turns -502 into an empty list instead.
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_latesuger_502);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_insertpressuer_503);
                } else if (result.equals("-505")) {
                    // Only this blood-sugar list recognises -505, with its own insertpressuer_505
                    // text.
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_insertpressuer_505);
                } else {
                    msg.what = 1;
                    List<SugerDto> sl = Json.fromJson(result, new TypeReference<List<SugerDto>>() {
                    });
                    msg.obj = sl;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 修改用户的基础病情
     *
     * @param userId
     * @param diseaseDegree
     * @return
     */
    public Message updateDiseaseDegree(String userId, String diseaseDegree) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            values.put("userId", userId);
            values.put("diseaseDegree", diseaseDegree);
            Logger.i("params:%s", values);
            // Remote method updSysUserById on the doctor user service. The two arguments are sent
            // without checks.
            String result = httpManager.getService("updSysUserById", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/doctorSysUserService");

            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                if ("-500".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_500);
                } else if ("-501".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_501);
                } else if ("-502".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_502);
                } else if ("-503".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_503);
                } else if ("-200".equals(result)) {
                    msg.what = 1;
                    msg.obj = IApplication.getInstance().getString(R.string.rpc_succeed);
                } else {
                    // Any other non-empty reply, including JSON, counts as a failure. For this
                    // update only "-200" means success.
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 推送消息
     *
     * @param content 发布的内容。
     * @param item
     * @return
     */
    public Message sendingMessage(String content, List<MessageAllDto> item) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, Object> values = new HashMap<String, Object>();
            // The sender id comes from Configure, not from a parameter, so this sends as whoever
            // Configure currently holds.
            values.put("userId", GuiceContainer.get(Configure.class).getUserId()); //- 推送方Id
            values.put("transmissionType", "3");//传送类型
            // createTime is stamped from the device clock at call time, formatted with
            // AbDateUtil.dateFormatYMDHMS.
            values.put("createTime", AbDateUtil.getStringByFormat(System.currentTimeMillis(), AbDateUtil.dateFormatYMDHMS));
            values.put("content", content);//- 消息内容
            // The display type follows the user type in Configure: "5" sends type "1", "8" sends
            // type "3", and any other value sends no type key at all.
            if (GuiceContainer.get(Configure.class).getUserType().equals("5")) {
                values.put("type", "1");//显示信息类型
            } else if (GuiceContainer.get(Configure.class).getUserType().equals("8")) {
                values.put("type", "3");//显示信息类型
            }
            values.put("userType", "1");//- 用户类型
            // The recipient list is put into the map as a list object, which is why this map is
            // typed Map<String, Object> and sent through getServiceObj.
            values.put("mList", item);//- 推送列表
            Logger.i("params:%s", values);
            String result = httpManager.getServiceObj("sendingMessage", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/doctormessagesRecordsService");

            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                // "-200" is the only success. Every other non-empty reply becomes the send-failed
                // text rather than the generic error.
                if ("-200".equals(result)) {
                    msg.what = 1;
                    msg.obj = IApplication.getInstance().getString(R.string.rpc_send_message_all_ok);
                } else {
                    msg = ErrorUtils.errorHttp(R.string.rpc_send_message_all_no);
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 搜索患者
     *
     * @param patientName 患者姓名
     * @return
     */
    public Message selectUserprolist(String patientName) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            // Scoped to the user id in Configure, sent as rootUserId. The name filter below is
            // optional.
            values.put("rootUserId", GuiceContainer.get(Configure.class).getUserId());
            if (StringUtils.isNotEmpty(patientName)) {
                values.put("userName", patientName);
            }
            Logger.i("params:%s", values);
            String result = httpManager.getService("selectUserprolist", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/doctorSysUserService");

            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                // -502 is checked first and gives an empty PatientManagerChildDto list. Codes
                // other than -500, -502 and -503 fall through to JSON parsing.
                if (result.equals("-502")) {
                    msg.what = 1;
                    msg.obj = new ArrayList<PatientManagerChildDto>();
                } else if (result.equals("-500")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else {
                    msg.what = 1;
                    List<PatientManagerChildDto> la = Json.fromJson(result, new TypeReference<List<PatientManagerChildDto>>() {
                    });
                    msg.obj = la;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 查询 随诊 患者 @返回参数 PatientManagerChildDto
     *
     * @return
     */
    public Message doctFluptoUser() throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            // The doctor id is taken from Configure and sent as doctId. The method takes no
            // arguments.
            values.put("doctId", GuiceContainer.get(Configure.class).getUserId());
            Logger.i("params:%s", values);
            String result = httpManager.getService("doctFluptoUser", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/flupWebService");


            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                if (result.equals("-502")) {
                    msg.what = 1;
                    msg.obj = new ArrayList<PatientManagerChildDto>();
                    // arg1 = 502 marks an empty list that came from the -502 reply. Callers can
                    // then tell it apart from a parsed list that happens to be empty, where arg1
                    // keeps its default of 0.
                    msg.arg1 = 502;
                } else if (result.equals("-500")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else {
                    msg.what = 1;
                    List<PatientManagerChildDto> la = Json.fromJson(result, new TypeReference<List<PatientManagerChildDto>>() {
                    });
                    msg.obj = la;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 查询 已添加 随诊 患者 @返回参数 List<FlupAddUserDto>
     *
     * @param page
     * @param pageSize
     * @param status   -- 状态值
     * @return
     */
    public Message doctqueryFlup(String page, String pageSize, String status) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            values.put("doctId", GuiceContainer.get(Configure.class).getUserId());
            values.put("page", page);
            values.put("pageSize", pageSize);
            // status is passed through from the caller, unlike queryFlup below, which always sends
            // "1".
            values.put("status", status);


            Logger.i("params:%s", values);
            // Parsed as a list of FlupAddUserDto, the same element type queryFlup returns and
            // getInsertFlup sends.
            String result = httpManager.getService("doctqueryFlup", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/flupWebService");

            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                if (result.equals("-502")) {
                    msg.what = 1;
                    msg.obj = new ArrayList<FlupAddUserDto>();
                } else if (result.equals("-500")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-501")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else {
                    msg.what = 1;
                    List<FlupAddUserDto> la = Json.fromJson(result, new TypeReference<List<FlupAddUserDto>>() {
                    });
                    msg.obj = la;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 查询患者已经添加的随诊项、
     *
     * @param page
     * @param pageSize
     * @param userId
     * @return
     */
    public Message queryFlup(String page, String pageSize, String userId) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            values.put("userId", userId);
            values.put("page", page);
            values.put("pageSize", pageSize);
            // status is fixed to the literal "1" instead of being a parameter.
            values.put("status", "1");


            Logger.i("params:%s", values);
            // Same reply handling as doctqueryFlup. -502 gives an empty FlupAddUserDto list, and
            // -500, -501 and -503 give the generic error.
            String result = httpManager.getService("queryFlup", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/flupWebService");

            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                if (result.equals("-502")) {
                    msg.what = 1;
                    msg.obj = new ArrayList<FlupAddUserDto>();
                } else if (result.equals("-500")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-501")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else {
                    msg.what = 1;
                    List<FlupAddUserDto> la = Json.fromJson(result, new TypeReference<List<FlupAddUserDto>>() {
                    });
                    msg.obj = la;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 添加随诊患者参数
     *
     * @param dto
     * @return
     */
    public Message getInsertFlup(List<FlupAddUserDto> dto) throws ConnectException {

        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, Object> values = new HashMap<String, Object>();
            // The whole list of FlupAddUserDto goes under the single key flup, with the doctor id
            // from Configure alongside. Hence the Object-typed map and getServiceObj.
            values.put("flup", dto);
            values.put("doctId", GuiceContainer.get(Configure.class).getUserId());
            Logger.i("getInsertFlup params:%s", values);
            String result = httpManager.getServiceObj("insertFlup", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/flupWebService");

            Logger.i("getInsertFlup result:%s", result);
            msg = new Message();
            if (isError(result)) {
                // Success is "-200" only. The texts reused here are the same send_message_all
                // resources that sendingMessage uses.
                if ("-200".equals(result)) {
                    msg.what = 1;
                    msg.obj = IApplication.getInstance().getString(R.string.rpc_send_message_all_ok);
                } else {
                    msg = ErrorUtils.errorHttp(R.string.rpc_send_message_all_no);
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 群发消息历史
     *
     * @param page
     * @param pageSize
     * @return
     * @throws ConnectException
     */
    public Message massHistory(String page, String pageSize) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            // History is keyed by the Configure user id, with the same transmissionType literal
            // "3" that sendingMessage uses when sending.
            values.put("userId", GuiceContainer.get(Configure.class).getUserId());
            values.put("page", page);
            values.put("pageSize", pageSize);
            values.put("transmissionType", "3");//传送类型

            Logger.i("params:%s", values);
            String result = httpManager.getService("massHistory", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/doctormessagesRecordsService");

            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                if (result.equals("-502")) {
                    msg.what = 1;
                    // -502 gives an empty MesageAllHistory list with what = 1.
                    msg.obj = new ArrayList<MesageAllHistory>();
                } else if (result.equals("-500")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-501")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else {
                    msg.what = 1;
                    List<MesageAllHistory> la = Json.fromJson(result, new TypeReference<List<MesageAllHistory>>() {
                    });
                    msg.obj = la;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 群发消息的接收人列表
     *
     * @param page
     * @param pageSize
     * @param createTime
     * @return
     * @throws ConnectException
     */
    public Message massPeopleList(String page, String pageSize, String createTime) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            values.put("userId", GuiceContainer.get(Configure.class).getUserId());
            values.put("page", page);
            values.put("pageSize", pageSize);
            values.put("transmissionType", "3");//传送类型
            // Adds createTime, passed through as given, to the same key set as massHistory. The
            // reply is a list of MessageAllHistoryUser.
            values.put("createTime", createTime);

            Logger.i("params:%s", values);
            String result = httpManager.getService("massPeopleList", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/doctormessagesRecordsService");

            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                if (result.equals("-502")) {
                    msg.what = 1;
                    // -502 gives an empty recipient list rather than an error.
                    msg.obj = new ArrayList<MessageAllHistoryUser>();
                } else if (result.equals("-500")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-501")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else {
                    msg.what = 1;
                    List<MessageAllHistoryUser> la = Json.fromJson(result, new TypeReference<List<MessageAllHistoryUser>>() {
                    });
                    msg.obj = la;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 获取我的患者区域分布
     *
     * @return
     */
    public Message queryDoctorToUserArea(String startTime, String endTime) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            // Both patient statistics calls send the Configure user id as rootUserId and add each
            // time bound only when it is non-empty.
            values.put("rootUserId", GuiceContainer.get(Configure.class).getUserId());
            if (StringUtils.isNotEmpty(startTime)) {
                values.put("startTime", startTime);
            }
            if (StringUtils.isNotEmpty(endTime)) {
                values.put("endTime", endTime);
            }

            Logger.i("params:%s", values);
            String result = httpManager.getService("queryDoctorToUserArea", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/doctorSysUserService");


            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                if (result.equals("-502")) {
                    msg.what = 1;
                    // -502 gives an empty DoctorUserEare list, so an area view with no data still
                    // counts as a success.
                    msg.obj = new ArrayList<DoctorUserEare>();
                } else if (result.equals("-500")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-501")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else {
                    msg.what = 1;
                    List<DoctorUserEare> de = Json.fromJson(result, new TypeReference<List<DoctorUserEare>>() {
                    });
                    msg.obj = de;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 患者统计 返回类型 PatientCount
     *
     * @return
     */
    public Message queryDoctorToUser(String startTime, String endTime) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            values.put("rootUserId", GuiceContainer.get(Configure.class).getUserId());
            if (StringUtils.isNotEmpty(startTime)) {
                values.put("startTime", startTime);
            }
            if (StringUtils.isNotEmpty(endTime)) {
                values.put("endTime", endTime);
            }

            Logger.i("params:%s", values);
            String result = httpManager.getService("queryDoctorToUser", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/doctorSysUserService");


            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                if (result.equals("-502")) {
                    // -502 is turned into a PatientCount whose hzCount is "0". The caller receives
                    // an object, not null, for example showing 0 patients. Other fields keep
                    // whatever PatientCount's constructor sets.
                    PatientCount p = new PatientCount();
                    p.setHzCount("0");
                    msg.what = 1;
                    msg.obj = p;
                } else if (result.equals("-500")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-501")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else {
                    msg.what = 1;
                    // Any other non-empty reply is parsed as a PatientCount.
                    PatientCount pc = Json.fromJson(result, new TypeReference<PatientCount>() {
                    });
                    msg.obj = pc;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 查询患者详情 返回 PatientDetailTop
     *
     * @param userId
     * @return
     * @throws ConnectException
     */
    public Message selectDoctUserprofile(String userId) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            values.put("userId", userId);
            Logger.i("params:%s", values);
            String result = httpManager.getService("selectDoctUserprofile", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/userProfileWebService");

            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                // -502 is an error with the patient_detail_null text, since a missing profile
                // cannot be shown as an empty object.
                if (result.equals("-502")) {
                    msg = ErrorUtils.errorHttp(R.string.patient_detail_null);
                } else if (result.equals("-500")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-501")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else {

                    msg.what = 1;
                    // On success obj holds a PatientDetailTop parsed from the reply.
                    PatientDetailTop h = Json.fromJson(result, new TypeReference<PatientDetailTop>() {
                    });
                    msg.obj = h;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 会诊 用户的尿常规 返回类型 List<UrineRecord>
     *
     * @return
     */
    public Message doctUrineAlysis(String page, String pagerSize, String urineStutas, String personaId) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            values.put("page", page);
            // The pagerSize argument is sent under the key pageSize.
            values.put("pageSize", pagerSize);
            if (StringUtils.isNotEmpty(personaId)) {
                // personaId is sent as doctId and urineStutas as status. Both are left out when
                // empty, so an empty personaId requests without a doctor filter.
                values.put("doctId", personaId);
            }
            if (StringUtils.isNotEmpty(urineStutas)) {
                values.put("status", urineStutas);
            }
            Logger.i("params:%s", values);
            String result = httpManager.getService("doctUrineAlysis", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/urineRecordWebService");

            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                if (result.equals("-502")) {
                    msg.what = 1;
                    // -502 gives an empty UrineRecord list. Only -501 and -503 are mapped to
                    // errors before parsing.
                    msg.obj = new ArrayList<UrineRecord>();
                } else if (result.equals("-501")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else {
                    msg.what = 1;
                    List<UrineRecord> h = Json.fromJson(result, new TypeReference<List<UrineRecord>>() {
                    });
                    msg.obj = h;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 获取血压 月份记录
     *
     * @param personalId
     * @param time
     * @return
     */
    public Message monthBloodPressureEntry(String personalId, String time) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            values.put("userId", personalId);
            // Same shape as monthBloodSuger, but the month goes out as bpEntryTime. The result is
            // parsed into the same MonthDto type.
            values.put("bpEntryTime", time);
            Logger.i("params:%s", values);
            String result = httpManager.getService("monthBloodPressureEntry", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/bloodPressureEntryWebService");

            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                // Only -500, -501 and -503 are intercepted. Other non-empty replies are parsed.
                if (result.equals("-500")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_insertpressuer_500);
                } else if (result.equals("-501")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_insertpressuer_501);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_insertpressuer_503);
                } else {
                    msg.what = 1;
                    MonthDto m = Json.fromJson(result, new TypeReference<MonthDto>() {
                    });
                    msg.obj = m;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 血压记录列表
     *
     * @param personalId
     * @param startTime
     * @param endTime
     * @param page
     * @param pageSize
     * @param bpEntryTime
     * @param flag
     * @return
     */
    public Message selectListPressuer(String personalId, String startTime, String endTime, String page, String pageSize, String bpEntryTime, String flag) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            values.put("userId", personalId);
            if (StringUtils.isNotEmpty(startTime)) {
                values.put("startTime", startTime);
            }
            if (StringUtils.isNotEmpty(endTime)) {
                values.put("endTime", endTime);
            }
            values.put("page", page);
            values.put("pageSize", pageSize);
            // Sends userId, page and pageSize, plus each of startTime, endTime, bpEntryTime and
            // flag only when it is non-empty.
            if (StringUtils.isNotEmpty(bpEntryTime)) {
                values.put("bpEntryTime", bpEntryTime);
            }
            if (StringUtils.isNotEmpty(flag)) {
                values.put("flag", flag);
            }
            Logger.i("params:%s", values);
            // Remote method selectByList again, but on the blood-pressure service. The shared
            // method name is told apart only by the address.
            String result = httpManager.getService("selectByList", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/bloodPressureEntryWebService");
            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                if (result.equals("-500")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-501")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-502")) {
                    // Unlike the blood-sugar selectByList, -502 here is a success with an empty
                    // list.
                    msg.what = 1;
                    msg.obj = new ArrayList<PressuerDto>();
                } else {
                    msg.what = 1;
                    List<PressuerDto> sl = Json.fromJson(result, new TypeReference<List<PressuerDto>>() {
                    });
                    msg.obj = sl;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 能量
     *
     * @param date
     * @param personalId
     * @return
     */
    public Message selNengLiang(String date, String personalId) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            values.put("userId", personalId);
            // The date argument goes out as recordsTime. Note the parameter order: date comes
            // first and the user id second.
            values.put("recordsTime", date);


            Logger.i("params:%s", values);
            String result = httpManager.getService("selNengLiang", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/dietRecordsWebService");

            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                if (result.equals("-500")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_500);
                } else if (result.equals("-501")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_501);
                } else if (result.equals("-502")) {
                    // -502 gets its own food-energy text, not an empty FoodDayKcalDto.
                    msg = ErrorUtils.errorHttp(R.string.rpc_food_sel_neng_liang_502);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_503);
                } else {
                    msg.what = 1;
                    // On success obj holds the FoodDayKcalDto parsed from the reply.
                    FoodDayKcalDto fd = Json.fromJson(result, new TypeReference<FoodDayKcalDto>() {
                    });
                    msg.obj = fd;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 查询 运动
     *
     * @param time
     * @param userId
     * @return
     */
    public Message dailyGoal(String time, String userId) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            values.put("userId", userId);
            // The time argument is sent under the key mTime.
            values.put("mTime", time);
            // Uses the three-argument getService form, with no namespace string. The parameters
            // are logged only after the request returns.
            String result = httpManager.getService("dailyGoal", values, "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/execRecordsWebService");
            Logger.i("paramsDailyGoal:%s", values);
            Logger.i("resultDailyGoal:%s", result);
            msg = new Message();
            if (isError(result)) {
                if ("-500".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_500);
                } else if ("-501".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_501);
                } else if ("-502".equals(result)) {
                    // All four codes use the shared rpc_error_5xx texts. Anything else is parsed
                    // as a SportDayDto.
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_502);
                } else if ("-503".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_503);
                } else {
                    msg.what = 1;
                    SportDayDto sport = Json.fromJson(result, new TypeReference<SportDayDto>() {
                    });
                    msg.obj = sport;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 发送诊断消息
     *
     * @param personId
     * @param time
     * @return
     */
    public Message diagnoseMsg(String personId, String time) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            values.put("userId", personId);//接收用户Id
            values.put("createTime", time);//创建时间
            // The doctor id and the caller's user type both come from Configure. Only the
            // receiving user id and createTime come from the arguments.
            values.put("doctId", GuiceContainer.get(Configure.class).getUserId());//- 医生端 Id
            values.put("userType", GuiceContainer.get(Configure.class).getUserType());//发起方用户类型

            Logger.i("params:%s", values);
            String result = httpManager.getService("diagnoseMsg", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/doctormessagesRecordsService");

            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                // -500 through -504 share the rpc_send_error text, and -505 has its own. These
                // codes are compared before "-200".
                if ("-500".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_send_error);
                } else if ("-501".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_send_error);
                } else if ("-502".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_send_error);
                } else if ("-503".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_send_error);
                } else if ("-504".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_send_error);
                } else if ("-505".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_send_505_error);
                } else if (result.equals("-200")) {
                    // Success sets only what = 1 and leaves obj null, so callers must not read a
                    // payload.
                    msg.what = 1;
                } else {
                    // Any other non-empty reply is treated as a failure, since this call only
                    // reports success as "-200".
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }


    /**
     * 查询当前医生资料，并生成二维码
     *
     * @return
     */
    public Message doctProfileByOnlinel() throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            values.put("userId", GuiceContainer.get(Configure.class).getUserId());
            Logger.i("params:%s", values);
            String result = httpManager.getService("doctProfileByOnlinel", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/DoctProfileWebService");
            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                // Only -501, -502 and -503 are intercepted. Any other non-empty reply is parsed as
                // a DoctorTop.
                if ("-501".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_501);
                } else if ("-502".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_502);
                } else if ("-503".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_503);
                } else {
                    msg.what = 1;
                    DoctorTop doctor = Json.fromJson(result, new TypeReference<DoctorTop>() {
                    });
                    // Each DoctorTop field is copied one by one into a DoctorTopData, the type
                    // that also carries the generated bitmap. A field added to DoctorTop reaches
                    // the caller only if a matching copy line is added here.
                    DoctorTopData doctorTopData = new DoctorTopData();
                    doctorTopData.setDoctId(doctor.getDoctId());
                    doctorTopData.setUserId(doctor.getUserId());
                    doctorTopData.setDoctCode(doctor.getDoctCode());
                    doctorTopData.setDoctName(doctor.getDoctName());
                    doctorTopData.setAuditStatus(doctor.getAuditStatus());
                    doctorTopData.setRealName(doctor.getRealName());
                    doctorTopData.setAreaId(doctor.getAreaId());
                    doctorTopData.setDoctArea(doctor.getDoctArea());
                    doctorTopData.setDoctAddr(doctor.getDoctAddr());
                    doctorTopData.setSex(doctor.getSex());
                    doctorTopData.setHeadPortrait(doctor.getHeadPortrait());
                    doctorTopData.setContactMobile(doctor.getContactMobile());
                    doctorTopData.setPosition(doctor.getPosition());
                    doctorTopData.setUserBest(doctor.getUserBest());
                    doctorTopData.setProfile(doctor.getProfile());
                    doctorTopData.setShopImage(doctor.getShopImage());
                    doctorTopData.setIdcardImage(doctor.getIdcardImage());
                    doctorTopData.setIdcardImageBack(doctor.getIdcardImageBack());
                    doctorTopData.setCreateTime(doctor.getCreateTime());
                    doctorTopData.setDepartment(doctor.getDepartment());
                    doctorTopData.setAppAuthId(doctor.getAppAuthId());
                    doctorTopData.setOnline(doctor.getOnline());
                    doctorTopData.setUserType(doctor.getUserType());
                    doctorTopData.setRcStatus(doctor.getRcStatus());
                    doctorTopData.setOrderType(doctor.getOrderType());
                    doctorTopData.setSelTerm(doctor.getSelTerm());
                    doctorTopData.setUserHzcount(doctor.getUserHzcount());
                    doctorTopData.setTotalScore(doctor.getTotalScore());
                    try {
                        // Builds JSON-like text by plain concatenation, with no quoting of values.
                        // For example, doctId 12, doctCode 34 and userType 8 give
                        // {"doctId":12,"doctCode":34,"userType":8}. The text is valid JSON only
                        // while all three values are numeric.
                        String s = "{\"doctId\":" + doctorTopData.getDoctId() + ",\"doctCode\":" + doctorTopData.getDoctCode() + ",\"userType\":" + doctorTopData.getUserType() + "}";
                        // The text is encoded with BitMapUtils.Create2DCode, which uses ZXing and
                        // can throw WriterException, and the result is stored on the
                        // DoctorTopData.
                        doctorTopData.setBitmap(BitMapUtils.Create2DCode(s));
                    } catch (WriterException e) {
                        // If encoding fails the bitmap stays unset, but the Message is still a
                        // success carrying the profile data.
                        e.printStackTrace();
                    }
                    msg.obj = doctorTopData;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }


    /**
     * 查询健康卡数量
     *
     * @param s 创建时间
     * @return
     */
    public Message homePageWebService(String s) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            // The s argument is sent as createTime, next to the doctor id from Configure.
            values.put("createTime", s);
            values.put("doctId", GuiceContainer.get(Configure.class).getUserId());
            Logger.i("params:%s", values);
            String result = httpManager.getService("selectHealthCardDoctCount", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/homePageWebService");

            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                if ("-500".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_500);
                } else if ("-501".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_501);
                } else if ("-502".equals(result)) {
                    msg.what = 1;
                    // -502 is reported as a count of "0".
                    msg.obj = "0";
                } else {
                    msg.what = 1;
                    // Any other non-empty reply is passed on as the raw string, without parsing.
                    // For example, a reply of "12" gives obj "12".
                    msg.obj = result;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 消息列表
     *
     * @param search 搜索
     * @param page
     * @param pageSize
     * @return
     */
    public Message messageList(String search, String page, String pageSize) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            // Messages are listed for the Configure user. The search text, when non-empty, is sent
            // as userName.
            values.put("userId", GuiceContainer.get(Configure.class).getUserId());
            values.put("page", page);
            values.put("pageSize", pageSize);
            if (StringUtils.isNotEmpty(search)) {
                values.put("userName", search);
            }
            Logger.i("params:%s", values);
            String result = httpManager.getService("selectMessagesList", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/doctormessagesRecordsService");

            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                if ("-500".equals(result)) {
                    // -500, -501, -503 and -505 all map to the rpc_error_503 text.
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_503);
                } else if ("-501".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_503);
                } else if ("-505".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_503);
                } else if ("-502".equals(result)) {
                    // -502 gives an empty MessageSearchDto list with what = 1.
                    msg.obj = new ArrayList<MessageSearchDto>();
                    msg.what = 1;
                } else if ("-503".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_503);
                } else {
                    msg.what = 1;
                    // Any other non-empty reply is parsed as a list of MessageSearchDto.
                    List<MessageSearchDto> messageSearch = Json.fromJson(result, new TypeReference<List<MessageSearchDto>>() {
                    });
                    msg.obj = messageSearch;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 修改消息类型
     *
     * @param messageId 消息Id
     * @return
     * @throws ConnectException
     */
    public Message updateMessage(String messageId) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            values.put("userId", messageId);
            // type and readstatus are fixed literals. Only the id comes from the caller.
            values.put("type", "2");
            values.put("readstatus", "1");
            Logger.i("params:%s", values);
            String result = httpManager.getService("updateMessages", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/doctormessagesRecordsService");

            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                if ("-500".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_500);
                } else if ("-501".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_501);
                } else if ("-502".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_502);
                } else if ("-503".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_503);
                } else if (result.equals("-200")) {
                    // "-200" is success with what = 1 and no obj. It is checked after the four
                    // error codes.
                    msg.what = 1;
                } else {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }


    /**
     * 查询即将到期的充值用户
     *
     * @param userId
     * @return
     * @throws ConnectException
     */
    public Message becomedueRechargeUser(String userId) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            // Unlike the other message-service calls, the user id here is a parameter and not read
            // from Configure.
            values.put("userId", userId);
            Logger.i("params:%s", values);
            String result = httpManager.getService("becomedueRechargeUser", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/doctormessagesRecordsService");

            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                if (result.equals("-502")) {
                    // -502 gives an empty LastRechargeUser list. -500 is not intercepted here.
                    msg.what = 1;
                    msg.obj = new ArrayList<LastRechargeUser>();
                } else if (result.equals("-501")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_501);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_503);
                } else {
                    msg.what = 1;
                    List<LastRechargeUser> la = Json.fromJson(result, new TypeReference<List<LastRechargeUser>>() {
                    });
                    msg.obj = la;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 根据尿常规id查询尿常规详情
     *
     * @param urineRecordId 尿常规id
     * @throws ConnectException
     */
    public Message queryUrineRecordById(int urineRecordId) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            // In the urine lookups the Message is created before the request rather than after it,
            // with the same effect: error branches still replace it.
            msg = new Message();
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            // The int id becomes text by string concatenation, so 15 is sent as "15".
            values.put("urineRecordId", urineRecordId + "");
            // Three-argument getService form, without a namespace string, as in dailyGoal and the
            // other urine reads.
            String result = httpManager.getService("queryUrineRecordById", values, "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/urineRecordWebService");
            Logger.i("queryUrineRecordById:%s", values);
            Logger.i("queryUrineRecordById:%s", result);
            if (isError(result)) {
                if ("-500".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_500);
                } else if ("-501".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_501);
                } else if ("-502".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_502);
                } else if ("-503".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_503);
                } else {
                    msg.what = 1;
                    // On success obj holds a single UrineRecords object, not a list.
                    UrineRecords records = Json.fromJson(result, new TypeReference<UrineRecords>() {
                    });
                    msg.obj = records;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 根据检查代码查询检查结果
     *
     * @param urineAlysisId 检查代码id
     * @throws ConnectException
     */
    public Message queryUrineAlysisById(int urineAlysisId) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            msg = new Message();
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            // Same pattern as queryUrineRecordById, keyed by urineAlysisId, with the result parsed
            // as a UrineAlysis.
            values.put("urineAlysisId", urineAlysisId + "");
            String result = httpManager.getService("queryUrineAlysisById", values, "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/urineRecordWebService");
            Logger.i("queryUrineAlysisById:%s", values);
            Logger.i("queryUrineAlysisById:%s", result);
            if (isError(result)) {
                if ("-500".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_500);
                } else if ("-501".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_501);
                } else if ("-502".equals(result)) {
                    // In these urine detail reads, -502 is an error with the rpc_error_502 text,
                    // not an empty result.
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_502);
                } else if ("-503".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_503);
                } else {
                    msg.what = 1;
                    UrineAlysis alysis = Json.fromJson(result, new TypeReference<UrineAlysis>() {
                    });
                    msg.obj = alysis;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 按时间段统计尿常规分析
     *
     * @param userId    用户id
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @throws ConnectException
     */
    public Message getUrineAllAnalysis(String userId, String startDate, String endDate) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            msg = new Message();
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            values.put("userId", userId);
            // Both dates are sent as given, with no emptiness check. A null date goes into the map
            // as a null value.
            values.put("startDate", startDate);
            values.put("endDate", endDate);
            // Remote method TjUrineRecordTime. The reply is parsed into a single
            // HealthUrinAllAnalysis.
            String result = httpManager.getService("TjUrineRecordTime", values, "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/urineRecordWebService");
            Logger.i("getUrineAllAnalysis:%s", values);
            Logger.i("getUrineAllAnalysis:%s", result);
            if (isError(result)) {
                if ("-500".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_500);
                } else if ("-501".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_501);
                } else if ("-502".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_502);
                } else if ("-503".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_503);
                } else {
                    msg.what = 1;
                    HealthUrinAllAnalysis analysis = Json.fromJson(result, new TypeReference<HealthUrinAllAnalysis>() {
                    });
                    msg.obj = analysis;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 提交尿常规分析结果
     *
     * @param urineAlysisId 检查代码id
     * @param status        状态
     * @param possible      诊断结果
     * @param complication  并发症
     * @param userId        用户id
     * @throws ConnectException
     */
    public Message updateUrineAlysisById(String urineAlysisId, String status, String possible, String complication, String userId) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            values.put("urineAlysisId", urineAlysisId);
            values.put("status", status);
            // complication and possible are optional and left out when empty. urineAlysisId,
            // status and userId are always sent.
            if (StringUtils.isNotEmpty(complication)) {
                values.put("complication", complication);
            }
            if (StringUtils.isNotEmpty(possible)) {
                values.put("possible", possible);
            }
            // The reviewing doctor's id comes from Configure, and alysisTime is stamped from the
            // device clock at submit time.
            values.put("doctId", GuiceContainer.get(Configure.class).getUserId()); //会诊方Id
            values.put("alysisTime", AbDateUtil.getStringByFormat(System.currentTimeMillis(), AbDateUtil.dateFormatYMDHMS));
            values.put("userId", userId);
            Logger.i("params:%s", values);
            String result = httpManager.getService("updateUrineAlysisById", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/urineRecordWebService");

            Logger.i("result:%s", result);
            msg = new Message();
            if (isError(result)) {
                if (result.equals("-504")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-501")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-503")) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                } else if (result.equals("-200")) {
                    msg.what = 1;
                    msg.obj = IApplication.getInstance().getString(R.string.uarn_submit_200);
                } else if (result.equals("-505")) {
                    // -505 is not built by ErrorUtils. It is a Message whose what is -505 and
                    // whose obj holds the uarn_submit_505 text, so callers can branch on that
                    // value rather than on 1.
                    msg.what = -505;
                    msg.obj = IApplication.getInstance().getString(R.string.uarn_submit_505);
                } else {
                    // Any other non-empty reply, such as -500 or -502, gets the generic error
                    // text.
                    msg = ErrorUtils.errorHttp(R.string.rpc_error);
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }

    /**
     * 查询按起始时间段体检用户尿常规
     *
     * @param userId    用户id
     * @param startDate 起始时间
     * @param endDate   结束时间
     * @param page      第几页
     * @param pageSize  一页多少条
     * @throws ConnectException
     */
    public Message queryUrineRecordTime(String userId, String startDate, String endDate, String page, String pageSize) throws ConnectException {
        Message msg = null;
        NetworkManager networkManager = GuiceContainer.get(NetworkManager.class);
        if (!networkManager.isNetworkNoMessage()) {
            msg = ErrorUtils.errorConnection();
        } else {
            msg = new Message();
            HttpManager httpManager = GuiceContainer.get(HttpManager.class);
            final Map<String, String> values = new HashMap<String, String>();
            values.put("userId", userId);
            values.put("startDate", startDate);
            values.put("endDate", endDate);
            values.put("page", page);
            values.put("pageSize", pageSize);
            // Paged variant of the urine queries. All five arguments are sent as given.
            String result = httpManager.getService("queryUrineRecordTime", values, "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/urineRecordWebService");
            Logger.i("queryUrineRecordTime:%s", values);
            Logger.i("queryUrineRecordTime:%s", result);
            if (isError(result)) {
                if ("-500".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_500);
                } else if ("-501".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_501);
                } else if ("-502".equals(result)) {
                    // -502 is an error here, not an empty list. Callers paging past the last page
                    // receive the rpc_error_502 Message.
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_502);
                } else if ("-503".equals(result)) {
                    msg = ErrorUtils.errorHttp(R.string.rpc_error_503);
                } else {
                    msg.what = 1;
                    // On success obj holds a list of UrineRecords.
                    List<UrineRecords> records = Json.fromJson(result, new TypeReference<List<UrineRecords>>() {
                    });
                    msg.obj = records;
                }
            } else {
                msg = ErrorUtils.errorHttp(R.string.rpc_error);
            }
        }
        return msg;
    }


    /**
     * 修改医生在线状态
     *
     * @param state
     * @return
     */
    public Message byOnline(String state) throws ConnectException {
        // Unlike the other public methods, no NetworkManager check is made. The request is sent
        // whatever the connection state, and the method never returns the ErrorUtils
        // connection-error Message.
        final Map<String, String> values = new HashMap<String, String>();
        values.put("userId", GuiceContainer.get(Configure.class).getUserId());
        values.put("online", state);
        Logger.i("params:%s", values);
        // Updates the online field through updateDoctProfile, on the same service that
        // doctProfileByOnlinel reads from.
        String result = GuiceContainer.get(HttpManager.class).getService("updateDoctProfile", values, "http://webService.service.example/", "http://api.bloodsugar.example/BloodSugarWebService_V4.0/services/DoctProfileWebService");
        Logger.i("result:%s", result);
        Message msg = new Message();
        if (isError(result)) {
            if ("-501".equals(result)) {
                msg = ErrorUtils.errorHttp(R.string.rpc_error_501);
            } else if ("-503".equals(result)) {
                msg = ErrorUtils.errorHttp(R.string.rpc_error_503);
            } else if ("-504".equals(result)) {
                msg = ErrorUtils.errorHttp(R.string.rpc_error_504);
            } else {
                // Any non-empty reply other than -501, -503 and -504 counts as success, with what
                // = 1 and no obj.
                msg.what = 1;
            }
        } else {
            // An empty or "null" reply gives the generic error, as in the other calls.
            msg = ErrorUtils.errorHttp(R.string.rpc_error);
        }
        return msg;
    }
}
