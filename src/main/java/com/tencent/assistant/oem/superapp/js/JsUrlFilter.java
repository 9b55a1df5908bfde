/*
 * Decides whether a URL may use the bridge by comparing its host with rules built from the global
 * list of page URLs. isAllowed rebuilds the rule list on every call, so a change to that list
 * takes effect on the next check. It answers true as soon as one rule matches. The class also
 * holds a static table of bridge method names with integer codes, and a lazily created shared
 * instance.
 */
package com.tencent.assistant.oem.superapp.js;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class JsUrlFilter {

    /**
     * Created on the first getInstance call; that method is synchronized so two threads cannot
     * build two instances.
     */
    private static JsUrlFilter instance = null;

    /**
     * Static, so the table is filled once when the class loads and is shared by every instance.
     */
    private static final Map<String, Integer> methodCodes = new HashMap<String, Integer>();

    static {
        // 下载相关接口
        methodCodes.put("startDownload", 0);
        methodCodes.put("pauseDownload", 1);
        methodCodes.put("cancelDownload", 2);
        methodCodes.put("continueDownload", 3);
        methodCodes.put("queryDownload", 4);

        // 应用相关
        methodCodes.put("getAppInfo", 5);
        methodCodes.put("open", 6);
        methodCodes.put("getSignature", 7);
        methodCodes.put("install", 8);
        methodCodes.put("openNewWindow", 9);

        // 窗口展示
        methodCodes.put("toast", 10);
        methodCodes.put("finish", 11);

        // 本机的应用列表
        methodCodes.put("getUserAppList", 12);
        methodCodes.put("getAppCount", 13);
        methodCodes.put("getAppInfo", 14);

        methodCodes.put("getAgentData", 15);

        // 批量查询应用下载状态
        methodCodes.put("queryAppState", 16);

        // 保存数据
        methodCodes.put("saveData", 17);

        // 获取保存数据
        methodCodes.put("getData", 18);

        // 按back键
        methodCodes.put("onBtnBack", 19);

        // 返回任务信息
        methodCodes.put("getTaskState", 20);

        // 删除任务信息
        methodCodes.put("deleteOverTask", 21);

        // 设置是否拦截按键back
        methodCodes.put("setInterceptBtnBack ", 22);

        // 判断是否拦截按键back
        methodCodes.put("isInterceptBackBtn  ", 23);

        // 设置是否显示错误页面
        methodCodes.put("showErrorPage  ", 24);

        // 展示图片
        methodCodes.put("showPics ", 25);

        // 设置 剪贴板
        methodCodes.put("setClipboard  ", 26);
        // 获取下载任务个数
        methodCodes.put("getDownloadCount  ", 27);

        // 报告action
        methodCodes.put("report", 28);

        // 释放资源
        methodCodes.put("recycle", 29);

        // 获取 剪贴板
        methodCodes.put("getClipboard", 30);

        // 分发事件
        methodCodes.put("dispatchEvent", 31);

    }

    public JsUrlFilter() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * One matching rule. isAllowed reads its package-private fields directly.
     */
    public final static class UrlRule {

        /**
         * 判断的条件是否通过. 1：使用域名判断 2：使用URL精确匹配 3：通过正则表达式判断
         */
        int type;

        /**
         * URL匹配的模式串.
         */
        String pattern;

        /**
         * 当通过正则表达式拦截的时候创建的一个对应的正则表达式对象，只有当type=3的时候有效.
         */
        Pattern regex;

        /**
         * 可以使用的截止时间.
         */
        long expireTime;

        public UrlRule() {
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
                System.out.print(AntiLazyLoad.class);
            }
        }

        public UrlRule(int type, String pattern, long expireTimeMills) {
            this.type = 1;
            this.expireTime = Long.MAX_VALUE;
            this.pattern = pattern;

            if (this.type == 3) {
                regex = Pattern.compile(this.pattern);
            }

        }
    }

    public static synchronized JsUrlFilter getInstance() {
        if (instance == null) {
            instance = new JsUrlFilter();
        }
        return instance;
    }

    /**
     * 判断URL是否被拦截.
     * 
     * @param url 待判断的URL
     * @return true 允许进入处理逻辑 false 被拦截
     */
    public final boolean isAllowed(String url) {

        // Stays 0 unless a rule matches. 0 is the only value that means refused, so the first
        // matching rule's non-zero expiry decides the answer.
        long expireTime = 0;

        // A null or empty URL, or one without a host, skips all rules and is refused.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host)) {
                // Hosts are compared in lower case on both sides, so M.Example.com matches a page
                // at m.example.com.
                host = host.toLowerCase();
                List<UrlRule> urlRules = new ArrayList<UrlRule>();
                // 动态加入本地所有的支持域名到白名单, 都加了超长有效期
                Collection<String> allPageUrls = GlobalManager.self().getAllPageUrls();
                if (null != allPageUrls) {
                    // Empty page URLs are skipped; each other page URL adds a rule for its
                    // lower-cased host.
                    for (String pageUrl : allPageUrls) {
                        if (!TextUtils.isEmpty(pageUrl)) {
                            Uri pageUri = Uri.parse(pageUrl);
                            String pageHost = pageUri.getHost().toLowerCase();
                            urlRules.add(new UrlRule(1, pageHost, Long.MAX_VALUE));
                        }
                    }
                }

                for (UrlRule rule : urlRules) {

                    // Only 1 stops the search; -1 and 0 both move on to the next rule.
                    int matched = 0; // 0未匹配, 1匹配 -1不匹配
                    if (rule.type == 1) { // 如果是用域名判断的
                        // A pattern starting with * matches any host ending with the rest. So
                        // *.example.com accepts a.example.com but not example.com itself;
                        // otherwise the host must be equal to the pattern.
                        if (rule.pattern.startsWith("*")) {
                            if (host.endsWith(rule.pattern.substring(1))) { // endswith*, 末尾包含
                                matched = 1;
                            }
                        } else if (host != null && host.equals(rule.pattern)) {
                            matched = 1;
                        }
                    } else if (rule.type == 2) {
                        // Type 2 compares the whole URL, not just the host, against the pattern.
                        if (url.equals(rule.pattern)) { // 精确全匹配
                            matched = 1;
                        } else {
                            matched = -1;
                        }
                    } else {
                        // Other types test the whole URL against the compiled regex, and matches
                        // requires the entire string to match, not just a part.
                        Matcher matcher = rule.regex.matcher(url);
                        if (matcher.matches()) {
                            matched = 1;
                        } else {
                            matched = -1;
                        }
                    }
                    if (matched == 1) {
                        expireTime = rule.expireTime;
                        break;
                    }
                }
            }
        }

        if (expireTime == 0) {// 没找到匹配，不允许访问

            return false;
        } else {

            return true;
        }
    }

}
