/*
 * Tests create one instance, point ServerAddress at url(), and set the public fields to shape the
 * answers to GetSetting, GetReward and StatReport. They then read statItems, commands and
 * fileRequests to see what arrived, and stop() closes the server. Each POST body is decoded as a
 * PkgReq and its body as a Request whose mpReq maps command ids to encoded structs. answer encodes
 * one reply per command into a Response keyed the same way, wrapped in a PkgRsp that carries the
 * request's requestId. answer is synchronized, so POSTs are answered one at a time even though the
 * server runs them on a cached thread pool. A command refused for want of a ticket gets no reply
 * entry, and a StatReport sent while failStatReport is set fails the whole POST with status 500.
 */
package backend;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.assistant.protocol.jce.SuperAppSDK.ActiveYYBProcConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.AuthReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.AuthRsp;
import com.tencent.assistant.protocol.jce.SuperAppSDK.CMD;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetRewardReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetRewardRsp;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetSettingReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetSettingRsp;
import com.tencent.assistant.protocol.jce.SuperAppSDK.InitializeReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.InitializeRsp;
import com.tencent.assistant.protocol.jce.SuperAppSDK.LogSwitchConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PhotonFile;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PhotonFileCheck;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PhotonFileCheckList;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PhotonFileList;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PhotonFileStatusCheck;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PhotonFileStatusCheckList;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PhotonFileStatusList;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PkgReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PkgRsp;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PkgRspHead;
import com.tencent.assistant.protocol.jce.SuperAppSDK.Request;
import com.tencent.assistant.protocol.jce.SuperAppSDK.Response;
import com.tencent.assistant.protocol.jce.SuperAppSDK.RspHead;
import com.tencent.assistant.protocol.jce.SuperAppSDK.SettingItem;
import com.tencent.assistant.protocol.jce.SuperAppSDK.SimulatorInfoConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.StatItem;
import com.tencent.assistant.protocol.jce.SuperAppSDK.StatReportReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.StatReportRsp;
import com.tencent.assistant.protocol.jce.SuperAppSDK.TimerConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the wall's backend server (an ad and reward service, not rebuilt): an HTTP server
 * on a loopback port that reads the SDK's PkgReq framing and answers each command it carries from
 * the request, printing one "backend: <Command> ..." line per command. It issues a ticket on
 * Initialize and Auth and answers any other command without that ticket with ret -3 (ticket
 * expired). GET /wall is the wall page, GET /file/<name>?size=N[&rate=B] an app file of N bytes
 * (Range supported; at most B bytes a second), GET /photon/<name> a file set with putFile.
 */
public final class WallBackend {
    private final HttpServer server;
    private final Set<String> tickets = new HashSet<String>();
    private final Set<String> grantedTasks = new HashSet<String>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** The stat items received, in order. */
    public final List<StatItem> statItems = new CopyOnWriteArrayList<StatItem>();
    /** The first byte of each file request answered, in order. */
    public final List<Integer> fileRequests = new CopyOnWriteArrayList<Integer>();
    /** The command names answered, in order. */
    public final List<String> commands = new CopyOnWriteArrayList<String>();
    /** GetSetting type 1: the report timers sent, in ms. */
    public TimerConfig timerConfig = new TimerConfig(1000, 100, 100);
    /** GetSetting type 5: the process log switches sent (process type -> 1 on, 0 off). */
    public Map<Integer, Integer> logSwitches = new HashMap<Integer, Integer>();
    /** GetSetting type 6: whether the store app is to be woken, and how often (ms). */
    public ActiveYYBProcConfig storeAppWake = new ActiveYYBProcConfig(0, 0);
    /** GetSetting type 4: the verdict on the SDK's patch (0 failed, 1 ok, 2 invalidated). */
    public int patchVerdict = 1;
    /** GetSetting type 3: the photon files the SDK is to update (full list, type 0). */
    public final ArrayList<PhotonFile> photonFiles = new ArrayList<PhotonFile>();
    /** GetSetting type 3: the patch files the SDK is to download (type 1, by url). */
    public final ArrayList<PhotonFile> patchFiles = new ArrayList<PhotonFile>();
    /** While true, StatReport is answered with HTTP 500. */
    public volatile boolean failStatReport;

