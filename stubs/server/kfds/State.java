/*
 * State of the stand-in for the kfds backend (see KfdsServer): the shape of seed.json and the
 * records the server keeps in memory. Public fields carry the names of the app's entity and dto
 * classes, so Gson's output is what the app parses. Transient fields are read from the seed and
 * kept in the state, but never sent to the app.
 */
package kfds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {
	public String newestVersion;
	public String oldestVersion;
	/** Picture path (relative to the base address) to its colour, e.g. "#4A90D9". */
	public Map<String, String> pictures = new LinkedHashMap<>();
	public List<Doctor> doctors = new ArrayList<>();
	public List<Project> projects = new ArrayList<>();
	public List<Contacts> contacts = new ArrayList<>();
	public List<Order> orders = new ArrayList<>();
	public List<TradeRecord> tradeRecords = new ArrayList<>();
	public List<WithdrawInfo> withdrawInfos = new ArrayList<>();
	public List<Message> messages = new ArrayList<>();

	/** DoctorDTO */
	public static class Doctor {
		public String doctorId;
		public String doctorName;
		public String doctorMobile;
		public String doctorJobTitle;
		public String doctorHeadImg;
		public String doctorIDCardImageFront;
		public String doctorIDCardImageBack;
		public String doctorCertificateImg;
		public String doctorCertificateNum;
		public String doctorIDcardNum;
		public int dcotorGender;
		public String doctorRemark;
		public double doctorBalance;
		public int doctorStatus;
		public String doctorLongitude;
		public String doctorLatitude;
		public Level doctorlevel;
		public Hospital hospitalGaoDe;
		public transient String tid;
		public transient String deviceToken;
		public transient int shareCount;
		/** For status 7: the failed step (1 to 6) followed by the reason. */
		public transient String failReason;
	}

	/** DoctorLevelDTO */
	public static class Level {
		public int doctorLevel;
		public int doctorLevelDiamondsNum;
	}

	/** GDHospitalDTO */
	public static class Hospital {
		public String hospitalGaoDeId;
		public String hospitalGaoDeName;
		public String hospitalGaoDeProvince;
		public String hospitalGaoDeCity;
		public String hospitalGaoDeCounty;
	}

	/** ProjectDTO */
	public static class Project {
		public String recoveryItemId;
		public String recoveryItemName;
		public String recoveryItemNameEn;
		public String recoveryItemSubName;
		public String recoveryItemDetailIntro;
		public String recoveryItemImg;
		public String recoveryItemPriceStore;
		public String recoveryItemPrice;
		public String recoveryItemDuration;
	}

	/** ContactsDTO */
	public static class Contacts {
		public String contactsId;
		public String contactsName;
		public String contactsMobile;
		public String contactsProvinceId;
		public String contactsCityId;
		public String contactsCountyId;
		public String contactsAddress;
		public String addressDetails;
		public int contactsGender;
	}

	/** RecoveryorderDTO; recoveryitemDTO and contacts are filled from the ids at load. */
	public static class Order {
		public String recoveryOrderId;
		public String recoveryItemId;
		public String doctorId;
		public String contactsId;
		public String recoveryOrderRemark;
		public long recoveryOrderVisitBeginDt;
		public Project recoveryitemDTO;
		public Contacts contacts;
		public int recoveryOrderStatus;
		public String recoveryOrderToDocPrice;
		/** Visit time in the seed, "yyyy-MM-dd HH:mm". */
		public transient String visit;
		/** In-store order code (e.g. KF1001); a null doctorId means not yet taken. */
		public transient String recoveryOrderCode;
	}

	/** TradeRecordDTO; type 0 income, 1 reward, 2 withdrawal (status 0 to 3). */
	public static class TradeRecord {
		public String tradeRecordId;
		public String doctorId;
		public double tradeRecordAmount;
		public String tradeRecordTitle;
		public String tradeRecordEndDt;
		public String tradeRecordCreateDt;
		public String tradeRecordProcedureFee;
		public int tradeRecordType;
		public int tradeRecordStatus;
	}

	/** WithdrawmoneyinfoDTO */
	public static class WithdrawInfo {
		public String tradeRecordId;
		public String withdrawMoneyInfoAccount;
	}

	/** MessageDTO */
	public static class Message {
		public String doctorId;
		public String doctorMessageId;
		public String doctorMessageTitle;
		public String doctorMessageContent;
		public String doctorMessageCreateDt;
		public int doctorMessageIsRead;
	}

	/** DoctorAdvise */
	public static class Advice {
		public String doctorId;
		public String doctorAdviseContent;
		public String doctorAdviseId;
		public String doctorAdviseCreateDt;
		public int doctorAdviseIsResolve;
	}
}
