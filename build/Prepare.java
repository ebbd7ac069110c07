/*
 * Turns the AAR lists Maven wrote into class directories, generated R sources and a packed
 * resource file for Robolectric. main reads the lists and unpacks each AAR once, running unzip,
 * patchRes and jetifyIfNeeded on it. It then copies the AAR's classes into target/classes or
 * target/test-classes and collects the res directories and manifest packages of the main AARs.
 * Those feed one aapt run, and the properties written last name that run's output, so aapt has to
 * succeed first.
 */
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step run by Maven at generate-sources: unpacks the AARs that Maven lists, jetifies the
 * classes of those still linked to the old support library, puts the classes on the main or test
 * class path, runs Debian's aapt over the app's and the AARs' res/ and writes Robolectric's config.
 * Arguments: project dir, build dir, generated-sources dir.
 */
public class Prepare {

    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath();
        Path target = Path.of(args[1]).toAbsolutePath();
        Path gen = Path.of(args[2]).toAbsolutePath();
        // Both files hold AAR paths joined by the path separator; an AAR in the all list but not
        // the main list is a test-only dependency.
        Set<String> main = list(target.resolve("aars-main.txt"));
        Set<String> all = list(target.resolve("aars-all.txt"));
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));

        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (String aar : all) {
            // The unpack directory is the file name without .aar, so two AARs with the same file
            // name share one directory.
            String name = new File(aar).getName().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aars").resolve(name);
            // The .done marker is written only after unpacking, patching and jetifying finish, so
            // a run that stopped midway redoes the unpack and a finished AAR is never patched
            // twice.
            if (!Files.exists(dir.resolve(".done"))) {
                unzip(Path.of(aar), dir);
                patchRes(dir.resolve("res"));
                jetifyIfNeeded(dir.resolve("classes.jar"));
                Files.writeString(dir.resolve(".done"), "");
            }
            // Classes and libs/ jars are copied again on every run, and a later archive overwrites
            // a same-named file from an earlier one.
            Path into = main.contains(aar) ? classes : testClasses;
            if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), into);
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                    for (Path lib : (Iterable<Path>) libs::iterator) unzip(lib, into);
                }
            }
            // Only main AARs add resources and R packages; test-only AARs reach the test class
            // path as classes alone.
            if (main.contains(aar) && Files.isDirectory(dir.resolve("res"))) {
                resDirs.add(dir.resolve("res").toString());
                packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
            }
        }

        Files.createDirectories(gen);
        // -m creates package directories under -J for the R sources, -F writes the packed
        // resources, and --auto-add-overlay lets the later -S directories add resources the app's
        // own res lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        cmd.add("--extra-packages");
        // aapt takes the packages joined by colons and writes an R class under each; with no main
        // AAR that has res/, the argument is empty.
        cmd.add(String.join(":", packages));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Robolectric reads com/android/tools/test_config.properties from the test class path;
        // android_custom_package names the package of the app's R class.
        Path config = Files.createDirectories(testClasses.resolve("com/android/tools"));
        Files.writeString(config.resolve("test_config.properties"),
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                        + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                        + "android_custom_package=com.dornevia.playjoy\n");
    }

    static Set<String> list(Path file) throws IOException {
        Set<String> result = new LinkedHashSet<>();
        // Trim drops the trailing newline and empty pieces are skipped, so an empty file gives an
        // empty set; the LinkedHashSet keeps first-seen order and drops duplicates.
        for (String entry : Files.readString(file).trim().split(File.pathSeparator)) {
            if (!entry.isEmpty()) result.add(entry);
        }
        return result;
    }

    static void unzip(Path zip, Path into) throws IOException {
        try (ZipFile file = new ZipFile(zip.toFile())) {
            for (ZipEntry entry : java.util.Collections.list(file.entries())) {
                Path out = into.resolve(entry.getName()).normalize();
                // Entries whose normalized path leaves into, such as ones starting with ../, are
                // skipped. Directory entries are skipped because each file's parent is created on
                // demand, and META-INF content never reaches the output.
                if (!out.startsWith(into) || entry.isDirectory() || entry.getName().startsWith("META-INF/")) continue;
                Files.createDirectories(out.getParent());
                try (InputStream in = file.getInputStream(entry)) {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Rewrites what Debian's aapt (v1) rejects and aapt2 accepts. */
    static void patchRes(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        // DOTALL lets one match span a whole multi-line styleable block, and the reluctant .*?
        // stops at the first closing tag so adjacent blocks stay apart; attr matches only
        // self-closing tags and captures the name.
        Pattern styleable = Pattern.compile("<declare-styleable[^>]*>.*?</declare-styleable>", Pattern.DOTALL);
        Pattern attr = Pattern.compile("<attr\\s[^>]*?name=\"([^\"]+)\"[^>]*?/>");
        try (Stream<Path> files = Files.walk(res)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                String text = Files.readString(file, StandardCharsets.UTF_8);
                String patched = text;
                // In values* directories, <id name="x"/> becomes <item type="id" name="x"/>, and
                // within each styleable block a repeated attr name is dropped, keeping the first:
                // two <attr name="a" format="string"/> lines leave one. android: attrs also lose
                // their format attribute.
                if (file.getParent().getFileName().toString().startsWith("values")) {
                    patched = patched.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    Matcher m = styleable.matcher(patched);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) {
                        Set<String> seen = new LinkedHashSet<>();
                        Matcher a = attr.matcher(m.group());
                        StringBuilder block = new StringBuilder();
                        while (a.find()) {
                            String one = a.group();
                            if (a.group(1).startsWith("android:")) one = one.replaceAll("\\sformat=\"[^\"]*\"", "");
                            // quoteReplacement keeps $ and backslashes in the XML literal instead
                            // of being read as group references.
                            a.appendReplacement(block, Matcher.quoteReplacement(seen.add(a.group(1)) ? one : ""));
                        }
                        a.appendTail(block);
                        m.appendReplacement(sb, Matcher.quoteReplacement(block.toString()));
                    }
                    m.appendTail(sb);
                    patched = sb.toString();
                } else {
                    // In non-values XML every "@id/ reference becomes "@+id/, which declares the
                    // id where no values file does.
                    patched = patched.replace("\"@id/", "\"@+id/");
                }
                if (!patched.equals(text)) Files.writeString(file, patched, StandardCharsets.UTF_8);
            }
        }
    }

    /** Jetifies a classes.jar in place when its classes name the old android.support.v7 library. */
    static void jetifyIfNeeded(Path jar) throws IOException {
        if (!Files.exists(jar)) return;
        boolean old = false;
        try (ZipFile file = new ZipFile(jar.toFile())) {
            for (ZipEntry entry : java.util.Collections.list(file.entries())) {
                if (!entry.getName().endsWith(".class")) continue;
                try (InputStream in = file.getInputStream(entry)) {
                    // ISO_8859_1 maps each byte to one char, so the binary class decodes whole and
                    // a substring search finds the internal name; the scan stops at the first
                    // match.
                    if (new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).contains("android/support/v7/")) {
                        old = true;
                        break;
                    }
                }
            }
        }
        if (!old) return;
        // Jetifier writes a sibling file that then replaces the original, so the later unzip reads
        // the rewritten classes.
        Path out = jar.resolveSibling("classes-jetified.jar");
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, false, null);
        processor.transform(Set.of(new FileMapping(jar.toFile(), out.toFile())), true);
        Files.move(out, jar, StandardCopyOption.REPLACE_EXISTING);
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package="..." in the manifest text; a manifest without one fails the
        // build.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }
}
