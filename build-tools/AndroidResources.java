// Build step for the Maven build (run as `java build-tools/AndroidResources.java key=value ...`).
// 1. Unpacks the classes of every AAR in target/aar into target/classes (Maven puts no AAR on a class path).
// 2. Copies the app's res/ and each AAR's res/, rewriting what Debian's API-29 aapt cannot read.
// 3. Runs aapt once for the app R.java and the resource APK that Robolectric reads, gives library symbols
//    that no resource defines a neutral stub resource, and runs it again.
// 4. Writes one R.java per AAR package holding that AAR's symbols with the app's final ids.
// 5. Writes test_config.properties for Robolectric's default manifest factory.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidResources {
    /**
     * copyRes drops every resource folder whose -vN qualifier is above this number. For example,
     * values-v31 is skipped while values-v29 and drawable-v21 are copied.
     */
    static final int MAX_API = 29;
    /**
     * These android: attributes are stripped from layouts and style items by copyRes, and their
     * styleable entries are renamed to a local float attribute.
     */
    static final Set<String> UNKNOWN_ANDROID_ATTRS = Set.of("lStar");
    /**
     * aapt gets this framework package with -I so android: references resolve, and it must exist
     * at this absolute path.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    /**
     * main fills this from the key=value arguments before anything else runs. A key given twice
     * keeps its last value.
     */
    static Map<String, String> opts = new HashMap<>();
    /**
     * main sets these before unpack, aapt and writeR run, because all three read them as shared
     * static state.
     */
    static Path target, android, genR;

    public static void main(String[] args) throws Exception {
        // Each argument is split at its first '=', so "res=a=b" gives key res and value "a=b". An
        // argument with no '=' makes indexOf return -1 and substring throws.
        for (String a : args) { int i = a.indexOf('='); opts.put(a.substring(0, i), a.substring(i + 1)); }
        target = Paths.get(opts.get("target")).toAbsolutePath();
        android = target.resolve("android");
        genR = target.resolve("generated-sources/r");
        Path manifest = Paths.get(opts.get("manifest")).toAbsolutePath();
        Path appRes = Paths.get(opts.get("res")).toAbsolutePath();
        String pkg = opts.get("package");
        // extraPackages is the only optional key. It is a comma list, which aapt later receives
        // with colons instead of commas.
        String extra = opts.getOrDefault("extraPackages", "");

        Files.createDirectories(android);
        // genR must exist before the first aapt call, because -J writes the app R.java into it.
        Files.createDirectories(genR);
        Path classes = target.resolve("classes");
        Files.createDirectories(classes);

        // 1. AAR classes and resources
        List<Aar> aars = new ArrayList<>();
        Path aarDir = target.resolve("aar");
        if (Files.isDirectory(aarDir)) {
            try (Stream<Path> s = Files.list(aarDir)) {
                // AARs are unpacked in file-name order. A class file present in two AARs ends up
                // as the later one's copy, because extraction replaces existing files. Resource
                // folders also reach aapt in this order.
                for (Path p : s.filter(x -> x.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
                    aars.add(unpack(p, classes));
                }
            }
        }

        // 2. resources
        Path appOut = android.resolve("app-res");
        // The previous copy is removed so files deleted from the source res do not linger in the
        // aapt input.
        deleteTree(appOut);
        if (Files.isDirectory(appRes)) copyRes(appRes, appOut);
        List<Path> resDirs = new ArrayList<>();
        resDirs.add(appOut);
        for (Aar a : aars) if (a.res != null) resDirs.add(a.res);

        // 3. aapt, stubs, aapt again
        Path stubRes = android.resolve("stub-res");
        // Stale stub files from an earlier run are removed. Otherwise a layout stub no longer
        // needed would still reach the second aapt pass.
        deleteTree(stubRes);
        // The first pass writes android/R.txt listing every symbol that the app and AAR resources
        // actually define.
        aapt(manifest, pkg, extra, resDirs, null);
        Map<String, String> symbols = readRTxt(android.resolve("R.txt"));
        StringBuilder values = new StringBuilder();
        Set<String> layouts = new TreeSet<>();
        for (Aar a : aars) {
            if (a.rtxt == null) continue;
            // Each AAR's R.txt may name symbols that no copied resource defines. Every such key
            // that is missing from the first pass gets a stub below.
            for (String key : readRTxt(a.rtxt).keySet()) {
                if (symbols.containsKey(key)) continue;
                // A key such as "color accent" splits into type "color" and name "accent". Types
                // not listed, such as styleable, get no stub but are still recorded as seen.
                String[] tn = key.split(" ", 2);
                String type = tn[0], name = tn[1];
                switch (type) {
                    case "color": values.append("<color name=\"").append(name).append("\">#00000000</color>\n"); break;
                    case "drawable": values.append("<drawable name=\"").append(name).append("\">#00000000</drawable>\n"); break;
                    case "bool": values.append("<bool name=\"").append(name).append("\">false</bool>\n"); break;
                    case "dimen": values.append("<dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                    case "string": values.append("<string name=\"").append(name).append("\"></string>\n"); break;
                    case "integer": values.append("<integer name=\"").append(name).append("\">0</integer>\n"); break;
                    case "style": values.append("<style name=\"").append(name).append("\"/>\n"); break;
                    case "id": values.append("<item type=\"id\" name=\"").append(name).append("\"/>\n"); break;
                    // The attr stub accepts every listed format, so any value a style gives it
                    // still compiles.
                    case "attr": values.append("<attr name=\"").append(name).append("\" format=\"reference|string|color|dimension|boolean|integer|float\"/>\n"); break;
                    // Layouts cannot live in values XML, so each one becomes its own file. The
                    // TreeSet keeps one entry per name.
                    case "layout": layouts.add(name); break;
                    default: break;
                }
                // Marking the key as seen means a symbol listed by several AARs gets exactly one
                // stub.
                symbols.put(key, "");
            }
        }
        // The second aapt pass runs only when at least one stub was produced. Otherwise the first
        // pass's R.txt, R.java and resource APK stand.
        if (values.length() > 0 || !layouts.isEmpty()) {
            Files.createDirectories(stubRes.resolve("values"));
            Files.writeString(stubRes.resolve("values/stubs.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + values + "</resources>\n");
            for (String l : layouts) {
                Files.createDirectories(stubRes.resolve("layout"));
                // Each stub layout is a single zero-size View.
                Files.writeString(stubRes.resolve("layout/" + l + ".xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<View xmlns:android=\"http://schemas.android.com/apk/res/android\" android:layout_width=\"0dp\" android:layout_height=\"0dp\"/>\n");
            }
            resDirs.add(stubRes);
            // This pass overwrites R.txt, the generated R.java and resources.ap_, so the stub ids
            // become part of the app's final ids.
            aapt(manifest, pkg, extra, resDirs, null);
        }

        // 4. per-AAR R classes
        Map<String, String> app = readRTxt(android.resolve("R.txt"));
        Map<String, List<String>> byPackage = new TreeMap<>();
        for (Aar a : aars) {
            // AARs without an R.txt or a manifest package are skipped. So are AARs whose package
            // equals the app package, since aapt's --custom-package output already covers that
            // package.
            if (a.rtxt == null || a.pkg == null || a.pkg.equals(pkg)) continue;
            // AARs sharing one package are merged into a single R.java. The TreeMap writes the
            // packages in name order.
            byPackage.computeIfAbsent(a.pkg, k -> new ArrayList<>()).add(a.rtxt.toString());
        }
        for (Map.Entry<String, List<String>> e : byPackage.entrySet()) {
            // The LinkedHashSet drops keys repeated across R.txt files while keeping first-seen
            // order.
            Set<String> keys = new LinkedHashSet<>();
            for (String f : e.getValue()) keys.addAll(readRTxt(Paths.get(f)).keySet());
            writeR(e.getKey(), keys, app);
        }

        // 5. Robolectric's config
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + android.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + pkg + "\n");
    }

    /**
     * pkg comes from the AAR manifest, res is the rewritten res copy, and rtxt is a non-empty
     * R.txt. Any of the three may stay null.
     */
    static class Aar { String pkg; Path res; Path rtxt; }

    /**
     * The AAR extracts into aar-raw/<name>. The .done marker is written last, so an interrupted
     * run starts that AAR over, while a finished one skips extraction, class copying and the res
     * copy on later runs.
     */
    static Aar unpack(Path aar, Path classes) throws IOException {
        // The name drops only a trailing .aar, so "lib-1.0.aar" becomes "lib-1.0".
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = android.resolve("aar").resolve(name);
        Path raw = android.resolve("aar-raw").resolve(name);
        Path marker = raw.resolve(".done");
        if (!Files.exists(marker)) {
            deleteTree(raw);
            Files.createDirectories(raw);
            try (ZipInputStream z = new ZipInputStream(Files.newInputStream(aar))) {
                for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                    if (e.isDirectory()) continue;
                    Path out = raw.resolve(e.getName()).normalize();
                    // Entries whose normalized path falls outside raw, such as names containing
                    // "../", are silently skipped.
                    if (!out.startsWith(raw)) continue;
                    Files.createDirectories(out.getParent());
                    Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            List<Path> jars = new ArrayList<>();
            if (Files.exists(raw.resolve("classes.jar"))) jars.add(raw.resolve("classes.jar"));
            if (Files.isDirectory(raw.resolve("libs"))) try (Stream<Path> s = Files.list(raw.resolve("libs"))) {
                s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
            for (Path j : jars) unzipClasses(j, classes);
            deleteTree(dir);
            if (Files.isDirectory(raw.resolve("res"))) copyRes(raw.resolve("res"), dir.resolve("res"));
            Files.writeString(marker, "");
        }
        Aar a = new Aar();
        if (Files.isDirectory(dir.resolve("res"))) a.res = dir.resolve("res");
        // An empty R.txt counts as absent, so that AAR gets neither stubs nor an R class.
        if (Files.exists(raw.resolve("R.txt")) && Files.size(raw.resolve("R.txt")) > 0) a.rtxt = raw.resolve("R.txt");
        Path m = raw.resolve("AndroidManifest.xml");
        if (Files.exists(m)) {
            // The package is taken by regex from the first package="..." in the manifest text,
            // without parsing the XML.
            Matcher mm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(m));
            if (mm.find()) a.pkg = mm.group(1);
        }
        return a;
    }

    static void unzipClasses(Path jar, Path classes) throws IOException {
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                // META-INF is skipped except for .kotlin_module files, which Kotlin needs to see
                // top-level declarations of the jar. Skipping the rest keeps one jar's manifest
                // from overwriting another's.
                if (e.isDirectory() || (e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module"))) continue;
                Path out = classes.resolve(e.getName()).normalize();
                if (!out.startsWith(classes)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // Copies a res/ folder, rewriting what the API-29 aapt cannot read.
    static void copyRes(Path from, Path to) throws IOException {
        // Macros are gathered from every values folder before any file is copied, so a reference
        // resolves no matter which file defines it. With sorted files, a later definition of the
        // same name wins.
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(from)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path f : files) {
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            String folder = f.getParent().getFileName().toString();
            // A qualifier "-vN" must end at '-' or at the folder-name end. For example,
            // values-night-v31 gives 31, which is above MAX_API, so the folder is skipped.
            Matcher v = Pattern.compile("-v(\\d+)(-|$)").matcher(folder);
            if (v.find() && Integer.parseInt(v.group(1)) > MAX_API) continue;
            Path out = to.resolve(from.relativize(f));
            Files.createDirectories(out.getParent());
            // Non-XML files such as PNGs are copied byte for byte.
            if (!f.toString().endsWith(".xml")) { Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING); continue; }
            String x = Files.readString(f, StandardCharsets.UTF_8);
            // Up to three passes resolve macros whose values name other macros. Only element text
            // (followed by '<') and whole quoted attribute values are replaced.
            for (int i = 0; i < 3 && x.contains("@macro/"); i++) {
                for (Map.Entry<String, String> e : macros.entrySet()) x = x.replace("@macro/" + e.getKey() + "<", e.getValue() + "<").replace("\"@macro/" + e.getKey() + "\"", "\"" + e.getValue() + "\"");
            }
            if (folder.startsWith("values")) {
                // Macro definitions are removed once substitution is done, so aapt never sees a
                // macro element.
                x = x.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
                // Both the self-closing and the empty-element forms of <id> become <item
                // type="id">.
                x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                x = x.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // Two patterns cover both attribute orders, removing the format from
                // declare-styleable references to android: attributes.
                x = x.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                x = x.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
                // A percent dimen becomes a fraction item. For example, <dimen
                // name="w">50%</dimen> becomes <item name="w" type="dimen"
                // format="fraction">50%</item>.
                x = x.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                for (String u : UNKNOWN_ANDROID_ATTRS) {
                    // The styleable reference becomes a local float attr named android_<attr>, and
                    // style items that set the attribute are removed.
                    x = x.replace("<attr name=\"android:" + u + "\"/>", "<attr name=\"android_" + u + "\" format=\"float\"/>");
                    x = x.replaceAll("<item name=\"android:" + u + "\"[^>]*>[^<]*</item>", "");
                }
            } else {
                // In layouts and other non-values XML, every "@id/" reference is turned into
                // "@+id/", so aapt creates the id even where no file declares it.
                x = x.replace("\"@id/", "\"@+id/");
                // The attribute is removed together with the whitespace before it.
                for (String u : UNKNOWN_ANDROID_ATTRS) x = x.replaceAll("\\s+android:" + u + "=\"[^\"]*\"", "");
            }
            Files.writeString(out, x, StandardCharsets.UTF_8);
        }
    }

    /**
     * -m puts R.java under package folders in genR, and --output-text-symbols writes R.txt into
     * the android folder. -f lets each call overwrite the previous outputs.
     */
    static void aapt(Path manifest, String pkg, String extra, List<Path> resDirs, String unused) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", genR.toString(),
                "-F", android.resolve("resources.ap_").toString(), "--custom-package", pkg,
                "--output-text-symbols", android.toString()));
        if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(extra.replace(',', ':')); }
        // An assets folder beside the manifest is packed into the resource APK when present.
        Path assets = manifest.getParent().resolve("assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // The exact command is saved so a failing run can be repeated by hand.
        Files.writeString(android.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // stderr is merged into stdout and read to the end before waitFor, so the process cannot
        // stall on a full pipe.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A non-zero exit prints aapt's output and stops the whole build with an exception.
        if (p.waitFor() != 0) {
            System.err.println(out);
            throw new IllegalStateException("aapt failed");
        }
    }

    // "type name" -> the rest of the line (value), for R.txt files.
    static Map<String, String> readRTxt(Path f) throws IOException {
        // A line "int color accent 0x7f010000" maps "color accent" to "int 0x7f010000". An array
        // line maps to "int[] { ... }". Lines with fewer than four fields are skipped, a missing
        // file yields an empty map, and a repeated key keeps its first position but takes the last
        // value.
        Map<String, String> m = new LinkedHashMap<>();
        if (!Files.exists(f)) return m;
        for (String line : Files.readAllLines(f)) {
            String[] p = line.split(" ", 4);
            if (p.length < 4) continue;
            m.put(p[1] + " " + p[2], p[0] + " " + p[3]);
        }
        return m;
    }

    static void writeR(String pkg, Set<String> keys, Map<String, String> app) throws IOException {
        // Nested classes come out sorted by resource type.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String key : keys) {
            String v = app.get(key);
            // Library symbols that the app's R.txt lacks are left out.
            if (v == null) continue;
            String[] tn = key.split(" ", 2);
            String[] kv = v.split(" ", 2);
            // The Java type decides the declaration. For example, value "int[] { 0x1, 0x2 }"
            // becomes "new int[] { 0x1, 0x2 }", while "int 0x7f010000" becomes a plain int field.
            String decl = kv[0].equals("int[]")
                    ? "    public static int[] " + tn[1] + " = new int[] " + kv[1] + ";\n"
                    : "    public static int " + tn[1] + " = " + kv[1] + ";\n";
            types.computeIfAbsent(tn[0], k -> new StringBuilder()).append(decl);
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : types.entrySet()) {
            sb.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        }
        sb.append("}\n");
        // Package "a.b" is written to genR/a/b/R.java.
        Path out = genR.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order deletes children before their folders. A missing path returns
            // immediately.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
