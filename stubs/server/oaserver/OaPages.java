/*
 * Stand-in for the company's OA server, which cannot be had: the small html pages that its menu
 * keys (menuKeyVal.do) and work menus point at. Forms post to OaServer's web/*.do actions and
 * call the app's javascript bridge (window.androidWeb) as the app's web views offer it.
 */
package oaserver;

import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.Instant;
import java.util.List;
import java.util.Map;

class OaPages {

    /** Pages that need no log-in. */
    static boolean isPublic(String name) {
        return "register".equals(name) || "forget_password".equals(name);
    }

    static final String[] NAMES = {"index", "register", "forget_password", "perfect_data", "attendance_report",
            "commission_report", "edit_pwd", "replace_phone", "notice"};

    static boolean exists(String name) {
        for (String n : NAMES) {
            if (n.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static final String SCRIPT = "<script>\n"
            + "function showMsg(t){var m=document.getElementById('msg');m.innerHTML='';m.appendChild(document.createTextNode(t));}\n"
            + "function send(url,form,done){var x=new XMLHttpRequest();x.open('POST',url,true);"
            + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
            + "x.onload=function(){var r;try{r=JSON.parse(x.responseText);}catch(e){r={resultCode:'-1',resultMsg:'请求失败'};}"
            + "if(r.resultCode=='0000'){done(r);}else{showMsg(r.resultMsg);}};"
            + "var p=[];for(var i=0;i<form.elements.length;i++){var e=form.elements[i];"
            + "if(e.name){p.push(encodeURIComponent(e.name)+'='+encodeURIComponent(e.value));}}"
            + "x.send(p.join('&'));return false;}\n"
            + "function bridge(){return window.androidWeb;}\n"
            + "</script>\n";

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title>\n"
                + "<style>body{font-family:sans-serif;margin:12px}input,button,select{display:block;width:100%;"
                + "box-sizing:border-box;margin:6px 0;padding:8px}table{border-collapse:collapse;width:100%}"
                + "td,th{border:1px solid #ccc;padding:4px;font-size:13px}#msg{color:#c00}</style>\n"
                + SCRIPT + "</head>\n<body>\n<h3>" + esc(title) + "</h3>\n" + body
                + "\n<p id=\"msg\"></p>\n</body>\n</html>\n";
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&#39;");
    }

    private static String time(long millis, ZoneId zone) {
        if (millis == 0) {
            return "未打卡";
        }
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), zone).format(DateTimeFormatter.ofPattern("HH:mm:ss"));
    }

    private static String flag(String v, String yes) {
        return "1".equals(v) ? yes : "正常";
    }

