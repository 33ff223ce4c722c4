// Stand-in for the ABAP systems with the DorroTro back end, each a folder <sample>/systems/<destination id>:
// "types" lists the object types that the system supports, "plugins" the types whose DorroTro plug-in is installed
// (absent: none), and <PACKAGE>/<TYPE>/<NAME>.abap holds an object's source, a "/" in the name written as "#".
package host;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public final class AbapSystem {

	private static Path folder(String destinationId) {
		return Paths.get(System.getProperty("dorrotro.sample"), "systems", destinationId);
	}

	/** Answers a request to the DorroTro back end of the destination's system. */
	public static String request(String destinationId, String method, URI uri, String body) throws CoreException {
		Path system = folder(destinationId);
		String path = uri.getPath();
		Map<String, String> query = new HashMap<>();
		if (uri.getRawQuery() != null)
			for (String parameter : uri.getRawQuery().split("&"))
				query.put(parameter.split("=")[0], URLDecoder.decode(parameter.substring(parameter.indexOf('=') + 1), StandardCharsets.UTF_8));
		try {
			List<String> installed = lines(system.resolve("plugins"));
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			if (method.equals("GET") && path.equals("/dorrotro/plugins")) {
				Element plugins = document.createElement("plugins");
				for (String type : installed) {
					Element plugin = (Element) plugins.appendChild(document.createElement("plugin"));
					plugin.setAttribute("type", type);
					plugin.setAttribute("uri", "/dorrotro/plugins/" + type.toLowerCase());
				}
				return xml(plugins);
			}
			if (method.equals("POST") && path.equals("/dorrotro/install")) {
				Files.write(system.resolve("plugins"), lines(system.resolve("types")));
				return "";
			}
			String type = path.substring(path.lastIndexOf('/') + 1).toUpperCase();
			if (path.equals("/dorrotro/plugins/" + type.toLowerCase()) && installed.contains(type)) {
				if (method.equals("GET")) {
					String name = query.get("name");
					Path source = find(system, type, name);
					if (source == null)
						throw error("Object " + name + " of type " + type + " does not exist");
					Element slinkee = document.createElement(type);
					slinkee.setAttribute("NAME", name);
					slinkee.setTextContent(Files.readString(source));
					return xml(slinkee);
				}
				Element slinkee = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new InputSource(new StringReader(body))).getDocumentElement();
				Path existing = find(system, slinkee.getTagName(), slinkee.getAttribute("NAME"));
				if (existing != null)
					Files.delete(existing);
				Path target = system.resolve(query.get("package")).resolve(slinkee.getTagName()).resolve(fileName(slinkee.getAttribute("NAME")));
				Files.createDirectories(target.getParent());
				Files.writeString(target, slinkee.getTextContent());
				return "";
			}
			throw error("Resource " + method + " " + path + " not found");
		} catch (CoreException e) {
			throw e;
		} catch (Exception e) {
			throw error(e.toString());
		}
	}

	/** The packages of the system. */
	public static List<String> packages(String destinationId) {
		List<String> packages = new ArrayList<>();
		try (Stream<Path> entries = Files.list(folder(destinationId))) {
			entries.filter(Files::isDirectory).sorted().forEach(p -> packages.add(p.getFileName().toString()));
		} catch (IOException e) {
			// a system without packages
		}
		return packages;
	}

	/** Type and name of each object in the package. */
	public static List<String[]> objects(String destinationId, String packageName) {
		List<String[]> objects = new ArrayList<>();
		try (Stream<Path> sources = Files.walk(folder(destinationId).resolve(packageName), 2)) {
			sources.filter(Files::isRegularFile).sorted().forEach(p -> objects.add(new String[] {
					p.getParent().getFileName().toString(), p.getFileName().toString().replace(".abap", "").replace('#', '/') }));
		} catch (IOException e) {
			// an empty package
		}
		return objects;
	}

	private static Path find(Path system, String type, String name) {
		return packages(system.getFileName().toString()).stream().map(p -> system.resolve(p).resolve(type).resolve(fileName(name)))
				.filter(Files::exists).findFirst().orElse(null);
	}

	private static String fileName(String name) {
		return name.replace('/', '#') + ".abap";
	}

	private static List<String> lines(Path file) throws IOException {
		return Files.exists(file) ? Files.readAllLines(file).stream().filter(l -> !l.isBlank()).toList() : List.of();
	}

	private static String xml(Element element) throws Exception {
		StringWriter writer = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(element), new StreamResult(writer));
		return writer.toString();
	}

	private static CoreException error(String message) {
		return new CoreException(new Status(IStatus.ERROR, "host", message));
	}
}
