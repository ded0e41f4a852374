// The Android part of the Maven build, run as `java tools/AndroidRes.java TARGET FRAMEWORK_RES ANDROID_ALL_JAR`.
// 1. The AARs that maven-dependency-plugin copied to TARGET/aar: their classes go into TARGET/classes
//    (the test AARs' into TARGET/test-classes), so javac, kotlinc and the tests see them.
// 2. Their res/ is rewritten for Debian's aapt v1 (written for aapt2), and aapt links src/main/res with them
//    against framework-res.apk and a supplement of the framework entries newer than it (ids read from the
//    android-all jar): TARGET/generated-sources/r (R of the app with final fields, R of each AAR package),
//    TARGET/app-resources.ap_, and the test_config.properties that tells Robolectric where they are.
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Holds the build steps as static methods sharing two paths, so main must set target and work
 * before anything else runs; frameworkSupplement, for one, writes under work.
 */
public class AndroidRes {
    /**
     * An AAR whose manifest declares this same package gets no library R class. The value is also
     * written to Robolectric's config as the custom package.
     */
    static final String APP_PACKAGE = "com.zalverix.lumenateaa";
    /**
     * Name prefixes of AARs used only by the tests. Their classes go to test-classes, and their
     * resources are neither linked nor given an R.
     */
    static final List<String> TEST_AARS = List.of("monitor-", "espresso-idling-resource-");
    /**
     * The android.R inner classes read from the android-all jar. Framework entries of any other
     * type never reach the supplement.
     */
    static final List<String> SUPPLEMENT_TYPES = List.of("attr", "color", "dimen", "string", "integer", "bool", "id", "drawable");

    /**
     * target is the absolute TARGET argument. work is TARGET/android-res, which main deletes and
     * recreates on every run.
     */
    static Path target, work;