    /** The page of a menu key; user is null on the public pages. */
    static String render(String name, OaData.Staff user, Map<String, String> params, OaData data) {
        switch (name) {
            case "index":
                return index(user, data);
            case "register":
                return page("注册",
                        "<form id=\"f\" onsubmit=\"return send('register.do',this,function(r){var b=bridge();"
                                + "if(b){b.againLogin(f.tel.value,f.password.value);}else{showMsg('注册成功');}})\">"
                                + "<input name=\"tel\" placeholder=\"手机号\">"
                                + "<input name=\"name\" placeholder=\"姓名\">"
                                + "<input name=\"password\" type=\"password\" placeholder=\"密码(至少6位)\">"
                                + "<button type=\"submit\">注册并登录</button></form>");
            case "forget_password":
                return page("忘记密码",
                        "<form id=\"f\" onsubmit=\"return send('resetPwd.do',this,function(r){var b=bridge();"
                                + "if(b){b.againLogin(f.tel.value,f.password.value);}else{showMsg('密码已重置');}})\">"
                                + "<input name=\"tel\" placeholder=\"手机号\">"
                                + "<input name=\"code\" placeholder=\"员工编号\">"
                                + "<input name=\"password\" type=\"password\" placeholder=\"新密码(至少6位)\">"
                                + "<button type=\"submit\">重置密码并登录</button></form>");
            case "perfect_data":
                return page("完善资料",
                        "<p>" + esc(user.name) + "（" + esc(user.code) + "）</p>"
                                + "<form onsubmit=\"return send('perfectData.do',this,function(r){var b=bridge();"
                                + "if(b){b.finishWeb();}else{showMsg('已保存');}})\">"
                                + "<input name=\"familyAddr\" placeholder=\"家庭住址\" value=\"" + esc(user.familyAddr) + "\">"
                                + "<input name=\"contactPersonTel\" placeholder=\"紧急联系人电话\" value=\""
                                + esc(user.contactPersonTel) + "\">"
                                + "<button type=\"submit\">保存</button></form>");
            case "attendance_report":
                return attendanceReport(user, data);
            case "commission_report":
                return commissionReport(user, data);
            case "edit_pwd":
                return page("变更密码",
                        "<form id=\"f\" onsubmit=\"return send('editPwd.do',this,function(r){var b=bridge();"
                                + "if(b){b.againLogin('" + esc(user.tel) + "',f.password.value);}else{showMsg('密码已修改');}})\">"
                                + "<input name=\"oldPassword\" type=\"password\" placeholder=\"原密码\">"
                                + "<input name=\"password\" type=\"password\" placeholder=\"新密码(至少6位)\">"
                                + "<button type=\"submit\">修改</button></form>");
            case "replace_phone": {
                String tel = params.get("tel");
                return page("更换手机",
                        "<p>当前手机号：" + esc(OaData.blank(tel) ? user.tel : tel) + "</p>"
                                + "<form onsubmit=\"return send('replacePhone.do',this,function(r){var b=bridge();"
                                + "if(b){b.finishWeb();}else{showMsg('手机号已更换');}})\">"
                                + "<input name=\"tel\" placeholder=\"新手机号\">"
                                + "<input name=\"password\" type=\"password\" placeholder=\"登录密码\">"
                                + "<button type=\"submit\">更换</button></form>");
            }
            case "notice":
                return page("公告通知",
                        "<ul><li>本月考勤请于每班次开始前签到。</li><li>优惠授权请在当日完成审核。</li></ul>"
                                + "<button onclick=\"var b=bridge();if(b){b.scanCode();}\">扫码</button>"
                                + "<p id=\"code\"></p>"
                                + "<button onclick=\"var b=bridge();if(b){b.finishWeb();}\">关闭</button>"
                                + "<script>function checkScanCallBack(code){var c=document.getElementById('code');"
                                + "c.innerHTML='';c.appendChild(document.createTextNode('扫码结果：'+code));}</script>");
            default:
                return null;
        }
    }

    private static String index(OaData.Staff user, OaData data) {
        ZoneId zone = data.clock().getZone();
        StringBuilder b = new StringBuilder();
        b.append("<p>你好，").append(esc(user.name)).append("（").append(esc(user.positionName)).append("）</p>");
        b.append("<table><tr><th>班次</th><th>签到</th><th>签退</th></tr>");
        List<OaData.SignRecord> today = data.findClock(user, null);
        for (OaData.Rule rule : data.rules()) {
            OaData.SignRecord rec = null;
            for (OaData.SignRecord r : today) {
                if (r.frequencyType == rule.frequencyType) {
                    rec = r;
                }
            }
            b.append("<tr><td>").append(esc(rule.frequencyName)).append(' ').append(rule.startTime).append('-')
                    .append(rule.endTime).append("</td><td>").append(rec == null ? "未打卡" : time(rec.signTime, zone))
                    .append("</td><td>").append(rec == null ? "未打卡" : time(rec.signOutTime, zone)).append("</td></tr>");
        }
        b.append("</table>");
        b.append("<form id=\"clockForm\" onsubmit=\"return doClock(this)\"><select name=\"frequencyType\">");
        for (OaData.Rule rule : data.rules()) {
            b.append("<option value=\"").append(rule.frequencyType).append("\">").append(esc(rule.frequencyName))
                    .append("</option>");
        }
        b.append("</select>");
        for (String f : new String[]{"locAddress", "macAddress", "location", "wifiName", "deviceUUID"}) {
            b.append("<input type=\"hidden\" name=\"").append(f).append("\">");
        }
        b.append("<button type=\"submit\">打卡</button></form>");
        b.append("<button onclick=\"var b=bridge();if(b){b.loginOut();}\">退出登录</button>");
        b.append("<script>function doClock(f){var b=bridge();var d={};"
                + "if(b&&b.getDailyClockJson){var s=b.getDailyClockJson();if(s){d=JSON.parse(s);}}"
                + "var k=['locAddress','macAddress','location','wifiName','deviceUUID'];"
                + "for(var i=0;i<k.length;i++){f.elements[k[i]].value=d[k[i]]||'';}"
                + "return send('../clock/clock.do',f,function(r){location.reload();});}</script>");
        return page("首页", b.toString());
    }

