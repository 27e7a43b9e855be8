/*
 * Stand-in for the kfds backend, the app's own server at Configer.getServer() (login by SMS code,
 * doctor profile and audit, orders, wallet and withdrawals, messages, projects, app update). It
 * keeps its state in memory, loaded from seed.json beside it, and answers every POST from that
 * state and the request's form fields with {"status", "msg", "data"} ("200" success, "300" refused,
 * "401" token not valid). GETs serve the files it holds: seed pictures (solid-colour PNGs made at
 * start), uploaded pictures and a placeholder update package. The SMS gateway is a stand-in too:
 * codes are printed on the console and readable through lastSmsCode.
 * Run: java kfds.KfdsServer (serves on the setting kfds.server, default http://127.0.0.1:9090/kfds/).
 */
package kfds;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import kfds.State.Advice;
import kfds.State.Contacts;
import kfds.State.Doctor;
import kfds.State.Hospital;
import kfds.State.Message;
import kfds.State.Order;
import kfds.State.Project;
import kfds.State.TradeRecord;
import kfds.State.WithdrawInfo;

public class KfdsServer {

	/** Path of the placeholder update package, relative to the base address. */
	public static final String APK = "download/kfdsdoctor.apk";

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	/** Reads transient fields too (tokens, fail reasons, seed visit times and order codes). */
	private static final Gson SEED = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();

	public final Map<String, Doctor> doctors = new LinkedHashMap<>();
	public final List<Order> orders = new ArrayList<>();
	public final List<Project> projects = new ArrayList<>();
	public final List<TradeRecord> tradeRecords = new ArrayList<>();
	public final List<WithdrawInfo> withdrawInfos = new ArrayList<>();
	public final List<Message> messages = new ArrayList<>();
	public final Map<String, Hospital> hospitals = new LinkedHashMap<>();
	public final List<Advice> advices = new ArrayList<>();

	/** Codes sent and not yet used, and the last code sent, by mobile number. */
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, String> lastSms = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Random random = new Random();
	private final String baseUrl;
	private final String basePath;
	private String newestVersion;
	private String oldestVersion;
	private int seq;
	private HttpServer http;

	private KfdsServer(String baseUrl) {
		this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
		this.basePath = (URI.create(this.baseUrl).getPath() + "/").replaceAll("/{2,}", "/");
	}

	public static void main(String[] args) {
		String url = System.getProperty("kfds.server", "http://127.0.0.1:9090/kfds/");
		start(url);
		System.out.println("kfds server on " + url);
	}

