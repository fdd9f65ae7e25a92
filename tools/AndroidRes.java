/*
 * AndroidRes: the project's Android resource build step (what AGP does before javac), run by
 * exec-maven-plugin in generate-sources as a Java 17 single-file program:
 *   java -Dandroid.sanitize=true -Dandroid.maxApi=29 -Dandroid.frameworkRes=APK -Dandroid.viewBinding=true
 *        tools/AndroidRes.java BASEDIR
 * Recipe: ../shared/android-build.md, sections 1-4. It
 *  - unzips each AAR in target/aars/{main,test} (repository layout, copied by maven-dependency-plugin)
 *    next to itself and its classes.jar + libs/*.jar into target/classes or target/test-classes;
 *  - merges the library manifests into target/AndroidManifest.xml (app manifest as the base);
 *  - copies library and app res/ to target/aar-res/, rewritten for Debian's aapt 1 / API 29;
 *  - orders the libraries dependents-first from their POMs and runs aapt (app and library assets too) -> target/resources.ap_, R.txt;
 *  - writes R.java (app, extra packages of tools/r-packages.txt, each library), BuildConfig.java and
 *    view binding classes into target/generated-sources/aapt;
 *  - does nothing when no input changed since the last run.
 * -Dandroid.verbose=true prints the aapt command line and its warnings.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Turns the app's and its Android libraries' resources into what javac needs: a merged manifest, a
 * resource archive built by the aapt tool, and generated R, BuildConfig and view binding sources.
 * main runs one fixed sequence: find and unpack the AARs, rank the libraries, load the framework
 * resource set, merge the manifest, copy and rewrite each res folder, run aapt, then generate Java
 * from the R.txt that aapt writes. Static fields carry state between the steps, so their order
 * matters. framework must be loaded before the manifest cleanup and resource rewrites read it.
 * Every folder's macros are gathered before any copy, and compatAttrs, filled while copying, is
 * written only after the last copy. A hash stamp of the inputs lets a rerun with unchanged inputs
 * exit early.
 */