    private static String attendanceReport(OaData.Staff user, OaData data) {
        ZoneId zone = data.clock().getZone();
        YearMonth month = YearMonth.now(data.clock());
        List<OaData.SignRecord> list = data.monthRecords(user, month);
        int late = 0, early = 0, missing = 0;
        StringBuilder rows = new StringBuilder();
        for (OaData.SignRecord r : list) {
            if ("1".equals(r.isComeLate)) {
                late++;
            }
            if (r.signOutTime != 0 && "1".equals(r.isLeftEarly)) {
                early++;
            }
            if (r.signOutTime == 0) {
                missing++;
            }
            rows.append("<tr><td>").append(r.day).append("</td><td>").append(r.frequencyType == 1 ? "早班" : "晚班")
                    .append("</td><td>").append(time(r.signTime, zone)).append(' ').append(flag(r.isComeLate, "迟到"))
                    .append("</td><td>").append(time(r.signOutTime, zone))
                    .append(r.signOutTime == 0 ? "" : " " + flag(r.isLeftEarly, "早退")).append("</td></tr>");
        }
        return page("考勤报表",
                "<p>" + esc(user.name) + " " + month + "：打卡 " + list.size() + " 班次，迟到 " + late + " 次，早退 "
                        + early + " 次，缺卡 " + missing + " 次</p>"
                        + "<table><tr><th>日期</th><th>班次</th><th>签到</th><th>签退</th></tr>" + rows + "</table>");
    }

    private static String commissionReport(OaData.Staff user, OaData data) {
        ZoneId zone = data.clock().getZone();
        List<OaData.Discounts> list = data.approvedOf(user);
        double total = 0;
        StringBuilder rows = new StringBuilder();
        for (OaData.Discounts d : list) {
            double commission = d.realPrice * 0.01;
            total += commission;
            rows.append("<tr><td>").append(esc(d.sellOrderId)).append("</td><td>")
                    .append(LocalDateTime.ofInstant(Instant.ofEpochMilli(d.orderDate), zone).toLocalDate())
                    .append("</td><td>").append(OaData.money(d.realPrice)).append("</td><td>")
                    .append(OaData.money(commission)).append("</td></tr>");
        }
        return page("提成报表",
                "<p>" + esc(user.name) + "：已审核通过 " + list.size() + " 单，提成合计 " + OaData.money(total) + " 元（实收的1%）</p>"
                        + "<table><tr><th>单号</th><th>日期</th><th>实收</th><th>提成</th></tr>" + rows + "</table>");
    }

    /** Shown instead of a members' page when there is no session. */
    static String loginAgain() {
        return page("请重新登录", "<p>登录已失效，请重新登录。</p>"
                + "<button onclick=\"var b=bridge();if(b){b.loginOut();}\">重新登录</button>");
    }
}
