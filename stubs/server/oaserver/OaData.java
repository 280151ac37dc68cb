/*
 * Stand-in for the company's OA server, which cannot be had: the in-memory data and the work the
 * app's ServerAPI calls ask for (users and sessions, contacts, work menus, attendance with shift
 * rules, discount authorizations, menu keys, versions, devices, uploads). OaServer serves it.
 * JSON field names are the app's model field names (gson, no renaming).
 */
package oaserver;

import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

class OaData {

    /** Rows per findAuthorize page when no pageSize is sent (the app sends only pageNumber). */
    static final int PAGE_SIZE = 10;

    /** A failed call: answered as {"resultCode":code,"resultMsg":msg}. */
    static class OaError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        OaError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // ------------------------------------------------------------------ models (app field names)

    /** A member of staff; with a password the person can log in. */
    static class Staff {
        String id, name, code, tel, positionName, position, pinyinName, sortKey;
        String familyAddr, contactPersonTel, password;
    }

    /** tabthree.model.User */
    static class UserInfo {
        String id, name, code, noImg, imgPath, headImage, tel, positionName, familyAddr, contactPersonTel;
    }

    /** tabsecond.model.Contact */
    static class Contact {
        String id, imgPath, name, tel, position, positionCh, pinyinName, noImg, sortKey;
    }

    /** tabthree.model.Menu (imgPath and a page menuUrl are made absolute per request). */
    static class Menu {
        String id, menuName, menuLevel, createDate, updateDate, menuUrl, isEnabled, icon, noImg, imgPath, menuOrder;
    }

    /** tabthree.model.SignRecord; the transient fields stay on the server. */
    static class SignRecord {
        String id;
        String signOutPlace;
        long signTime;
        String isComeLate;
        String isLeftEarly;
        long signOutTime;
        String signPlace;
        int frequencyType;
        transient String userId;
        transient LocalDate day;
        transient Map<String, String> signInDevice;
        transient Map<String, String> signOutDevice;
    }

    /** A shift rule (findRules.do). */
    static class Rule {
        int frequencyType;
        String frequencyName;
        String startTime;
        String endTime;