public class AndroidRes {
    /**
     * Used when the app manifest is missing or has no package attribute; it also seeds appPkg
     * until mergeManifest replaces it.
     */
    static final String DEFAULT_PKG = "ae.eltalia.shopping.parenting";
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /**
     * Namespace URIs are compared with getNamespaceURI and passed to getAttributeNS, so the prefix
     * a file binds them to does not matter; TOOLS is also matched against xmlns declaration
     * values.
     */
    static final String TOOLS = "http://schemas.android.com/tools";
    /**
     * When false, macros are not collected, -vN folders are not folded, and values, XML resources
     * and manifest android: attributes are left unrewritten; tools: attributes and
     * ${applicationId} in the manifest are still handled.
     */
    static final boolean SANITIZE = Boolean.parseBoolean(System.getProperty("android.sanitize", "true"));
    /**
     * Highest API level kept as its own -vN folder; with 29, a values-v31 folder is folded into
     * values.
     */
    static final int MAX_API = Integer.getInteger("android.maxApi", 29);
    /**
     * Passed to aapt as -I and dumped by loadFramework; the path enters the stamp, and the path
     * plus the file size key the framework cache.
     */
    static final String FRAMEWORK = System.getProperty("android.frameworkRes", "/usr/share/android-framework-res/framework-res.apk");
    static final boolean VIEW_BINDING = Boolean.parseBoolean(System.getProperty("android.viewBinding", "false"));
    static final boolean VERBOSE = Boolean.getBoolean("android.verbose");
    /**
     * Matches only a trailing -vN qualifier; group 1 is the level, and removing the match gives
     * the folder name without its version.
     */
    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)$");

    /**
     * dir is the unpack folder beside the .aar file; key() is matched against groupId:artifactId
     * in POMs, and resName() names the library's copy under aar-res.
     */
    record Aar(String group, String artifact, Path file, Path dir, boolean test) {
        String key() { return group + ":" + artifact; }
        String resName() { return group + "_" + artifact; }
    }

    /**
     * Set first in main from the argument and read by every later step.
     */
    static Path base, target;
    /**
     * mergeManifest overwrites this with the manifest's package; ${applicationId}, the R and
     * BuildConfig packages and the binding package all read it afterwards.
     */
    static String appPkg = DEFAULT_PKG;
    /**
     * Stays null until main calls loadFramework, which must happen before mergeManifest, copyRes
     * or any fixValue call reads it.
     */
    static Set<String> framework;                          // public framework resources, "type/name"
    static final Map<String, String> macros = new HashMap<>();
    /**
     * The TreeMap makes writeCompat's output sorted by name, and putIfAbsent keeps the format of
     * the first styleable that named the attr.
     */
    static final Map<String, String> compatAttrs = new TreeMap<>(); // local attrs for missing android: ones
    /**
     * Counters for the summary line only; files counts every file listed, including non-XML files
     * in values folders that are not copied.
     */
    static int files, rewritten, dropped, folded;

    public static void main(String[] args) throws Exception {
        // Without an argument the current directory is the base; normalizing keeps the absolute
        // AAR paths in the stamp and the relativized project paths the same however the base was
        // written.
        base = Path.of(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
        target = base.resolve("target");
        List<Aar> aars = findAars();
        Path stampFile = target.resolve("android-res.stamp");
        // Computed before anything is unpacked or written, so it reflects only the inputs.
        String stamp = stamp(aars);
        // Skips only when all three outputs exist and the stored stamp matches; the stamp is
        // written last, so a run that failed midway leaves a stale stamp and the next run redoes
        // everything.
        if (Stream.of("resources.ap_", "generated-sources/aapt", "classes").allMatch(p -> Files.exists(target.resolve(p)))
                && Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)) {
            System.out.println("android resources up to date");
            return;
        }
        long t0 = System.currentTimeMillis();
        // Test-scope AARs are unpacked too, since their jars go into test-classes, but only
        // main-scope ones feed resources and manifests.
        for (Aar a : aars) unpack(a);
        // The ranked list fixes the library order of the -S resource folders, the -A asset folders
        // and the manifest merge.
        List<Aar> libs = order(aars.stream().filter(a -> !a.test()).collect(Collectors.toList()));
        // Must come before mergeManifest, whose cleanManifest reads framework.
        framework = loadFramework();
        Document manifest = mergeManifest(libs);
        Path resRoot = target.resolve("aar-res"), appRes = base.resolve("src/main/res");
        // Cleared so resources removed from an input don't survive from an earlier run.
        deleteTree(resRoot);
        Map<Path, Path> res = new LinkedHashMap<>();   // res folder -> its rewritten copy, in priority order
        // The app folder is kept even when src/main/res is absent; copyRes then creates an empty
        // _app folder for aapt.
        res.put(appRes, resRoot.resolve("_app"));
        for (Aar a : libs) res.put(a.dir().resolve("res"), resRoot.resolve(a.resName()));
        // Drops missing library res folders; the app entry is spared by an identity test, which
        // works because the key is the same appPkg-independent Path object put in the map.
        res.keySet().removeIf(r -> !Files.isDirectory(r) && r != appRes);
        // All macros are gathered before the first copy, because fixValue resolves them while
        // copying any folder.
        if (SANITIZE) for (Path r : res.keySet()) collectMacros(r);
        List<Path> resDirs = new ArrayList<>();
        for (var e : res.entrySet()) resDirs.add(copyRes(e.getKey(), e.getValue()));
        // Written after every copy, since copying fills compatAttrs; it becomes the last -S
        // folder.
        resDirs.add(writeCompat(resRoot.resolve("_aapt1_compat")));
        runAapt(resDirs, libs);
        // Reads the R.txt that runAapt writes, so it must follow it.
        generateSources(libs, manifest);
        Files.writeString(stampFile, stamp);
        // v%d+ prints the lowest folded level, MAX_API + 1, e.g. 30 for the default 29.
        System.out.printf("android resources: %d AARs, %d res files (%d rewritten, %d items dropped, %d folded from v%d+), %.1f s%n",
                aars.size(), files, rewritten, dropped, folded, MAX_API + 1, (System.currentTimeMillis() - t0) / 1000.0);
    }

    // ---------------------------------------------------------------- AARs, stamp, unzip, order

    static List<Aar> findAars() throws IOException {
        List<Aar> out = new ArrayList<>();
        for (String scope : List.of("main", "test")) {
            Path root = target.resolve("aars").resolve(scope);
            // A missing scope folder contributes nothing.
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                // Sorting makes the AAR list, and therefore the stamp, deterministic.
                for (Path f : s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
                    Path rel = root.relativize(f);  // g/r/o/u/p/artifact/version/file.aar
                    int n = rel.getNameCount();
                    // The group is every path name but the last three (artifact, version, file),
                    // joined by dots: g/h/art/V/art-V.aar gives group g.h and artifact art.
                    String group = rel.subpath(0, n - 3).toString().replace(File.separatorChar, '.');
                    String name = f.getFileName().toString();
                    // The unpack folder drops the four-character ".aar" suffix and sits next to
                    // the file.
                    out.add(new Aar(group, rel.getName(n - 3).toString(), f,
                            f.resolveSibling(name.substring(0, name.length() - 4)), scope.equals("test")));
                }
            }
        }
        return out;
    }

    /**
     * Hashes everything whose change should force a rebuild: the four flags, each AAR's path and
     * size, and every regular file under the listed project paths with its relative path, size and
     * modification time.
     */
    static String stamp(List<Aar> aars) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        StringBuilder sb = new StringBuilder(String.join("|", String.valueOf(SANITIZE), String.valueOf(MAX_API),
                FRAMEWORK, String.valueOf(VIEW_BINDING))).append('\n');
        // AARs are identified by path and size only, not by time.
        for (Aar a : aars) sb.append(a.file()).append(' ').append(Files.size(a.file())).append('\n');
        for (String p : List.of("src/main/AndroidManifest.xml", "src/main/res", "src/main/assets", "tools/AndroidRes.java",
                "tools/r-packages.txt", "tools/buildconfig-fields.txt")) {
            Path f = base.resolve(p);
            // Absent inputs are skipped; adding one later changes the hash.
            if (!Files.exists(f)) continue;
            // Files.walk on a single file yields just that file, so files and folders are handled
            // alike.
            try (Stream<Path> s = Files.walk(f)) {
                for (Path x : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
                    sb.append(base.relativize(x)).append(' ').append(Files.size(x)).append(' ')
                            .append(Files.getLastModifiedTime(x).toMillis()).append('\n');
            }
        }
        // The hex SHA-256 is compared as a string with the stored stamp.
        return HexFormat.of().formatHex(md.digest(sb.toString().getBytes(StandardCharsets.UTF_8)));
    }

    static void unpack(Aar a) throws IOException {
        // Re-extracts when the folder is missing or older than the AAR; deleting first stops
        // entries absent from the new archive from lingering.
        if (!Files.isDirectory(a.dir()) || Files.getLastModifiedTime(a.dir()).compareTo(Files.getLastModifiedTime(a.file())) < 0) {
            deleteTree(a.dir());
            unzip(a.file(), a.dir(), n -> true);
        }
        // Jar extraction runs on every call, not only after re-unzipping the AAR.
        Path classes = target.resolve(a.test() ? "test-classes" : "classes");
        List<Path> jars = new ArrayList<>();
        if (Files.exists(a.dir().resolve("classes.jar"))) jars.add(a.dir().resolve("classes.jar"));
        Path libs = a.dir().resolve("libs");
        if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
            s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
        }
        // Every jar lands in one shared folder, so a later jar overwrites an earlier one's file at
        // the same path; the filter keeps out module-info.class, the jar manifest and signature
        // block files.
        for (Path jar : jars)
            unzip(jar, classes, n -> !n.endsWith("module-info.class") && !n.equals("META-INF/MANIFEST.MF")
                    && !n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)"));
    }

    /**
     * Extracts the entries accepted by the predicate, overwriting existing files; directory
     * entries are skipped and parent folders created as needed.
     */
    static void unzip(Path zip, Path dest, java.util.function.Predicate<String> accept) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // An entry whose normalized path leaves dest, such as "../x", is skipped.
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest) || e.isDirectory() || !accept.test(e.getName())) continue;
                Files.createDirectories(out.getParent());
                // Files.copy reads the current entry from the stream up to its end, leaving it
                // ready for getNextEntry.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Library resource priority: dependents before dependencies (topological sort of the POM graph). */
    static List<Aar> order(List<Aar> libs) throws Exception {
        // The TreeMap sorts libraries by key, which fixes the cycle pick below.
        Map<String, Aar> byKey = new TreeMap<>();
        for (Aar a : libs) byKey.put(a.key(), a);
        Map<String, Set<String>> deps = new HashMap<>();
        Map<String, Integer> dependents = new HashMap<>();
        for (Aar a : libs) {
            Set<String> ds = new TreeSet<>();
            // A POM dependency matches a library by exact key, or with "-android" or "-jvm"
            // appended, whichever exists first; a library naming itself is ignored.
            for (String d : pomDependencies(a))
                for (String k : List.of(d, d + "-android", d + "-jvm"))
                    if (byKey.containsKey(k) && !k.equals(a.key())) { ds.add(k); break; }
            deps.put(a.key(), ds);
            // dependents counts, per library, how many other libraries depend on it.
            for (String d : ds) dependents.merge(d, 1, Integer::sum);
        }
        // The priority queue polls the alphabetically smallest ready key, so ties are broken the
        // same way each run.
        PriorityQueue<String> ready = new PriorityQueue<>();
        for (String k : byKey.keySet()) if (!dependents.containsKey(k)) ready.add(k);
        List<Aar> out = new ArrayList<>();
        Set<String> done = new HashSet<>();
        // Emits a library once all its dependents are out, then decrements its dependencies: with
        // A depending on B and B on C, only A starts ready; emitting A drops B to zero, then C
        // follows, giving A, B, C.
        while (!ready.isEmpty() || done.size() < byKey.size()) {
            // When nothing is ready but libraries remain, the smallest undone key is taken
            // regardless of its count.
            if (ready.isEmpty())  // a cycle: take the first one left
                ready.add(byKey.keySet().stream().filter(k -> !done.contains(k)).findFirst().get());
            String k = ready.poll();
            // A forced library can later reach zero and be queued again; done.add skips the second
            // visit.
            if (!done.add(k)) continue;
            out.add(byKey.get(k));
            for (String d : deps.get(k)) if (dependents.merge(d, -1, Integer::sum) == 0) ready.add(d);
        }
        return out;
    }

    /**
     * Lists groupId:artifactId of non-test, non-provided dependencies from the POM beside the AAR;
     * without a POM the library gets no edges.
     */
    static List<String> pomDependencies(Aar a) throws Exception {
        List<String> out = new ArrayList<>();
        try (Stream<Path> s = Files.list(a.file().getParent())) {
            // Uses the first .pom file the directory listing yields.
            Optional<Path> pom = s.filter(p -> p.toString().endsWith(".pom")).findFirst();
            if (pom.isEmpty()) return out;
            // children() looks only at direct children, so entries under dependencyManagement are
            // not read.
            for (Element deps : children(parse(pom.get()).getDocumentElement(), "dependencies"))
                for (Element d : children(deps, "dependency")) {
                    String scope = text(d, "scope");
                    // A missing scope reads as "", so it counts as a real dependency.
                    if (!scope.equals("test") && !scope.equals("provided"))
                        out.add(text(d, "groupId") + ":" + text(d, "artifactId"));
                }
        }
        return out;
    }

    // ---------------------------------------------------------------- manifest

    static Document mergeManifest(List<Aar> libs) throws Exception {
        Path appManifest = base.resolve("src/main/AndroidManifest.xml");
        // Without an app manifest, a minimal one with the default package and an empty application
        // is used.
        Document doc = Files.exists(appManifest) ? parse(appManifest) : parseString(
                "<manifest xmlns:android=\"" + ANDROID + "\" package=\"" + DEFAULT_PKG + "\"><application/></manifest>");
        Element root = doc.getDocumentElement();
        if (root.getAttribute("package").isEmpty()) root.setAttribute("package", DEFAULT_PKG);
        appPkg = root.getAttribute("package");
        // Uses the first application element, appending a new one when there is none.
        Element app = children(root, "application").stream().findFirst().orElseGet(() ->
                (Element) root.appendChild(doc.createElement("application")));
        Set<String> removed = new HashSet<>();
        // Removals are collected from the app and every library; each then applies to all merged
        // nodes with the same tag and android:name.
        collectRemovals(root, removed);
        for (Aar a : libs) {
            Path m = a.dir().resolve("AndroidManifest.xml");
            if (!Files.exists(m)) continue;
            Element lib = parse(m).getDocumentElement();
            String libPkg = lib.getAttribute("package");
            collectRemovals(lib, removed);
            // Only top-level uses-permission and permission, plus application's components,
            // meta-data and uses-library, are taken from a library; other elements are ignored,
            // and permissions are inserted before the application element.
            for (Element e : children(lib, null))
                if (Set.of("uses-permission", "permission").contains(e.getTagName())) mergeInto(root, e, libPkg, app);
                else if (e.getTagName().equals("application"))
                    for (Element c : children(e, null))
                        if (Set.of("activity", "activity-alias", "service", "receiver", "provider", "meta-data", "uses-library")
                                .contains(c.getTagName())) mergeInto(app, c, libPkg, null);
        }
        // Runs after all libraries are merged, so removals also reach nodes that libraries added.
        cleanManifest(root, removed);
        writeXml(doc, target.resolve("AndroidManifest.xml"));
        // The returned document supplies versionCode and versionName to BuildConfig.
        return doc;
    }

    /**
     * Key of tag and android:name, e.g. "activity|com.x.Main"; nameless elements of one tag share
     * the key "activity|".
     */
    static String nodeKey(Element e) { return e.getTagName() + "|" + e.getAttributeNS(ANDROID, "name"); }

    /**
     * Walks the whole tree, so a tools:node="remove" at any depth is recorded.
     */
    static void collectRemovals(Element e, Set<String> removed) {
        if (e.getAttributeNS(TOOLS, "node").equals("remove")) removed.add(nodeKey(e));
        for (Element c : children(e, null)) collectRemovals(c, removed);
    }

    /** Adds a library element (qualified name) or merges its children into the same-named one. */
    static void mergeInto(Element parent, Element e, String libPkg, Node before) {
        // A leading-dot name is qualified with the library package: ".Svc" in com.lib becomes
        // com.lib.Svc.
        String name = e.getAttributeNS(ANDROID, "name");
        if (name.startsWith(".")) name = libPkg + name;
        // An existing same-tag element with the same name keeps its own attributes; only the
        // library's meta-data children are merged into it, recursively. Nameless elements are
        // always added.
        for (Element have : children(parent, e.getTagName()))
            if (!name.isEmpty() && have.getAttributeNS(ANDROID, "name").equals(name)) {
                for (Element c : children(e, null)) if (c.getTagName().equals("meta-data")) mergeInto(have, c, libPkg, null);
                return;
            }
        // A deep import is needed because the element belongs to the library's Document.
        Element copy = (Element) parent.getOwnerDocument().importNode(e, true);
        // The qualified name replaces the relative one on the copy.
        if (!name.isEmpty()) copy.setAttributeNS(ANDROID, "android:name", name);
        // A null before appends at the end.
        parent.insertBefore(copy, before);
    }

    /** Applies tools:node="remove", drops tools: attributes, fills ${applicationId}, drops unknown android: attrs. */
    static void cleanManifest(Element e, Set<String> removed) {
        // children() returns a copy, so removing while iterating is fine; a removed node's subtree
        // is not visited.
        for (Element c : children(e, null)) {
            if (removed.contains(nodeKey(c))) e.removeChild(c);
            else cleanManifest(c, removed);
        }
        NamedNodeMap attrs = e.getAttributes();
        // Iterates backwards because removing an attribute shrinks the NamedNodeMap.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            // Drops attributes in the tools namespace and the xmlns declaration that binds the
            // tools URI.
            if (TOOLS.equals(a.getNamespaceURI()) || TOOLS.equals(a.getValue()) && "xmlns".equals(a.getPrefix()))
                e.removeAttributeNode(a);
            else if (SANITIZE && ANDROID.equals(a.getNamespaceURI()) && !framework.contains("attr/" + a.getLocalName())) {
                e.removeAttributeNode(a);
                dropped++;
            } else a.setValue(a.getValue().replace("${applicationId}", appPkg));
        }
    }

    // ---------------------------------------------------------------- resources for aapt 1

    static Set<String> loadFramework() throws Exception {
        // Cache layout: the key on the first line, one "type/name" per following line.
        Path cache = target.resolve("framework-public.txt");
        // A cached set is reused only for the same path and byte size.
        String key = FRAMEWORK + " " + Files.size(Path.of(FRAMEWORK));
        if (Files.exists(cache)) {
            List<String> lines = Files.readAllLines(cache);
            if (!lines.isEmpty() && lines.get(0).equals(key)) return new HashSet<>(lines.subList(1, lines.size()));
        }
        // stdout and stderr are merged, so the one reader sees everything and the pipe can't fill.
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Set<String> out = new TreeSet<>();
        // Group 1 captures "type/name" of each spec line, group 2 the flags as hex.
        Pattern spec = Pattern.compile("spec resource 0x\\w+ android:(\\w+/[\\w.]+): flags=0x(\\w+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                // Only entries with bit 0x40000000 set in their flags are kept.
                if (m.find() && (Long.parseLong(m.group(2), 16) & 0x40000000L) != 0) out.add(m.group(1));
            }
        }
        // A failing or empty dump throws before the cache is written, so the next run retries.
        if (p.waitFor() != 0 || out.isEmpty()) throw new IllegalStateException("aapt dump resources " + FRAMEWORK + " failed");
        Files.createDirectories(target);
        Files.write(cache, Stream.concat(Stream.of(key), out.stream()).collect(Collectors.toList()));
        return out;
    }

    /**
     * A missing folder is skipped, as the app res folder may not exist.
     */
    static void collectMacros(Path res) throws Exception {
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> s = Files.walk(res)) {
            // Only files directly inside folders whose name starts with "values", qualified ones
            // like values-night included.
            for (Path f : s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                // The text check avoids parsing files that hold no macro.
                if (!Files.readString(f).contains("<macro")) continue;
                for (Element m : children(parse(f).getDocumentElement(), "macro"))
                    macros.put(m.getAttribute("name"), m.getTextContent().trim());
            }
        }
    }

    /**
     * "drawable-v21" gives 21 and a folder without a version gives 0, so unversioned folders sort
     * first.
     */
    static int version(String dir) {
        Matcher m = VERSION_QUALIFIER.matcher(dir);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    /** Copies one res/ folder, rewritten; resources only in -v30+ dirs are folded into the unversioned one. */
    static Path copyRes(Path src, Path dst) throws Exception {
        // dst is created even when src is missing, so aapt is always given an existing folder.
        Files.createDirectories(dst);
        if (!Files.isDirectory(src)) return dst;
        List<Path> dirs;
        try (Stream<Path> s = Files.list(src)) {
            // Sorted by version, then name, so unversioned and lower-version folders fill known
            // before any folded folder: values, values-v21, then values-v31.
            dirs = s.filter(Files::isDirectory).sorted(Comparator.comparingInt((Path d) -> version(d.getFileName().toString()))
                    .thenComparing(Path::toString)).collect(Collectors.toList());
        }
        Set<String> known = new HashSet<>();   // "dir qualifiers without -vN|type/name" seen in dirs up to maxApi (and folded ones)
        for (Path dir : dirs) {
            String dirName = dir.getFileName().toString();
            // qual strips the version, so "values-night-v31" and "values-night" both give
            // "values-night|" and their keys compare equal.
            String qual = VERSION_QUALIFIER.matcher(dirName).replaceFirst("") + "|";
            // The resource type is the text before the first dash: "values", "layout", "drawable".
            String type = dirName.split("-")[0];
            int v = version(dirName);
            boolean fold = SANITIZE && v > MAX_API;
            // A folded folder writes into the versionless name, e.g. drawable-v31 into drawable.
            Path outDir = dst.resolve(fold ? VERSION_QUALIFIER.matcher(dirName).replaceFirst("") : dirName);
            List<Path> list;
            try (Stream<Path> s = Files.list(dir)) { list = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
            for (Path f : list) {
                String fileName = f.getFileName().toString();
                // A folded values file gets a prefix so it can't overwrite one already there:
                // values-v31/strings.xml becomes values/folded-v31-strings.xml.
                Path out = outDir.resolve(fold ? "folded-v" + v + "-" + fileName : fileName);
                files++;
                if (type.equals("values")) {
                    // Non-XML files in values folders are counted but not copied.
                    if (!fileName.endsWith(".xml")) continue;
                    Document doc = parse(f);
                    boolean changed = false;
                    for (Element e : children(doc.getDocumentElement(), null)) {
                        String key = qual + resType(e) + "/" + e.getAttribute("name");
                        // In a folded file, an element whose key came from a lower folder is
                        // removed, so the lowest version keeps it; survivors are counted as
                        // folded.
                        if (fold && known.contains(key)) { doc.getDocumentElement().removeChild(e); dropped++; changed = true; }
                        else if (fold) folded++;
                    }
                    if (SANITIZE) changed |= fixValues(doc.getDocumentElement());
                    // Keys are recorded after the rewrite, so elements removed by fixValues are
                    // not recorded.
                    for (Element e : children(doc.getDocumentElement(), null)) known.add(qual + resType(e) + "/" + e.getAttribute("name"));
                    // A folded file left empty is not written.
                    if (fold && children(doc.getDocumentElement(), null).isEmpty()) continue;
                    Files.createDirectories(outDir);
                    // Unchanged files are copied byte for byte; changed ones are serialized by
                    // writeXml.
                    if (changed) { writeXml(doc, out); rewritten++; } else Files.copy(f, out);
                } else {
                    // The name is the part before the first dot, so "ic_x.9.png" gives "ic_x".
                    String key = qual + type + "/" + fileName.split("\\.")[0];
                    if (fold && known.contains(key)) { dropped++; continue; }
                    // A folded non-values file keeps its own name in the versionless folder, since
                    // a same-named resource there was already excluded through known.
                    if (fold) { folded++; out = outDir.resolve(fileName); }
                    known.add(key);
                    Files.createDirectories(outDir);
                    // XML outside raw is rewritten as text; raw files and non-XML files are copied
                    // unchanged.
                    if (SANITIZE && fileName.endsWith(".xml") && !type.equals("raw")) {
                        String xml = Files.readString(f), fixed = fixXml(xml);
                        // An unchanged rewrite falls through to a plain copy.
                        if (!fixed.equals(xml)) { Files.writeString(out, fixed); rewritten++; continue; }
                    }
                    Files.copy(f, out);
                }
            }
        }
        return dst;
    }

    /**
     * <item> takes its type attribute, the array tags map to "array", declare-styleable to
     * "styleable", and other tags stand as written, e.g. <color> gives "color".
     */
    static String resType(Element e) {
        return switch (e.getTagName()) {
            case "item" -> e.getAttribute("type");
            case "string-array", "integer-array", "array" -> "array";
            case "declare-styleable" -> "styleable";
            default -> e.getTagName();
        };
    }

    /**
     * Elements with these tags are removed outright; macro values were already taken into macros.
     */
    static final Set<String> DROP_TAGS = Set.of("macro", "overlayable", "staging-public-group", "staging-public-group-final", "public-group");

    /** Rewrites a values file's <resources> for aapt 1; returns whether anything changed. */
    static boolean fixValues(Element resources) {
        boolean changed = false;
        Document doc = resources.getOwnerDocument();
        // children() returns a copy, so removing or renaming during the loop is fine.
        for (Element e : children(resources, null)) {
            String tag = e.getTagName();
            if (DROP_TAGS.contains(tag)) { resources.removeChild(e); changed = true; continue; }
            if (tag.equals("id")) {                               // <id name=x/> short form
                // e is reassigned to the node renameNode returns; <id name="x"/> becomes <item
                // name="x" type="id"/>.
                e = (Element) doc.renameNode(e, null, "item");
                e.setAttribute("type", "id");
                changed = true;
            } else if (resType(e).equals("dimen") && e.getTextContent().trim().endsWith("%") && !e.hasAttribute("format")) {
                e = (Element) doc.renameNode(e, null, "item");   // <dimen>30%</dimen> -> fraction-format dimen
                e.setAttribute("type", "dimen");
                e.setAttribute("format", "fraction");
                changed = true;
            } else if (tag.equals("declare-styleable")) {
                Set<String> seen = new HashSet<>();
                for (Element a : children(e, "attr")) {
                    String name = a.getAttribute("name");
                    if (name.startsWith("android:")) {
                        String local = name.substring(8);
                        if (!framework.contains("attr/" + local)) {   // e.g. android:lStar -> local attr android_lStar
                            name = "android_" + local;
                            String format = a.getAttribute("format");
                            // An explicit format is kept; otherwise lStar gets float and any other
                            // attr a broad union of formats.
                            compatAttrs.putIfAbsent(name, !format.isEmpty() ? format : local.equals("lStar") ? "float"
                                    : "reference|string|integer|boolean|color|float|dimension|fraction");
                            a.setAttribute("name", name);
                            changed = true;
                        }
                        if (a.hasAttribute("format") || a.hasChildNodes()) {   // android: attrs can't be redefined
                            a.removeAttribute("format");
                            while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
                            changed = true;
                        }
                    }
                    // seen holds names after renaming, so a duplicate in one styleable is removed
                    // and counted.
                    if (!seen.add(name)) { e.removeChild(a); dropped++; changed = true; }
                }
                // The generic text fix is skipped, as styleables hold no text values.
                continue;
            } else if (tag.equals("style")) {
                String parent = e.getAttribute("parent");
                // substring(9) strips "@android:", e.g. "@android:style/X" gives "style/X"; a
                // parent absent from framework is removed.
                if (parent.startsWith("@android:style/") && missing(parent.substring(9))) {
                    e.removeAttribute("parent");
                    changed = true;
                }
                for (Element item : children(e, "item")) {
                    String name = item.getAttribute("name");
                    // An item for an android: attr absent from framework is removed; others are
                    // fixed with type "attr", so a missing theme reference becomes @null.
                    if (name.startsWith("android:") && !framework.contains("attr/" + name.substring(8))) {
                        e.removeChild(item);
                        dropped++;
                        changed = true;
                    } else changed |= fixText(item, "attr");
                }
                continue;
            }
            // The element's text and each <item> child (arrays, plurals) are fixed with the
            // element's type: <color>?android:attr/x</color> with x missing becomes #00000000.
            changed |= fixText(e, resType(e));
            for (Element item : children(e, "item")) changed |= fixText(item, resType(e));
        }
        return changed;
    }

    static boolean fixText(Element e, String type) {
        // Only elements whose sole child is a text node are changed; a string with markup inside,
        // such as <b>, is left as it is.
        if (e.getChildNodes().getLength() != 1 || !(e.getFirstChild() instanceof Text)) return false;
        String v = e.getTextContent(), fixed = fixValue(v, type, false);
        // fixValue returns its input when only whitespace would change, so trimming alone never
        // counts as a change.
        if (fixed.equals(v)) return false;
        e.setTextContent(fixed);
        return true;
    }

    /**
     * Group 1 is the leading whitespace, 2 the attribute name, 3 the equals sign with its spacing,
     * 4 the quoted value with either quote character.
     */
    static final Pattern XML_ATTR = Pattern.compile("(\\s+)([\\w:.-]+)(\\s*=\\s*)(\"[^\"]*\"|'[^']*')");

    /** Rewrites an XML resource file (layout, drawable, ...) as text, so that aapt's line numbers stay right. */
    static String fixXml(String xml) {
        // Text between matches is appended untouched by appendReplacement and appendTail.
        Matcher m = XML_ATTR.matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String name = m.group(2), quoted = m.group(4), v = quoted.substring(1, quoted.length() - 1);
            // An android: attribute absent from framework is removed together with its leading
            // whitespace and counted.
            if (name.startsWith("android:") && missing("attr/" + name.substring(8))) {
                m.appendReplacement(sb, "");
                dropped++;
                continue;
            }
            String lower = name.toLowerCase(Locale.ROOT);
            // Names containing "color" or "tint", in any case, stub a missing theme reference as a
            // color: android:textColor="?android:attr/x" with x missing becomes "#00000000";
            // others become @null.
            String fixed = fixValue(v, lower.contains("color") || lower.contains("tint") ? "color" : "attr", true);
            // quoteReplacement keeps $ and \ in values literal; the original quote character and
            // spacing are reused.
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + name + m.group(3) + quoted.charAt(0) + fixed + quoted.charAt(0)));
        }
        return m.appendTail(sb).toString();
    }

    /**
     * True when "type/name", such as "attr/lStar", is not in the framework set.
     */
    static boolean missing(String typeSlashName) { return !framework.contains(typeSlashName); }

    /** Value rewrites: @macro/, @id/ forward references, stubs for android resources API 29 lacks. */
    static String fixValue(String value, String type, boolean xmlFile) {
        String v = value.trim();
        // Follows up to ten chained macros; an unknown name yields @null, and the bound stops
        // cyclic definitions.
        for (int i = 0; i < 10 && v.startsWith("@macro/"); i++) v = macros.getOrDefault(v.substring(7), "@null").trim();
        // Only in XML files, @id/x becomes @+id/x, so a reference to an id not yet declared
        // creates it.
        if (xmlFile && v.startsWith("@id/")) v = "@+id/" + v.substring(4);
        // A missing @android:type/name reference, ids excepted, becomes a stub of that type:
        // "@android:color/foo" gives "#00000000".
        if (v.startsWith("@android:") && v.indexOf('/') > 0 && !v.startsWith("@android:id/") && missing(v.substring(9)))
            v = stub(v.substring(9, v.indexOf('/')));
        else if ((v.startsWith("?android:attr/") && missing(v.substring(9)))
                || (v.startsWith("?android:") && v.indexOf('/') < 0 && missing("attr/" + v.substring(9))))
            v = stub(type);
        // When nothing changed, the untrimmed original is returned, so callers can detect changes
        // by equality.
        return v.equals(value.trim()) ? value : v;
    }

    static String stub(String type) {
        return switch (type) {
            case "color" -> "#00000000";
            case "dimen" -> "0dp";
            case "integer" -> "0";
            case "bool" -> "false";
            case "string" -> "";
            case "fraction" -> "0%";
            case "drawable", "mipmap" -> "@android:color/transparent";
            default -> "@null";
        };
    }

    /**
     * The file is written even when compatAttrs is empty, so the folder is always a valid -S
     * input.
     */
    static Path writeCompat(Path dir) throws Exception {
        Files.createDirectories(dir.resolve("values"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- generated by tools/AndroidRes.java: android: attrs API "
                + MAX_API + " lacks, as local attrs -->\n<resources>\n");
        compatAttrs.forEach((n, f) -> sb.append("    <attr name=\"").append(n).append("\" format=\"").append(f).append("\"/>\n"));
        Files.writeString(dir.resolve("values/aapt1_compat.xml"), sb.append("</resources>\n"));
        return dir;
    }

    static void runAapt(List<Path> resDirs, List<Aar> libs) throws Exception {
        // -I points aapt at the framework APK so android: references resolve.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", target.resolve("AndroidManifest.xml").toString(), "-I", FRAMEWORK));
        // Folders are passed in resDirs order: app, libraries as ranked, then the compat folder.
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        // assets merged as AGP does: the app's, then each library's; of two files at one path aapt keeps the first -A's
        List<Path> assets = new ArrayList<>(List.of(base.resolve("src/main/assets")));
        for (Aar a : libs) assets.add(a.dir().resolve("assets"));
        // Missing asset folders are left out of the command.
        for (Path d : assets) if (Files.isDirectory(d)) { cmd.add("-A"); cmd.add(d.toString()); }
        // aapt's own R.java output goes to a scratch folder; generateSources builds R classes from
        // R.txt instead.
        Path scratch = target.resolve("aar-res/aapt-R-java"), apk = target.resolve("resources.ap_.tmp");
        Files.createDirectories(scratch);
        // R.txt is written into target; the archive goes to a temporary file first.
        cmd.addAll(List.of("-m", "-J", scratch.toString(), "--output-text-symbols", target.toString(), "-F", apk.toString()));
        // Prints each option on its own continued line.
        if (VERBOSE) System.out.println(String.join(" ", cmd).replace(" -", " \\\n    -"));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output is read fully before waitFor, so a full pipe can't stall aapt.
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(log);
            throw new IllegalStateException("aapt package failed (exit " + p.exitValue() + ")");
        }
        if (VERBOSE) System.out.print(log);
        // The archive replaces resources.ap_ only after success; a failed run leaves the previous
        // one.
        Files.move(apk, target.resolve("resources.ap_"), StandardCopyOption.REPLACE_EXISTING);
    }

    // ---------------------------------------------------------------- R, BuildConfig, view binding

    record Sym(String kind, String type, String name, String value) {}

    /**
     * Each line is "kind type name value"; the limit of 4 keeps array values such as "{ a, b }"
     * whole, and shorter lines are ignored.
     */
    static List<Sym> readSymbols(Path rTxt) throws IOException {
        List<Sym> out = new ArrayList<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] p = line.trim().split(" ", 4);
            if (p.length == 4) out.add(new Sym(p[0], p[1], p[2], p[3]));
        }
        return out;
    }

    static void generateSources(List<Aar> libs, Document manifest) throws Exception {
        Path gen = target.resolve("generated-sources/aapt");
        // Cleared so classes for removed layouts or packages don't survive.
        deleteTree(gen);
        List<Sym> all = readSymbols(target.resolve("R.txt"));
        Map<String, Sym> byName = new HashMap<>();
        // Indexes the app symbols by "type/name" for the library lookup below.
        for (Sym s : all) byName.put(s.type() + "/" + s.name(), s);
        // The LinkedHashSet keeps the app package first and ignores duplicates from
        // r-packages.txt.
        Set<String> appPackages = new LinkedHashSet<>(List.of(appPkg));
        Path extra = base.resolve("tools/r-packages.txt");
        if (Files.exists(extra))
            for (String l : Files.readAllLines(extra)) if (!l.isBlank() && !l.trim().startsWith("#")) appPackages.add(l.trim());
        // Each app package gets an R holding every symbol.
        for (String pkg : appPackages) writeR(gen, pkg, all);
        Map<String, Map<String, Sym>> libSyms = new TreeMap<>();
        for (Aar a : libs) {
            Path rTxt = a.dir().resolve("R.txt"), m = a.dir().resolve("AndroidManifest.xml");
            if (!Files.exists(rTxt) || !Files.exists(m)) continue;
            String pkg = parse(m).getDocumentElement().getAttribute("package");
            // Libraries whose package already has an app R are skipped.
            if (pkg.isEmpty() || appPackages.contains(pkg)) continue;
            Map<String, Sym> syms = libSyms.computeIfAbsent(pkg, k -> new LinkedHashMap<>());
            for (Sym s : readSymbols(rTxt)) {
                // A library symbol takes the app's final value when the kind matches; otherwise it
                // gets "0" or "{ }". Libraries sharing a package merge, the first definition kept.
                Sym app = byName.get(s.type() + "/" + s.name());
                syms.putIfAbsent(s.type() + "/" + s.name(), app != null && app.kind().equals(s.kind()) ? app
                        : new Sym(s.kind(), s.type(), s.name(), s.kind().equals("int") ? "0" : "{ }"));
            }
        }
        for (var e : libSyms.entrySet()) writeR(gen, e.getKey(), new ArrayList<>(e.getValue().values()));
        writeBuildConfig(gen, manifest.getDocumentElement());
        if (VIEW_BINDING) writeBindings(gen);
    }

    /**
     * Symbols are grouped by type in sorted order, one nested class per type, each keeping the
     * order given.
     */
    static void writeR(Path gen, String pkg, List<Sym> syms) throws IOException {
        Map<String, List<Sym>> byType = new TreeMap<>();
        for (Sym s : syms) byType.computeIfAbsent(s.type(), k -> new ArrayList<>()).add(s);
        StringBuilder sb = new StringBuilder("/* Generated by tools/AndroidRes.java from aapt's R.txt. */\npackage ")
                .append(pkg).append(";\n\npublic final class R {\n");
        byType.forEach((type, list) -> {
            sb.append("    public static final class ").append(type).append(" {\n");
            for (Sym s : list) sb.append("        public static final ").append(s.kind()).append(' ').append(s.name())
                    .append(" = ").append(s.value()).append(";\n");
            sb.append("    }\n");
        });
        write(gen, pkg, "R", sb.append("}\n").toString());
    }

    /**
     * VERSION_CODE and VERSION_NAME come from the merged manifest, defaulting to 1 and "1.0";
     * DEBUG goes through parseBoolean so it is not a compile-time constant and code testing it is
     * not folded away.
     */
    static void writeBuildConfig(Path gen, Element manifest) throws IOException {
        String code = manifest.getAttributeNS(ANDROID, "versionCode"), name = manifest.getAttributeNS(ANDROID, "versionName");
        StringBuilder sb = new StringBuilder("/* Generated by tools/AndroidRes.java. */\npackage ").append(appPkg)
                .append(";\n\npublic final class BuildConfig {\n")
                .append("    public static final boolean DEBUG = Boolean.parseBoolean(\"true\");\n")
                .append("    public static final String APPLICATION_ID = \"").append(appPkg).append("\";\n")
                .append("    public static final String BUILD_TYPE = \"debug\";\n")
                .append("    public static final int VERSION_CODE = ").append(code.isEmpty() ? "1" : code).append(";\n")
                .append("    public static final String VERSION_NAME = \"").append(name.isEmpty() ? "1.0" : name).append("\";\n");
        // Each line "type name value" adds a constant; the split limit of 3 lets the value hold
        // spaces, so String URL "a b" becomes String URL = "a b".
        Path fields = base.resolve("tools/buildconfig-fields.txt");
        if (Files.exists(fields))
            for (String l : Files.readAllLines(fields)) {
                String[] p = l.trim().split("\\s+", 3);
                if (p.length == 3 && !p[0].startsWith("#"))
                    sb.append("    public static final ").append(p[0]).append(' ').append(p[1]).append(" = ").append(p[2]).append(";\n");
            }
        write(gen, appPkg, "BuildConfig", sb.append("}\n").toString());
    }

    record View(String id, String type, boolean include) {}

    /** AGP-like view binding: one class per app layout, a field per view with an android:id. */
    static void writeBindings(Path gen) throws Exception {
        // Only the app's own layouts get binding classes.
        Path res = base.resolve("src/main/res");
        if (!Files.isDirectory(res)) return;
        Map<String, List<Path>> layouts = new TreeMap<>();
        // Depth 2 reaches just the files inside res/layout* folders.
        try (Stream<Path> s = Files.walk(res, 2)) {
            // Files are grouped by name across qualifier folders; each group, sorted by path, is
            // one binding class.
            s.filter(p -> p.getParent().getFileName().toString().matches("layout(-.*)?") && p.toString().endsWith(".xml"))
                    .sorted().forEach(p -> layouts.computeIfAbsent(p.getFileName().toString().replace(".xml", ""), k -> new ArrayList<>()).add(p));
        }
        Map<String, Boolean> isMerge = new HashMap<>();
        Map<String, Element> roots = new HashMap<>();
        for (var e : layouts.entrySet()) {
            // Only the first file of each group decides the merge flag.
            Element root = parse(e.getValue().get(0)).getDocumentElement();
            roots.put(e.getKey(), root);
            isMerge.put(e.getKey(), root.getTagName().equals("merge"));
        }
        for (var e : layouts.entrySet()) {
            Element root = roots.get(e.getKey());
            // Layouts with a <layout> root or tools:viewBindingIgnore="true" get no class.
            if (root.getTagName().equals("layout") || root.getAttributeNS(TOOLS, "viewBindingIgnore").equals("true")) continue;
            Map<String, View> views = new LinkedHashMap<>();
            Map<String, Integer> seenIn = new HashMap<>();
            for (Path p : e.getValue()) {
                Map<String, View> one = new LinkedHashMap<>();
                collectViews(parse(p).getDocumentElement(), one);
                for (View found : one.values()) {
                    // An include whose binding class matches none of the app's layouts is typed as
                    // a plain View.
                    View v = found.include() && layouts.keySet().stream().noneMatch(k -> (camel(k, true) + "Binding").equals(found.type()))
                            ? new View(found.id(), "android.view.View", false) : found;
                    seenIn.merge(v.id(), 1, Integer::sum);
                    View had = views.putIfAbsent(v.id(), v);
                    // An id typed differently in two configurations falls back to View.
                    if (had != null && !had.type().equals(v.type())) views.put(v.id(), new View(v.id(), "android.view.View", false));
                }
            }
            String rootId = idOf(root);
            // A merge root is typed View; otherwise the first root's type is used, reduced to View
            // when any other configuration's root differs.
            String rootType = isMerge.get(e.getKey()) ? "android.view.View" : viewType(root);
            for (Path p : e.getValue()) if (!viewType(parse(p).getDocumentElement()).equals(rootType)) rootType = "android.view.View";
            // A view is nullable when its id is missing from at least one configuration, e.g.
            // present in layout but not in layout-land.
            writeBinding(gen, e.getKey(), rootType, isMerge.get(e.getKey()), rootId, views,
                    id -> seenIn.get(id) < e.getValue().size(), isMerge);
        }
    }

    static String idOf(Element e) {
        String id = e.getAttributeNS(ANDROID, "id");
        return id.startsWith("@+id/") ? id.substring(5) : id.startsWith("@id/") ? id.substring(4) : null;
    }

    /**
     * Depth-first, the first view with an id wins; a merge tag never becomes a view, but its
     * children are still walked.
     */
    static void collectViews(Element e, Map<String, View> out) {
        String id = idOf(e);
        if (id != null && !e.getTagName().equals("merge")) {
            if (e.getTagName().equals("include")) {
                String layout = e.getAttribute("layout").replace("@layout/", "");
                // The include's binding class comes from the layout name: @layout/item_row gives
                // ItemRowBinding.
                out.putIfAbsent(id, new View(id, camel(layout, true) + "Binding", true));
            } else out.putIfAbsent(id, new View(id, viewType(e), false));
        }
        for (Element c : children(e, null)) collectViews(c, out);
    }

    /**
     * <view class="..."> uses its class; dotted tags stand as written; short names map to
     * android.view, android.webkit or android.widget, e.g. Button gives android.widget.Button.
     */
    static String viewType(Element e) {
        String tag = e.getTagName();
        if (tag.equals("view")) tag = e.getAttribute("class");
        if (tag.equals("include") || tag.equals("fragment") || tag.equals("requestFocus")) return "android.view.View";
        if (tag.contains(".")) return tag;
        return switch (tag) {
            case "View", "ViewGroup", "ViewStub", "TextureView", "SurfaceView" -> "android.view." + tag;
            case "WebView" -> "android.webkit.WebView";
            default -> "android.widget." + tag;
        };
    }

    /**
     * Splits on runs of underscores and skips empty parts; the rest of each part is kept, so
     * "item_row" gives "ItemRow" or "itemRow".
     */
    static String camel(String s, boolean upper) {
        StringBuilder sb = new StringBuilder();
        for (String part : s.split("_+")) {
            if (part.isEmpty()) continue;
            sb.append(sb.length() == 0 && !upper ? Character.toLowerCase(part.charAt(0)) : Character.toUpperCase(part.charAt(0)))
                    .append(part.substring(1));
        }
        return sb.toString();
    }

    static void writeBinding(Path gen, String layout, String rootType, boolean merge, String rootId, Map<String, View> views,
                             java.util.function.Predicate<String> nullable, Map<String, Boolean> isMerge) throws IOException {
        // The class lives in appPkg.databinding; activity_main gives ActivityMainBinding.
        String cls = camel(layout, true) + "Binding", pkg = appPkg + ".databinding";
        StringBuilder f = new StringBuilder(), params = new StringBuilder(), assign = new StringBuilder(),
                find = new StringBuilder(), args = new StringBuilder();
        for (View v : views.values()) {
            String name = camel(v.id(), false), nn = nullable.test(v.id()) ? "@Nullable" : "@NonNull";
            f.append("    ").append(nn).append("\n    public final ").append(v.type()).append(' ').append(name).append(";\n");
            params.append(", ").append(nn).append(' ').append(v.type()).append(' ').append(name);
            assign.append("        this.").append(name).append(" = ").append(name).append(";\n");
            args.append(", ").append(name);
            String nl = "\n            ";
            // A view carrying the root's own id is the root cast to its type, with no lookup;
            // merge layouts have no root view to cast.
            if (v.id().equals(rootId) && !merge) {
                find.append(nl).append(v.type()).append(' ').append(name).append(" = (").append(v.type()).append(") rootView;");
                continue;
            }
            // id is set before each lookup so the error path can name the missing view.
            find.append(nl).append("id = R.id.").append(v.id()).append(';');
            // An included layout's view is kept in a "<name>View" local and then bound.
            String local = v.include() ? name + "View" : name, check = nl + "if (" + local + " == null) break missingId;";
            find.append(nl).append(v.include() ? "View" : v.type()).append(' ').append(local).append(" = rootView.findViewById(id);");
            // A required view that is absent breaks out of the missingId block into the exception
            // path.
            if (!nullable.test(v.id())) find.append(check);
            if (v.include()) {   // an included <merge> layout binds to the including view
                // incMerge is true when a layout with a <merge> root has a binding class equal to
                // the include's type.
                boolean incMerge = isMerge.entrySet().stream().anyMatch(m -> m.getValue() && (camel(m.getKey(), true) + "Binding").equals(v.type()));
                find.append(nl).append(v.type()).append(' ').append(name).append(" = ").append(local).append(" == null ? null : ")
                        .append(v.type()).append(".bind(").append(incMerge ? "rootView" : local).append(");");
            }
        }
        // A merge layout's inflate requires a parent and attaches at once; other layouts inflate
        // detached and add the root only when attachToParent is set.
        String inflate = merge
                ? "    @NonNull\n    public static " + cls + " inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {\n"
                + "        if (parent == null) throw new NullPointerException(\"parent\");\n"
                + "        inflater.inflate(R.layout." + layout + ", parent);\n        return bind(parent);\n    }\n"
                : "    @NonNull\n    public static " + cls + " inflate(@NonNull LayoutInflater inflater) {\n"
                + "        return inflate(inflater, null, false);\n    }\n\n"
                + "    @NonNull\n    public static " + cls + " inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {\n"
                + "        View root = inflater.inflate(R.layout." + layout + ", parent, false);\n"
                + "        if (attachToParent) parent.addView(root);\n        return bind(root);\n    }\n";
        // The throw after missingId is emitted only when some lookup can break, since without a
        // break the block never completes and any statement after it would be unreachable, which
        // javac rejects.
        String src = "/* Generated by tools/AndroidRes.java (view binding of layout/" + layout + ".xml). */\n"
                + "package " + pkg + ";\n\n"
                + "import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n"
                + "import androidx.annotation.NonNull;\nimport androidx.annotation.Nullable;\nimport androidx.viewbinding.ViewBinding;\n"
                + "import " + appPkg + ".R;\n\n"
                + "public final class " + cls + " implements ViewBinding {\n"
                + "    @NonNull\n    private final " + rootType + " rootView;\n\n" + f
                + "\n    private " + cls + "(@NonNull " + rootType + " rootView" + params + ") {\n        this.rootView = rootView;\n" + assign + "    }\n\n"
                + "    @Override\n    @NonNull\n    public " + rootType + " getRoot() {\n        return rootView;\n    }\n\n"
                + inflate + "\n"
                + "    @NonNull\n    public static " + cls + " bind(@NonNull View rootView) {\n"
                + "        int id = 0;\n        missingId: {" + find
                + "\n            return new " + cls + "((" + rootType + ") rootView" + args + ");\n        }\n"
                + (find.indexOf("break missingId;") < 0 ? "" : "        String missingId = rootView.getResources().getResourceName(id);\n"
                + "        throw new NullPointerException(\"Missing required view with ID: \".concat(missingId));\n") + "    }\n}\n";
        write(gen, pkg, cls, src);
    }

    // ---------------------------------------------------------------- helpers

    static void write(Path gen, String pkg, String cls, String src) throws IOException {
        // Package dots become folders: a.b and R give gen/a/b/R.java.
        Path f = gen.resolve(pkg.replace('.', '/')).resolve(cls + ".java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, src);
    }

    static Document parse(Path f) throws Exception {
        // The file URI is the system id, so relative references in the XML resolve against the
        // file.
        try (InputStream in = Files.newInputStream(f)) { return builder().parse(in, f.toUri().toString()); }
    }

    static Document parseString(String xml) throws Exception {
        return builder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    static javax.xml.parsers.DocumentBuilder builder() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is what makes getAttributeNS and getNamespaceURI work in the rest of
        // this code.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder();
    }

    static void writeXml(Document doc, Path out) throws Exception {
        Files.createDirectories(out.getParent());
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");   // keeps the line numbers of aapt's errors
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(doc), new StreamResult(w));
        // A utf-8 declaration is written back only when the parsed file's declaration named an
        // encoding.
        Files.writeString(out, (doc.getXmlEncoding() != null ? "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" : "") + w);
    }

    /** Element children of e, all or with the given tag (a copy: safe to remove from e while iterating). */
    static List<Element> children(Element e, String tag) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element c && (tag == null || c.getTagName().equals(tag))) out.add(c);
        return out;
    }

    /**
     * Gives the trimmed text of the first direct child with the tag, or "" when there is none, so
     * absent POM fields read as "".
     */
    static String text(Element e, String tag) {
        List<Element> c = children(e, tag);
        return c.isEmpty() ? "" : c.get(0).getTextContent().trim();
    }

    /**
     * Deletes files first and each folder after its contents; a missing path is a no-op.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        Files.walkFileTree(p, new SimpleFileVisitor<>() {
            @Override public FileVisitResult visitFile(Path f, BasicFileAttributes a) throws IOException { Files.delete(f); return FileVisitResult.CONTINUE; }
            @Override public FileVisitResult postVisitDirectory(Path d, IOException e) throws IOException { Files.delete(d); return FileVisitResult.CONTINUE; }
        });
    }
}
