// Stand-in for the app's remote service: the SOAP calls of rpc/LoginService, rpc/ConsultService and rpc/RPCService.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Calls extends Store {
	static final String FILES = "http://files.sugarcare.example";
	static final long CODE_TTL = 10 * 60 * 1000L;
	static final List<String> KINDS = Arrays.asList("bs", "bp", "diet", "sport", "sleep", "weight", "mood", "drug",
			"other", "urine", "hba1c");
	static final String[] BS_STATE = {"", "偏高", "正常", "偏低"};
	static final String[] MEAL = {"", "早餐", "午餐", "晚餐", "早加餐", "午加餐", "晚加餐"};
	static final double[] MEAL_RATIO = {0, 0.3, 0.4, 0.3, 0.1, 0.1, 0.1};
	static final String[] URINE = {"leu", "nit", "ubg", "pro", "ph", "bld", "sg", "ket", "bil", "glu", "vc"};
	static final String[] URINE_TREND = {"ph", "pro", "ubg", "nit", "bld", "leu", "sg", "ket", "bil", "glu", "vc"};
	static final String[] PROFILE = {"headPortrait", "email", "shopImage", "position", "doctName", "realName",
			"doctArea", "doctAddr", "userBest", "profile", "doctCode", "department", "userType"};

	private final Map<String, ObjectNode> smsCodes = new LinkedHashMap<String, ObjectNode>();
	private final Random random = new Random();
	/** The code of the last SMS "sent" (see the log). */
	volatile String lastSmsCode;

	Calls(InputStream seed) throws IOException {
		super(seed);
	}

	/** The reply text of a call, or null when there is no such call. */
	synchronized String call(String path, String service, String method, JsonNode p) {
		switch (service + "." + method) {
		// ---- accounts (LoginService)
		case "doctorSysUserService.getMsgCode": {
			String mobile = s(p, "mobile");
			if (empty(mobile)) {
				return "-500";
			}
			boolean known = row("accounts", "loginId", mobile) != null;
			if ("1".equals(s(p, "msgType")) && known) {
				return "-502";
			}
			if ("2".equals(s(p, "msgType")) && !known) {
				return "-504";
			}
			lastSmsCode = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(mobile, obj("code", lastSmsCode, "at", System.currentTimeMillis()));
			log("SMS to %s: verification code %s", mobile, lastSmsCode);
			return "-200";
		}
		case "doctorSysUserService.checkMsgCode": {
			ObjectNode c = smsCodes.get(s(p, "mobile"));
			if (c == null || !eq(c, "code", s(p, "code"))) {
				return "-502";
			}
			return System.currentTimeMillis() - c.path("at").asLong() > CODE_TTL ? "-505" : "-200";
		}
		case "doctorSysUserService.insertSysUser": {
			String login = s(p, "loginId");
			if (empty(login) || empty(s(p, "password"))) {
				return "-506";
			}
			if (row("accounts", "loginId", login) != null) {
				return "-503"; // the app reads -500 here as a new userId
			}
			ObjectNode a = obj("userId", id(), "doctId", Integer.valueOf(id()), "loginId", login, "contactMobile", login,
					"password", s(p, "password"), "userType", or(s(p, "userType"), "5"), "source", s(p, "source"),
					"utUdid", s(p, "utUdid"), "doctCode", s(p, "doctCode"), "auditStatus", 0, "online", "1",
					"createTime", now());
			t("accounts").add(a);
			return v(a, "userId");
		}
		case "DoctProfileWebService.getdoctCode": {
			String code = s(p, "doctCode");
			return row("doctCodes", "doctCode", code) != null && row("accounts", "doctCode", code) == null ? "-200" : "-502";
		}
		case "doctorSysUserService.forgetPwd": {
			ObjectNode a = row("accounts", "loginId", s(p, "contactMobile"));
			if (a == null || empty(s(p, "password"))) {
				return "-504";
			}
			a.put("password", s(p, "password"));
			return "-200";
		}
		case "sidebarWebService.updatePassword": {
			ObjectNode a = doctor(s(p, "userId"));
			if (a == null || empty(s(p, "password"))) {
				return "-504";
			}
			if (!eq(a, "password", s(p, "oldPassword"))) {
				return "-505";
			}
			a.put("password", s(p, "password"));
			return "-200";
		}
		case "doctorSysUserService.loginUser": {
			ObjectNode a = row("accounts", "loginId", s(p, "loginId"));
			if (a == null) {
				return "-502";
			}
			if (!eq(a, "password", s(p, "password"))) {
				return "-503";
			}
			if (!eq(a, "userType", "5") && !eq(a, "userType", "8")) {
				return "-504";
			}
			copy(p, a, "utUdid");
			return json(without(a, "password", "utUdid", "utUserToken", "source", "online"));
		}
		case "sysUserService.Registration": {
			ObjectNode a = doctor(s(p, "userId"));
			if (a == null) {
				return "-504";
			}
			copy(p, a, "utUdid", "utUserToken");
			return "-200";
		}

		// ---- doctor profile
		case "DoctProfileWebService.insertDoctProfile": {
			ObjectNode a = doctor(s(p, "userId"));
			if (a == null) {
				return "-504";
			}
			if (a.path("auditStatus").asInt() == 1 || a.path("auditStatus").asInt() == 2) { // 3: again after a failed review
				return "-505";
			}
			copy(p, a, PROFILE);
			a.put("auditStatus", 1);
			return "-200";
		}
		case "DoctProfileWebService.selDoctProfileById": {
			ObjectNode a = doctor(s(p, "userId"));
			if (a == null) {
				return "-502";
			}
			ObjectNode o = pick(a, PROFILE);
			o.put("position", v(a, "position"));
			return json(o);
		}
		case "DoctProfileWebService.updateDoctProfile": {
			ObjectNode a = doctor(s(p, "userId"));
			if (a == null) {
				return "-504";
			}
			if (p.has("online")) {
				copy(p, a, "online");
			} else {
				copy(p, a, PROFILE);
				if (a.path("auditStatus").asInt() == 3) {
					a.put("auditStatus", 1);
				}
			}
			return "-200";
		}
		case "DoctProfileWebService.doctProfileByOnlinel": {
			ObjectNode a = doctor(s(p, "userId"));
			if (a == null) {
				return "-502";
			}
			ObjectNode o = without(a, "password", "utUdid", "utUserToken", "source", "loginId");
			o.put("userHzcount", String.valueOf(rows("patients", "doctId", v(a, "userId")).size()));
			return json(o);
		}
		case "sidebarWebService.selectVersionV2": {
			ObjectNode ver = row("version", "projectname", s(p, "projectname"));
			boolean newer = ver != null && ver.path("vernum").asInt() > Integer.parseInt(or(s(p, "vernum"), "0"));
			return newer ? json(without(ver, "projectname")) : "-502";
		}

		// ---- blog, advice
		case "doctBlogWebService.MyDocBlogList": {
			ObjectNode a = doctor(s(p, "doctId"));
			List<ObjectNode> out = new ArrayList<ObjectNode>();
			for (ObjectNode b : sort(rows("blogs", "doctId", s(p, "doctId")), "blogTime", true)) {
				ObjectNode o = b.deepCopy();
				o.put("userName", v(a, "doctName"));
				o.put("userCode", v(a, "doctCode"));
				o.put("hospitalName", v(a, "realName"));
				out.add(o);
			}
			return list(page(out, p), "-502");
		}
		case "doctBlogWebService.insertDocBlog": {
			if (doctor(s(p, "doctId")) == null || empty(s(p, "title")) || empty(s(p, "content"))) {
				return "-500";
			}
			ObjectNode b = obj("doctBlogId", id(), "flag", "0", "status", "0", "blogTime", or(s(p, "blogTime"), now()));
			copy(p, b, "doctId", "title", "content", "image1", "image2", "image3");
			t("blogs").add(b);
			return "-200";
		}
		case "doctBlogWebService.deleteDocBlogById":
			return t("blogs").removeAll(rows("blogs", "doctBlogId", s(p, "doctBlogId"))) ? "-200" : "-504";
		case "doctAdviceWebService.selectDoctAdviceService": {
			List<ObjectNode> out = new ArrayList<ObjectNode>();
			for (ObjectNode r : sort(rows("advice", "userId", s(p, "userId")), "adviceTime", true)) {
				ObjectNode o = r.deepCopy();
				o.put("doctName", v(doctor(v(r, "doctId")), "doctName"));
				out.add(o);
			}
			return list(page(out, p), "-502");
		}
		case "doctAdviceWebService.insertDoctAdviceService": {
			if (doctor(s(p, "doctId")) == null || patient(s(p, "userId")) == null || empty(s(p, "content"))) {
				return "-500";
			}
			ObjectNode r = obj("doctAdviceId", id(), "adviceTime", or(s(p, "adviceTime"), now()));
			copy(p, r, "doctId", "userId", "content", "image");
			t("advice").add(r);
			return "-200";
		}
		case "doctAdviceWebService.deleteDoctAdvice":
			return t("advice").removeAll(rows("advice", "doctAdviceId", s(p, "doctAdviceId"))) ? "-200" : "-504";

		// ---- bank card, income, bill questions
		case "doctormessagesRecordsService.insertDoctBank": {
			String uid = s(p, "userId"), card = or(s(p, "bankCard"), "").replace(" ", "");
			ObjectNode bank = bank(card);
			if (doctor(uid) == null || bank == null) {
				return "-504";
			}
			ObjectNode bound = row("bankCards", "bankCard", card);
			if (bound != null && !eq(bound, "userId", uid)) {
				return "-502";
			}
			t("bankCards").removeAll(rows("bankCards", "userId", uid));
			t("bankCards").add(obj("id", id(), "userId", uid, "bankCard", card, "bankType", v(bank, "bankType"),
					"bankLogoUrl", v(bank, "bankLogoUrl"), "entryTime", or(s(p, "entryTime"), now())));
			return "-200";
		}
		case "doctormessagesRecordsService.selectBank": {
			ObjectNode bank = bank(or(s(p, "bankCard"), "").replace(" ", ""));
			return bank == null ? "-502" : json(obj("bankCard", s(p, "bankCard"), "bankType", v(bank, "bankType"),
					"bankLogoUrl", v(bank, "bankLogoUrl")));
		}
		case "doctormessagesRecordsService.selectDoctBank": {
			ObjectNode c = row("bankCards", "userId", s(p, "userId"));
			return c == null ? "-502" : json(c);
		}
		case "doctormessagesRecordsService.deleteDoctBank":
			return t("bankCards").removeAll(rows("bankCards", "id", s(p, "id"))) ? "-200" : "-504";
		case "doctormessagesRecordsService.insertBillDoubt": {
			if (doctor(s(p, "userId")) == null || empty(s(p, "context"))) {
				return "-504";
			}
			ObjectNode r = obj("id", id());
			copy(p, r, "userId", "entryTime", "context", "number");
			t("billDoubts").add(r);
			return "-200";
		}
		case "doctormessagesRecordsService.selectProfit": {
			String month = s(p, "entryTime");
			boolean range = !empty(s(p, "startTime")) || !empty(s(p, "endTime"));
			double total = 0, monthSum = 0;
			List<ObjectNode> shown = new ArrayList<ObjectNode>();
			for (ObjectNode r : sort(rows("profits", "userId", s(p, "userId")), "entryTime", true)) {
				double money = r.path("money").asDouble();
				String time = v(r, "entryTime");
				total += money;
				monthSum += month != null && time.startsWith(month) ? money : 0;
				if (range ? inRange(time, s(p, "startTime"), s(p, "endTime")) : month == null || time.startsWith(month)) {
					shown.add(pick(r, "profitType", "money", "entryTime"));
				}
			}
			return json(obj("totalRevenue", String.format("%.2f", total), "monthProfit",
					String.format("%.2f", monthSum), "pList", page(shown, p)));
		}

		// ---- patients
		case "doctorSysUserService.selectUserprolist": {
			List<ObjectNode> out = new ArrayList<ObjectNode>();
			for (ObjectNode pt : rows("patients", "doctId", s(p, "rootUserId"))) {
				if (like(pt, s(p, "userName"))) {
					out.add(patientItem(pt));
				}
			}
			return list(out, "-502");
		}
		case "doctorSysUserService.updSysUserById": {
			ObjectNode pt = patient(s(p, "userId"));
			if (pt == null || !or(s(p, "diseaseDegree"), "").matches("[0-3]")) {
				return pt == null ? "-502" : "-500";
			}
			copy(p, pt, "diseaseDegree");
			return "-200";
		}
		case "doctorSysUserService.queryDoctorToUserArea": {
			Map<String, Integer> areas = new LinkedHashMap<String, Integer>();
			for (ObjectNode pt : joined(p)) {
				Integer n = areas.get(v(pt, "area"));
				areas.put(v(pt, "area"), n == null ? 1 : n + 1);
			}
			List<ObjectNode> out = new ArrayList<ObjectNode>();
			for (Map.Entry<String, Integer> e : areas.entrySet()) {
				out.add(obj("area", e.getKey(), "areaCount", e.getValue()));
			}
			return list(out, "-502");
		}
		case "doctorSysUserService.queryDoctorToUser":
			return json(obj("hzCount", String.valueOf(joined(p).size())));
		case "userProfileWebService.findUserProfile": {
			ObjectNode pt = patient(s(p, "userId"));
			if (pt == null || !pt.has("height")) {
				return "-502";
			}
			ObjectNode o = pt.deepCopy();
			o.put("name", or(v(pt, "name"), v(pt, "userName")));
			o.put("otherDisease", v(pt, "otherDisease"));
			return json(o);
		}
		case "userProfileWebService.selectDoctUserprofile": {
			ObjectNode pt = patient(s(p, "userId"));
			return pt == null ? "-502" : json(obj("name", v(pt, "name"), "userName", v(pt, "userName"),
					"diseaseDegree", v(pt, "diseaseDegree"), "freeDay", pt.path("freeDay").asInt(),
					"day", pt.path("day").asInt(), "headPortrait", v(pt, "headPortrait")));
		}
		case "hba1cWebService.selectIdeal": {
			ObjectNode pt = patient(s(p, "userId"));
			return pt == null ? "-502" : json(pick(pt, "hba1cLow", "hba1cHight"));
		}
		case "bloodSugarEntryService.selectIdeal": {
			ObjectNode pt = patient(s(p, "userId"));
			return pt == null ? "-502" : json(pick(pt, "beforelow", "beforehight", "afterlow", "afterhight",
					"sleeplow", "sleephight", "hba1c", "ph", "sg", "shuimian", "lenglian", "yundong"));
		}

		// ---- health records
		case "dailyWebService.dailyList": {
			String type = s(p, "type");
			List<ObjectNode> out = new ArrayList<ObjectNode>();
			for (ObjectNode r : sort(rows("records", "userId", s(p, "userId")), "t", true)) {
				if ((empty(type) || KINDS.indexOf(v(r, "kind")) + 1 == Integer.parseInt(type))
						&& inRange(v(r, "t"), s(p, "startTime"), s(p, "endTime"))) {
					out.add(normal(r));
				}
			}
			return list(page(out, p), "-502");
		}
		case "dailyWebService.selectDietRule": {
			ObjectNode pt = patient(s(p, "userId"));
			int meal = Integer.parseInt(or(s(p, "flag"), "0"));
			double eaten = 0;
			boolean any = false;
			for (ObjectNode r : rows("records", "userId", s(p, "userId"), "kind", "diet", "meal", String.valueOf(meal))) {
				if (day(v(r, "t")).equals(day(or(s(p, "time"), "")))) {
					eaten += r.path("kcal").asDouble();
					any = true;
				}
			}
			if (pt == null || !any || meal < 1 || meal > 6) {
				return "-502";
			}
			double rec = pt.path("shouldIntake").asDouble() * MEAL_RATIO[meal];
			String key = eaten < rec * 0.6 ? "严重不足" : eaten < rec * 0.8 ? "不足" : eaten <= rec * 1.2 ? "正常"
					: eaten <= rec * 1.4 ? "超标" : "严重超标";
			return json(obj("contTest", MEAL[meal] + "热量摄入", "flagValue", kcal(eaten), "flagKey", key,
					"flagValue1", kcal(rec * 0.6), "flagValue2", kcal(rec * 0.6) + "-" + kcal(rec * 0.8),
					"flagValue3", kcal(rec * 0.8) + "-" + kcal(rec * 1.2), "flagValue4",
					kcal(rec * 1.2) + "-" + kcal(rec * 1.4), "flagValue5", kcal(rec * 1.4)));
		}
		case "dailyWebService.selectConstipation": {
			Calendar c = Calendar.getInstance();
			c.setTime(parseDay(or(s(p, "time"), day(now()))));
			int days = 0;
			while (constipated(s(p, "userId"), fmt(c.getTime(), "yyyy-MM-dd"))) {
				days++;
				c.add(Calendar.DAY_OF_MONTH, -1);
			}
			return String.valueOf(days);
		}
		case "bloodSugarEntryService.selectLatestChartDoct": {
			List<ObjectNode> out = new ArrayList<ObjectNode>();
			for (ObjectNode r : sort(rows("records", "userId", s(p, "userId"), "kind", "bs"), "t", true)) {
				if (out.size() < 20 && opt(r, "bsEntryFlag", s(p, "bsEntryFlag"))) {
					out.add(sugar(r));
				}
			}
			return list(out, "-502");
		}
		case "bloodSugarEntryService.monthBloodsugar":
		case "bloodPressureEntryWebService.monthBloodPressureEntry": {
			boolean bs = method.equals("monthBloodsugar");
			int[] n = new int[4];
			for (ObjectNode r : rows("records", "userId", s(p, "userId"), "kind", bs ? "bs" : "bp")) {
				if (v(r, "t").startsWith(or(s(p, bs ? "bsEntryTime" : "bpEntryTime"), "?"))) {
					n[bs ? bsFlag(r) : bpFlag(r)]++;
				}
			}
			return json(obj("high", n[1], "normal", n[2], "low", n[3]));
		}
		case "bloodSugarEntryService.selectByList": {
			List<ObjectNode> out = new ArrayList<ObjectNode>();
			for (ObjectNode r : sort(rows("records", "userId", s(p, "userId"), "kind", "bs"), "t", true)) {
				ObjectNode o = sugar(r);
				if (inRange(v(r, "t"), s(p, "startTime"), s(p, "endTime")) && v(r, "t").startsWith(or(s(p, "bsEntryTime"), ""))
						&& opt(o, "exceptionFlag", s(p, "exceptionFlag"))) {
					out.add(o);
				}
			}
			return list(page(out, p), "1".equals(or(s(p, "page"), "1")) ? "-502" : "-505");
		}
		case "bloodPressureEntryWebService.selectByList": {
			List<ObjectNode> out = new ArrayList<ObjectNode>();
			for (ObjectNode r : sort(rows("records", "userId", s(p, "userId"), "kind", "bp"), "t", true)) {
				ObjectNode o = pick(r, "userId", "highPressure", "lowPressure", "heartRate", "bpEntryType", "remark");
				o.put("bpEntryId", v(r, "id"));
				o.put("bpEntryTime", v(r, "t"));
				o.put("exceptionFlag", String.valueOf(bpFlag(r)));
				if (inRange(v(r, "t"), s(p, "startTime"), s(p, "endTime")) && v(r, "t").startsWith(or(s(p, "bpEntryTime"), ""))
						&& opt(o, "exceptionFlag", s(p, "flag"))) {
					out.add(o);
				}
			}
			return list(page(out, p), "-502");
		}
		case "dietRecordsWebService.selNengLiang": {
			ObjectNode pt = patient(s(p, "userId"));
			int[] meals = new int[7];
			boolean any = false;
			for (ObjectNode r : rows("records", "userId", s(p, "userId"), "kind", "diet")) {
				if (day(v(r, "t")).equals(or(s(p, "recordsTime"), ""))) {
					meals[r.path("meal").asInt()] += r.path("kcal").asInt();
					any = true;
				}
			}
			if (pt == null || !any) {
				return "-502";
			}
			return json(obj("shouldIntake", pt.path("shouldIntake").asInt(), "breakfastIntake", meals[1] + meals[4],
					"lunchIntake", meals[2] + meals[5], "dinnerIntake", meals[3] + meals[6], "dayIntake",
					meals[1] + meals[2] + meals[3] + meals[4] + meals[5] + meals[6]));
		}
		case "execRecordsWebService.dailyGoal": {
			ObjectNode pt = patient(s(p, "userId"));
			if (pt == null) {
				return "-502";
			}
			double kcal = 0;
			int minutes = 0;
			for (ObjectNode r : rows("records", "userId", s(p, "userId"), "kind", "sport")) {
				if (day(v(r, "t")).equals(day(or(s(p, "mTime"), "")))) {
					kcal += r.path("calorie").asDouble();
					minutes += minutes(v(r, "mDuration"));
				}
			}
			return json(obj("calorieRecommend", v(pt, "calorieRecommend"), "calorieSum", kcal(kcal),
					"durationSum", String.format("%d.%02d", minutes / 60, minutes % 60)));
		}
		case "homePageWebService.selectHealthCardDoct":
			return list(page(cards(s(p, "doctId"), s(p, "userId"), s(p, "userName"), s(p, "diseaseDegree")), p), "-502");
		case "homePageWebService.selectHealthCardDoctCount": {
			int n = 0;
			for (ObjectNode c : cards(s(p, "doctId"), null, null, null)) {
				n += v(c, "createTime").compareTo(or(s(p, "createTime"), "")) > 0 ? 1 : 0;
			}
			return String.valueOf(n);
		}

		// ---- follow-ups
		case "flupWebService.doctFluptoUser": {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, -30);
			String since = fmt(c.getTime(), YMDHMS);
			List<ObjectNode> out = new ArrayList<ObjectNode>();
			for (ObjectNode pt : rows("patients", "doctId", s(p, "doctId"))) {
				boolean recent = false;
				for (ObjectNode f : rows("flups", "userId", v(pt, "userId"), "doctId", s(p, "doctId"))) {
					recent |= v(f, "createTime").compareTo(since) > 0;
				}
				if (!recent) {
					out.add(patientItem(pt));
				}
			}
			return list(out, "-502");
		}
		case "flupWebService.doctqueryFlup": {
			List<ObjectNode> out = new ArrayList<ObjectNode>();
			for (ObjectNode f : sort(rows("flups", "doctId", s(p, "doctId"), "status", s(p, "status")), "createTime", true)) {
				ObjectNode pt = patient(v(f, "userId"));
				ObjectNode o = pick(f, "flupId", "userId", "createTime", "status");
				o.put("userName", v(pt, "userName"));
				o.put("loginId", v(pt, "loginId"));
				out.add(o);
			}
			return list(page(out, p), "-502");
		}
		case "flupWebService.queryFlup": {
			List<ObjectNode> all = sort(rows("flups", "userId", s(p, "userId")), "createTime", false);
			List<ObjectNode> out = new ArrayList<ObjectNode>();
			for (ObjectNode f : all) {
				if (opt(f, "status", s(p, "status"))) {
					ObjectNode o = pick(f, "flupId", "userId", "createTime", "status");
					o.put("size", all.indexOf(f) + 1);
					o.put("name", v(doctor(v(f, "doctId")), "doctName"));
					out.add(0, o);
				}
			}
			return list(page(out, p), "-502");
		}
		case "flupWebService.insertFlup": {
			int n = 0;
			for (JsonNode f : p.path("flup")) {
				if (patient(s(f, "userId")) != null && doctor(s(p, "doctId")) != null) {
					t("flups").add(obj("flupId", id(), "doctId", s(p, "doctId"), "userId", s(f, "userId"),
							"status", or(s(f, "status"), "0"), "createTime", or(s(f, "createTime"), now())));
					n++;
				}
			}
			return n > 0 ? "-200" : "-503";
		}

		// ---- chat and mass messages
		case "doctormessagesRecordsService.selectMessagesList": {
			Map<String, ObjectNode> last = new LinkedHashMap<String, ObjectNode>();
			List<String> unread = new ArrayList<String>();
			for (ObjectNode m : sort(rows("messages", "dispatcherId", s(p, "userId")), "createTime", true)) {
				if (!last.containsKey(v(m, "userId"))) {
					last.put(v(m, "userId"), m);
				}
				if (eq(m, "type", "1") && eq(m, "readstatus", "0")) {
					unread.add(v(m, "userId"));
				}
			}
			List<ObjectNode> out = new ArrayList<ObjectNode>();
			for (ObjectNode m : last.values()) {
				ObjectNode pt = patient(v(m, "userId"));
				if (pt != null && like(pt, s(p, "userName"))) {
					ObjectNode o = pick(m, "userId", "messagesRecordsId", "content", "transmissionType", "imgUrl", "createTime");
					o.put("readstatus", unread.contains(v(m, "userId")) ? "0" : "1");
					o.setAll(pick(pt, "userName", "loginId", "headPortrait"));
					out.add(o);
				}
			}
			return list(page(out, p), "-502");
		}
		case "doctormessagesRecordsService.updateMessages": {
			List<ObjectNode> ms = rows("messages", "userId", s(p, "userId"), "type", "1");
			for (ObjectNode m : ms) {
				m.put("readstatus", Integer.parseInt(or(s(p, "readstatus"), "1")));
			}
			return patient(s(p, "userId")) == null ? "-502" : "-200";
		}
		case "doctormessagesRecordsService.selectMessagesRecords": {
			List<ObjectNode> out = new ArrayList<ObjectNode>();
			for (ObjectNode m : sort(rows("messages", "dispatcherId", s(p, "userId"), "userId", s(p, "dispatcherId")),
					"createTime", true)) {
				ObjectNode o = m.deepCopy();
				o.put("userName", v(patient(v(m, "userId")), "userName"));
				o.put("doctName", v(doctor(v(m, "dispatcherId")), "doctName"));
				out.add(o);
			}
			return list(page(out, p), "-502");
		}
		case "doctormessagesRecordsService.insertMessagesRecords": {
			if (doctor(s(p, "userId")) == null || patient(s(p, "dispatcherId")) == null) {
				return "-503";
			}
			ObjectNode m = message(s(p, "dispatcherId"), s(p, "userId"), or(s(p, "transmissionType"), "1"),
					s(p, "content"), or(s(p, "createTime"), now()), or(s(p, "type"), "0"));
			for (String k : new String[] {"voiceUrl", "imgUrl", "scrollTime"}) {
				if (!empty(s(p, k))) {
					m.put(k, s(p, k));
				}
			}
			return json(m);
		}
		case "doctormessagesRecordsService.sendingMessage": {
			String at = or(s(p, "createTime"), now());
			ArrayNode to = M.createArrayNode();
			for (JsonNode d : p.path("mList")) {
				if (patient(s(d, "dispatcherId")) != null && !empty(s(p, "content"))) {
					message(s(d, "dispatcherId"), s(p, "userId"), "3", s(p, "content"), at, "0");
					to.add(s(d, "dispatcherId"));
				}
			}
			if (to.size() == 0 || doctor(s(p, "userId")) == null) {
				return "-503";
			}
			t("mass").add(obj("doctId", s(p, "userId"), "createTime", at, "content", s(p, "content"), "to", to));
			return "-200";
		}
		case "doctormessagesRecordsService.massHistory": {
			List<ObjectNode> out = new ArrayList<ObjectNode>();
			for (ObjectNode m : sort(rows("mass", "doctId", s(p, "userId")), "createTime", true)) {
				out.add(pick(m, "createTime", "content"));
			}
			return list(page(out, p), "-502");
		}
		case "doctormessagesRecordsService.massPeopleList": {
			ObjectNode m = row("mass", "doctId", s(p, "userId"), "createTime", s(p, "createTime"));
			List<ObjectNode> out = new ArrayList<ObjectNode>();
			for (JsonNode id : m == null ? M.createArrayNode() : m.path("to")) {
				ObjectNode pt = patient(id.asText());
				if (pt != null) {
					out.add(obj("userName", v(pt, "userName"), "loginName", v(pt, "loginId"), "sex", v(pt, "sex"),
							"birthDate", age(pt)));
				}
			}
			return list(page(out, p), "-502");
		}
		case "doctormessagesRecordsService.diagnoseMsg": {
			ObjectNode pt = patient(s(p, "userId"));
			if (pt == null || doctor(s(p, "doctId")) == null) {
				return "-504";
			}
			if (or(s(p, "createTime"), "").compareTo(now()) <= 0) {
				return "-505";
			}
			t("cards").add(obj("cardId", id(), "doctId", s(p, "doctId"), "userId", v(pt, "userId"), "cardType", "6",
					"title", "复诊通知", "content", "复诊时间" + s(p, "createTime"), "createTime", s(p, "createTime"),
					"readstatus", "1", "flag", "1", "aliveFlag", "1"));
			return "-200";
		}
		case "doctormessagesRecordsService.becomedueRechargeUser": {
			List<ObjectNode> out = new ArrayList<ObjectNode>();
			for (ObjectNode r : sort(rows("recharges", "userId", s(p, "userId")), "createTime", true)) {
				out.add(pick(r, "orderNo", "money", "dayNumber", "userType", "flag", "loginId", "createTime"));
			}
			return list(out, "-502");
		}
		case "doctormessagesRecordsService.messRechargeUser": {
			List<ObjectNode> rs = rows("recharges", "userId", s(p, "userId"), "userType", s(p, "userType"));
			int days = 0;
			for (ObjectNode r : rs) {
				days += r.path("dayNumber").asInt();
			}
			return rs.isEmpty() ? "-502" : json(obj("userId", s(p, "userId"), "userType", s(p, "userType"),
					"dayNumber", days, "day", patient(s(p, "userId")).path("day").asInt()));
		}

		// ---- doctor cards
		case "doctCardService.queryDoctCard":
			return list(doctCards(s(p, "userId")), "-502");
		case "doctCardService.queryDoctCardByType": {
			List<ObjectNode> out = new ArrayList<ObjectNode>();
			for (ObjectNode c : sort(rows("cards", "doctId", s(p, "userId"), "cardType", s(p, "cardType")), "createTime", true)) {
				ObjectNode o = c.deepCopy(), pt = patient(v(c, "userId"));
				o.put("flag", or(v(c, "flag"), "0"));
				o.put("name", or(v(c, "name"), or(v(pt, "name"), v(pt, "userName"))));
				o.put("headPortrait", or(v(c, "headPortrait"), v(pt, "headPortrait")));
				out.add(o);
			}
			return list(out, "-502");
		}
		case "doctCardService.updateDoctCard": {
			ObjectNode c = row("cards", "cardId", s(p, "cardId"));
			if (c == null) {
				return "-504";
			}
			copy(p, c, "readstatus");
			return "-200";
		}

		// ---- urine analyses
		case "urineRecordWebService.doctUrineAlysis": {
			List<ObjectNode> out = new ArrayList<ObjectNode>();
			for (ObjectNode a : sort(new ArrayList<ObjectNode>(t("urineAlysis")), "applyTime", true)) {
				if (opt(a, "doctId", s(p, "doctId")) && opt(a, "status", s(p, "status"))) {
					out.add(urineAlysis(a));
				}
			}
			return list(page(out, p), "-502");
		}
		case "urineRecordWebService.queryUrineAlysisById": {
			ObjectNode a = row("urineAlysis", "urineAlysisId", s(p, "urineAlysisId"));
			return a == null ? "-502" : json(urineAlysis(a));
		}
		case "urineRecordWebService.queryUrineRecordById": {
			ObjectNode r = row("records", "kind", "urine", "urineRecordId", s(p, "urineRecordId"));
			return r == null ? "-502" : json(urineRecord(r));
		}
		case "urineRecordWebService.queryUrineRecordTime": {
			List<ObjectNode> out = new ArrayList<ObjectNode>();
			for (ObjectNode r : urines(s(p, "userId"), s(p, "startDate"), s(p, "endDate"))) {
				out.add(urineRecord(r));
			}
			return list(page(out, p), "-502");
		}
		case "urineRecordWebService.TjUrineRecordTime": {
			List<ObjectNode> rs = urines(s(p, "userId"), s(p, "startDate"), s(p, "endDate"));
			if (rs.isEmpty()) {
				return "-502";
			}
			ObjectNode o = M.createObjectNode();
			for (String item : URINE) {
				int abnormal = 0;
				for (ObjectNode r : rs) {
					abnormal += urineDir(item, r.path(item).asDouble()) != 0 ? 1 : 0;
				}
				o.put(item, abnormal + "/" + rs.size() + "," + Math.round(abnormal * 100.0 / rs.size()) + "%");
			}
			return json(o);
		}
		case "urineRecordWebService.updateUrineAlysisById": {
			ObjectNode a = row("urineAlysis", "urineAlysisId", s(p, "urineAlysisId"));
			String doc = s(p, "doctId"), status = s(p, "status");
			if (a == null || doctor(doc) == null) {
				return "-504";
			}
			if ("2".equals(status)) {
				if (!eq(a, "status", "1")) {
					return "-505";
				}
				a.put("doctId", Integer.parseInt(doc));
			} else if ("3".equals(status)) {
				if (!eq(a, "status", "2") || !eq(a, "doctId", doc)) {
					return "-505";
				}
				if (empty(s(p, "possible")) || empty(s(p, "complication"))) {
					return "-504";
				}
				copy(p, a, "possible", "complication");
			} else {
				return "-504";
			}
			a.put("status", status);
			a.put("alysisTime", or(s(p, "alysisTime"), now()));
			return "-200";
		}

		// ---- uploads (image of the profile/advice; chat image and voice)
		case "UploadImg.updateTongueImages":
			return upload(s(p, "file"), "img", ".jpg", path.contains("/ImgWebService/") ? FILES : null);
		case "UploadImg.uploadMp3File":
			return upload(s(p, "file"), "voice", ".mp3", null);
		}
		return null;
	}

	/** Stores the file; the URL under FILES, or the path relative to the chat media host. "null" on failure. */
	private String upload(String base64, String dir, String ext, String host) {
		try {
			String path = "/upload/" + dir + "/" + id() + ext;
			files.put(path, Base64.getMimeDecoder().decode(or(base64, "")));
			return host != null ? host + path : path.substring(1);
		} catch (IllegalArgumentException e) {
			return "null";
		}
	}

	/** A simple page for the app's WebViews (reports, follow-up forms). */
	String page(String path, Map<String, String> query) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		String title = name.startsWith("form") ? "健康报告" : name.startsWith("history") ? "历史记录"
				: name.startsWith("result") ? "随访结果" : name.startsWith("template") ? "随访问卷" : name;
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h3>" + title + "</h3>");
		ObjectNode pt = patient(query.get("userId"));
		if (pt != null) {
			b.append("<p>患者：").append(v(pt, "userName")).append("</p>");
		}
		ObjectNode f = row("flups", "flupId", query.get("flupId"));
		if (f != null) {
			b.append("<p>随访时间：").append(v(f, "createTime")).append("，状态：").append(eq(f, "status", "1") ? "已填写" : "待填写")
					.append("</p>");
		}
		for (Map.Entry<String, String> e : query.entrySet()) {
			b.append("<p>").append(e.getKey()).append(": ").append(e.getValue().replace("<", "&lt;")).append("</p>");
		}
		return b.append("</body></html>").toString();
	}

	// ---- helpers

	private ObjectNode doctor(String userId) {
		return row("accounts", "userId", userId);
	}

	private ObjectNode patient(String userId) {
		return row("patients", "userId", userId);
	}

	static String v(JsonNode r, String key) {
		return r == null ? "" : r.path(key).asText();
	}

	private static ObjectNode without(ObjectNode row, String... keys) {
		ObjectNode o = row.deepCopy();
		o.remove(Arrays.asList(keys));
		return o;
	}

	private static boolean like(JsonNode pt, String q) {
		return empty(q) || v(pt, "userName").contains(q) || v(pt, "name").contains(q) || v(pt, "loginId").contains(q);
	}

	private static String age(JsonNode pt) {
		String birth = v(pt, "birthDate");
		return birth.length() < 4 ? "" : String.valueOf(Calendar.getInstance().get(Calendar.YEAR)
				- Integer.parseInt(birth.substring(0, 4)));
	}

	private static ObjectNode patientItem(ObjectNode pt) {
		ObjectNode o = pick(pt, "userId", "userName", "loginId", "diabetesType", "sex", "diseaseDegree");
		o.put("age", age(pt));
		return o;
	}

	/** The doctor's patients who joined within the optional startTime..endTime. */
	private List<ObjectNode> joined(JsonNode p) {
		List<ObjectNode> out = new ArrayList<ObjectNode>();
		for (ObjectNode pt : rows("patients", "doctId", s(p, "rootUserId"))) {
			if (inRange(v(pt, "joinTime"), s(p, "startTime"), s(p, "endTime"))) {
				out.add(pt);
			}
		}
		return out;
	}

	private ObjectNode bank(String card) {
		for (ObjectNode b : t("banks")) {
			if (card.length() >= 16 && card.startsWith(v(b, "bin"))) {
				return b;
			}
		}
		return null;
	}

	private ObjectNode message(String patientId, String doctorId, String transmissionType, String content, String at,
			String type) {
		ObjectNode m = obj("messagesRecordsId", Integer.valueOf(id()), "userId", patientId, "dispatcherId", doctorId,
				"transmissionType", transmissionType, "content", content, "createTime", at, "type", type,
				"readstatus", 0, "recharge", 0);
		t("messages").add(m);
		return m;
	}

	/** One row per card type: the newest unread card (or newest), with the unread count; type 2 from the chats. */
	private List<ObjectNode> doctCards(String doctId) {
		Map<String, ObjectNode> byType = new LinkedHashMap<String, ObjectNode>();
		for (ObjectNode c : sort(rows("cards", "doctId", doctId), "createTime", true)) {
			String type = v(c, "cardType");
			ObjectNode agg = byType.get(type);
			boolean unread = eq(c, "readstatus", "0");
			if (agg == null) {
				agg = obj("cardType", type, "number", 0, "createTime", v(c, "createTime"));
				byType.put(type, agg);
			}
			if (!agg.has("cardId") || unread && agg.path("number").asInt() == 0) {
				agg.setAll(pick(c, "cardId", "title", "content"));
			}
			agg.put("number", agg.path("number").asInt() + (unread ? 1 : 0));
		}
		List<ObjectNode> ms = sort(rows("messages", "dispatcherId", doctId), "createTime", true);
		if (!ms.isEmpty()) {
			int unread = rows("messages", "dispatcherId", doctId, "type", "1", "readstatus", "0").size();
			ObjectNode m = ms.get(0);
			byType.put("2", obj("cardId", "", "cardType", "2", "title", "重要咨询", "number", unread, "createTime",
					v(m, "createTime"), "content", v(patient(v(m, "userId")), "userName") + "："
							+ (eq(m, "transmissionType", "2") ? "[语音]" : empty(v(m, "imgUrl")) ? v(m, "content") : "[图片]")));
		}
		return sort(new ArrayList<ObjectNode>(byType.values()), "createTime", true);
	}

	// ---- health records: states, cards, list rows

	private int kind(JsonNode r) {
		return KINDS.indexOf(v(r, "kind"));
	}

	private int bsFlag(JsonNode r) {
		String[] range = bsRange(patient(v(r, "userId")), r.path("bsEntryFlag").asInt());
		return judge(r.path("bsValue").asDouble(), range);
	}

	private static String[] bsRange(JsonNode pt, int slot) {
		String k = slot == 0 ? "sleep" : slot % 2 == 0 ? "after" : "before";
		return new String[] {v(pt, k + "low"), v(pt, k + "hight")};
	}

	private static int judge(double value, String[] range) {
		return value > Double.parseDouble(range[1]) ? 1 : value < Double.parseDouble(range[0]) ? 3 : 2;
	}

	/** The classes the app draws (PatientTrendsTask). */
	private static String bpState(JsonNode r) {
		int h = r.path("highPressure").asInt(), l = r.path("lowPressure").asInt();
		String s = "正常血压";
		if ((h <= 89 && l <= 89) || (h >= 90 && h <= 139 && l <= 59)) {
			s = "低血压";
		}
		if ((h >= 90 && h <= 119 && l >= 80 && l <= 89) || (h >= 120 && h <= 139 && l >= 60 && l <= 89)) {
			s = "正常高值";
		}
		if (h >= 140 && l <= 89) {
			s = "单纯收缩期高血压";
		}
		if ((h <= 139 && l >= 90 && l <= 99) || (h >= 140 && h <= 159 && l >= 90 && l <= 99)) {
			s = "1级高血压（轻度）";
		}
		if ((h <= 159 && l >= 100 && l <= 109) || (h >= 160 && h <= 179 && l >= 90 && l <= 109)) {
			s = "2级高血压（中度）";
		}
		if ((h <= 179 && l >= 110) || (h >= 180 && l >= 90)) {
			s = "3级高血压（重度）";
		}
		return s;
	}

	private static int bpFlag(JsonNode r) {
		String s = bpState(r);
		return s.equals("低血压") ? 3 : s.contains("高血压") ? 1 : 2;
	}

	private double bmi(JsonNode r) {
		double h = patient(v(r, "userId")).path("height").asDouble() / 100;
		return h > 0 ? Math.round(r.path("weight").asDouble() / h / h * 10) / 10.0 : 0;
	}

	private static String weightState(double bmi) {
		return bmi >= 40 ? "重度肥胖" : bmi >= 30 ? "中度肥胖" : bmi >= 28 ? "轻度肥胖" : bmi >= 24 ? "过重"
				: bmi >= 18.5 ? "正常" : "过轻";
	}

	private static String temperatureState(double t) {
		return t > 41 ? "超高热" : t >= 39.1 ? "高热" : t >= 38.1 ? "中度发热" : t >= 37.3 ? "低热" : t >= 36 ? "正常"
				: t >= 35 ? "轻度失温" : t >= 32 ? "中度失温" : "重度失温";
	}

	/** -1 below, 0 normal, 1 above, for the coded urine levels (pH and SG are codes 0..6). */
	private static int urineDir(String item, double v) {
		if (item.equals("ph") || item.equals("sg")) {
			return v < 1 ? -1 : v > (item.equals("ph") ? 4 : 5) ? 1 : 0;
		}
		return v > (item.equals("ubg") ? 1 : 0) ? 1 : 0;
	}

	private static String kcal(double v) {
		return String.valueOf(Math.round(v));
	}

	private static int minutes(String hmm) {
		String[] part = or(hmm, "0.00").split("\\.");
		int m = part.length < 2 ? 0 : Integer.parseInt(part[1]) * (part[1].length() == 1 ? 10 : 1);
		return Integer.parseInt(part[0]) * 60 + m;
	}

	private static java.util.Date parseDay(String day) {
		try {
			return new java.text.SimpleDateFormat("yyyy-MM-dd").parse(day(day));
		} catch (java.text.ParseException e) {
			return new java.util.Date();
		}
	}

	private boolean constipated(String userId, String day) {
		for (ObjectNode r : rows("records", "userId", userId, "kind", "other", "constipation", "1")) {
			if (day(v(r, "t")).equals(day)) {
				return true;
			}
		}
		return false;
	}

	private List<ObjectNode> recent(JsonNode r, int n) {
		List<ObjectNode> out = new ArrayList<ObjectNode>();
		for (ObjectNode x : sort(rows("records", "userId", v(r, "userId"), "kind", v(r, "kind")), "t", false)) {
			if (v(x, "t").compareTo(v(r, "t")) <= 0) {
				out.add(x);
			}
		}
		return out.subList(Math.max(0, out.size() - n), out.size());
	}

	private ObjectNode sugar(ObjectNode r) {
		int flag = bsFlag(r);
		String[] range = bsRange(patient(v(r, "userId")), r.path("bsEntryFlag").asInt());
		ObjectNode o = pick(r, "userId", "bsEntryFlag", "bsValue", "bsEntryType");
		return o.setAll(obj("bsEntryId", v(r, "id"), "bsEntryTime", v(r, "t"), "remark", or(v(r, "remark"), "-1"),
				"exceptionFlag", String.valueOf(flag), "low", range[0], "high", range[1], "state", BS_STATE[flag]));
	}

	/** A NormalDataDto row of the daily list. */
	private ObjectNode normal(ObjectNode r) {
		ObjectNode o = obj("id", v(r, "id"), "type", kind(r) + 1, "flag", "", "state", "", "value1", "", "value2", "",
				"value3", "", "time", v(r, "t"), "remark", or(v(r, "remark"), "-1"));
		switch (kind(r)) {
		case 0:
			put(o, r, "flag", "bsEntryFlag", "value1", "bsValue");
			o.put("state", BS_STATE[bsFlag(r)]);
			break;
		case 1:
			put(o, r, "value1", "highPressure", "value2", "lowPressure", "value3", "heartRate");
			o.put("state", bpState(r));
			break;
		case 2:
			put(o, r, "flag", "meal", "value1", "food", "value2", "kcal", "value3", "grams");
			break;
		case 3:
			put(o, r, "flag", "intensity", "value1", "mDuration", "value2", "calorie");
			break;
		case 4:
			put(o, r, "value1", "start", "value2", "hours");
			o.put("value3", age(patient(v(r, "userId")))); // the age picks the sleep norm (SleepLookActivity)
			double h = r.path("hours").asDouble();
			o.put("state", h > 9 ? "睡眠过多" : h >= 7 ? "睡眠正常" : "睡眠不足");
			break;
		case 5:
			put(o, r, "value1", "weight");
			o.put("value2", String.valueOf(bmi(r)));
			o.put("state", weightState(bmi(r)));
			break;
		case 6:
			put(o, r, "flag", "mood", "value1", "mood");
			break;
		case 7:
			put(o, r, "value1", "drugName", "value2", "dosage", "value3", "unit");
			break;
		case 8:
			put(o, r, "value1", "temperature", "value2", "constipation", "value3", "periodEnd");
			if (r.has("temperature")) {
				o.put("state", temperatureState(r.path("temperature").asDouble()));
			}
			if (r.has("periodStart")) {
				long ms = parseDay(v(r, "periodEnd")).getTime() - parseDay(v(r, "periodStart")).getTime();
				o.put("flag", String.valueOf(Math.round(ms / 86400000.0) + 1));
			}
			break;
		case 9:
			put(o, r, "value1", "score");
			int abnormal = 0;
			for (String item : URINE) {
				abnormal += urineDir(item, r.path(item).asDouble()) != 0 ? 1 : 0;
			}
			o.put("state", abnormal == 0 ? "正常" : abnormal + "项异常");
			break;
		default:
			put(o, r, "value1", "hba1cValue");
			JsonNode pt = patient(v(r, "userId"));
			o.put("state", BS_STATE[judge(r.path("hba1cValue").asDouble(),
					new String[] {v(pt, "hba1cLow"), v(pt, "hba1cHight")})]);
		}
		return o;
	}

	/** Sets target fields from record fields (target, field, target, field...), as text. */
	private static void put(ObjectNode o, JsonNode r, String... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			o.put(pairs[i], v(r, pairs[i + 1]));
		}
	}

	/** Health cards: per patient, record kind (meal pair for diet) and day, the newest first. */
	private List<ObjectNode> cards(String doctId, String userId, String name, String degree) {
		Map<String, List<ObjectNode>> groups = new LinkedHashMap<String, List<ObjectNode>>();
		for (ObjectNode r : t("records")) {
			ObjectNode pt = patient(v(r, "userId"));
			if (pt == null || !opt(pt, "doctId", doctId) || !opt(pt, "userId", userId) || !like(pt, name)
					|| !opt(pt, "diseaseDegree", "5".equals(degree) ? "0" : degree)) {
				continue;
			}
			String key = v(r, "userId") + "-" + v(r, "kind") + (kind(r) == 2 ? (r.path("meal").asInt() - 1) % 3 + 1 : "")
					+ "-" + day(v(r, "t"));
			if (!groups.containsKey(key)) {
				groups.put(key, new ArrayList<ObjectNode>());
			}
			groups.get(key).add(r);
		}
		List<ObjectNode> out = new ArrayList<ObjectNode>();
		for (Map.Entry<String, List<ObjectNode>> g : groups.entrySet()) {
			out.add(card(g.getKey(), sort(g.getValue(), "t", false)));
		}
		return sort(out, "createTime", true);
	}

	private ObjectNode card(String cardId, List<ObjectNode> g) {
		ObjectNode r = g.get(g.size() - 1), pt = patient(v(r, "userId"));
		int k = kind(r);
		ObjectNode c = obj("cardId", cardId, "cardType", k == 10 ? 36 : k + 1, "entryTime", v(r, "t"),
				"createTime", v(r, "t"), "userId", v(r, "userId"), "userName", v(pt, "userName"), "loginName",
				v(pt, "loginId"), "diseaseDegree", "0".equals(v(pt, "diseaseDegree")) ? "" : v(pt, "diseaseDegree"), "dataId", "", "value1", "", "value2", "",
				"value3", "", "context", "", "aliveFlag", 1);
		ArrayNode list = c.putArray("list");
		switch (k) {
		case 0:
			put(c, r, "value1", "bsValue");
			c.put("value3", or(v(r, "bsEntryType"), "0"));
			for (ObjectNode x : g) {
				String[] range = bsRange(pt, x.path("bsEntryFlag").asInt());
				list.add(pick(x, "bsValue", "bsEntryFlag").setAll(obj("bsEntryTime", v(x, "t"), "low", range[0], "high", range[1])));
			}
			break;
		case 1:
			put(c, r, "value1", "highPressure", "value2", "lowPressure", "context", "heartRate");
			c.put("value3", or(v(r, "bpEntryType"), "0"));
			for (ObjectNode x : recent(r, 7)) {
				list.add(pick(x, "highPressure", "lowPressure", "heartRate").put("bpEntryTime", v(x, "t")));
			}
			break;
		case 2:
			int meal = (r.path("meal").asInt() - 1) % 3 + 1, main = 0, extra = 0;
			for (ObjectNode x : g) {
				if (x.path("meal").asInt() == meal) {
					main += x.path("kcal").asInt();
				} else {
					extra += x.path("kcal").asInt();
				}
			}
			c.put("value1", kcal(pt.path("shouldIntake").asDouble() * MEAL_RATIO[meal]));
			c.put("value2", main > 0 ? String.valueOf(main) : "");
			c.put("value3", extra > 0 ? String.valueOf(extra) : "");
			put(c, r, "dataId", "meal", "context", "meal");
			break;
		case 3:
			c.put("value1", v(pt, "calorieRecommend"));
			for (ObjectNode x : g) {
				list.add(pick(x, "calorie", "mDuration").put("mTime", v(x, "t")));
			}
			break;
		case 4:
			put(c, r, "value1", "hours");
			break;
		case 5:
			put(c, r, "value1", "weight");
			c.put("value3", or(v(r, "source"), "1"));
			for (ObjectNode x : recent(r, 7)) {
				list.add(pick(x, "weight", "fatRate", "muscleRate", "waterContent", "bone", "calorie").put("bmi", bmi(x))
						.put("recordsTime", v(x, "t")));
			}
			break;
		case 6:
			put(c, r, "value1", "mood");
			break;
		case 7:
			for (ObjectNode x : g) {
				list.add(pick(x, "drugName", "dosage", "unit").put("drugTime", v(x, "t")));
			}
			break;
		case 8:
			put(c, r, "value1", "temperature", "value2", "periodStart", "value3", "periodEnd", "context", "constipation");
			break;
		case 9:
			put(c, r, "value1", "score", "dataId", "urineRecordId");
			List<ObjectNode> two = recent(r, 2);
			StringBuilder trend = new StringBuilder();
			for (String item : URINE_TREND) {
				double now = r.path(item).asDouble(), before = two.get(0).path(item).asDouble();
				trend.append(trend.length() > 0 ? "," : "").append(now > before ? "3" : now < before ? "1" : "2");
			}
			c.put("value2", trend.toString());
			break;
		default:
			put(c, r, "value1", "hba1cValue");
			put(c, pt, "value3", "hba1cHight", "context", "hba1cLow"); // the target range (grid tile colour)
			for (ObjectNode x : recent(r, 7)) {
				list.add(pick(x, "hba1cValue", "bsAvg").put("entryTime", v(x, "t")));
			}
		}
		return c;
	}

	private List<ObjectNode> urines(String userId, String start, String end) {
		List<ObjectNode> out = new ArrayList<ObjectNode>();
		for (ObjectNode r : sort(rows("records", "userId", userId, "kind", "urine"), "t", true)) {
			if (inRange(v(r, "t"), start, end)) {
				out.add(r);
			}
		}
		return out;
	}

	private static ObjectNode urineRecord(ObjectNode r) {
		ObjectNode o = pick(r, URINE).setAll(pick(r, "urineRecordId", "userId", "score"));
		return o.put("recoredTime", v(r, "t"));
	}

	/** A urine-analysis request with the patient's details. */
	private ObjectNode urineAlysis(ObjectNode a) {
		ObjectNode pt = patient(v(a, "userId")), o = a.deepCopy();
		o.setAll(pick(pt, "headPortrait", "loginId", "sex", "confirmedDate", "diabetesType", "otherDisease"));
		o.put("name", or(v(pt, "name"), v(pt, "userName")));
		o.put("age", age(pt));
		o.put("sex", eq(pt, "sex", "1") ? "男" : "女");// shown as text (UrineOnesAnalysisActivity, HealthRecordAdapter)
		return o;
	}
}
