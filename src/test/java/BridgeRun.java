import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

/**
 * Runs the bridge the way the host starts it: `java Bridge CODE` in its own process, in a temporary
 * working folder holding a copy of the sample universe, with an active model whose one external model
 * connection, TEST, holds the options.
 */
final class BridgeRun {
    static final Path SAMPLE = Paths.get("stubs/sample").toAbsolutePath();

    final Path dir;
    String output = "";

    BridgeRun() throws IOException {
        dir = Files.createTempDirectory("bridge");
        for (File f : SAMPLE.toFile().listFiles())
            Files.copy(f.toPath(), dir.resolve(f.getName()));
        // The connection's script path is relative to the project root; the runs start in dir.
        write("sample.cnx", read("sample.cnx").replace("'stubs/sample/sample.sql'", "'" + SAMPLE.resolve("sample.sql") + "'"));
    }

    String read(String name) throws IOException {
        return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
    }

    void write(String name, String text) throws IOException {
        Files.write(dir.resolve(name), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The sample's active model with TEST as its only external model connection. */
    BridgeRun options(String uri) throws IOException {
        String model = read("model.xml").replaceAll("(?s)<ExternalModelConnections>.*</ExternalModelConnections>",
                "<ExternalModelConnections><ExternalModelConnection Name=\"Test\" Code=\"TEST\" ExternalURI=\""
                        + uri.replace("&", "&amp;").replace("\"", "&quot;") + "\"/></ExternalModelConnections>");
        write("model.xml", model);
        return this;
    }

    /** Starts `java Bridge code` with the host stand-in's active model, without waiting; its output goes to a file. */
    Process start(String code, String modelFile) throws IOException {
        ProcessBuilder pb = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dpowerdesigner.model=" + modelFile, "-cp", System.getProperty("java.class.path"), "Bridge", code);
        pb.directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("output.txt").toFile());
        return pb.start();
    }

    /** Waits for a started run (killed after 60 s), keeps its output, gives the exit code. */
    int finish(Process p) throws Exception {
        if (!p.waitFor(60, TimeUnit.SECONDS))
            p.destroyForcibly().waitFor();
        output = read("output.txt");
        return p.exitValue();
    }

    int run(String code, String modelFile) throws Exception {
        return finish(start(code, modelFile));
    }

    int run() throws Exception {
        return run("test", "model.xml");
    }

    Document xml(String name) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dir.resolve(name).toFile());
    }

    /** The text value of an XPath expression on a saved XML file, such as count(//Table). */
    String xpath(String file, String expression) throws Exception {
        return (String) XPathFactory.newInstance().newXPath().evaluate(expression, xml(file), XPathConstants.STRING);
    }

    /** Runs xdotool on the display of the tests; its output when it succeeds (search: a window was found), else null. */
    static String xdotool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = "xdotool";
        System.arraycopy(args, 0, command, 1, args.length);
        Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return p.waitFor() == 0 ? out : null;
    }

    /**
     * True when the CMS logon dialog is shown and one of its windows holds the X input focus (under a bare
     * Xvfb, Java gives it to a child window of its own, FocusProxy): keys sent before would be lost.
     */
    static boolean logonDialogFocused() throws Exception {
        return xdotool("search", "--onlyvisible", "--name", "Enter connection options") != null
                && String.valueOf(xdotool("getwindowfocus", "getwindowname")).matches("(?s)(FocusProxy|Enter connection options).*");
    }
}
