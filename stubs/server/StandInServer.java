// Stand-in for the member app's web service, which can't be had here. It answers POST /GetData
// ({"request body": "<REQUEST><METHOD>…</METHOD><PARAMS>…</PARAMS></REQUEST>"}) from data.xml beside it:
// GetValidationCodes, GetSmartSync, GetSocial, GetProfile and SaveProfile.
// Run from the project's root: java stubs/server/StandInServer.java [port]   (port 8085 by default)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;

public class StandInServer {
    /** The XML of every request, in the order they came; safe to read while requests come in. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Document data;
    private final HttpServer http;

    public StandInServer(int port) throws Exception {
        data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("stubs/server/data.xml"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/GetData", this::handle);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("Serving http://127.0.0.1:" + server.port() + "/GetData");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String answer;
        try {
            String xml = jsonString(body, "request body");
            requests.add(xml);
            Element request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
            answer = answer(text(request, "METHOD"), child(request, "PARAMS"));
        } catch (Exception e) {
            status = 400;
            answer = "<ERROR/>";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private synchronized String answer(String method, Element params) throws Exception {
        switch (method) {
            case "GetValidationCodes":
                return items("CODES", "TYPE", text(params, "TYPE"));
            case "GetSmartSync":
                String module = text(params, "MODULE");
                return items("SYNC", module.isEmpty() ? null : "MODULE", module);
            case "GetSocial":
                return items("SOCIAL", "EVENT_CODE", text(params, "EVENT_CODE"));
            case "SaveProfile":
                save(params);
                return items("PROFILE", null, null);
            case "GetProfile":
                return items("PROFILE", null, null);
            default:
                throw new IllegalArgumentException("no web method " + method);
        }
    }

    /** The section's ITEMs whose child key has the text value (a missing child counts as ""); all with no key. */
    private String items(String section, String key, String value) throws Exception {
        Transformer xml = TransformerFactory.newInstance().newTransformer();
        xml.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter answer = new StringWriter().append("<RESPONSE>");
        for (Node item = child(data.getDocumentElement(), section).getFirstChild(); item != null; item = item.getNextSibling()) {
            if (item instanceof Element && (key == null || text((Element) item, key).equals(value)))
                xml.transform(new DOMSource(item), new StreamResult(answer));
        }
        return answer.append("</RESPONSE>").toString();
    }

    /** Stores the sent fields, and the descriptions of the sent codes. */
    private void save(Element params) {
        Element profile = child(child(data.getDocumentElement(), "PROFILE"), "ITEM");
        for (Node field = params.getFirstChild(); field != null; field = field.getNextSibling()) {
            if (field instanceof Element)
                set(profile, field.getNodeName(), field.getTextContent());
        }
        set(profile, "PREFIX", description("prefix", text(profile, "PREFIX_CODE")));
        set(profile, "INDUSTRY_DESC", description("industry", text(profile, "INDUSTRY_CODE")));
        set(profile, "JOB_DESC", description("job", text(profile, "JOB_CODE")));
    }

    private String description(String type, String code) {
        for (Node item = child(data.getDocumentElement(), "CODES").getFirstChild(); item != null; item = item.getNextSibling()) {
            if (item instanceof Element && text((Element) item, "TYPE").equals(type) && text((Element) item, "CODE").equals(code))
                return text((Element) item, "DESCRIPTION");
        }
        return "";
    }

    private static void set(Element parent, String name, String value) {
        Element field = child(parent, name);
        if (field == null)
            parent.appendChild(field = parent.getOwnerDocument().createElement(name));
        field.setTextContent(value);
    }

    private static Element child(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && node.getNodeName().equals(name))
                return (Element) node;
        }
        return null;
    }

    private static String text(Element parent, String name) {
        Element child = child(parent, name);
        return child == null ? "" : child.getTextContent().trim();
    }

    /** The string value of key in a flat JSON object. */
    private static String jsonString(String json, String key) {
        int i = json.indexOf('"', json.indexOf(':', json.indexOf('"' + key + '"') + key.length() + 2)) + 1;
        StringBuilder value = new StringBuilder();
        for (char c; (c = json.charAt(i++)) != '"'; ) {
            if (c == '\\') {
                c = json.charAt(i++);
                if (c == 'u') {
                    c = (char) Integer.parseInt(json.substring(i, i + 4), 16);
                    i += 4;
                } else if ("bfnrt".indexOf(c) >= 0)
                    c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
            }
            value.append(c);
        }
        return value.toString();
    }
}