    public WallBackend() throws IOException {
        for (int process = 1; process <= 6; process++) {
            logSwitches.put(process, 1);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Serves content at url() + "/photon/" + name. */
    public void putFile(String name, byte[] content) {
        files.put(name, content);
    }

    private static void log(String line) {
        System.out.println("backend: " + line);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod())) {
                byte[] reply = answer(readAll(exchange.getRequestBody()));
                send(exchange, reply == null ? 500 : 200, "application/octet-stream", reply == null ? new byte[0] : reply);
            } else if (path.equals("/wall")) {
                send(exchange, 200, "text/html", ("<html><head><title>wall</title></head><body>"
                        + "<script>function readyCallback(r){document.title='ready';}</script></body></html>").getBytes("UTF-8"));
            } else if (path.startsWith("/file/")) {
                Map<String, Integer> query = new HashMap<String, Integer>();
                for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                    query.put(pair.substring(0, pair.indexOf('=')), Integer.valueOf(pair.substring(pair.indexOf('=') + 1)));
                }
                byte[] content = new byte[query.get("size")];
                for (int i = 0; i < content.length; i++) {
                    content[i] = (byte) (i * 31 + path.length());
                }
                sendRange(exchange, content, query.containsKey("rate") ? query.get("rate") : 0);
            } else if (path.startsWith("/photon/") && files.containsKey(path.substring(8))) {
                sendRange(exchange, files.get(path.substring(8)), 0);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private void sendRange(HttpExchange exchange, byte[] content, int rate) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            from = Integer.parseInt(range.substring(6, range.indexOf('-')));
        }
        fileRequests.add(from);
        log("file " + exchange.getRequestURI().getPath() + " from byte " + from + " of " + content.length);
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
        }
        if (rate <= 0) {
            send(exchange, from > 0 ? 206 : 200, "application/vnd.android.package-archive", Arrays.copyOfRange(content, from, content.length));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, content.length - from);
        OutputStream out = exchange.getResponseBody();
        try {
            for (int at = from; at < content.length; at += 8192) {
                out.write(content, at, Math.min(8192, content.length - at));
                out.flush();
                Thread.sleep(8192L * 1000 / rate);
            }
            out.close();
        } catch (InterruptedException | IOException e) {
            // the client went away (paused or cancelled)
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static <T extends JceStruct> T decode(byte[] data, T struct) {
        JceInputStream in = new JceInputStream(data);
        in.setServerEncoding("utf-8");
        struct.readFrom(in);
        return struct;
    }

    private static byte[] encode(JceStruct struct) {
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding("utf-8");
        struct.writeTo(out);
        return out.toByteArray();
    }

    /** The PkgRsp bytes for a PkgReq, or null to fail the request. */
    private synchronized byte[] answer(byte[] body) {
        PkgReq pkgReq = decode(body, new PkgReq());
        Request request = decode(pkgReq.body, new Request());
        String ticket = pkgReq.head.ST == null ? "" : new String(pkgReq.head.ST);
        boolean authorized = tickets.contains(ticket);
        RspHead head = new RspHead(0, 0, System.currentTimeMillis());
        Map<Integer, byte[]> replies = new HashMap<Integer, byte[]>();
        for (Map.Entry<Integer, byte[]> entry : request.mpReq.entrySet()) {
            int cmd = entry.getKey();
            byte[] data = entry.getValue();
            JceStruct reply;
            if (cmd == CMD._Initialize) {
                InitializeReq req = decode(data, new InitializeReq());
                String issued = issueTicket();
                HashMap<Integer, String> pages = new HashMap<Integer, String>();
                pages.put(1, url() + "/wall");
                log("Initialize randNum=" + req.randNum + " -> page " + pages.get(1));
                reply = new InitializeRsp(0, pages, issued.getBytes(), issued.getBytes(), req.randNum);
            } else if (cmd == CMD._Auth) {
                AuthReq req = decode(data, new AuthReq());
                String issued = issueTicket();
                log("Auth randNum=" + req.randNum + " -> ticket");
                reply = new AuthRsp(0, issued.getBytes(), issued.getBytes(), req.randNum);
            } else if (!authorized) {
                log(commandName(cmd) + " without a valid ticket -> ret -3");
                head.ret = -3;
                continue;
            } else if (cmd == CMD._GetSetting) {
                reply = settings(decode(data, new GetSettingReq()));
            } else if (cmd == CMD._GetReward) {
                reply = reward(decode(data, new GetRewardReq()));
            } else if (cmd == CMD._StatReport) {
                if (failStatReport) {
                    log("StatReport refused (HTTP 500)");
                    return null;
                }
                StatReportReq req = decode(data, new StatReportReq());
                for (StatItem item : req.data) {
                    statItems.add(item);
                    log("StatReport type=" + item.type + " records=" + item.records.size() + " " + item.records);
                }
                reply = new StatReportRsp(0);
            } else {
                log(commandName(cmd) + " -> ret 0");
                reply = new StatReportRsp(0);
            }
            commands.add(commandName(cmd));
            replies.put(cmd, encode(reply));
        }
        Response response = new Response(head, replies);
        return encode(new PkgRsp(new PkgRspHead(pkgReq.head.requestId), encode(response)));
    }

    private String issueTicket() {
        String ticket = UUID.randomUUID().toString();
        tickets.add(ticket);
        return ticket;
    }

    private static String commandName(int cmd) {
        String[] names = {"Auth", "StatReport", "Initialize", "GetReward", "GetPkgSignature", "CheckPkgSignature",
                "GetSetting", "GetAppList", "GetPush", "GetLegalCopy", "GetAppUpdate"};
        return cmd >= 0 && cmd < names.length ? names[cmd] : "Command" + cmd;
    }

    private GetSettingRsp settings(GetSettingReq req) {
        ArrayList<SettingItem> items = new ArrayList<SettingItem>();
        for (int type : req.typeList) {
            JceStruct config;
            switch (type) {
                case 1:
                    config = timerConfig;
                    break;
                case 3:
                    config = photonUpdate(decode(req.data, new PhotonFileCheckList()));
                    break;
                case 4:
                    config = patchCheck(decode(req.data, new PhotonFileStatusCheckList()));
                    break;
                case 5:
                    config = new LogSwitchConfig(new HashMap<Integer, Integer>(logSwitches));
                    break;
                case 6:
                    config = storeAppWake;
                    break;
                case 7:
                    config = new SimulatorInfoConfig();
                    break;
                default:
                    // power (0) and push (2): the SDK keeps them and reads no field
                    config = null;
                    break;
            }
            items.add(new SettingItem(type, config == null ? new byte[0] : encode(config)));
        }
        log("GetSetting types=" + req.typeList);
        return new GetSettingRsp(0, items);
    }

    private PhotonFileStatusList patchCheck(PhotonFileStatusCheckList checks) {
        ArrayList<Integer> statuses = new ArrayList<Integer>();
        for (PhotonFileStatusCheck check : checks.statusCheckList) {
            statuses.add(patchVerdict);
            log("GetSetting patch check " + check.fileName + " -> " + patchVerdict);
        }
        return new PhotonFileStatusList(statuses);
    }

    private PhotonFileList photonUpdate(PhotonFileCheckList checks) {
        for (PhotonFileCheck check : checks.fileCheckList) {
            log("GetSetting photon check " + check.name + " v" + check.version + " type " + check.type);
        }
        return new PhotonFileList(photonFiles, new ArrayList<PhotonFile>(), new ArrayList<PhotonFile>(), patchFiles);
    }

    /**
     * Grants a task the first time it is claimed (ret 0, taskIndex the app's count of granted
     * tasks) and refuses it after that (ret 2).
     */
    private GetRewardRsp reward(GetRewardReq req) {
        String task = req.appId + "/" + req.taskId;
        if (!grantedTasks.add(task)) {
            log("GetReward taskId=" + req.taskId + " appId=" + req.appId + " -> refused, already granted");
            return new GetRewardRsp(2, 0, 0, 0L, 0L, "");
        }
        long issueNum = grantedTasks.size();
        long issueTime = System.currentTimeMillis() / 1000;
        int taskIndex = 0;
        for (String granted : grantedTasks) {
            taskIndex += granted.startsWith(req.appId + "/") ? 1 : 0;
        }
        log("GetReward taskId=" + req.taskId + " appId=" + req.appId + " -> reward " + req.totalReward + " " + req.moneyUnit);
        return new GetRewardRsp(0, req.totalReward, taskIndex, issueNum, issueTime,
                Integer.toHexString((task + issueNum + issueTime).hashCode()));
    }
}