    public static void main(String[] args) throws Exception {
        target = Paths.get(args[0]).toAbsolutePath();
        Path base = Paths.get("").toAbsolutePath();
        String frameworkRes = args[1];
        // A missing framework-res path, or no aapt executable on PATH, triggers an apt-get install
        // of both. That needs a Debian-like system with root, and a failed command throws from
        // output.
        if (!Files.exists(Paths.get(frameworkRes)) || !onPath("aapt")) {
            run(List.of("apt-get", "update", "-qq"));
            run(List.of("apt-get", "install", "-y", "-qq", "aapt", "android-framework-res"));
        }
        work = target.resolve("android-res");
        // Deleting first keeps unzipped AARs or a supplement left from an earlier run out of this
        // link.
        deleteTree(work);
        Files.createDirectories(work);

        List<Path> resDirs = new ArrayList<>();
        Map<String, List<Path>> rTxtByPackage = new TreeMap<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aar"))) {
            // The AARs are sorted by linkOrder. Stream sorting is stable, so AARs of equal rank
            // stay in the order Files.list returned them, which is not specified.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted(Comparator.comparing(AndroidRes::linkOrder)).collect(Collectors.toList());
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // For example, "monitor-….aar" becomes the name "monitor-…", which starts with a
            // TEST_AARS prefix.
            boolean test = TEST_AARS.stream().anyMatch(name::startsWith);
            Path dir = work.resolve("aar").resolve(name);
            unzip(aar, dir);
            Path classesOut = target.resolve(test ? "test-classes" : "classes");
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            // Jars under libs/ are unpacked after classes.jar. Because copies use
            // REPLACE_EXISTING, a later jar overwrites a class file of the same path.
            if (Files.isDirectory(dir.resolve("libs"))) try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
            for (Path jar : jars) unzipClasses(jar, classesOut);
            // Test AARs stop here, with classes only.
            if (test) continue;
            if (Files.isDirectory(dir.resolve("res"))) {
                // aapt reads the rewritten copy in res-aapt1; the unzipped res/ is left as it was.
                Path norm = dir.resolve("res-aapt1");
                copyRes(dir.resolve("res"), norm);
                resDirs.add(norm);
            }
            // R.txt lists the symbols the library's code refers to. An AAR lacking either R.txt or
            // a manifest gets no R class.
            if (Files.exists(dir.resolve("R.txt")) && Files.exists(dir.resolve("AndroidManifest.xml"))) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                // The package is the first package="…" in the manifest. AARs that share a package
                // add to one list, so they end up in a single merged R.java.
                if (m.find() && !m.group(1).equals(APP_PACKAGE)) rTxtByPackage.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(dir.resolve("R.txt"));
            }
        }
        Path appRes = base.resolve("src/main/res");
        List<Path> allRes = new ArrayList<>();
        allRes.add(appRes);
        allRes.addAll(resDirs);
        // expandMacros rewrites only the AAR copies, in place. It has to run after copyRes and
        // before aapt reads those directories.
        expandMacros(resDirs);
        Path genRes = work.resolve("generated-res");
        // Ids are collected from the app's res and every AAR copy, then written as a separate
        // resource directory that is passed to aapt with -S.
        writeIds(allRes, genRes.resolve("values/ids.xml"));

        // args[2] is the android-all jar, whose android.R fields provide the ids of framework
        // entries newer than framework-res.apk.
        Path supplement = frameworkSupplement(frameworkRes, args[2]);
        Path rOut = target.resolve("generated-sources/r");
        deleteTree(rOut);
        Files.createDirectories(rOut);
        // -m writes R.java into package folders under -J. --auto-add-overlay lets later -S
        // directories add resources that the first one lacks. --output-text-symbols writes the
        // linked R.txt into work, where readSymbols reads it below.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes, "-I", supplement.toString(),
                "-J", rOut.toString(), "-F", target.resolve("app-resources.ap_").toString(),
                "--output-text-symbols", work.toString()));
        // The -S order is the app's res first, then the generated ids, then the AARs in linkOrder.
        // Since aapt takes the first match from the left, app values override library ones.
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        cmd.addAll(List.of("-S", genRes.toString()));
        for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
        run(cmd);

        // Keys look like "attr foo" and come from the app's R.txt, so they carry the final linked
        // ids.
        Map<String, String> values = readSymbols(work.resolve("R.txt"));
        // Each library R takes its names from the library's own R.txt and its values from the app
        // link.
        for (Map.Entry<String, List<Path>> e : rTxtByPackage.entrySet()) writeLibraryR(e.getKey(), e.getValue(), values, rOut);

        // Robolectric finds this file on the test classpath and uses it to locate the manifest and
        // the linked resource apk.
        Path props = target.resolve("generated-test-resources/robolectric/com/android/tools/test_config.properties");
        Files.createDirectories(props.getParent());
        Files.writeString(props, "# written by tools/AndroidRes.java; read by Robolectric's DefaultManifestFactory\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("app-resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    // Libraries that override others come first: aapt takes the first match from the left.
    static int linkOrder(Path aar) {
        String n = aar.getFileName().toString();
        String[] order = {"material-", "appcompat-", "constraintlayout-", "lottie-", "number-picker-"};
        // For example, "material-…" ranks 0 and "lottie-…" ranks 3; any AAR not listed ranks 5,
        // after all of them.
        for (int i = 0; i < order.length; i++) if (n.startsWith(order[i])) return i;
        return order.length;
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                // Directory entries are skipped, since their files' parents are created as needed.
                // So is any entry whose normalized path falls outside dir, such as "../x".
                if (e.isDirectory() || !out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // This skips directories, META-INF files other than services entries and
                // .kotlin_module files, and module-info.class at any depth. For example,
                // META-INF/MANIFEST.MF is dropped while META-INF/services/x is kept.
                if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/") && !n.endsWith(".kotlin_module") || n.endsWith("module-info.class")) continue;
                Path out = dir.resolve(n).normalize();
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // aapt v1 can't read some aapt2 forms: <id> tags, format= on android: attrs in declare-styleable,
    // percent dimens; macros are expanded in expandMacros.
    static void copyRes(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path out = to.resolve(from.relativize(p).toString());
                Files.createDirectories(out.getParent());
                // Only XML files whose parent directory name starts with "values" are rewritten.
                // Every other file is copied byte for byte.
                if (p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values")) {
                    String x = Files.readString(p);
                    // For example, <id name="x"/> and <id name="x"></id> both become <item
                    // type="id" name="x"/>. This only matches when name is the first attribute.
                    x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)", "<item type=\"id\" name=\"$1\"/>");
                    // Two patterns cover format placed before or after an android: name. For
                    // example, <attr name="android:textColor" format="color"/> becomes <attr
                    // name="android:textColor"/>. The rewrite hits such attrs anywhere in the
                    // file.
                    x = x.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1").replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                    // For example, <dimen name="w">50%</dimen> becomes <item type="dimen"
                    // format="fraction" name="w">50%</item>.
                    x = x.replaceAll("<dimen\\s+name=\"([^\"]+)\">\\s*([-0-9.]+%)\\s*</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                    Files.writeString(out, x);
                } else {
                    Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void expandMacros(List<Path> resDirs) throws IOException {
        // This only matches macro bodies with no nested tags; any other macro is left unexpanded.
        Pattern def = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
        Map<String, String> macros = new HashMap<>();
        List<Path> xmls = new ArrayList<>();
        // Definitions are gathered from every XML in all AAR copies, so a macro can be used in a
        // different library from the one that defines it.
        for (Path r : resDirs) try (Stream<Path> s = Files.walk(r)) { s.filter(p -> p.toString().endsWith(".xml")).forEach(xmls::add); }
        for (Path p : xmls) {
            Matcher m = def.matcher(Files.readString(p));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        if (macros.isEmpty()) return;
        Pattern use = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        for (Path p : xmls) {
            String x = Files.readString(p);
            if (!x.contains("macro")) continue;
            // Definitions are stripped so that aapt v1 never sees a <macro> tag.
            x = def.matcher(x).replaceAll("");
            // Up to five passes resolve macros that refer to other macros. An unknown name is put
            // back unchanged, so it can hold the loop for all five passes. quoteReplacement makes
            // a $ or \ in a value literal.
            for (int i = 0; i < 5 && x.contains("@macro/"); i++) {
                x = use.matcher(x).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            }
            Files.writeString(p, x);
        }
    }

    // aapt v1 does not see an @+id/ declared later in another file: declare every one up front.
    static void writeIds(List<Path> resDirs, Path out) throws IOException {
        // A TreeSet removes duplicate names and writes them in sorted order.
        Set<String> ids = new TreeSet<>();
        Pattern p = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
        for (Path r : resDirs) {
            // The app's res directory may not exist; main checks for it too.
            if (!Files.isDirectory(r)) continue;
            try (Stream<Path> s = Files.walk(r)) {
                for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = p.matcher(Files.readString(f));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        Files.createDirectories(out.getParent());
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(out, sb.append("</resources>\n").toString());
    }

    // A resource package "android" that declares, at their real public ids, the framework entries newer than
    // framework-res.apk (API 29) that the libraries refer to. Only the ids matter: Robolectric runs SDK 35's own.
    static Path frameworkSupplement(String frameworkRes, String androidAll) throws Exception {
        Map<String, Set<String>> known = new HashMap<>();
        Map<String, Integer> typeIds = new HashMap<>();
        // The groups are the type byte, the type name, the entry name and the spec flags. The
        // pattern only matches package 0x01.
        Pattern spec = Pattern.compile("spec resource 0x01([0-9a-f]{2})[0-9a-f]{4} android:([a-z]+)/([^:]+): flags=0x([0-9a-f]+)");
        for (String line : output(List.of("aapt", "dump", "resources", frameworkRes)).split("\n")) {
            Matcher m = spec.matcher(line);
            if (!m.find()) continue;
            typeIds.put(m.group(2), Integer.parseInt(m.group(1), 16));
            // The 0x40000000 flag marks a public entry. Names already public in framework-res are
            // left out of the supplement.
            if ((Long.parseLong(m.group(4), 16) & 0x40000000L) != 0) known.computeIfAbsent(m.group(2), k -> new HashSet<>()).add(m.group(3));
        }
        StringBuilder values = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder publics = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // A null parent loader means android.R is read only from the jar and never from the
        // running JVM's classpath. A missing R$type class fails the build.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{Paths.get(androidAll).toUri().toURL()}, null)) {
            for (String type : SUPPLEMENT_TYPES) {
                Class<?> r = Class.forName("android.R$" + type, false, loader);
                for (Field f : r.getFields()) {
                    // Only static int fields are taken; the int[] styleable arrays are skipped.
                    if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
                    String name = f.getName();
                    int id = f.getInt(null);
                    // A field is skipped if framework-res already has it public, or if its type
                    // byte differs. For example, id 0x0101abcd has type byte 0x01 and is kept only
                    // if framework-res gives this type that id. A type absent from framework-res
                    // maps to -1, so none of its fields are kept.
                    if (known.getOrDefault(type, Set.of()).contains(name) || ((id >> 16) & 0xff) != typeIds.getOrDefault(type, -1)) continue;
                    // These values are placeholders: only each entry's name and id are used.
                    switch (type) {
                        case "attr": values.append("  <attr name=\"").append(name).append("\"/>\n"); break;
                        case "color": values.append("  <color name=\"").append(name).append("\">#ff000000</color>\n"); break;
                        case "dimen": values.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                        case "string": values.append("  <string name=\"").append(name).append("\"></string>\n"); break;
                        case "integer": values.append("  <integer name=\"").append(name).append("\">0</integer>\n"); break;
                        case "bool": values.append("  <bool name=\"").append(name).append("\">false</bool>\n"); break;
                        case "id": values.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n"); break;
                        default: values.append("  <item type=\"").append(type).append("\" name=\"").append(name).append("\">#00000000</item>\n");
                    }
                    // public.xml pins each entry to its id from android-all, so references resolve
                    // to the same numbers as the real framework.
                    publics.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id));
                }
            }
        }
        Path dir = work.resolve("framework-supplement");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/values.xml"), values.append("</resources>\n").toString());
        Files.writeString(dir.resolve("res/values/public.xml"), publics.append("</resources>\n").toString());
        // The package name "android" lets @android: references from the libraries resolve against
        // this apk.
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = dir.resolve("framework-supplement.apk");
        // -x makes aapt assign framework-style (package 0x01) ids rather than application ids.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(), "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    // "int attr foo 0x7f040001" / "int[] styleable Foo { 0x7f040001, 0x7f040002 }" -> "attr foo" -> value
    static Map<String, String> readSymbols(Path rTxt) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            // Splitting into at most four parts keeps an array value whole. "int[] styleable Foo {
            // 0x7f040001, 0x7f040002 }" gives the key "styleable Foo" and the value "int[] {
            // 0x7f040001, 0x7f040002 }". Shorter lines are skipped, and a repeated key keeps its
            // last value.
            String[] p = line.split(" ", 4);
            if (p.length == 4) m.put(p[1] + " " + p[2], p[0] + " " + p[3]);
        }
        return m;
    }

    static void writeLibraryR(String pkg, List<Path> rTxts, Map<String, String> values, Path rOut) throws IOException {
        Map<String, StringBuilder> byType = new TreeMap<>();
        Set<String> seen = new HashSet<>();
        for (Path rTxt : rTxts) {
            for (String key : readSymbols(rTxt).keySet()) {
                String v = values.get(key);
                // Symbols missing from the app link are dropped, as are ones an earlier R.txt of
                // the same package already wrote.
                if (v == null || !seen.add(key)) continue;
                String[] k = key.split(" ");
                boolean array = v.startsWith("int[]");
                // This strips the "int " or "int[] " prefix, which leaves "0x7f040001" or "{ … }".
                // The array form is a valid Java initializer.
                String value = v.substring(v.indexOf(' ') + 1);
                byType.computeIfAbsent(k[0], t -> new StringBuilder()).append("    public static final ")
                        .append(array ? "int[] " : "int ").append(k[1]).append(" = ").append(value).append(";\n");
            }
        }
        // Nested classes come out in type-name order, because byType is a TreeMap.
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : byType.entrySet())
            sb.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        Path out = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.append("}\n").toString());
    }

    static void run(List<String> cmd) throws Exception {
        String out = output(cmd);
        // Known aapt warnings and blank lines are dropped. Output is printed only after the
        // process has ended.
        for (String line : out.split("\n"))
            if (!line.isBlank() && !line.contains("is larger than entry count") && !line.contains("ResourceType W") && !line.contains("Package not found for resource #01"))
                System.out.println(line);
    }

    static String output(List<String> cmd) throws Exception {
        // stderr is merged into stdout and read to the end before waitFor. On a nonzero exit, the
        // message names the first two words of the command, e.g. "aapt package failed:".
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd.subList(0, 2)) + " failed:\n" + out);
        return out;
    }

    static boolean onPath(String command) {
        // True if any PATH directory holds an executable file with this exact name.
        return Stream.of(System.getenv("PATH").split(File.pathSeparator)).anyMatch(d -> Files.isExecutable(Paths.get(d, command)));
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Sorting in reverse puts children before their parents, so each directory is already
            // empty when it is deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