	/** Loads the seed and serves on 127.0.0.1 at the URL's port, under the URL's path. */
	public static KfdsServer start(String baseUrl) {
		KfdsServer s = new KfdsServer(baseUrl);
		s.reset();
		int port = URI.create(s.baseUrl).getPort();
		try {
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port < 0 ? 80 : port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.http.createContext("/", s::handle);
		s.http.start();
		return s;
	}

	public void stop() {
		http.stop(0);
	}

	/** Reloads the seed; forgets SMS codes, tokens, uploads and everything added since. */
	public synchronized void reset() {
		State s;
		try (Reader r = new InputStreamReader(KfdsServer.class.getResourceAsStream("seed.json"), UTF_8)) {
			s = SEED.fromJson(r, State.class);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		doctors.clear();
		hospitals.clear();
		for (Doctor d : s.doctors) {
			doctors.put(d.doctorId, d);
			if (d.hospitalGaoDe != null) {
				hospitals.put(d.hospitalGaoDe.hospitalGaoDeId, d.hospitalGaoDe);
			}
		}
		projects.clear();
		projects.addAll(s.projects);
		Map<String, Contacts> contacts = new HashMap<>();
		for (Contacts c : s.contacts) {
			contacts.put(c.contactsId, c);
		}
		orders.clear();
		for (Order o : s.orders) {
			o.recoveryitemDTO = projects.stream().filter(p -> p.recoveryItemId.equals(o.recoveryItemId)).findFirst().orElse(null);
			o.contacts = contacts.get(o.contactsId);
			try {
				o.recoveryOrderVisitBeginDt = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(o.visit).getTime();
			} catch (ParseException e) {
				throw new IllegalStateException("seed.json: visit " + o.visit);
			}
			orders.add(o);
		}
		tradeRecords.clear();
		tradeRecords.addAll(s.tradeRecords);
		withdrawInfos.clear();
		withdrawInfos.addAll(s.withdrawInfos);
		messages.clear();
		messages.addAll(s.messages);
		advices.clear();
		files.clear();
		s.pictures.forEach((path, colour) -> files.put(path, png(Integer.parseInt(colour.substring(1), 16), 64, 64)));
		files.put(APK, ("kfds doctor placeholder package " + s.newestVersion + "\n").getBytes(UTF_8));
		newestVersion = s.newestVersion;
		oldestVersion = s.oldestVersion;
		smsCodes.clear();
		lastSms.clear();
		seq = 10000;
	}

	/** The last SMS code sent to that number (used or not), or null. */
	public synchronized String lastSmsCode(String mobile) {
		return lastSms.get(mobile);
	}

	public synchronized void setVersions(String newest, String oldestSupported) {
		newestVersion = newest;
		oldestVersion = oldestSupported;
	}

	public synchronized Doctor doctor(String mobile) {
		return doctors.values().stream().filter(d -> mobile.equals(d.doctorMobile)).findFirst().orElse(null);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
			String rest = path.startsWith(basePath) ? path.substring(basePath.length()) : null;
			if ("POST".equals(ex.getRequestMethod()) && rest != null) {
				Map<String, String> form = new HashMap<>();
				Map<String, Upload> uploads = new HashMap<>();
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				byte[] body = ex.getRequestBody().readAllBytes();
				if (type != null && type.startsWith("multipart/form-data")) {
					parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), form, uploads);
				} else {
					for (String pair : new String(body, UTF_8).split("&")) {
						int eq = pair.indexOf('=');
						if (eq > 0) {
							form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
						}
					}
				}
				JsonObject reply;
				synchronized (this) {
					try {
						reply = answer(rest, form, uploads);
					} catch (Unauthorized e) {
						reply = reply("401", "登录已过期，请重新登录", null);
					} catch (RuntimeException e) {
						e.printStackTrace();
						reply = reply("500", "服务器错误：" + e, null);
					}
				}
				if (reply == null) {
					send(ex, 404, "application/json; charset=utf-8", GSON.toJson(reply("404", "没有这个接口", null)).getBytes(UTF_8));
				} else {
					send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(UTF_8));
				}
			} else {
				byte[] file;
				synchronized (this) {
					file = rest == null ? null : files.get(rest);
				}
				if (file == null || !"GET".equals(ex.getRequestMethod())) {
					send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(UTF_8));
				} else {
					send(ex, 200, contentType(rest), file);
				}
			}
		} finally {
			ex.close();
		}
	}

	/** The reply to a POST on that path (relative to the base address), or null for no such path. */
	private JsonObject answer(String path, Map<String, String> f, Map<String, Upload> up) {
		switch (path) {
		case "mobile/getSMSCode" -> {
			String mobile = f.get("mobileNum");
			if (mobile == null || !mobile.matches("\\d{11}")) {
				return reply("300", "请输入正确的11位手机号", null);
			}
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(mobile, code);
			lastSms.put(mobile, code);
			System.out.println("[kfds] SMS to " + mobile + ": 验证码 " + code);
			return ok("短信已发送", null);
		}
		case "mobile/login2" -> {
			String mobile = f.get("mobileNum");
			String code = f.get("code");
			if (code == null || !code.equals(smsCodes.get(mobile))) {
				return reply("300", "验证码错误", null);
			}
			smsCodes.remove(mobile);
			Doctor d = doctor(mobile);
			if (d == null) {
				d = new Doctor();
				d.doctorId = "D" + (++seq);
				d.doctorMobile = mobile;
				doctors.put(d.doctorId, d);
			}
			d.tid = UUID.randomUUID().toString().replace("-", "");
			d.deviceToken = f.get("deviceToken");
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("pid", d.doctorId);
			data.put("tid", d.tid);
			data.put("doctorStatus", d.doctorStatus);
			return ok("登录成功", data);
		}
		case "mobile/doctorversion/checkUpdate" -> {
			String app = f.get("appId");
			if (newestVersion.equals(app)) {
				return ok("已是最新版本", null);
			}
			return reply(compareVersions(app, oldestVersion) < 0 ? "300" : "100", newestVersion, baseUrl + APK);
		}
		case "mobile/recoveryitem/findList" -> {
			return ok("成功", page(projects, f));
		}
		case "mobile/doctor/checkDoctorStatus" -> {
			Doctor d = me(f);
			return reply("200", d.doctorStatus == 7 ? d.failReason : "成功", d.doctorStatus);
		}
		case "mobile/doctor/uppdateStatusToRead" -> {
			Doctor d = me(f);
			if (d.doctorStatus == 5) {
				d.doctorStatus = 6;
			}
			return ok("成功", d.doctorStatus);
		}
		case "mobile/doctor/findDoctorDetails" -> {
			return ok("成功", me(f));
		}
		case "mobile/doctor/gdUploadImage" -> {
			Doctor d = me(f);
			String[] names = {"headImage", "idCardFrontImage", "idCardBackImage", "certificateImage"};
			if (!up.keySet().containsAll(Arrays.asList(names))) {
				return reply("300", "请上传头像、身份证正反面和资格证四张照片", null);
			}
			String[] paths = new String[4];
			for (int i = 0; i < 4; i++) {
				Upload u = up.get(names[i]);
				int dot = u.filename.lastIndexOf('.');
				paths[i] = "upload/" + d.doctorId + "/" + names[i] + "_" + (++seq) + (dot < 0 ? ".jpg" : u.filename.substring(dot).toLowerCase());
				files.put(paths[i], u.data);
			}
			d.doctorHeadImg = paths[0];
			d.doctorIDCardImageFront = paths[1];
			d.doctorIDCardImageBack = paths[2];
			d.doctorCertificateImg = paths[3];
			d.doctorName = f.get("doctorName");
			d.doctorJobTitle = f.get("doctorJobTitle");
			d.doctorRemark = f.get("doctorRemark");
			d.dcotorGender = parseInt(f.get("dcotorGender"), 0);
			d.doctorIDcardNum = f.get("doctorIDcardNum");
			d.doctorCertificateNum = f.get("doctorCertificateNum");
			linkHospital(d, f.get("gdHospitalUid"));
			d.doctorStatus = 1;
			d.failReason = null;
			return ok("资料已提交，等待审核", null);
		}
		case "mobile/doctor/gdUploadRemark" -> {
			Doctor d = me(f);
			linkHospital(d, f.get("gdHospitalUid"));
			d.doctorRemark = f.get("remark");
			d.doctorCertificateNum = f.get("doctorCertificateNum");
			return ok("修改成功", null);
		}
		case "mobile/hospitalgaode/saveHospitalGaoDe" -> {
			me(f);
			Hospital h = GSON.fromJson(f.get("entityJson"), Hospital.class);
			hospitals.put(h.hospitalGaoDeId, h);
			return ok("保存成功", h);
		}
		case "mobile/doctor/updatePosition" -> {
			Doctor d = me(f);
			d.doctorLongitude = f.get("doctorLongitude");
			d.doctorLatitude = f.get("doctorLatitude");
			return ok("成功", null);
		}
		case "mobile/recoveryorder/findListByDoctor" -> {
			Doctor d = me(f);
			JsonObject e = entity(f);
			String statuses = str(e, "recoveryOrderStatus");
			if (statuses == null) {
				statuses = str(e, "orderStatus");
			}
			List<String> wanted = statuses == null ? null : Arrays.asList(statuses.replace(" ", "").split(","));
			return ok("成功", page(orders.stream()
					.filter(o -> d.doctorId.equals(o.doctorId) && (wanted == null || wanted.contains(String.valueOf(o.recoveryOrderStatus))))
					.collect(Collectors.toList()), f));
		}
		case "mobile/recoveryorder/checkRecvoeryStroeOrderCode" -> {
			Doctor d = me(f);
			String code = f.get("orderCode") == null ? "" : f.get("orderCode").trim();
			Order o = orders.stream().filter(x -> code.equals(x.recoveryOrderCode)).findFirst().orElse(null);
			if (o == null) {
				return reply("300", "订单码不存在", null);
			}
			if (o.doctorId != null) {
				return reply("300", "该订单已被领取", null);
			}
			o.doctorId = d.doctorId;
			o.recoveryOrderStatus = 2;
			return ok("验证成功，订单已领取", o);
		}
		case "mobile/recoveryorder/recoveryStart" -> {
			Doctor d = me(f);
			Order o = orders.stream().filter(x -> x.recoveryOrderId.equals(f.get("orderId")) && d.doctorId.equals(x.doctorId)).findFirst().orElse(null);
			if (o == null || o.recoveryOrderStatus != 2) {
				return reply("300", "订单不存在或不在待治疗状态", null);
			}
			o.recoveryOrderStatus = 5;
			return ok("治疗完成，等待用户确认", o);
		}
		case "mobile/doctor/myWallet" -> {
			Doctor d = me(f);
			double total = 0, withdrawed = 0, soon = 0;
			for (TradeRecord r : tradeRecords) {
				if (!d.doctorId.equals(r.doctorId)) {
					continue;
				}
				if (r.tradeRecordType == 0 || r.tradeRecordType == 1) {
					total += r.tradeRecordAmount;
				} else if (r.tradeRecordType == 2 && r.tradeRecordStatus == 3) {
					withdrawed += r.tradeRecordAmount;
				} else if (r.tradeRecordType == 2 && r.tradeRecordStatus >= 0 && r.tradeRecordStatus <= 2) {
					soon += r.tradeRecordAmount;
				}
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("totalRevenue", total);
			data.put("withdrawed", withdrawed);
			data.put("withdrawedSoon", soon);
			return ok("成功", data);
		}
		case "mobile/traderecord/add" -> {
			Doctor d = me(f);
			JsonObject e = entity(f);
			double amount = Double.parseDouble(str(e, "tradeRecordAmount"));
			if (amount < 10) {
				return reply("300", "提现金额不能少于10元", null);
			}
			if (amount > d.doctorBalance) {
				return reply("300", "提现金额不能超过余额", null);
			}
			TradeRecord r = new TradeRecord();
			r.tradeRecordId = "T" + (++seq);
			r.doctorId = d.doctorId;
			r.tradeRecordTitle = str(e, "tradeRecordTitle");
			r.tradeRecordType = parseInt(str(e, "tradeRecordType"), 2);
			r.tradeRecordStatus = parseInt(str(e, "tradeRecordStatus"), 0);
			r.tradeRecordProcedureFee = str(e, "tradeRecordProcedureFee");
			r.tradeRecordAmount = amount;
			r.tradeRecordCreateDt = now();
			tradeRecords.add(r);
			WithdrawInfo w = new WithdrawInfo();
			w.tradeRecordId = r.tradeRecordId;
			w.withdrawMoneyInfoAccount = f.get("account");
			withdrawInfos.add(w);
			d.doctorBalance = Math.round((d.doctorBalance - amount) * 100) / 100.0;
			return ok("提现申请已提交", r);
		}
		case "mobile/traderecord/findList" -> {
			Doctor d = me(f);
			JsonObject e = entity(f);
			int type = parseInt(str(e, "tradeRecordType"), -10);
			int status = parseInt(str(e, "tradeRecordStatus"), -10);
			return ok("成功", page(tradeRecords.stream()
					.filter(r -> d.doctorId.equals(r.doctorId) && (type == -10 || r.tradeRecordType == type) && (status == -10 || r.tradeRecordStatus == status))
					.sorted(Comparator.comparing((TradeRecord r) -> r.tradeRecordCreateDt).reversed())
					.collect(Collectors.toList()), f));
		}
		case "mobile/withdrawmoneyinfo/findByRecordId" -> {
			me(f);
			WithdrawInfo w = withdrawInfos.stream().filter(x -> x.tradeRecordId.equals(f.get("recordId"))).findFirst().orElse(null);
			return w == null ? reply("300", "没有该提现记录", null) : ok("成功", w);
		}
		case "mobile/doctormessage/findList" -> {
			Doctor d = me(f);
			return ok("成功", page(messages.stream()
					.filter(m -> d.doctorId.equals(m.doctorId))
					.sorted(Comparator.comparing((Message m) -> m.doctorMessageCreateDt).reversed())
					.collect(Collectors.toList()), f));
		}
		case "mobile/doctormessage/findById" -> {
			Doctor d = me(f);
			Message m = messages.stream().filter(x -> x.doctorMessageId.equals(f.get("id")) && d.doctorId.equals(x.doctorId)).findFirst().orElse(null);
			if (m == null) {
				return reply("300", "消息不存在", null);
			}
			m.doctorMessageIsRead = 1;
			return ok("成功", m);
		}
		case "mobile/doctor/shareRegister" -> {
			Doctor d = me(f);
			d.shareCount++;
			return ok("成功", d.shareCount);
		}
		case "mobile/doctoradvise/add" -> {
			Doctor d = me(f);
			Advice a = GSON.fromJson(f.get("entityJson"), Advice.class);
			if (a.doctorId == null) {
				a.doctorId = d.doctorId;
			}
			a.doctorAdviseId = "A" + (++seq);
			a.doctorAdviseCreateDt = now();
			advices.add(a);
			return ok("反馈已提交，谢谢", a);
		}
		default -> {
			return null;
		}
		}
	}

	/** The doctor of pId when tId is that doctor's current token; else the call answers 401. */
	private Doctor me(Map<String, String> f) {
		Doctor d = doctors.get(f.get("pId"));
		if (d == null || d.tid == null || !d.tid.equals(f.get("tId"))) {
			throw new Unauthorized();
		}
		return d;
	}

	private static class Unauthorized extends RuntimeException {
	}

	private void linkHospital(Doctor d, String id) {
		if (id != null && hospitals.containsKey(id)) {
			d.hospitalGaoDe = hospitals.get(id);
		}
	}

	private static JsonObject ok(String msg, Object data) {
		return reply("200", msg, data);
	}

	private static JsonObject reply(String status, String msg, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("msg", msg);
		o.add("data", GSON.toJsonTree(data));
		return o;
	}

	/** {list, totalPage} for page nextPage (from 1) of pageSize items. */
	private static Map<String, Object> page(List<?> all, Map<String, String> f) {
		int size = Math.max(1, parseInt(f.get("pageSize"), 10));
		int from = Math.min(all.size(), (Math.max(1, parseInt(f.get("nextPage"), 1)) - 1) * size);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
		m.put("totalPage", Math.max(1, (all.size() + size - 1) / size));
		return m;
	}

	private static JsonObject entity(Map<String, String> f) {
		String json = f.get("entityJson");
		return json == null || json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static int parseInt(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	/** Compares dotted versions by number ("0.9.5" < "1.0.0"); missing or odd parts count as 0. */
	private static int compareVersions(String a, String b) {
		String[] x = (a == null ? "" : a).split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(i < x.length ? parseInt(x[i], 0) : 0, i < y.length ? parseInt(y[i], 0) : 0);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
	}

	private static String contentType(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".png")) {
			return "image/png";
		}
		if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		return p.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
	}

	private static class Upload {
		final String filename;
		final byte[] data;

		Upload(String filename, byte[] data) {
			this.filename = filename;
			this.data = data;
		}
	}

	private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	/** Splits a multipart/form-data body into text fields and file parts. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, Upload> uploads) {
		String all = new String(body, ISO_8859_1);
		String delimiter = "--" + boundary;
		int pos = all.indexOf(delimiter);
		while (pos >= 0 && !all.startsWith("--", pos + delimiter.length())) {
			int next = all.indexOf("\r\n" + delimiter, pos + delimiter.length());
			if (next < 0) {
				break;
			}
			String part = all.substring(pos + delimiter.length() + 2, next);
			int split = part.indexOf("\r\n\r\n");
			String head = new String(part.substring(0, split).getBytes(ISO_8859_1), UTF_8);
			byte[] data = part.substring(split + 4).getBytes(ISO_8859_1);
			Matcher name = NAME.matcher(head);
			Matcher filename = FILENAME.matcher(head);
			if (name.find()) {
				if (filename.find()) {
					uploads.put(name.group(1), new Upload(filename.group(1), data));
				} else {
					form.put(name.group(1), new String(data, UTF_8));
				}
			}
			pos = next + 2;
		}
	}

	/** A w x h PNG of one RGB colour. */
	static byte[] png(int rgb, int w, int h) {
		byte[] raw = new byte[h * (1 + 3 * w)];
		for (int i = 0; i < raw.length; i++) {
			int x = i % (1 + 3 * w);
			raw[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] z = new byte[raw.length + 64];
		z = Arrays.copyOf(z, deflater.deflate(z));
		ByteBuffer out = ByteBuffer.allocate(8 + 25 + 12 + z.length + 12);
		out.put(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
		chunk(out, "IDAT", z);
		chunk(out, "IEND", new byte[0]);
		return out.array();
	}

	private static void chunk(ByteBuffer out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(ISO_8859_1));
		crc.update(data);
		out.putInt(data.length).put(type.getBytes(ISO_8859_1)).put(data).putInt((int) crc.getValue());
	}
}
