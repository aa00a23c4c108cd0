/*
 * Stand-in backend (see StubServer): the plugin service (which plugin this app uses, its version,
 * the app versions it supports, how it updates, and the plugin file itself), the pilot entries of
 * the plugin and H5 bundles with the H5 bundle's zip, and the local plugin list. The plugin file is
 * the plugin APK that the build makes (scripts/res.sh) next to the compiled classes.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PluginApi {

    public static final String PACKAGE = "co.taldevex.pluginmodel";
    public static final String FILE_PATH = "/services/manage/order/plugInFile";

    /** What the plugin service publishes; versionName is the one in the plugin's manifest. */
    public volatile String versionName = "1.0";
    public volatile String supportFrameVersion = "18,20-30";
    public volatile String update = "1";
    public volatile String autodownloadtype = "1";
    /** How many times the plugin file was fetched. */
    public volatile int downloads;
    /** While set, requests for the plugin file wait until it opens: a slow network. */
    public volatile CountDownLatch holdDownload;

    static PluginApi install(StubServer server) {
        PluginApi api = new PluginApi();
        server.plugin = api;
        server.route("/services/manage/order/plugInService", call -> {
            if (!"1".equals(call.need("plugInType"))) {
                throw new StubServer.Fail("404", "没有该类型的插件");
            }
            return api.pluginInfo(call.base);
        });
        server.route(FILE_PATH, call -> {
            api.downloads++;
            CountDownLatch hold = api.holdDownload;
            if (hold != null) {
                try {
                    hold.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return api.pluginFile();
        });
        server.route("/services/manage/pilot/list", call -> api.pilotModules(call.base));
        server.route("/services/manage/pilot/h5.zip", call -> h5Zip());
        server.route("/My/PluginDemo", call -> {
            Map<String, Object> result = new LinkedHashMap<>();
            if ("l".equals(call.param("t"))) {
                result.put("code", "1");
                result.put("message", "");
                result.put("object", List.of(api.pluginInfo(call.base)));
            } else {
                result.put("code", "0");
                result.put("message", "未知的请求类型");
            }
            return server.gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        });
        return api;
    }

    Map<String, String> pluginInfo(String base) {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("bundleName", PACKAGE);
        info.put("versionName", versionName);
        info.put("supportFrameVersion", supportFrameVersion);
        info.put("packageName", PACKAGE);
        info.put("activityName", PACKAGE + ".mvp.activity.OrderMainActivity");
        info.put("update", update);
        info.put("autodownloadtype", autodownloadtype);
        info.put("type", "apk");
        info.put("mamUrl", base + FILE_PATH);
        return info;
    }

    /** One module: the plugin's help screen as a plugin entry, and the "help" H5 bundle. */
    List<Object> pilotModules(String base) {
        Map<String, Object> plugin = new LinkedHashMap<>();
        plugin.put("key", "orderHelp");
        plugin.put("namecn", "帮助");
        plugin.put("version", "90001");
        plugin.put("type", "plugin");
        Map<String, Object> shortInfo = new LinkedHashMap<>();
        shortInfo.put("bn", PACKAGE);
        shortInfo.put("vn", versionName);
        shortInfo.put("pn", PACKAGE);
        shortInfo.put("an", PACKAGE + ".mvp.activity.OrderMainActivity");
        shortInfo.put("mam", base + FILE_PATH);
        shortInfo.put("p", supportFrameVersion);
        shortInfo.put("up", update);
        shortInfo.put("el", List.of(Map.of("k", "BUNDLE_TAG", "v", "btn_help")));
        plugin.put("url", new Gson().toJson(shortInfo));

        Map<String, Object> h5 = new LinkedHashMap<>();
        h5.put("key", "help");
        h5.put("namecn", "帮助中心");
        h5.put("version", "3");
        h5.put("type", "html5");
        h5.put("url", base + "/services/manage/pilot/h5.zip");
        h5.put("resourceurl", base + "/services/manage/pilot/h5.zip");

        Map<String, Object> module = new LinkedHashMap<>();
        module.put("typecode", "home");
        List<Object> types = new ArrayList<>();
        types.add(plugin);
        types.add(h5);
        module.put("typelist", types);
        List<Object> modules = new ArrayList<>();
        modules.add(module);
        return modules;
    }

    byte[] pluginFile() throws StubServer.Fail {
        File apk = pluginApk();
        try {
            return Files.readAllBytes(apk.toPath());
        } catch (IOException e) {
            throw new StubServer.Fail("404", "插件文件不存在: " + apk);
        }
    }

    /** The APK the build made: ${build dir}/plugin.apk, next to the classes folder. */
    static File pluginApk() {
        URL own = PluginApi.class.getClassLoader().getResource("stubserver/PluginApi.class");
        File classes = new File(own.getPath()).getParentFile().getParentFile();
        return new File(classes.getParentFile(), "plugin.apk");
    }

    /** The H5 bundle: one page. */
    static byte[] h5Zip() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("index.html"));
                zip.write("<html><head><title>帮助中心</title></head><body>帮助中心</body></html>"
                        .getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