        Rule(int frequencyType, String frequencyName, String startTime, String endTime) {
            this.frequencyType = frequencyType;
            this.frequencyName = frequencyName;
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

    /** tabfour.view.dateview.ClockData */
    static class ClockData {
        String clockDate, clockStatus;
    }

    /** tabthree.model.Discounts */
    static class Discounts {
        String id, status, sellOrderId;
        double totalPrice, changePrice, oldGoldAmount;
        String discountAmount;
        double realPrice;
        String marketerName;
        long orderDate;
        String remark, oaId;
        transient DiscountDetail detail;
    }

    /** tabthree.model.DiscountData */
    static class DiscountData {
        int pageSize, total, pageNumber, totalPages;
        List<Discounts> content;
    }

    /** tabthree.model.DiscountDetail */
    static class DiscountDetail {
        String id;
        List<ReturnListBean> returnList = new ArrayList<>();
        List<SaleListBean> saleList = new ArrayList<>();
        List<ChangeListBean> changeList = new ArrayList<>();
    }

    static class ReturnListBean {
        String goodsCode, goodsName, typeName, weight, seriesName, colorName, retailPrice, replacePrice;
    }

    static class SaleListBean {
        String productCode, productName, typeName, weight, seriesName, colorName, retailPrice, replacePrice, amount, price;
    }

    static class ChangeListBean {
        String subjectName, priceMethod, weight, diamondWeight, fineness, price, processPrice, totalPrice;
    }

    /** main.model.MenuKey */
    static class MenuKey {
        String attendance_report, commission_report, edit_pwd, forget_password, index, perfect_data, register, replace_phone;
    }

    /** main.model.AppVersion */
    static class AppVersion {
        String vAppType, vName, vUrl, vCode, vDesc;
    }

    /** common.upload.UploadFile */
    static class UploadFile {
        String url;
    }

    /** A stored upload. */
    static class Upload {
        String name, contentType;
        byte[] data;
    }

    // ------------------------------------------------------------------ data

    private Clock clock;
    private final List<Staff> staff = new ArrayList<>();
    private final Map<String, String> sessions = new HashMap<>();   // sid -> staff id
    private final List<Menu> menus = new ArrayList<>();
    private final List<Rule> rules = new ArrayList<>();
    private final List<SignRecord> signs = new ArrayList<>();
    private final List<Discounts> discounts = new ArrayList<>();
    private final List<AppVersion> versions = new ArrayList<>();
    private final List<Map<String, String>> devices = new ArrayList<>();
    private final Map<String, Upload> uploads = new HashMap<>();     // "n/name" -> file
    private int nextId = 1000;

    OaData(Clock clock) {
        this.clock = clock;
        seed();
    }

    synchronized void setClock(Clock clock) {
        this.clock = clock;
    }

    private String newId() {
        return String.valueOf(++nextId);
    }

    private void seed() {
        addStaff("1", "张三", "E001", "13800000001", "123456", "店长", "manager", "zhangsan", "Z",
                "上海市黄浦区南京东路1号", "13900000001");
        addStaff("2", "李四", "E002", "13800000002", "123456", "营业员", "sales", "lisi", "L",
                "上海市徐汇区漕溪北路8号", "13900000002");
        addStaff("3", "王五", "E003", "13800000003", "654321", "收银员", "cashier", "wangwu", "W",
                "上海市静安区南京西路66号", "13900000003");
        addStaff("4", "赵六", "E004", "13800000004", null, "营业员", "sales", "zhaoliu", "Z", "", "");
        addStaff("5", "陈七", "E005", "13800000005", null, "库管", "stock", "chenqi", "C", "", "");
        addStaff("6", "安娜", "E006", "13800000006", null, "设计师", "designer", "anna", "A", "", "");
        addStaff("7", "欧阳明", "E007", "13800000007", null, "区域经理", "area_manager", "ouyangming", "O", "", "");

        addMenu("1", "优惠授权", "", "discount_${type}.png", "1", "1");
        addMenu("2", "公告通知", "web/notice.html", "notice_${type}.png", "1", "2");
        addMenu("3", "旧版报表", "web/old_report.html", "report_${type}.png", "0", "3");

        rules.add(new Rule(1, "早班", "09:00:00", "15:00:00"));
        rules.add(new Rule(2, "晚班", "15:00:00", "21:00:00"));

        LocalDate today = LocalDate.now(clock);
        // 张三's past days: normal, late, a missing sign-out, normal (month statuses 0, 1, 2, 0)
        seedSign("1", today.minusDays(1), 1, "08:55:10", "15:02:30");
        seedSign("1", today.minusDays(1), 2, "14:56:00", "21:01:00");
        seedSign("1", today.minusDays(2), 1, "09:12:40", "15:00:30");
        seedSign("1", today.minusDays(3), 1, "08:50:00", null);
        seedSign("1", today.minusDays(4), 1, "08:58:00", "15:05:00");
        seedSign("2", today.minusDays(1), 2, "14:59:00", "20:30:00");

        String[] marketers = {"张三", "李四", "王五", "赵六"};
        for (int n = 1; n <= 25; n++) {
            Discounts d = new Discounts();
            d.id = String.valueOf(n);
            d.oaId = "OA" + (20000 + n);
            d.sellOrderId = "XS" + (1000 + n);
            d.status = n % 5 == 0 ? "1" : (n % 7 == 0 ? "2" : "0");
            d.marketerName = marketers[(n - 1) % marketers.length];
            d.orderDate = today.minusDays(n - 1).atTime(10, 30).atZone(clock.getZone()).toInstant().toEpochMilli();
            d.totalPrice = 1000 + n * 100;
            d.changePrice = n % 3 == 0 ? 200 : 0;
            d.oldGoldAmount = n % 4 == 0 ? 300 : 0;
            double discount = 20 + n;
            d.discountAmount = money(discount);
            d.realPrice = d.totalPrice - d.changePrice - d.oldGoldAmount - discount;
            d.remark = "门店优惠申请 #" + n;
            d.detail = seedDetail(d, n);
            discounts.add(d);
        }

        addVersion("1", "1.2.0", "12", "download/oa-android-1.2.0.apk", "1. 修复已知问题\n2. 优化考勤打卡");
        addVersion("2", "1.1.0", "11", "download/oa-ios-1.1.0.ipa", "修复已知问题");
    }

    private void addStaff(String id, String name, String code, String tel, String password, String positionName,
                          String position, String pinyin, String sortKey, String addr, String contactTel) {
        Staff s = new Staff();
        s.id = id;
        s.name = name;
        s.code = code;
        s.tel = tel;
        s.password = password;
        s.positionName = positionName;
        s.position = position;
        s.pinyinName = pinyin;
        s.sortKey = sortKey;
        s.familyAddr = addr;
        s.contactPersonTel = contactTel;
        staff.add(s);
    }

    private void addMenu(String id, String name, String url, String icon, String enabled, String order) {
        Menu m = new Menu();
        m.id = id;
        m.menuName = name;
        m.menuLevel = "1";
        m.createDate = "2024-01-01 09:00:00";
        m.updateDate = "2024-06-01 09:00:00";
        m.menuUrl = url;
        m.isEnabled = enabled;
        m.icon = icon;
        m.menuOrder = order;
        menus.add(m);
    }

    private void addVersion(String appType, String name, String code, String url, String desc) {
        AppVersion v = new AppVersion();
        v.vAppType = appType;
        v.vName = name;
        v.vCode = code;
        v.vUrl = url;
        v.vDesc = desc;
        versions.add(v);
    }

    private void seedSign(String userId, LocalDate day, int type, String in, String out) {
        SignRecord r = new SignRecord();
        r.id = newId();
        r.userId = userId;
        r.day = day;
        r.frequencyType = type;
        LocalTime inTime = LocalTime.parse(in);
        r.signTime = millis(day.atTime(inTime));
        r.signPlace = "上海市黄浦区南京东路1号";
        r.isComeLate = inTime.isAfter(rule(type).start()) ? "1" : "0";
        r.isLeftEarly = "0";
        if (out != null) {
            LocalTime outTime = LocalTime.parse(out);
            r.signOutTime = millis(day.atTime(outTime));
            r.signOutPlace = r.signPlace;
            r.isLeftEarly = outTime.isBefore(rule(type).end()) ? "1" : "0";
        }
        signs.add(r);
    }

    private DiscountDetail seedDetail(Discounts d, int n) {
        String[][] goods = {{"足金手镯", "手镯"}, {"铂金项链", "项链"}, {"钻石戒指", "戒指"}, {"翡翠吊坠", "吊坠"}, {"K金耳钉", "耳钉"}};
        DiscountDetail detail = new DiscountDetail();
        detail.id = d.id;
        int count = n % 2 == 0 ? 2 : 1;
        for (int i = 0; i < count; i++) {
            String[] g = goods[(n + i) % goods.length];
            double retail = count == 1 ? d.totalPrice : (i == 0 ? d.totalPrice * 0.6 : d.totalPrice * 0.4);
            SaleListBean s = new SaleListBean();
            s.productCode = "P" + (1000 + n) + (i + 1);
            s.productName = g[0];
            s.typeName = g[1];
            s.weight = String.format(Locale.US, "%.2f", 5 + n * 0.35 + i);
            s.seriesName = "经典系列";
            s.colorName = "足金999";
            s.retailPrice = money(retail);
            s.replacePrice = money(retail * 0.95);
            s.amount = "1";
            s.price = money(retail);
            detail.saleList.add(s);
        }
        if (d.changePrice > 0) {
            ReturnListBean r = new ReturnListBean();
            r.goodsCode = "G" + (1000 + n);
            r.goodsName = "足金戒指";
            r.typeName = "戒指";
            r.weight = "5.20";
            r.seriesName = "婚嫁系列";
            r.colorName = "足金999";
            r.retailPrice = money(d.changePrice);
            r.replacePrice = money(d.changePrice * 0.95);
            detail.returnList.add(r);
        }
        if (d.oldGoldAmount > 0) {
            ChangeListBean c = new ChangeListBean();
            c.subjectName = "旧金调换";
            c.priceMethod = "按克计价";
            c.weight = "7.50";
            c.diamondWeight = "0";
            c.fineness = "0.5%";
            c.price = "38.00";
            c.processPrice = "15.00";
            c.totalPrice = money(d.oldGoldAmount);
            detail.changeList.add(c);
        }
        return detail;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private long millis(LocalDateTime t) {
        return t.atZone(clock.getZone()).toInstant().toEpochMilli();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ------------------------------------------------------------------ users and sessions

    /** Log-in by phone (tel) or staff code, checking the password. */
    synchronized Staff login(String userName, String password) {
        if (blank(userName) || blank(password)) {
            throw new OaError("1001", "用户名或密码不能为空");
        }
        Staff s = findByLogin(userName.trim());
        if (s == null || s.password == null || !s.password.equals(password)) {
            throw new OaError("1002", "用户名或密码错误");
        }
        return s;
    }

    private Staff findByLogin(String userName) {
        for (Staff s : staff) {
            if (userName.equals(s.tel) || userName.equalsIgnoreCase(s.code)) {
                return s;
            }
        }
        return null;
    }

    synchronized String openSession(Staff s) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, s.id);
        return sid;
    }

    synchronized void closeSession(String sid) {
        if (sid != null) {
            sessions.remove(sid);
        }
    }

    /** The user of a session, or null when the sid is not a live session. */
    synchronized Staff sessionUser(String sid) {
        String id = sid == null ? null : sessions.get(sid);
        return id == null ? null : staffById(id);
    }

    private Staff staffById(String id) {
        for (Staff s : staff) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    synchronized UserInfo userInfo(Staff s, String base) {
        UserInfo u = new UserInfo();
        u.id = s.id;
        u.name = s.name;
        u.code = s.code;
        u.tel = s.tel;
        u.positionName = s.positionName;
        u.familyAddr = s.familyAddr;
        u.contactPersonTel = s.contactPersonTel;
        u.imgPath = base + "img/";
        u.headImage = "head_" + s.id + ".png";
        u.noImg = base + "img/no_img.png";
        return u;
    }

    synchronized List<Contact> contacts(String base) {
        List<Contact> list = new ArrayList<>();
        for (Staff s : staff) {
            Contact c = new Contact();
            c.id = s.id;
            c.name = s.name;
            c.tel = s.tel;
            c.position = s.position;
            c.positionCh = s.positionName;
            c.pinyinName = s.pinyinName;
            c.sortKey = s.sortKey;
            c.imgPath = base + "img/head_" + s.id + ".png";
            c.noImg = base + "img/no_img.png";
            list.add(c);
        }
        return list;
    }

    // ------------------------------------------------------------------ menus, keys, versions, devices

    synchronized List<Menu> workMenu(String base) {
        List<Menu> list = new ArrayList<>();
        for (Menu m : menus) {
            if (!"1".equals(m.isEnabled)) {
                continue;
            }
            Menu out = new Menu();
            out.id = m.id;
            out.menuName = m.menuName;
            out.menuLevel = m.menuLevel;
            out.createDate = m.createDate;
            out.updateDate = m.updateDate;
            out.menuUrl = blank(m.menuUrl) ? "" : base + m.menuUrl;
            out.isEnabled = m.isEnabled;
            out.icon = m.icon;
            out.imgPath = base + "img/";
            out.noImg = base + "img/no_img.png";
            out.menuOrder = m.menuOrder;
            list.add(out);
        }
        Collections.sort(list, new Comparator<Menu>() {
            @Override
            public int compare(Menu a, Menu b) {
                return Integer.compare(Integer.parseInt(a.menuOrder), Integer.parseInt(b.menuOrder));
            }
        });
        return list;
    }

    MenuKey menuKey(String base) {
        MenuKey k = new MenuKey();
        String web = base + "web/";
        k.index = web + "index.html";
        k.register = web + "register.html";
        k.forget_password = web + "forget_password.html";
        k.perfect_data = web + "perfect_data.html";
        k.attendance_report = web + "attendance_report.html";
        k.commission_report = web + "commission_report.html";
        k.edit_pwd = web + "edit_pwd.html";
        k.replace_phone = web + "replace_phone.html";
        return k;
    }

    synchronized AppVersion checkVersion(String appType, String base) {
        for (AppVersion v : versions) {
            if (v.vAppType.equals(appType == null ? "" : appType.trim())) {
                AppVersion out = new AppVersion();
                out.vAppType = v.vAppType;
                out.vName = v.vName;
                out.vCode = v.vCode;
                out.vDesc = v.vDesc;
                out.vUrl = base + v.vUrl;
                return out;
            }
        }
        throw new OaError("1003", "暂无该类型的版本信息");
    }

    synchronized void uploadDev(Staff s, Map<String, String> fields) {
        if (fields.isEmpty()) {
            throw new OaError("1001", "设备信息为空");
        }
        Map<String, String> d = new LinkedHashMap<>(fields);
        if (s != null) {
            d.put("userId", s.id);
        }
        d.put("recordTime", String.valueOf(clock.millis()));
        devices.add(d);
    }

    synchronized List<Map<String, String>> devices() {
        return new ArrayList<>(devices);
    }

    // ------------------------------------------------------------------ attendance

    synchronized List<Rule> rules() {
        return new ArrayList<>(rules);
    }

    private RuleTimes rule(int type) {
        for (Rule r : rules) {
            if (r.frequencyType == type) {
                return new RuleTimes(r);
            }
        }
        throw new OaError("1001", "班次类型错误");
    }

    private static class RuleTimes {
        final Rule r;

        RuleTimes(Rule r) {
            this.r = r;
        }

        LocalTime start() {
            return LocalTime.parse(r.startTime);
        }

        LocalTime end() {
            return LocalTime.parse(r.endTime);
        }
    }

    /** "yyyy-MM-dd", "yyyy-M-d" or with a time after a space; blank = today. */
    private LocalDate parseDay(String s) {
        if (blank(s)) {
            return LocalDate.now(clock);
        }
        try {
            String[] p = s.trim().split("[ T]")[0].split("[-/]");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            throw new OaError("1001", "日期格式错误");
        }
    }

    /** "yyyy-MM" (or a whole date); blank = this month. */
    private YearMonth parseMonth(String s) {
        if (blank(s)) {
            return YearMonth.now(clock);
        }
        try {
            String[] p = s.trim().split("[ T]")[0].split("[-/]");
            return YearMonth.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
        } catch (RuntimeException e) {
            throw new OaError("1001", "月份格式错误");
        }
    }

    synchronized List<SignRecord> findClock(Staff s, String queryYmd) {
        LocalDate day = parseDay(queryYmd);
        List<SignRecord> list = new ArrayList<>();
        for (SignRecord r : signs) {
            if (r.userId.equals(s.id) && r.day.equals(day)) {
                list.add(r);
            }
        }
        Collections.sort(list, new Comparator<SignRecord>() {
            @Override
            public int compare(SignRecord a, SignRecord b) {
                return Integer.compare(a.frequencyType, b.frequencyType);
            }
        });
        return list;
    }

    /**
     * The first call of a shift today signs in (late when after the shift's start), the next signs
     * out (early when before the shift's end); a third is refused.
     */
    synchronized SignRecord clock(Staff s, String frequencyType, Map<String, String> device) {
        int type;
        try {
            type = Integer.parseInt(frequencyType == null ? "" : frequencyType.trim());
        } catch (NumberFormatException e) {
            throw new OaError("1001", "班次类型错误");
        }
        RuleTimes rule = rule(type);
        Instant now = clock.instant();
        LocalDateTime local = LocalDateTime.ofInstant(now, clock.getZone());
        LocalDate today = local.toLocalDate();
        String place = device.get("locAddress");
        SignRecord rec = null;
        for (SignRecord r : signs) {
            if (r.userId.equals(s.id) && r.day.equals(today) && r.frequencyType == type) {
                rec = r;
            }
        }
        if (rec == null) {
            rec = new SignRecord();
            rec.id = newId();
            rec.userId = s.id;
            rec.day = today;
            rec.frequencyType = type;
            rec.signTime = now.toEpochMilli();
            rec.signPlace = place;
            rec.signInDevice = device;
            rec.isComeLate = local.toLocalTime().isAfter(rule.start()) ? "1" : "0";
            rec.isLeftEarly = "0";
            signs.add(rec);
        } else if (rec.signOutTime == 0) {
            rec.signOutTime = now.toEpochMilli();
            rec.signOutPlace = place;
            rec.signOutDevice = device;
            rec.isLeftEarly = local.toLocalTime().isBefore(rule.end()) ? "1" : "0";
        } else {
            throw new OaError("1004", "今日该班次已签到签退");
        }
        return rec;
    }

    /** Each day of the month with records: "2" a sign missing, "1" late or early, "0" normal. */
    synchronized List<ClockData> monthClock(Staff s, String queryYmd) {
        YearMonth month = parseMonth(queryYmd);
        Map<LocalDate, String> status = new HashMap<>();
        for (SignRecord r : signs) {
            if (!r.userId.equals(s.id) || !YearMonth.from(r.day).equals(month)) {
                continue;
            }
            String st;
            if (r.signTime == 0 || r.signOutTime == 0) {
                st = "2";
            } else if ("1".equals(r.isComeLate) || "1".equals(r.isLeftEarly)) {
                st = "1";
            } else {
                st = "0";
            }
            String old = status.get(r.day);
            if (old == null || st.compareTo(old) > 0) {
                status.put(r.day, st);
            }
        }
        List<LocalDate> days = new ArrayList<>(status.keySet());
        Collections.sort(days);
        List<ClockData> list = new ArrayList<>();
        for (LocalDate d : days) {
            ClockData c = new ClockData();
            c.clockDate = d.toString();
            c.clockStatus = status.get(d);
            list.add(c);
        }
        return list;
    }

    /** The user's records of one month, oldest first (attendance report page). */
    synchronized List<SignRecord> monthRecords(Staff s, YearMonth month) {
        List<SignRecord> list = new ArrayList<>();
        for (SignRecord r : signs) {
            if (r.userId.equals(s.id) && YearMonth.from(r.day).equals(month)) {
                list.add(r);
            }
        }
        Collections.sort(list, new Comparator<SignRecord>() {
            @Override
            public int compare(SignRecord a, SignRecord b) {
                int c = a.day.compareTo(b.day);
                return c != 0 ? c : Integer.compare(a.frequencyType, b.frequencyType);
            }
        });
        return list;
    }

    synchronized Clock clock() {
        return clock;
    }

    // ------------------------------------------------------------------ discount authorizations

    /**
     * Newest first, pageSize a page (PAGE_SIZE when not sent: the app sends only pageNumber);
     * searchCode matches order no., OA no. or marketer.
     */
    synchronized DiscountData findAuthorize(String pageNumber, String pageSize, String searchCode) {
        int page = 1;
        int size = PAGE_SIZE;
        try {
            if (!blank(pageNumber)) {
                page = Integer.parseInt(pageNumber.trim());
            }
            if (!blank(pageSize)) {
                size = Integer.parseInt(pageSize.trim());
            }
        } catch (NumberFormatException e) {
            throw new OaError("1001", "页码错误");
        }
        if (page < 1) {
            page = 1;
        }
        if (size < 1) {
            size = PAGE_SIZE;
        }
        String key = blank(searchCode) ? null : searchCode.trim().toUpperCase(Locale.ROOT);
        List<Discounts> all = new ArrayList<>();
        for (Discounts d : discounts) {
            if (key == null || d.sellOrderId.toUpperCase(Locale.ROOT).contains(key)
                    || d.oaId.toUpperCase(Locale.ROOT).contains(key) || d.marketerName.contains(key)) {
                all.add(d);
            }
        }
        Collections.sort(all, new Comparator<Discounts>() {
            @Override
            public int compare(Discounts a, Discounts b) {
                return Long.compare(b.orderDate, a.orderDate);
            }
        });
        DiscountData data = new DiscountData();
        data.pageSize = size;
        data.total = all.size();
        data.pageNumber = page;
        data.totalPages = (all.size() + size - 1) / size;
        int from = (int) Math.min((long) (page - 1) * size, all.size());
        data.content = new ArrayList<>(all.subList(from, (int) Math.min((long) from + size, all.size())));
        return data;
    }

    private Discounts discount(String id) {
        if (!blank(id)) {
            for (Discounts d : discounts) {
                if (d.id.equals(id.trim()) || d.oaId.equals(id.trim())) {
                    return d;
                }
            }
        }
        throw new OaError("1003", "授权记录不存在");
    }

    /** By id or oaId (the list's detail row sends oaId). */
    synchronized DiscountDetail findDetail(String id) {
        return discount(id).detail;
    }

    /** status "1" approves, "2" rejects; only a pending ("0") record can be audited. */
    synchronized Discounts audit(String id, String status) {
        Discounts d = discount(id);
        if (!"1".equals(status) && !"2".equals(status)) {
            throw new OaError("1001", "审核状态错误");
        }
        if (!"0".equals(d.status)) {
            throw new OaError("1004", "该记录已审核");
        }
        d.status = status;
        return d;
    }

    /** Approved sales of the user (commission report page). */
    synchronized List<Discounts> approvedOf(Staff s) {
        List<Discounts> list = new ArrayList<>();
        for (Discounts d : discounts) {
            if ("1".equals(d.status) && d.marketerName.equals(s.name)) {
                list.add(d);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ uploads

    synchronized String storeUpload(String fileName, String contentType, byte[] data) {
        String name = fileName == null ? "" : fileName.replaceAll("[^A-Za-z0-9._-]", "");
        if (name.isEmpty() || name.startsWith(".")) {
            name = "file" + name;
        }
        Upload u = new Upload();
        u.name = name;
        u.contentType = contentType;
        u.data = data;
        String key = newId() + "/" + name;
        uploads.put(key, u);
        return key;
    }

    synchronized Upload upload(String key) {
        return uploads.get(key);
    }

    // ------------------------------------------------------------------ web page actions

    synchronized Staff register(String tel, String name, String password) {
        if (blank(tel) || blank(name) || blank(password)) {
            throw new OaError("1001", "请填写手机号、姓名和密码");
        }
        tel = tel.trim();
        if (!tel.matches("1\\d{10}")) {
            throw new OaError("1001", "手机号格式错误");
        }
        if (password.length() < 6) {
            throw new OaError("1001", "密码至少6位");
        }
        if (findByLogin(tel) != null) {
            throw new OaError("1004", "该手机号已注册");
        }
        String id = newId();
        name = name.trim();
        char first = name.charAt(0);
        boolean latin = first < 128 && Character.isLetter(first);
        addStaff(id, name, "E" + id, tel, password, "营业员", "sales",
                latin ? name.toLowerCase(Locale.ROOT) : "", latin ? String.valueOf(Character.toUpperCase(first)) : "#",
                "", "");
        return staffById(id);
    }

    synchronized Staff resetPassword(String tel, String code, String password) {
        if (blank(tel) || blank(code) || blank(password)) {
            throw new OaError("1001", "请填写手机号、员工编号和新密码");
        }
        if (password.length() < 6) {
            throw new OaError("1001", "密码至少6位");
        }
        Staff s = findByLogin(tel.trim());
        if (s == null || !s.code.equalsIgnoreCase(code.trim())) {
            throw new OaError("1002", "手机号与员工编号不符");
        }
        s.password = password;
        return s;
    }

    synchronized void perfectData(Staff s, String familyAddr, String contactPersonTel) {
        if (blank(familyAddr) && blank(contactPersonTel)) {
            throw new OaError("1001", "请填写家庭住址或紧急联系人电话");
        }
        if (!blank(familyAddr)) {
            s.familyAddr = familyAddr.trim();
        }
        if (!blank(contactPersonTel)) {
            s.contactPersonTel = contactPersonTel.trim();
        }
    }

    synchronized void editPassword(Staff s, String oldPassword, String password) {
        if (blank(oldPassword) || blank(password)) {
            throw new OaError("1001", "请填写原密码和新密码");
        }
        if (s.password == null || !s.password.equals(oldPassword)) {
            throw new OaError("1002", "原密码错误");
        }
        if (password.length() < 6) {
            throw new OaError("1001", "密码至少6位");
        }
        s.password = password;
    }

    synchronized void replacePhone(Staff s, String tel, String password) {
        if (blank(tel) || blank(password)) {
            throw new OaError("1001", "请填写新手机号和密码");
        }
        tel = tel.trim();
        if (!tel.matches("1\\d{10}")) {
            throw new OaError("1001", "手机号格式错误");
        }
        if (s.password == null || !s.password.equals(password)) {
            throw new OaError("1002", "密码错误");
        }
        Staff other = findByLogin(tel);
        if (other != null && other != s) {
            throw new OaError("1004", "该手机号已被使用");
        }
        s.tel = tel;
    }
}
