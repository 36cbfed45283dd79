// The Android part of the Maven build (run by exec-maven-plugin in generate-sources, in Java's single-file mode):
// unpacks the AARs that copy-dependencies left in target/aars, turns the JieCao player's support-library
// references into androidx with the jetifier, compiles the libraries' and the app's resources with Debian's aapt2,
// links them against framework-res.apk into target/resources.ap_ (read by Robolectric), and writes the R classes
// of the app and of each library into target/generated-sources/r.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidBuild {
    /**
     * Both are set at the start of main and read by jetify and writeLibraryRs, so those methods
     * only work after main has set them.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        // args[0] is the project folder and args[1] is the framework resource APK given to aapt2
        // link as -I.
        base = Paths.get(args[0]);
        String frameworkRes = args[1];
        target = base.resolve("target");
        Path aar = target.resolve("aar"), resZips = target.resolve("res");
        Files.createDirectories(resZips);
        List<Path> libs = new ArrayList<>();
        for (String scope : new String[]{"main", "test"}) {
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            for (Path f : list(target.resolve("aars").resolve(scope))) {
                // The folder name is the file name with .aar removed, so foo-1.0.aar becomes
                // foo-1.0.
                String name = f.getFileName().toString().replace(".aar", "");
                // A library in both scopes is handled once, under main, so its classes go only to
                // target/classes.
                if (scope.equals("test") && Files.exists(target.resolve("aars/main").resolve(f.getFileName()))) continue;
                Path dir = aar.resolve(name);
                // An existing folder is reused as it is, so each AAR is unpacked and jetified once
                // and is redone only after its folder is deleted.
                if (!Files.isDirectory(dir)) {
                    if (name.startsWith("jiecaovideoplayer")) f = jetify(f);
                    unzip(Files.newInputStream(f), dir);
                }
                // Classes are merged again on every run. A library folder without classes.jar
                // makes newInputStream throw.
                unzip(Files.newInputStream(dir.resolve("classes.jar")), classes);
                // list sorts the jars, so a duplicate entry ends up taken from the jar that is
                // last by name.
                for (Path jar : list(dir.resolve("libs"))) unzip(Files.newInputStream(jar), classes);
                if (scope.equals("main")) libs.add(dir);
            }
        }
        // The R.txt written by this command is what writeLibraryRs reads. --auto-add-overlay lets
        // each -R add new resources as well as override existing ones.
        List<String> link = new ArrayList<>(List.of("aapt2", "link", "-I", frameworkRes,
                "--manifest", base.resolve("src/main/AndroidManifest.xml").toString(), "--auto-add-overlay",
                "--java", target.resolve("generated-sources/r").toString(),
                "--output-text-symbols", target.resolve("R.txt").toString(),
                "-o", target.resolve("resources.ap_").toString()));
        // -R order is the overlay order: the libraries come in sorted name order and the app comes
        // last, so the app's values win on a clash.
        for (Path lib : libs) {
            Path zip = resZips.resolve(lib.getFileName() + ".zip");
            // A library's compiled zip is reused if it exists. A library without res gets no zip
            // and no -R.
            if (Files.isDirectory(lib.resolve("res")) && !Files.exists(zip)) aapt2Compile(lib.resolve("res"), zip);
            if (Files.exists(zip)) { link.add("-R"); link.add(zip.toString()); }
        }
        Path appZip = resZips.resolve("app.zip");
        aapt2Compile(base.resolve("src/main/res"), appZip);
        link.add("-R"); link.add(appZip.toString());
        if (Files.isDirectory(base.resolve("src/main/assets"))) { link.add("-A"); link.add(base.resolve("src/main/assets").toString()); }
        // run throws on a non-zero exit, so R classes are only written after a successful link.
        run(link);
        writeLibraryRs(libs);
    }

    static Path jetify(Path in) {
        Path out = target.resolve("aars/jetified/" + in.getFileName());
        Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        p.transform2(Set.of(new FileMapping(in.toFile(), out.toFile())), true, false);
        return out;
    }

    static void aapt2Compile(Path res, Path zip) throws Exception {
        // Deleting first means a failed compile leaves no old zip behind for main's exists check
        // to pick up.
        Files.deleteIfExists(zip);
        run(List.of("aapt2", "compile", "--dir", res.toString(), "-o", zip.toString()));
    }

    /** Each library's R, with the app's values for the symbols the library's R.txt lists. */
    static void writeLibraryRs(List<Path> libs) throws IOException {
        // Each line splits into at most four fields, so an array value keeps its spaces. For
        // example, "int[] styleable Foo { 0x7f010000, 0x7f010001 }" gives the key "styleable Foo"
        // and the value "{ 0x7f010000, 0x7f010001 }".
        Map<String, String[]> app = new HashMap<>();  // "type name" -> {java type, value}
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            // Every line of the app's R.txt needs four fields, or p[3] throws. If a key repeats,
            // the last line wins.
            app.put(p[1] + " " + p[2], new String[]{p[0], p[3]});
        }
        // Sorted maps and sets give identical output on every run, and libraries that share a
        // package go into one R.
        Map<String, TreeMap<String, TreeSet<String>>> packages = new TreeMap<>();  // package -> type -> names
        for (Path lib : libs) {
            Path rtxt = lib.resolve("R.txt");
            // A library gets no R class if its R.txt is missing or empty, or if its manifest has
            // no package attribute.
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(lib.resolve("AndroidManifest.xml")));
            if (!m.find()) continue;
            TreeMap<String, TreeSet<String>> types = packages.computeIfAbsent(m.group(1), k -> new TreeMap<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                // Only symbols that the app's R.txt also has are kept, since their values come
                // from there.
                if (p.length == 4 && app.containsKey(p[1] + " " + p[2])) types.computeIfAbsent(p[1], k -> new TreeSet<>()).add(p[2]);
            }
        }
        for (Map.Entry<String, TreeMap<String, TreeSet<String>>> pkg : packages.entrySet()) {
            StringBuilder s = new StringBuilder("package " + pkg.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, TreeSet<String>> type : pkg.getValue().entrySet()) {
                s.append("    public static final class ").append(type.getKey()).append(" {\n");
                for (String name : type.getValue()) {
                    String[] v = app.get(type.getKey() + " " + name);
                    s.append("        public static final ").append(v[0]).append(' ').append(name).append(" = ")
                            .append(v[1].startsWith("{") ? "new int[]" + v[1] : v[1]).append(";\n");
                }
                s.append("    }\n");
            }
            // Package a.b.c goes to generated-sources/r/a/b/c/R.java, replacing any file already
            // there.
            Path out = target.resolve("generated-sources/r/" + pkg.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, s.append("}\n"));
        }
    }

    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (var s = Files.list(dir)) { return s.sorted().toList(); }
    }

    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String n = e.getName();
                // Directory entries, the jar manifest and .SF, .RSA and .DSA signature files are
                // skipped. Parent folders are therefore created for each file instead.
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
                Path out = dir.resolve(n).normalize();
                Files.createDirectories(out.getParent());
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // The message names only the first two words of the command, for example "failed: aapt2
        // link".
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
    }
}
