/*
 * Runs its steps in a fixed order: unpack the AARs, order the unpacked library folders by the pom,
 * mend their res/, run aapt over the app, stub and library resources, then read the app's R.txt
 * and write one R class per library package. A library's R class gets only the symbols its own
 * R.txt lists, each valued from the app's table, so every generated R class agrees with the app's
 * ids. The steps hand data to each other only through folders under the target folder: aar-x, the
 * class folders, generated-sources/r and r-txt.
 */
package com.draritec.build;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run from pom.xml: unpacks the AAR libraries that maven-dependency-plugin copied, puts their
 * classes into one class folder, mends the three things Debian's aapt 1 rejects in their res/, runs aapt
 * for the app (R.java, R.txt, the resources apk Robolectric reads) and writes each library's R class with
 * that library's symbols, valued from the app's R.txt.
 * Arguments: the target folder, src/main, framework-res.apk.
 */
public class AndroidResources {

    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]);
        Path main = Paths.get(args[1]);
        String framework = args[2];
        Path aars = target.resolve("aar-x");
        // Test AARs go to their own folders and are never given to aapt; only aar-x feeds the
        // library list below.
        unpack(target.resolve("aar"), aars, target.resolve("aar-classes"));
        unpack(target.resolve("aar-test"), target.resolve("aar-test-x"), target.resolve("aar-test-classes"));

        List<Path> libraries = new ArrayList<>();
        // main is src/main, so two parents up is the project folder holding pom.xml and stubs;
        // libraries are collected name by name, keeping the pom's order.
        for (String name : aarOrder(main.getParent().getParent().resolve("pom.xml"))) {
            try (Stream<Path> s = Files.list(aars)) {
                // The rest of the folder name must start with a digit, so for the name appcompat
                // the folder appcompat-1.2.0 matches but appcompat-resources-1.2.0 does not.
                s.filter(p -> p.getFileName().toString().startsWith(name + "-")
                        && p.getFileName().toString().substring(name.length() + 1).matches("[0-9].*"))
                        .forEach(libraries::add);
            }
        }
        // -f overwrites old outputs, -m puts R.java in package folders under -J, and
        // --auto-add-overlay lets later -S folders add resources the earlier ones lack instead of
        // failing. aapt gives an earlier -S folder precedence, so the app's res wins over the
        // stubs and the libraries, and each library over those after it.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", main.resolve("AndroidManifest.xml").toString(), "-S", main.resolve("res").toString(),
                "-S", main.getParent().getParent().resolve("stubs/android/res").toString()));
        for (Path library : libraries) {
            Path res = library.resolve("res");
            if (Files.isDirectory(res)) {
                // Rewrites the library's files in place under aar-x, before aapt reads them.
                mend(library.getFileName().toString(), res);
                command.add("-S");
                command.add(res.toString());
            }
        }
        Path gen = target.resolve("generated-sources/r");
        Path symbols = target.resolve("r-txt");
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        // -I supplies the framework's android: resources without packaging them; R.txt lands in
        // r-txt and the resource package in resources.ap_.
        command.addAll(List.of("-I", framework, "-J", gen.toString(), "--output-text-symbols", symbols.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        // A nonzero exit stops the build here, before any R.txt is read; inheritIO puts aapt's
        // messages in the build log.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Files.writeString creates no folders, so this relies on com/draritec existing under gen
        // after aapt has run.
        Files.writeString(gen.resolve("com/draritec/BuildConfig.java"),
                "package com.draritec;\n\npublic final class BuildConfig {\n  public static final boolean DEBUG = true;\n}\n");
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            // The limit of 4 keeps an array value whole: "int[] styleable Foo { 0x7f04000a,
            // 0x7f04000b }" gives key "styleable Foo" and value "{ 0x7f04000a, 0x7f04000b }";
            // lines with fewer parts are ignored.
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) values.put(parts[1] + " " + parts[2], parts[3]);
        }
        for (Path library : libraries) {
            Path rtxt = library.resolve("R.txt");
            // A library without R.txt, or with an empty one, declares no resources and gets no R
            // class.
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
            String pkg = packageOf(library.resolve("AndroidManifest.xml"));
            // A com.draritec library R would be written to the same path as the app's own R.java
            // from aapt, so that package is skipped.
            if (pkg == null || pkg.equals("com.draritec")) continue;
            writeLibraryR(pkg, rtxt, values, gen);
        }
    }

    /** The artifactIds of the aar dependencies in pom.xml, in their order there: dependents before dependencies. */
    private static List<String> aarOrder(Path pom) throws IOException {
        // The tags must sit side by side with no whitespace and in this order, so only aar
        // dependencies written that way in the pom end up in the list.
        Matcher m = Pattern.compile("<artifactId>([^<]+)</artifactId><version>[^<]+</version><type>aar</type><optional>")
                .matcher(Files.readString(pom));
        List<String> names = new ArrayList<>();
        while (m.find()) names.add(m.group(1));
        return names;
    }

    private static void unpack(Path from, Path to, Path classes) throws IOException {
        // Nothing to do without the source folder; once the class folder exists the step is
        // skipped, so the unpack runs once per clean target.
        if (!Files.isDirectory(from) || Files.isDirectory(classes)) return;
        List<Path> files;
        try (Stream<Path> s = Files.list(from)) {
            files = s.filter(p -> p.toString().endsWith(".aar")).collect(Collectors.toList());
        }
        for (Path aar : files) {
            // For example appcompat-1.2.0.aar unpacks into appcompat-1.2.0, the folder name that
            // main matches against the pom.
            Path dir = to.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    if (e.isDirectory()) continue;
                    String name = e.getName();
                    // Jars are merged into the shared class folder; everything else, such as res/,
                    // R.txt and the manifest, is copied under the library's folder.
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        unzipJar(zip, classes);
                    } else {
                        Path out = dir.resolve(name);
                        Files.createDirectories(out.getParent());
                        Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        // Created even when no jar was found, so the next run still skips.
        Files.createDirectories(classes);
    }

    private static void unzipJar(InputStream in, Path classes) throws IOException {
        // Left unclosed, since closing it would close the outer AAR stream the nested jar is read
        // from.
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String name = e.getName();
            // Signature and manifest files are dropped; .kotlin_module files stay because the
            // Kotlin compiler reads them to find top-level declarations.
            if (e.isDirectory() || (name.startsWith("META-INF/") && !name.endsWith(".kotlin_module"))) continue;
            Path out = classes.resolve(name);
            Files.createDirectories(out.getParent());
            // The first copy of a class wins; Files.list gives no set order, so which jar supplies
            // a duplicate class is not fixed.
            if (!Files.exists(out)) Files.copy(jar, out);
        }
    }

    /** aapt 1 wants item-style ids, no format on android: attributes in a styleable, and @+id on first use. */
    private static void mend(String library, Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path file : files) {
            // The folder's name with its qualifiers, such as values-v21 or layout-land.
            String folder = file.getParent().getFileName().toString();
            String text = Files.readString(file, StandardCharsets.UTF_8);
            String mended = text;
            if (folder.startsWith("values")) {
                // Example: <attr name="android:textSize" format="dimension"/> loses its format,
                // and <id name="a"/> becomes an item of type id. These rewrites run on every
                // values file.
                mended = mended.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
            }
            if (folder.startsWith("layout") && library.startsWith("material-")) {
                // Turns every @id/ reference in these layouts into @+id/, which declares the id
                // where it is used; a rerun finds nothing left to replace.
                mended = mended.replace("\"@id/", "\"@+id/");
            }
            // Unchanged files are not rewritten, so their timestamps stay.
            if (!mended.equals(text)) Files.writeString(file, mended, StandardCharsets.UTF_8);
        }
    }

    private static String packageOf(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // The first package attribute anywhere in the manifest; null when there is none.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    private static void writeLibraryR(String pkg, Path rtxt, Map<String, String> values, Path gen) throws IOException {
        // TreeMap sorts the nested classes by type name; fields keep the order of the library's
        // R.txt.
        Map<String, List<String>> types = new TreeMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] parts = line.split(" ", 4);
            if (parts.length < 3) continue;
            // Symbols absent from the app's R.txt are dropped.
            String value = values.get(parts[1] + " " + parts[2]);
            if (value == null) continue;
            // Example: library line "int attr colorPrimary 0x7f040001" with app value 0x7f0400a3
            // gives "public static int colorPrimary = 0x7f0400a3;" in class attr.
            String decl = parts[0].equals("int[]")
                    ? "public static int[] " + parts[2] + " = " + value + ";"
                    : "public static int " + parts[2] + " = " + value + ";";
            types.computeIfAbsent(parts[1], k -> new ArrayList<>()).add(decl);
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, List<String>> type : types.entrySet()) {
            java.append("  public static final class ").append(type.getKey()).append(" {\n");
            for (String decl : type.getValue()) {
                java.append("    ").append(decl).append('\n');
            }
            java.append("  }\n");
        }
        java.append("}\n");
        // For com.google.android.material this writes com/google/android/material/R.java; a later
        // library with the same package replaces that file.
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, java.toString(), StandardCharsets.UTF_8);
    }
}
